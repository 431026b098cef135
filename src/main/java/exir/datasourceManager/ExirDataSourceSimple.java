/*
 * A table with one "text" string field, whose insertRow wraps a string in a one-cell row stored
 * under the next free id.
 */
package exir.datasourceManager;

public class ExirDataSourceSimple extends ExirDataSource {

	public ExirDataSourceSimple(String dataSourceName, boolean isPermanent,
			long dataRowLen, String namePrefix,
			ExirDataSourceManager _DataSourceManager) {
		super(dataSourceName, isPermanent, dataRowLen, namePrefix,
				_DataSourceManager);
		addField(new ExirDataSourceField("text", ExirDataSourceField
				.getWinTypeByString("System.String"), ""));
	}

	public int insertRow(String text) {

		// The single entry matches the only field, at index 0.
		ExirDataSourceNameValue[] preparedRow = new ExirDataSourceNameValue[] { new ExirDataSourceNameValue(
				"text", text, null) };

		ExirDataSourceRow row = new ExirDataSourceRow(this, preparedRow);

		return super.insertRow(row);
	}


}
