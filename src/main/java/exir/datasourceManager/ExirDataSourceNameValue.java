/*
 * Pairs a field name with a value and an optional condition for row arrays and sample filters.
 */
package exir.datasourceManager;

public class ExirDataSourceNameValue {
	public String fieldName, value, condition;

	public ExirDataSourceNameValue(String name, String value, String condition) {
		fieldName = name;
		this.value = value;
		this.condition = condition;
	}

	public ExirDataSourceNameValue(String name, String value) {
		fieldName = name;
		this.value = value;
	}

}
