/*
 * Opens cache.db at version 1 through one shared helper bound to the application context. onCreate
 * runs the table-creation statement from CacheDB, and a version change runs nothing.
 */
package com.obraro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the offline cache database.
 */
public class CacheDBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static CacheDBOpenHelper mInstance;
    private final Context mContext;

    private CacheDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized CacheDBOpenHelper getInstance(Context context) {
        // The shared helper is replaced when the application context differs, so callers may pass
        // any context, such as an activity.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new CacheDBOpenHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CacheDB.CACHE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        // Closes whatever database the shared helper has open.
        close();
    }
}
