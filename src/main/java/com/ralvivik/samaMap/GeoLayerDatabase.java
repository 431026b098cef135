/*
 * Stores map points and layers in a local SQLite file with two tables, one row per point or layer,
 * and reads them back as GeoObjectPoint and GeoObjectLayer lists. Writers open a writable
 * connection, insert inside a transaction and close the connection. Readers query, walk the cursor
 * from the first to the last row building objects, then close both the cursor and the connection.
 * The update methods replace a whole table by deleting every row and then calling the matching
 * insert method. Readers take columns by index, so they depend on the column order in the two
 * table definitions.
 */
package com.ralvivik.samaMap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class GeoLayerDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "geoLayers.db";
    private static final String GEO_POINTS_TABLE = "geo_points_objects";
    private static final String GEO_LAYERS_TABLE = "geo_layers_objects";
    private static final String COL_ID = "id";
    private static final String COL_LAT = "lat";
    private static final String COL_LON = "lon";
    private static final String COL_PERSIAN_NAME = "persian_name";
    private static final String COL_ENGLISH_NAME = "english_name";
    private static final String COL_ARABIC_NAME = "arabic_name";
    /**
     * Holds the point's own id in the points table and the layer's own id in the layers table;
     * insertLayers matches on it to replace a layer.
     */
    private static final String COL_OBJECT_ID = "layer_id";
    /**
     * Id of the owning layer. getGeoObjects filters points on it, and the list adapter treats a
     * layer whose parent is 0 as a heading row.
     */
    private static final String COL_PARENT_LAYER = "parent_layer";
    /**
     * Base64 text of the layer icon, which the list adapter decodes into a bitmap.
     */
    private static final String COL_ICON = "icon";
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS " + GEO_POINTS_TABLE +
            "(" +
            COL_ID + " integer primary key autoincrement, " +
            COL_LAT + " real," + COL_LON + " real," +
            COL_PERSIAN_NAME + " text," + COL_ENGLISH_NAME + " text," + COL_ARABIC_NAME + " text," +
            COL_OBJECT_ID + " integer," + COL_PARENT_LAYER + " integer" +
            ");" +
            "CREATE TABLE IF NOT EXISTS " + GEO_LAYERS_TABLE + "(" +
            COL_ID + " integer primary key autoincrement, " +
            COL_OBJECT_ID + " integer," + COL_PARENT_LAYER + " integer," +
            COL_PERSIAN_NAME + " text," + COL_ENGLISH_NAME + " text, " + COL_ARABIC_NAME + " text," +
            COL_ICON + " text" +
            ");";

    /**
     * Column order here fixes the cursor indexes the point readers use: 0 is the autoincrement
     * key, 1 lat, 2 lon, 3 to 5 the Persian, English and Arabic names, 6 the point id and 7 the
     * parent layer.
     */
    private static final String DATABASE_POINTS_CREATE = "CREATE TABLE IF NOT EXISTS " + GEO_POINTS_TABLE +
            "(" +
            COL_ID + " integer primary key autoincrement, " +
            COL_LAT + " real," + COL_LON + " real," +
            COL_PERSIAN_NAME + " text," + COL_ENGLISH_NAME + " text," + COL_ARABIC_NAME + " text," +
            COL_OBJECT_ID + " integer," + COL_PARENT_LAYER + " integer" +
            ");";

    /**
     * Column order here fixes the indexes getGeoLayers uses: 1 is the layer id, 2 the parent
     * layer, 3 to 5 the three names and 6 the icon.
     */
    private static final String DATABASE_LAYERS_CREATE = "CREATE TABLE IF NOT EXISTS "+GEO_LAYERS_TABLE+"(" +
            COL_ID + " integer primary key autoincrement, " +
            COL_OBJECT_ID + " integer," + COL_PARENT_LAYER + " integer," +
            COL_PERSIAN_NAME+" text," + COL_ENGLISH_NAME + " text, " + COL_ARABIC_NAME +" text,"+
            COL_ICON+" text" +
            ");";

    public GeoLayerDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper calls this on the first open of a database file that does not yet exist.
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs each table statement in its own call, and IF NOT EXISTS makes repeated calls leave
     * existing tables and rows untouched.
     */
    public void create(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DATABASE_LAYERS_CREATE);
        db.execSQL(DATABASE_POINTS_CREATE);
        db.close();
    }

    void insertGeoObjects(ArrayList<GeoObjectPoint> objects){
        SQLiteDatabase db = this.getWritableDatabase();
        // One transaction wraps the whole batch so the inserts commit together; without
        // setTransactionSuccessful before endTransaction, every insert would be rolled back.
        db.beginTransaction();
        for (GeoObjectPoint object : objects){
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_PERSIAN_NAME,object.getPersianName());
            contentValues.put(COL_ENGLISH_NAME,object.getEnglishName());
            contentValues.put(COL_ARABIC_NAME,object.getArabicName());
            contentValues.put(COL_LAT,object.getLat());
            contentValues.put(COL_LON,object.getLon());
            contentValues.put(COL_OBJECT_ID,object.getPointId());
            contentValues.put(COL_PARENT_LAYER,object.getParentLayer());
            // The autoincrement id column is left out so SQLite assigns it, and points with the
            // same point id are stored as separate rows.
            db.insert(GEO_POINTS_TABLE,null,contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    void insertLayers(ArrayList<GeoObjectLayer> objects){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for (GeoObjectLayer object : objects){
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_PERSIAN_NAME,object.getPersianName());
            contentValues.put(COL_ENGLISH_NAME,object.getEnglishName());
            contentValues.put(COL_ARABIC_NAME,object.getArabicName());
            contentValues.put(COL_PARENT_LAYER,object.getParentLayer());
            contentValues.put(COL_OBJECT_ID,object.getLayerId());
            contentValues.put(COL_ICON,object.getIcon());
            // Deleting any row with the same layer id before inserting keeps one row per layer id,
            // so when the list repeats an id the last entry wins; ids 5 and 5 leave only the
            // second layer 5.
            String whereClause  = COL_OBJECT_ID+" = "+object.getLayerId();
            db.delete(GEO_LAYERS_TABLE,whereClause,null);
            db.insert(GEO_LAYERS_TABLE,null,contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Filtered form that returns only points whose parent layer is in the list.
     */
    ArrayList<GeoObjectPoint> getGeoObjects(ArrayList<Integer> layers) {
        return getGeoObjects(layers, false);
    }

    ArrayList<GeoObjectPoint> getGeoObjects(ArrayList<Integer> layers, boolean all){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GeoObjectPoint> objects = new ArrayList<GeoObjectPoint>();
        Cursor cursor;
        if (!all) {

            // An empty filter returns an empty list without querying, rather than building a WHERE
            // clause with no terms.
            if (layers.size() == 0){
                db.close();
                return objects;
            }

            // Joins one equality per layer with OR, so layers 3 and 7 give parent_layer = 3 OR
            // parent_layer = 7; a repeated id only repeats a term.
            String whereClause = COL_PARENT_LAYER + " = ";
            StringBuffer sb = new StringBuffer();
            sb.append(whereClause + String.valueOf(layers.get(0)));
            for (int i = 1; i < layers.size(); i++) {
                sb.append(" OR ");
                sb.append(whereClause + String.valueOf(layers.get(i)));
            }
            whereClause = sb.toString();
            cursor = db.query(GEO_POINTS_TABLE, null, whereClause, null, null, null, null);
        }
        else {
            // With all set, the layer list is not read and every point row is returned.
            cursor = db.query(GEO_POINTS_TABLE,null,null,null,null,null,null);
        }
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String persianName = cursor.getString(3);
            String englishName = cursor.getString(4);
            String arabicName = cursor.getString(5);
            double lat = cursor.getDouble(1);
            double lon = cursor.getDouble(2);
            int objectId = cursor.getInt(6);
            int parentLayer = cursor.getInt(7);
            GeoObjectPoint geoObjectPoint = new GeoObjectPoint(persianName, englishName, arabicName, lat, lon, objectId, parentLayer);
            objects.add(geoObjectPoint);
            cursor.moveToNext();

        }
        cursor.close();
        db.close();
        return objects;
    }

    ArrayList<GeoObjectLayer> getGeoLayers(){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GeoObjectLayer> objects = new ArrayList<GeoObjectLayer>();
        // Returns every layer row in table order, with no filter.
        Cursor cursor = db.rawQuery("SELECT * FROM "+GEO_LAYERS_TABLE+" ",null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String persianName = cursor.getString(3);
            String englishName = cursor.getString(4);
            String arabicName = cursor.getString(5);
            int objectId = cursor.getInt(1);
            int parentLayer = cursor.getInt(2);
            String icon = cursor.getString(6);
            GeoObjectLayer geoObjectPoint = new GeoObjectLayer(persianName,englishName,arabicName,objectId,parentLayer,icon);
            objects.add(geoObjectPoint);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return objects;
    }

    /**
     * Replaces the whole points table: it clears all rows on one connection and closes it, then
     * insertGeoObjects reopens the database and inserts the new list in its own transaction.
     */
    void updatePoints(ArrayList<GeoObjectPoint> objects){

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(GEO_POINTS_TABLE, null, null);
        db.close();
        insertGeoObjects(objects);

    }

    /**
     * Same replace-all sequence for the layers table; after the clear, the per-id delete in
     * insertLayers only matters for ids repeated within the new list.
     */
    void updateLayers(ArrayList<GeoObjectLayer> objects){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(GEO_LAYERS_TABLE, null, null);
        db.close();
        insertLayers(objects);
    }

    public ArrayList<GeoObjectPoint> search(String key,int language){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GeoObjectPoint> objects = new ArrayList<GeoObjectPoint>();
        StringBuffer whereClause = new StringBuffer();
        // 1 = Farsi, 0 = English; any other language searches the Persian name
        if(language == 1) {
            whereClause.append(COL_PERSIAN_NAME + " LIKE ?");
        }
        else if(language == 0) {
            whereClause.append(COL_ENGLISH_NAME + " LIKE ?");
        }
        else{
            whereClause.append(COL_PERSIAN_NAME + " LIKE ?");
        }
        // The key is bound as an argument wrapped in % wildcards so it matches anywhere in the
        // name, for example key park becomes %park%. Only the chosen name column is searched, and
        // Arabic names are never searched.
        Cursor cursor = db.rawQuery("SELECT * FROM "+GEO_POINTS_TABLE+" WHERE "+whereClause.toString(),
                new String[]{"%" + key + "%"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String persianName = cursor.getString(3);
            String englishName = cursor.getString(4);
            String arabicName = cursor.getString(5);
            double lat = cursor.getDouble(1);
            double lon = cursor.getDouble(2);
            int objectId = cursor.getInt(6);
            int parentLayer = cursor.getInt(7);
            GeoObjectPoint point = new GeoObjectPoint(persianName, englishName, arabicName, lat, lon, objectId, parentLayer);
            objects.add(point);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return objects;
    }

}
