/*
 * Holds a variable's text, data source and image side by side. The text is never null and numbers
 * are stored as text. Setting a data source or an image switches the type code to match but leaves
 * the other values in place.
 */
package exir.variableManager;

import exir.datasourceManager.ExirDataSource;

import javax.microedition.lcdui.Image;

/**
 * The value of a workflow variable. Its type says which value it holds.
 */
public class ExirVariableValue {

	public static final int TYPE_STRING = 0;
	public static final int TYPE_INT = 1;
	public static final int TYPE_DATASOURCE = 3;
	public static final int TYPE_BINARY = 4;
	public static final int TYPE_IMAGE = 9;

	private final String variableName;
	private int type;
	private String stringValue = "";
	private ExirDataSource dataSourceValue;
	private Image imageValue;

	public ExirVariableValue(String variableName, int type) {
		this.variableName = variableName;
		this.type = type;
	}

	public String getVariableName() {
		return variableName;
	}

	public int getType() {
		return type;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String value) {
		// Null becomes "", so getStringValue never returns null and getIntValue can trim without a
		// check.
		stringValue = value == null ? "" : value;
	}

	/**
	 * The value as a number; a text that is no number gives 0.
	 */
	public int getIntValue() {
		try {
			// Surrounding spaces are ignored, so " 12 " gives 12; text outside the int range also
			// gives 0.
			return Integer.parseInt(stringValue.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setIntValue(int value) {
		// The type is left as it is, so a TYPE_STRING variable stays TYPE_STRING after a number is
		// set.
		stringValue = String.valueOf(value);
	}

	public ExirDataSource getDataSourceValue() {
		return dataSourceValue;
	}

	public void setDataSourceValue(ExirDataSource value) {
		// The type switches even when the value is null.
		type = TYPE_DATASOURCE;
		dataSourceValue = value;
	}

	public Image getImageValue() {
		return imageValue;
	}

	public void setImageValue(Image value) {
		type = TYPE_IMAGE;
		imageValue = value;
	}
}
