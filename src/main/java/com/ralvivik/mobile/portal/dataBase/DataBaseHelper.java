/*
 * Holds one SQLiteOpenHelper for portal.db. databaseHelper must be called once before getDatabase,
 * which opens the database and runs onCreate the first time to build both tables.
 */
package com.ralvivik.mobile.portal.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the portal's database, made with its services and groups tables on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "portal.db";
	private static final int DATABASE_VERSION = 1;

	private static DataBaseHelper _Instance;

	private DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static void databaseHelper(Context context) {
		if (_Instance == null)
			_Instance = new DataBaseHelper(context.getApplicationContext());
	}

	static SQLiteDatabase getDatabase() {
		return _Instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names must match the ones DBAdapterPortal reads and writes.
		db.execSQL("CREATE TABLE services (serverId INTEGER PRIMARY KEY, showPlace INTEGER, contentType INTEGER, "
				+ "description TEXT, serviceType INTEGER, info TEXT, dataPath TEXT, pages TEXT, workflow TEXT, "
				+ "version TEXT, data BLOB, dataLen INTEGER, isDefault INTEGER, icon TEXT)");
		db.execSQL("CREATE TABLE groups (groupId INTEGER PRIMARY KEY, parentId INTEGER, sectionId INTEGER, "
				+ "title TEXT, icon BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
