/*
 * Creates the app's SQLite database on first open with three tables: radix and transit, built from
 * one shared column list with transit adding an rid column, and an atlas filled from the ATLAS
 * array. SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the
 * atlas rows are inserted once per install. Later edits to ATLAS do not reach an existing
 * database, and onUpgrade as written leaves its schema and rows as they are.
 */
package com.teltanix.thaiastrolite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database "UranianData": the charts (radix), their transits (transit.rid = radix._id)
 * and the atlas of places that place_db searches. The atlas ships with the app.
 */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "UranianData";
    /**
     * onUpgrade runs only when a stored database has a lower version than this number.
     */
    private static final int DB_VERSION = 1;
    /**
     * Shared by both chart tables so their rows carry the same fields; datesort is the one column
     * declared NOT NULL, so an insert that leaves it out fails.
     */
    private static final String CHART_COLUMNS = "name TEXT, datetime TEXT, place TEXT, longi INTEGER, longmin INTEGER, "
            + "ew INTEGER, lati INTEGER, latmin INTEGER, ns INTEGER, tz INTEGER, longlat TEXT, datesort TEXT NOT NULL";

    /** city, state (null when none), country, longi, longmin, ew, lati, latmin, ns, tz in minutes */
    private static final Object[][] ATLAS = {
            {"กรุงเทพมหานคร", null, "ไทย", 100, 30, 0, 13, 45, 0, 420},
            {"เชียงใหม่", null, "ไทย", 98, 59, 0, 18, 47, 0, 420},
            {"ภูเก็ต", null, "ไทย", 98, 23, 0, 7, 53, 0, 420},
            {"ขอนแก่น", null, "ไทย", 102, 50, 0, 16, 26, 0, 420},
            {"นครราชสีมา", null, "ไทย", 102, 6, 0, 14, 58, 0, 420},
            {"สงขลา", null, "ไทย", 100, 36, 0, 7, 12, 0, 420},
            {"อุบลราชธานี", null, "ไทย", 104, 51, 0, 15, 14, 0, 420},
            {"London", null, "United Kingdom", 0, 7, 1, 51, 30, 0, 0},
            {"Tokyo", null, "Japan", 139, 41, 0, 35, 41, 0, 540},
            {"Singapore", null, "Singapore", 103, 51, 0, 1, 17, 0, 480},
            {"New Delhi", null, "India", 77, 13, 0, 28, 37, 0, 330},
            {"New York", "New York", "United States", 74, 0, 1, 40, 43, 0, -300},
            {"Los Angeles", "California", "United States", 118, 15, 1, 34, 3, 0, -480},
            {"Sydney", "New South Wales", "Australia", 151, 12, 0, 33, 52, 1, 600},
    };

    /**
     * A null CursorFactory gives SQLite's default cursors. Nothing is opened here: the file is
     * created or opened on the first getReadableDatabase or getWritableDatabase call.
     */
    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE radix (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CHART_COLUMNS + ")");
        db.execSQL("CREATE TABLE transit (_id INTEGER PRIMARY KEY AUTOINCREMENT, rid INTEGER, " + CHART_COLUMNS + ")");
        // atlas keeps the raw coordinate fields and a ready-made longlat text side by side; its
        // _id has no AUTOINCREMENT, so SQLite picks the rowids itself.
        db.execSQL("CREATE TABLE atlas (_id INTEGER PRIMARY KEY, city TEXT, state TEXT, country TEXT, longlat TEXT, "
                + "tz INTEGER, longi INTEGER, longmin INTEGER, ew INTEGER, lati INTEGER, latmin INTEGER, ns INTEGER)");
        for (Object[] p : ATLAS) {
            // Degrees are printed as they are and minutes are padded to two digits, with flag 0
            // giving E or N and any other flag W or S: Bangkok's row gives 100E30 13N45 and
            // London's gives 0W07 51N30. The (int) casts unbox the Integer entries.
            String longlat = p[3] + (((int) p[5]) == 0 ? "E" : "W") + String.format("%02d", p[4]) + " "
                    + p[6] + (((int) p[8]) == 0 ? "N" : "S") + String.format("%02d", p[7]);
            // The bind array is reordered to match the column list, with longlat and tz ahead of
            // the raw fields; a null state binds as SQL NULL.
            db.execSQL("INSERT INTO atlas (city, state, country, longlat, tz, longi, longmin, ew, lati, latmin, ns) "
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?)", new Object[]{p[0], p[1], p[2], longlat, p[9], p[3], p[4], p[5], p[6], p[7], p[8]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
