/*
 * Keeps location fixes in a local SQLite table so they can be read back, counted or wiped in bulk.
 * The helper creates the table on first open and drops and recreates it when the schema version
 * rises, which discards every stored row. Rows are added one at a time and read back as a list in
 * table order. The table is cleared either through del, which returns the number of rows removed,
 * or through deleteAllLocation, which also closes the connection.
 */
package com.dorderen.tmccoviguard.SQLiteDatabasePackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorderen.tmccoviguard.ClassPackage.LocationClass;

import java.util.ArrayList;
import java.util.List;

public class LocationsDB extends SQLiteOpenHelper  {

    /**
     * Raising this number makes the helper call onUpgrade on the next open, which drops every
     * stored location.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "locationManager";

    // Location table name
    private static final String TABLE_LOCATION = "location";

    // Location table column names
    private static final String KEY_ID = "id";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LOG = "log";
    private static final String KEY_AREA = "area";
    private static final String KEY_OTHER = "other";
    private static final String KEY_DATETIME = "datetime";
    /**
     * Only del assigns this; the other methods open their own local handle.
     */
    private SQLiteDatabase mDB;

    public LocationsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes read in getAllLocations: 0 id, 1 lat, 2 log,
        // 3 area, 4 other, 5 datetime; coordinates and time are stored as text.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LAT + " TEXT,"
                + KEY_LOG + " TEXT," + KEY_AREA + " TEXT," + KEY_OTHER + " TEXT," + KEY_DATETIME + " TEXT" + ")";
        db.execSQL(CREATE_LOCATION_TABLE);
    }
    public int del(){
        mDB = this.getWritableDatabase();
        // Passing a null where clause removes every row and makes delete return how many were
        // removed, for example 4 when four fixes were stored.
        return mDB.delete(TABLE_LOCATION, null , null);
    }
    public void deleteAllLocation(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(" delete from "+TABLE_LOCATION);
        db.close();
    }
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);

        // Create tables again
        onCreate(db);
    }


    public void addLocation(LocationClass location) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LAT, location.getLat());
        values.put(KEY_LOG, location.getLog());
        values.put(KEY_AREA, location.getArea());
        values.put(KEY_OTHER, location.getOther());
        values.put(KEY_DATETIME, location.getDatetime());

        // Inserting Row
        db.insert(TABLE_LOCATION, null, values);
        // Closes the connection after each insert, so the next call has to reopen it.
        db.close(); // Closing database connection
    }


    public List<LocationClass> getAllLocations() {
        List<LocationClass> locationList = new ArrayList<LocationClass>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationClass location = new LocationClass();
                // The id is read as text and parsed; an INTEGER PRIMARY KEY column always holds an
                // integer, so the parse receives digits.
                location.setId(Integer.parseInt(cursor.getString(0)));
                location.setLat(cursor.getString(1));
                location.setLog(cursor.getString(2));
                location.setArea(cursor.getString(3));
                location.setOther(cursor.getString(4));
                location.setDatetime(cursor.getString(5));
                // Adding location to list
                locationList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return location list
        return locationList;
    }

    public int getAllLocationCount() {
        String countQuery = "SELECT  * FROM " + TABLE_LOCATION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts rows by fetching them all and reading the cursor size rather than using SQL
        // COUNT.
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
