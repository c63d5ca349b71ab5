/*
 * Opens the database file, or creates it with its single table, on first use.
 */
package com.pelritec.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The data centre's queue of log entries: table dcbean(_id, timestamp, info).
 */
class SGDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sg_datacenter.db";
    private static final int DB_VERSION = 1;

    SGDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an _id, so ids keep growing in the order rows are inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS dcbean (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION is raised above the stored version; dropping the table
        // discards any queued entries before it is recreated.
        db.execSQL("DROP TABLE IF EXISTS dcbean");
        onCreate(db);
    }
}
