/*
 * Holds one row's values as strings, indexed like the data source's fields, plus a row id that
 * stays -1 until setRowId is called.
 */
package exir.datasourceManager;

/**
 * One row of a data source: a value for each of its fields, by field index, and the row's id.
 */
public class ExirDataSourceRow {

	private final ExirDataSource dataSource;
	private final String[] values;
	private int rowId = -1;

	public ExirDataSourceRow(ExirDataSource dataSource, ExirDataSourceNameValue[] preparedRow) {
		this.dataSource = dataSource;
		// The array covers both the field count and the prepared entries, so an entry whose name
		// matches no field still has a slot. For example, with fields id and title, a prepared
		// entry "extra" at position 2 lands at index 2.
		values = new String[Math.max(dataSource.getFieldCount(), preparedRow.length)];
		for (int i = 0; i < preparedRow.length; i++)
			if (preparedRow[i] != null) {
				int index = dataSource.getFieldIndex(preparedRow[i].fieldName);
				values[index >= 0 ? index : i] = preparedRow[i].value;
			}
	}

	/**
	 * The value at a field index; index -1 is the row id.
	 */
	public String getFieldValue(int index) {
		if (index == -1)
			return String.valueOf(rowId);
		// An index at or past the array's end gives null instead of a value.
		return index < values.length ? values[index] : null;
	}

	public String getFieldValue(String fieldName) {
		return dataSource.getRowFieldValue(this, fieldName);
	}

	public void setFieldValue(int index, String value) {
		values[index] = value;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
}
