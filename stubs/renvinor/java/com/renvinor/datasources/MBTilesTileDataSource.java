/*
 * getMetaData opens the file read-only, copies each name and value row into the map, then closes
 * the file.
 */
package com.renvinor.datasources;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.renvinor.wrappedcommons.StringMap;
import java.io.File;

/**
 * Stand-in for the map SDK's MBTilesTileDataSource (the SDK is a native renderer that cannot be had): tiles from an MBTiles file (an SQLite database of tiles).
 */
public class MBTilesTileDataSource extends TileDataSource {

  private final String path;

  public MBTilesTileDataSource(int minZoom, int maxZoom, String path) {
    super(minZoom, maxZoom);
    this.path = path;
  }

  /**
   * The file's metadata table (name, bounds, zoom levels...); empty when there is no such file.
   */
  public StringMap getMetaData() {
    StringMap meta = new StringMap();
    if (!new File(path).isFile())
      return meta;
    SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    try {
      Cursor c = db.rawQuery("SELECT name, value FROM metadata", null);
      while (c.moveToNext())
        meta.put(c.getString(0), c.getString(1));
      c.close();
    } finally {
      db.close();
    }
    return meta;
  }
}
