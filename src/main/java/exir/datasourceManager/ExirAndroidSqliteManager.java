/*
 * Opens one SQLite connection lazily and builds a module's database from its data source
 * definitions on first use. rawQuery opens either the set path or the module's file, and
 * releaseDataBasePath creates that file with one table per database data source. closeDB drops the
 * connection, so the next query opens it again.
 */
package exir.datasourceManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.saba.DefaultApp;

import exir.module.ModuleItem;

import exir.xml.XmlNode;

import java.io.File;
import java.util.Vector;

/**
 * Reads a module's SQLite database, whose tables are its data sources.
 */
public class ExirAndroidSqliteManager {

	/**
	 * This is null until the first open, so a path set after opening takes effect only after
	 * closeDB.
	 */
	private SQLiteDatabase db;
	private ModuleItem module;
	private String databasePath;

	public ExirAndroidSqliteManager() {
	}

	public ExirAndroidSqliteManager(ModuleItem module) {
		this.module = module;
	}

	public void setDatabasePath(String path) {
		databasePath = path;
	}

	/**
	 * Runs a query on the set database, or else on the module's own one.
	 */
	public Cursor rawQuery(String query) {
		if (db == null)
			open(databasePath != null ? databasePath : releaseDataBasePath(module));
		return db.rawQuery(query, null);
	}

	/**
	 * The path of the module's database, in the app's databases folder; made from the module's
	 * database data sources (a table each, with an id column) when it is not there yet.
	 */
	public String releaseDataBasePath(ModuleItem module) {
		// The file name comes from the server id: module 12 gives Database12.x.s. An existing file
		// is returned as it is and never rebuilt.
		File file = DefaultApp.myContext.getDatabasePath("Database" + module.serverId + ".x.s");
		if (!file.exists()) {
			// mkdirs makes sure the databases folder exists before SQLite creates the file.
			file.getParentFile().mkdirs();
			SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
			try {
				XmlNode defs = module.getDataSourceManager() == null ? null : module.getDataSourceManager().getDefinitions();
				if (defs != null)
					for (XmlNode def : defs.children)
						if ("true".equals(def.getAttribute("database")))
							createTable(created, def);
			} finally {
				created.close();
			}
		}
		return file.getPath();
	}

	private static void createTable(SQLiteDatabase db, XmlNode def) {
		StringBuffer columns = new StringBuffer("id INTEGER PRIMARY KEY");
		Vector<String> fields = new Vector<String>();
		// Fields are collected in a first pass and rows inserted in a second, so row elements may
		// come before field elements.
		for (XmlNode f : def.children)
			if ("field".equals(f.nodeName)) {
				fields.add(f.getAttribute("name"));
				columns.append(", \"").append(f.getAttribute("name")).append("\" TEXT");
			}
		// A definition named cities with fields name and pop gives CREATE TABLE "cities" (id
		// INTEGER PRIMARY KEY, "name" TEXT, "pop" TEXT).
		db.execSQL("CREATE TABLE \"" + def.getAttribute("name") + "\" (" + columns + ")");
		for (XmlNode row : def.children)
			if ("row".equals(row.nodeName)) {
				ContentValues v = new ContentValues();
				v.put("id", row.getAttribute("id"));
				for (String f : fields)
					v.put("\"" + f + "\"", row.getAttribute(f));
				db.insert("\"" + def.getAttribute("name") + "\"", null, v);
			}
	}

	public void open(String path) {
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	/**
	 * The columns of a table, or null when the table cannot be read.
	 */
	public Cursor selectOpened(String columns, String table, String where, String order) {
		try {
			// This needs an opened connection; an empty where or order string leaves out that
			// clause.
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
