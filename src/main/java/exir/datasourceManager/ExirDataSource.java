/*
 * Keeps an in-memory table made of an ordered list of field definitions and rows held in a
 * Hashtable keyed by integer row id. loadData and loadDataSqlite fill the table only while
 * isLoaded is false. They read from a byte blob or a SQLite table on Android, or from Config
 * streams elsewhere, and fall back to the manager's default rows when data is missing or
 * unreadable. The stream format is nextId, a row count, then each row's id followed by one string
 * per field in field order, so reading needs the field list used when writing. Sample-row queries
 * return data sources that share this one's field list and row objects. saveDataSource writes
 * changes back, and update, deleteRowById and putRowWithoutChangeRowId call it when autoSave is
 * on.
 */
package exir.datasourceManager;

import android.database.Cursor;

import exir.module.ModuleItem;
import exir.utils.ExirDebugger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.db.ExirAndroidDataSource;
import sama.framework.db.ObjectManagerEnumerator;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class ExirDataSource {

	/**
	 * Field definitions in column order. A row's value index and a sample row's entry index both
	 * refer to this order. The copy constructor shares this same Vector, so changes made through
	 * getfields or setfields show in every copy.
	 */
	private Vector fields;

	/**
	 * Rows keyed by Integer row id; inserting an existing id replaces that row.
	 */
	private Hashtable rows;

	private boolean isStorable;

	private boolean autoSave;

	/**
	 * Null for a table built from a name; copies point at the root they derive from, see
	 * getBaseDataSource.
	 */
	private ExirDataSource baseDataSource;

	public final ExirDataSourceManager _DataSourceManager;

	private String name, namePrefix;

	public String sdcardPath;

	/**
	 * Next id handed out by getNextId; it starts at 1 and every insert raises it above the id
	 * stored.
	 */
	private int nextId;

	private boolean closeDialog;

	private boolean isLoaded = false;

	private String strDatasource = "";

	public long dataRowLen;

	/**
	 * Builds an empty result table with the same name, prefix, storage flag and sdcard path. The
	 * fields Vector is the same object, and the base resolves to the main table's root, so chains
	 * of copies all point at one origin.
	 */
	public ExirDataSource(ExirDataSource mainDataSource,
			ExirDataSourceManager _DataSourceManager) {
		this._DataSourceManager = _DataSourceManager;
		name = mainDataSource.name;
		namePrefix = mainDataSource.getNamePrefix();
		setStorable(mainDataSource.isStorable());
		fields = mainDataSource.fields;
		rows = new Hashtable();

		isStorable = mainDataSource.isStorable;

		baseDataSource = mainDataSource.getBaseDataSource();
		sdcardPath = mainDataSource.sdcardPath;
		nextId = 1;
	}

	public ExirDataSource(String dataSourceName, boolean isPermanent,
			long dataRowLen, String namePrefix,
			ExirDataSourceManager _DataSourceManager) {
		this.dataRowLen = dataRowLen;
		this.namePrefix = namePrefix;
		this._DataSourceManager = _DataSourceManager;
		baseDataSource = null;
		name = dataSourceName;
		setStorable(isPermanent);
		fields = new Vector();
		rows = new Hashtable();
		nextId = 1;
	}

	/**
	 * Names containing a colon are left out of the SQL column list.
	 */
	public static boolean fieldIsValid(String fname) {
		return fname.indexOf(":") < 0;
	}

	public void addField(ExirDataSourceField field) {

		fields.addElement(field);
	}

	/**
	 * Non-storable tables get default rows; storable ones read the blob saved under getDsName and
	 * fall back to defaults when it is absent or fails to parse. With no ExirAndroidDataSource
	 * instance nothing loads and isLoaded stays false, so a later loadData tries again.
	 */
	public void androidLoadData() {
		if (!isStorable()) {
			_DataSourceManager.initDefaultRows(null, this);

			isLoaded = true;
		} else {
			ExirAndroidDataSource ds = ExirAndroidDataSource.getInstance();
			if (ds != null) {

				byte[] data = ds.loadSabaTable(getDsName());
				if (data != null) {
					DataInputStream dis = new DataInputStream(
							new ByteArrayInputStream(data));
					try {

						loadFromStream(dis);
					} catch (IOException e) {
						_DataSourceManager.initDefaultRows(null, this);
					}
				} else
					_DataSourceManager.initDefaultRows(null, this);
				isLoaded = true;
			}
		}
	}

	public void androidLoadDataSqlite(ModuleItem _Module) {
		ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
		String dsPath = ds.releaseDataBasePath(_Module);
		androidLoadDataSqlite(_Module, dsPath);

	}

	/**
	 * A null or empty path falls back to the one-argument overload, which derives the path from
	 * the module. Each cursor row becomes an ExirDataSourceRow keyed by the id parsed from its id
	 * column; a null cursor gives the manager's default rows instead.
	 */
	public void androidLoadDataSqlite(ModuleItem _Module, String dsPath) {
		if (dsPath != null && dsPath.length() != 0) {
			ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
			if (dsPath != null) {
				ds.open(dsPath);
				Cursor cr = ds.selectOpened(getFieldsAsSqlString(), name, "",
						"");
				if (cr != null) {
					int i = 0;
					ExirDataSourceNameValue[] preparedRow;
					int fieldsCount = fields.size();
					cr.getCount();
					if (cr.moveToFirst())
						do {

							// one extra slot after the regular fields holds the row id
							preparedRow = createEmptyNameValueStructure(1);
							preparedRow[fieldsCount] = new ExirDataSourceNameValue(
									"id", null);
							// Uses <= so the extra "id" slot at index fieldsCount is read too.
							// Columns are looked up by name, so the select's column order does not
							// matter; a field left out of the select keeps a null value.
							for (int fieldIndex = 0; fieldIndex <= fieldsCount; fieldIndex++) {
								int column = cr.getColumnIndex(preparedRow[fieldIndex].fieldName);
								if (column >= 0)
									preparedRow[fieldIndex].value = cr.getString(column);
							}
							ExirDataSourceRow row = new ExirDataSourceRow(this,
									preparedRow);
							row.setRowId(SamaUtils
									.toInt32(preparedRow[fieldsCount].value));
							insertRowById(
									SamaUtils
											.toInt32(preparedRow[fieldsCount].value),
									row);
							i = i + 1;

						} while (cr.moveToNext());

					// The database is closed in both branches, and isLoaded is set even when
					// defaults were used.
					cr.close();
					ds.closeDB();
				} else {
					ds.closeDB();
					_DataSourceManager.initDefaultRows(null, this);
				}
				isLoaded = true;
			}
		} else {
			androidLoadDataSqlite(_Module);
		}

	}

	/**
	 * isLoaded blocks repeat loads until clearRows or setIsLoaded(false) resets it. Any exception
	 * from the Config stream, including a missing entry, gives default rows.
	 */
	public void loadData() {
		if (!isLoaded) {

			if (Application.isAndroid) {
				androidLoadData();
			} else {

				try {

					DataInputStream dis = Config.openLoadConfig(getDsName());
					loadFromStream(dis);
					Config.closeLoadConfig(dis);

				} catch (Exception e) {
					_DataSourceManager.initDefaultRows(null, this);
				}
				isLoaded = true;
			}

		}

	}

	/**
	 * Storage key; for example prefix "m1" and name "users" give "m1_users".
	 */
	private String getDsName() {

		return namePrefix + "_" + name;
	}

	/**
	 * Writes the field header before the rows so fromByteArray can rebuild both; an IOException
	 * gives an empty array.
	 */
	public byte[] toByteArray() {
		byte[] result = "".getBytes();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			saveFieldsToStream(dos);
			saveToStream(dos);
			result = baos.toByteArray();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Field names read here are appended to the current list, and loadFromStream then reads one
	 * value per field of the whole list, so the instance should start with no fields.
	 */
	public void fromByteArray(byte[] value) {
		try {
			InputStream stream = new ByteArrayInputStream(value);
			DataInputStream dis = new DataInputStream(stream);

			loadFieldsFromStream(dis);

			loadFromStream(dis);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a count followed by that many names; each field is built from its name alone.
	 */
	private void loadFieldsFromStream(DataInputStream dis) throws IOException {
		int fieldsCount = dis.readInt();

		for (int i = 0; i < fieldsCount; i++) {
			String fieldName = Config.readStringConfig(dis).toString();
			ExirDataSourceField field = new ExirDataSourceField(fieldName);
			addField(field);
		}

	}

	/**
	 * Rows are keyed by the id read, so their order in the stream does not matter, and each insert
	 * lifts nextId past that id.
	 */
	private void loadFromStream(DataInputStream dis) throws IOException {
		ExirDataSourceNameValue[] preparedRow;
		int i, fieldsCount = fields.size();
		nextId = dis.readInt();

		int size = dis.readInt();

		for (i = 0; i < size; i++) {

			preparedRow = createEmptyNameValueStructure();
			int rowId = dis.readInt();

			for (int fieldIndex = 0; fieldIndex < fieldsCount; fieldIndex++) {
				preparedRow[fieldIndex].value = Config.readStringConfig(dis)
						.toString();
			}

			ExirDataSourceRow row = new ExirDataSourceRow(this, preparedRow);
			row.setRowId(rowId);
			insertRowById(rowId, row);
		}
	}

	/**
	 * Sets the value of the first entry whose name matches; an unknown name leaves the array
	 * unchanged.
	 */
	public void prepareRowForStore(ExirDataSourceNameValue[] prepareRow,
			String fieldName, String fieldValue) {

		int count = prepareRow.length;
		for (int i = 0; i < count; i++)
			if (prepareRow[i].fieldName.equals(fieldName)) {
				prepareRow[i].value = fieldValue;
				break;
			}
	}

	/**
	 * Same lookup, also storing a condition on the matched entry.
	 */
	public void prepareRowForStore(ExirDataSourceNameValue[] prepareRow,
			String fieldName, String fieldValue, String condition) {
		int count = prepareRow.length;
		for (int i = 0; i < count; i++)
			if (prepareRow[i].fieldName.equals(fieldName)) {
				prepareRow[i].value = fieldValue;
				prepareRow[i].condition = condition;
				break;
			}
	}

	/**
	 * Entries follow field order with null values, the layout selectRowsBySampleRow expects, where
	 * a null value means that field is not filtered.
	 */
	public ExirDataSourceNameValue[] createEmptyNameValueStructure() {
		int count = fields.size();

		ExirDataSourceNameValue[] prepareRow = new ExirDataSourceNameValue[count];

		for (int i = 0; i < count; i++) {
			ExirDataSourceField field = (ExirDataSourceField) fields
					.elementAt(i);
			String name = field.name;
			prepareRow[i] = new ExirDataSourceNameValue(name, null);
		}

		return prepareRow;
	}

	/**
	 * The extra trailing slots are left null for the caller to fill, as the SQLite loader does
	 * with its id entry.
	 */
	public ExirDataSourceNameValue[] createEmptyNameValueStructure(int more) {
		int count = fields.size();

		ExirDataSourceNameValue[] prepareRow = new ExirDataSourceNameValue[count
				+ more];

		for (int i = 0; i < count; i++) {
			ExirDataSourceField field = (ExirDataSourceField) fields
					.elementAt(i);
			String name = field.name;
			prepareRow[i] = new ExirDataSourceNameValue(name, null);
		}

		return prepareRow;
	}

	public ExirDataSourceRow getRecordByRowId(int rowId) {
		return (ExirDataSourceRow) rows.get(new Integer(rowId));
	}

	/**
	 * A row id of -1 marks a new row, which gets a fresh id. Otherwise values are copied field by
	 * field into the stored row with that id, keeping the stored object. If no stored row has the
	 * id, nothing changes, though autoSave still saves.
	 */
	public void update(ExirDataSourceRow item) {
		int i;
		if (item.getRowId() != -1) {
			// getRowByIndex walks the enumerator from the start on each call.
			for (i = 0; i < getRowsCount(); i++) {
				if (getRowByIndex(i).getRowId() == item.getRowId()) {
					for (int j = 0; j < getFieldCount(); j++)
						getRowByIndex(i).setFieldValue(j, item.getFieldValue(j));

					break;
				}
			}

			if (autoSave)
				saveDataSource();
		} else
			insertRow(item);

	}

	/**
	 * Any id already on the row is replaced by the next free one; returns the id used.
	 */
	public int insertRow(ExirDataSourceRow row) {

		row.setRowId(getNextId());
		return insertRowById(row.getRowId(), row);

	}

	public void insertAllRows(Vector<ExirDataSourceRow> rows) {
		for (ExirDataSourceRow row : rows) {
			row.setRowId(getNextId());
			insertRowById(row.getRowId(), row);
		}
	}

	/**
	 * Keeps nextId above every stored id. With nextId 1, inserting id 5 gives max(5, 0) + 1 = 6;
	 * inserting id 3 next gives max(3, 5) + 1 = 6, so later ids never clash.
	 */
	public int insertRowById(int id, ExirDataSourceRow row) {

		row.setRowId(id);
		rows.put(new Integer(id), row);
		nextId = Math.max(id, nextId - 1) + 1;
		return id;
	}

	/**
	 * The name "id" reads the row id through index -1; an unknown field gives an empty string.
	 */
	public String getRowFieldValue(ExirDataSourceRow row, String fieldName) {
		String fVal = "";

		if (fieldName.compareTo("id") != 0) {
			int fieldsCount = fields.size();
			for (int fieldIndex = 0; fieldIndex < fieldsCount; fieldIndex++) {
				ExirDataSourceField field = (ExirDataSourceField) fields
						.elementAt(fieldIndex);

				if (field.name.compareTo(fieldName) == 0) {
					return row.getFieldValue(fieldIndex);
				}

			}
			return fVal;
		}
		return row.getFieldValue(-1);
	}

	/**
	 * Returns -1 for null, for "id" and for unknown names; only an unknown name prints a stack
	 * trace.
	 */
	public int getFieldIndex(String fieldName) {
		if (fieldName == null)
			return -1;
		if ("id".equals(fieldName))
			return -1;

		int count = fields.size();
		for (int i = 0; i < count; i++) {
			ExirDataSourceField field = (ExirDataSourceField) fields
					.elementAt(i);
			if (fieldName.equals(field.name))
				return i;
		}
		try {
			throw new Exception("datasource '" + name + "' field not found: "
					+ fieldName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public ExirDataSourceField getField(int index) {
		// Returns null when index is at or past the field count.
		if (fields != null && fields.size() > index)
			return (ExirDataSourceField) fields.elementAt(index);
		else
			return null;
	}

	public int getFieldCount() {
		if (fields != null)
			return fields.size();
		return 0;
	}

	/**
	 * Removing an absent id still returns true; false comes only from an exception, including one
	 * thrown while saving.
	 */
	public boolean deleteRowById(int rowId) {
		boolean deleted = false;
		try {
			rows.remove(new Integer(rowId));

			if (autoSave)
				saveDataSource();
			deleted = true;
		} catch (Exception e) {
		}

		return deleted;
	}

	/**
	 * Non-storable or unnamed tables are never written. Only rows are saved, not field names, so
	 * loading relies on the fields being defined the same way.
	 */
	public void saveDataSource() {
		if (!isStorable() || name.length() == 0)
			return;

		if (Application.isAndroid) {
			androidSaveDataSource();

		} else {
			try {
				// The stream is opened without a name; the storage key is passed only when closing
				// it.
				DataOutputStream dos = Config.openStoreConfig();
				saveToStream(dos);
				Config.closeStoreConfig(getDsName(), dos);

			} catch (Exception e) {
				ExirDebugger.println("Error in saving...");
			}
		}
	}

	/**
	 * Rows are written in Hashtable enumeration order, which is not fixed; loading keys rows by
	 * id, so order is not needed.
	 */
	private void saveToStream(DataOutputStream dos) throws IOException {
		int fieldsCount = fields.size();
		dos.writeInt(nextId);

		int size = rows.size();
		dos.writeInt(size);
		ExirDataSourceRow row;
		Enumeration en = rows.elements();
		while (en.hasMoreElements()) {
			row = (ExirDataSourceRow) en.nextElement();
			dos.writeInt(row.getRowId());
			for (int fieldIndex = 0; fieldIndex < fieldsCount; fieldIndex++) {
				Config.writeStringConfig(dos, row.getFieldValue(fieldIndex));
			}
		}
	}

	private void saveFieldsToStream(DataOutputStream dos) throws IOException {
		int fieldsCount = fields.size();
		dos.writeInt(fieldsCount);
		ExirDataSourceField field;
		Enumeration en = fields.elements();
		while (en.hasMoreElements()) {
			field = (ExirDataSourceField) en.nextElement();
			Config.writeStringConfig(dos, field.toString());
		}
	}

	/**
	 * An IOException is printed, and the bytes written so far are still saved.
	 */
	private void androidSaveDataSource() {

		ExirAndroidDataSource ds = ExirAndroidDataSource.getInstance();
		if (ds != null) {

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				saveToStream(new DataOutputStream(stream));
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] b = stream.toByteArray();
			ds.saveSabaTable(getDsName(), b);
		}
	}

	/**
	 * The Vector is new, but the rows in it are the stored objects themselves.
	 */
	public Vector getAllRows() {
		Vector result = new Vector();
		Enumeration en = getEnumerator();
		while (en.hasMoreElements())
			result.addElement(en.nextElement());
		return result;
	}

	public Enumeration getEnumerator() {
		return new ObjectManagerEnumerator(rows, nextId);
	}

	/**
	 * Returns the current value and advances it; with nextId 7 the call returns 7 and leaves 8.
	 */
	protected int getNextId() {
		nextId++;

		return nextId - 1;
	}

	/**
	 * Reads the next id without using it up.
	 */
	public int getNextAbsolutId() {
		return nextId;
	}

	/**
	 * Like insertRowById, but keeps the row's own id and honours autoSave.
	 */
	public void putRowWithoutChangeRowId(ExirDataSourceRow row) {
		rows.put(new Integer(row.getRowId()), row);
		nextId = Math.max(row.getRowId(), nextId - 1) + 1;
		if (autoSave)
			saveDataSource();
	}

	public String getName() {
		return name;
	}

	/**
	 * A positive rowId limits the result to that one row; otherwise every row is filtered. Sample
	 * entries are matched by position against field indexes, so the array should follow field
	 * order as createEmptyNameValueStructure builds it.
	 */
	public ExirDataSource selectRowsBySampleRow(int rowId,
			ExirDataSourceNameValue[] sampleRow) {
		if (rowId > 0)
			return selectRowId(rowId, sampleRow);
		else
			return selectSampleRows(sampleRow);
	}

	private ExirDataSource selectSampleRows(ExirDataSourceNameValue[] sampleRow) {
		ExirDataSource resultDataSource = this;
		Enumeration en;
		Vector sampleRowVector = removeNullRowsValue(sampleRow);

		int sampleRowFieldsCount = 0;
		boolean canInsert;
		ExirDataSourceRow row;
		int idx;
		if (sampleRowVector != null)
			sampleRowFieldsCount = sampleRowVector.size();
		// With no non-null sample values this table itself is returned, not a copy, so changing
		// the result changes the source.
		if (sampleRowFieldsCount > 0) {
			resultDataSource = new ExirDataSource(this, _DataSourceManager);
			en = getEnumerator();
			while (en.hasMoreElements()) {

				row = (ExirDataSourceRow) en.nextElement();
				canInsert = true;
				for (int i = 0; i < sampleRowFieldsCount; i++) {
					// The stored position goes from string back to int and selects both the row's
					// field and the sample entry.
					idx = SamaUtils.toInt32(sampleRowVector.elementAt(i)
							.toString());
					if (!isLike(row.getFieldValue(idx), sampleRow[idx].value)) {
						canInsert = false;
						break;
					}

				}

				if (canInsert) {
					// The result holds the same row objects, and insertRowById rewrites each id
					// with the same value.
					resultDataSource.insertRowById(row.getRowId(), row);
				}

			}
		}

		return resultDataSource;
	}

	/**
	 * Collects positions of entries with a non-null value; a null array or all-null entries give
	 * an empty Vector, never null.
	 */
	private Vector removeNullRowsValue(ExirDataSourceNameValue[] sampleRow) {
		Vector result = new Vector();
		if (sampleRow != null)
			for (int i = 0; i < sampleRow.length; i++) {
				if (sampleRow[i] != null)
					if (sampleRow[i].value != null) {
						result.addElement(new Integer(i));

					}
			}
		return result;
	}

	/**
	 * Always returns a new table. It is empty when the id is absent and holds the row
	 * unconditionally when sampleRow is null or empty. Otherwise it holds the row only when every
	 * non-null sample value matches.
	 */
	private ExirDataSource selectRowId(int rowId,
			ExirDataSourceNameValue[] sampleRow) {
		int sampleRowFieldsCount = 0;
		ExirDataSourceRow row;
		int idx;
		Vector sampleRowVector = removeNullRowsValue(sampleRow);
		if (sampleRowVector != null)
			sampleRowFieldsCount = sampleRowVector.size();
		boolean canInsert;

		ExirDataSource resultDataSource = new ExirDataSource(this,
				_DataSourceManager);
		row = getRecordByRowId(rowId);
		if (row != null)
			if (sampleRow != null && sampleRow.length > 0) {
				canInsert = true;

				for (int i = 0; i < sampleRowFieldsCount; i++) {

					idx = SamaUtils.toInt32(sampleRowVector.elementAt(i)
							.toString());

					if (!isLike(row.getFieldValue(idx), sampleRow[idx].value)) {
						canInsert = false;
						break;
					}

				}

				if (canInsert) {
					resultDataSource.insertRowById(row.getRowId(), row);
				}
			} else
				resultDataSource.insertRowById(row.getRowId(), row);
		return resultDataSource;
	}

	// LIKE-style match: '%' at the start and/or end of the sample acts as a wildcard
	private boolean isLike(String fieldValue, String sampleRowValue) {
		boolean matches = true;
		int idx;

		// This branch needs at least two characters. "%ab%" matches values containing "ab", and
		// "%%" matches everything because indexOf of an empty string is 0. A lone "%" skips this
		// branch and matches everything through endsWith("").
		if (sampleRowValue.length() > 1 && sampleRowValue.startsWith("%")
				&& sampleRowValue.endsWith("%")) {
			idx = fieldValue.indexOf(sampleRowValue.substring(1,
					sampleRowValue.length() - 1));
			if (idx < 0) {
				matches = false;
			}
		} else if (sampleRowValue.startsWith("%")) {
			matches = fieldValue.endsWith(sampleRowValue.substring(1));
		} else if (sampleRowValue.endsWith("%")) {
			matches = fieldValue.startsWith(sampleRowValue.substring(0,
					sampleRowValue.length() - 1));
		} else if (fieldValue.compareTo(sampleRowValue) != 0) {
			matches = false;
		}
		return matches;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	/**
	 * Returns this for a root table, so callers always get a non-null base.
	 */
	public ExirDataSource getBaseDataSource() {

		return baseDataSource != null ? baseDataSource : this;
	}

	public int getRowsCount() {

		return rows.size();
	}

	/**
	 * Position is counted in enumerator order; an index out of range prints a stack trace and
	 * returns null.
	 */
	public ExirDataSourceRow getRowByIndex(int rowIndex) {
		int i = 0;
		ExirDataSourceRow row;
		Enumeration en = getEnumerator();
		while (en.hasMoreElements()) {
			Object element = en.nextElement();
			if (i == rowIndex) {
				row = (ExirDataSourceRow) element;

				return row;
			}
			i++;
		}
		try {
			throw new Exception("rowIndex not found: " + rowIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isStorable() {
		return isStorable;
	}

	public void setStorable(boolean isPermanent) {
		this.isStorable = isPermanent;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	/**
	 * Removes the stored copy under getDsName; rows in memory are kept.
	 */
	public void drop() {
		if (Application.isAndroid) {

			ExirAndroidDataSource.getInstance().dropAsName(getDsName());
		} else {
			Config.dropAsName(getDsName());
		}

	}

	public boolean getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isload) {
		isLoaded = isload;
	}

	/**
	 * Also resets nextId to 1 and marks the table unloaded, so the next load reads storage again.
	 */
	public void clearRows() {
		ExirDebugger.println(" clear rowcount : " + rows.size());
		rows.clear();
		rows = null;
		rows = new Hashtable();
		nextId = 1;
		isLoaded = false;
	}

	/**
	 * Returns the live Vector shared with copies.
	 */
	public Vector getfields() {

		return fields;
	}

	/**
	 * The list is emptied before copying, so f must not be the Vector getfields returns, or the
	 * result is empty.
	 */
	public void setfields(Vector f) {
		fields.removeAllElements();
		for (int i = 0; i < f.size(); i++)
			fields.addElement(f.elementAt(i));
		return;
	}

	/**
	 * With fields a, b:c and d, the buffer becomes ",id,a,d" and the result is "id,a,d"; id always
	 * comes first.
	 */
	public String getFieldsAsSqlString() {

		StringBuffer sb = new StringBuffer(",id");
		String fname;
		ExirDataSourceField field;
		for (int i = 0; i < fields.size(); i++) {
			field = (ExirDataSourceField) fields.elementAt(i);
			fname = field.name;
			if (fieldIsValid(fname)) {
				sb.append("," + fname);
			}
		}
		return StringUtils.substring(sb, 1);
	}

	/**
	 * Same as loadData, except that Android reads the SQLite table instead of the saved blob.
	 */
	public void loadDataSqlite(ModuleItem _Module) {
		if (!isLoaded) {

			if (Application.isAndroid) {
				androidLoadDataSqlite(_Module);
			} else {
				try {
					DataInputStream dis = Config.openLoadConfig(getDsName());
					loadFromStream(dis);
					Config.closeLoadConfig(dis);

				} catch (Exception e) {
					_DataSourceManager.initDefaultRows(null, this);
				}
				isLoaded = true;
			}

		}
	}

}
