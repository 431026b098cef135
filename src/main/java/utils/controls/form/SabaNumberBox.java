/*
 * Extends the text box for numbers: it adds allowed bounds, a leading-zero flag and a money
 * display flag, and reads the typed text back as a long.
 */
package utils.controls.form;

import javax.microedition.lcdui.Image;

import sama.framework.controls.transparent.cotainer.TransparentForm;

/**
 * A number box of a J2ME form page, shown as money when asked.
 */
public class SabaNumberBox extends SabaTextBox {

	public boolean allowZeroFirst = true;
	/**
	 * The defaults cover the whole long range, so no bound applies until a setter is called.
	 */
	public long minimum = Long.MIN_VALUE;
	public long maximum = Long.MAX_VALUE;
	private final boolean displayAsMoney;

	public SabaNumberBox(TransparentForm form, String iconPath, short[] caption, StringBuffer text, Image backImg,
			boolean displayAsMoney) {
		super(form, iconPath, caption, text, backImg);
		this.displayAsMoney = displayAsMoney;
	}

	public void setMaximum(long maximum) {
		this.maximum = maximum;
	}

	public void setMinimum(long minimum) {
		this.minimum = minimum;
	}

	/**
	 * The number typed, 0 when none.
	 */
	public long getNumLong() {
		try {
			// Reads the shared text buffer, trimmed. Empty text, "1,000" or a value outside the
			// long range all give 0.
			return Long.parseLong(text.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
