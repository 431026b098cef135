/*
 * Stores byte blobs under unique names in the `sabaTables` table of a private SQLite database.
 * `getInstance` creates the single store lazily from the application context, and the load, save
 * and drop methods then read, overwrite and delete rows by name.
 */
package sama.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.saba.DefaultApp;

/**
 * Keeps the stored data sources of the modules as named blobs in the app's SQLite database.
 */
public class ExirAndroidDataSource {

	private static ExirAndroidDataSource _Instance;
	private final SQLiteDatabase db;

	private ExirAndroidDataSource(Context context) {
		// `MODE_PRIVATE` keeps the database file readable only by this app, and the file is
		// created on first use.
		db = context.openOrCreateDatabase("sabaTables.db", Context.MODE_PRIVATE, null);
		// `IF NOT EXISTS` makes this safe to run on every start. `name` is the primary key, so
		// each name maps to at most one blob.
		db.execSQL("CREATE TABLE IF NOT EXISTS sabaTables (name TEXT PRIMARY KEY, data BLOB)");
	}

	/**
	 * The store, or null before the application has a context.
	 */
	public static ExirAndroidDataSource getInstance() {
		// Nothing is created until `DefaultApp.myContext` is set. Calls made before that get null,
		// and a later call still builds the store.
		if (_Instance == null && DefaultApp.myContext != null)
			_Instance = new ExirAndroidDataSource(DefaultApp.myContext);
		return _Instance;
	}

	public byte[] loadSabaTable(String name) {
		Cursor c = db.rawQuery("SELECT data FROM sabaTables WHERE name = ?", new String[] { name });
		try {
			// A name with no row gives null rather than an empty array. The `finally` closes the
			// cursor on both paths.
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	public void saveSabaTable(String name, byte[] data) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("data", data);
		// `CONFLICT_REPLACE` turns a save under an existing name into an overwrite of that row, so
		// saving twice leaves one row holding the last data.
		db.insertWithOnConflict("sabaTables", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void dropAsName(String name) {
		db.delete("sabaTables", "name = ?", new String[] { name });
	}
}
