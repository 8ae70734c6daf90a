/*
 * Keeps a SQLite cache that maps a url to its cached text content, with save, delete, update and
 * lookup by url. onInit must run before any operation, since every operation uses the helper it
 * stores. Each operation increments a shared open counter before getting the database and calls
 * close afterwards. close has the helper shut the database only when the counter drops back to
 * zero, so overlapping operations do not close it under one another. saveAndUpdate combines lookup
 * and write, keeping one row per url when all writes go through it.
 */
package com.obraro.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obraro.common.db.dao.CacheModel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 离线數據缓存工具
 */
public class CacheManager implements DBOperation<CacheModel> {
    private static CacheManager mInstance;
    private CacheDBOpenHelper mDBOpenHelper;
    /**
     * Number of operations currently holding the database; close only shuts it when this returns
     * to zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (mInstance == null) {
            synchronized (CacheManager.class) {
                if (mInstance == null) {
                    mInstance = new CacheManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the helper from CacheDBOpenHelper.getInstance and returns the singleton for chaining;
     * calling it again replaces the helper.
     */
    public CacheManager onInit(Context mContext) {
        mDBOpenHelper = CacheDBOpenHelper.getInstance(mContext);
        return mInstance;
    }

    @Override
    public void save(CacheModel t) {
        if (t != null) {
            mOpenCounter.incrementAndGet();
            SQLiteDatabase mDatabase = mDBOpenHelper.getWritableDatabase();
            ContentValues cacheValues = new ContentValues();
            cacheValues.put(CacheDB.COLUMN_NAME_URL, t.getUrl());
            cacheValues.put(CacheDB.COLUMN_NAME_CONTENT, t.getContent());
            mDatabase.insert(CacheDB.TABLE_NAME, null, cacheValues);
            close();
        }
    }

    @Override
    public void del(CacheModel t) {
        if (t != null) {
            mOpenCounter.incrementAndGet();
            SQLiteDatabase mDatabase = mDBOpenHelper.getWritableDatabase();
            mDatabase.delete(CacheDB.TABLE_NAME, CacheDB.COLUMN_NAME_ID + "=?", new String[]{String.valueOf(t.getId())});
            close();
        }
    }

    /**
     * Upsert by url: if queryByUrl finds a row, its id is copied into t and only the content is
     * rewritten; otherwise a new row is inserted. Synchronized so two saveAndUpdate calls for the
     * same url cannot both miss the lookup and insert twice.
     */
    public synchronized void saveAndUpdate(CacheModel t) {
        CacheModel cacheModel = queryByUrl(t.getUrl());
        if (cacheModel != null) {
            t.setId(cacheModel.getId());
            update(t);
        } else {
            save(t);
        }
    }

    /**
     * Changes only the content column of the row whose _id equals t's id; the url column keeps its
     * stored value.
     */
    @Override
    public void update(CacheModel t) {
        if (t != null) {
            mOpenCounter.incrementAndGet();
            SQLiteDatabase mDatabase = mDBOpenHelper.getWritableDatabase();
            ContentValues cacheValues = new ContentValues();
            cacheValues.put(CacheDB.COLUMN_NAME_CONTENT, t.getContent());
            mDatabase.update(CacheDB.TABLE_NAME, cacheValues, CacheDB.COLUMN_NAME_ID + "=?", new String[]{String.valueOf(t.getId())});
            close();
        }

    }

    @Override
    public CacheModel query(CacheModel t) {
        return t == null ? null : queryByUrl(t.getUrl());
    }

    public synchronized CacheModel queryByUrl(String url) {
        CacheModel cacheModel = null;
        // A null or empty url returns null without opening the database.
        if (!TextUtils.isEmpty(url)) {
            mOpenCounter.incrementAndGet();
            SQLiteDatabase mDatabase = mDBOpenHelper.getWritableDatabase();
            try {
                if (mDatabase.isOpen()) {
                    Cursor cacheCursor = mDatabase
                            .query(CacheDB.TABLE_NAME,
                                    new String[]{CacheDB.COLUMN_NAME_ID, CacheDB.COLUMN_NAME_URL, CacheDB.COLUMN_NAME_CONTENT},
                                    CacheDB.COLUMN_NAME_URL + "=?", new String[]{url}, null,
                                    null, null);
                    if (cacheCursor != null) {
                        // Reads only the first row the cursor yields for the url, so if direct
                        // save calls stored duplicates, the others are ignored.
                        if (cacheCursor.moveToNext()) {
                            cacheModel = new CacheModel();
                            int id = cacheCursor.getInt(cacheCursor
                                    .getColumnIndex(CacheDB.COLUMN_NAME_ID));
                            cacheModel.setId(id);
                            String cachedUrl = cacheCursor.getString(cacheCursor
                                    .getColumnIndex(CacheDB.COLUMN_NAME_URL));
                            cacheModel.setUrl(cachedUrl);
                            String content = cacheCursor.getString(cacheCursor
                                    .getColumnIndex(CacheDB.COLUMN_NAME_CONTENT));
                            cacheModel.setContent(content);
                        }
                        cacheCursor.close();
                    }
                }
            } finally {
                // Runs even when the query throws, so the counter increment above is always
                // balanced.
                close();
            }
        }

        return cacheModel;
    }

    /**
     * Example: if two operations overlap, the counter goes 1, then 2, then 1 when the first
     * finishes, leaving the database open, and 0 when the second finishes, which closes it.
     */
    protected void close() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDBOpenHelper != null) {
                mDBOpenHelper.closeDB();
            }
        }
    }
}
