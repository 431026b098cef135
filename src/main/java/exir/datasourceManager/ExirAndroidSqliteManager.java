package exir.datasourceManager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.saba.DefaultApp;

import exir.module.ModuleItem;

import java.io.File;

/**
 * Reads a module's SQLite database, whose tables are its data sources.
 */
public class ExirAndroidSqliteManager {

	private SQLiteDatabase db;

	/**
	 * The path of the module's database, in the app's databases folder.
	 */
	public String releaseDataBasePath(ModuleItem module) {
		File file = DefaultApp.myContext.getDatabasePath("Database" + module.serverId + ".x.s");
		file.getParentFile().mkdirs();
		return file.getPath();
	}

	public void open(String path) {
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	/**
	 * The columns of a table, or null when the table cannot be read.
	 */
	public Cursor selectOpened(String columns, String table, String where, String order) {
		try {
			return db.rawQuery("SELECT " + columns + " FROM " + table
					+ (where.length() > 0 ? " WHERE " + where : "")
					+ (order.length() > 0 ? " ORDER BY " + order : ""), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void closeDB() {
		if (db != null)
			db.close();
		db = null;
	}
}
