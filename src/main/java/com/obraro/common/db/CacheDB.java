package com.obraro.common.db;

/**
 * 离线数据库
 */
public class CacheDB {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "cache_off_data";
    /**
     * id 列名
     */
    public static final String COLUMN_NAME_ID = "_id";
    /**
     * url 数据地址
     */
    public static final String COLUMN_NAME_URL = "url";
    /**
     * content 列名
     */
    public static final String COLUMN_NAME_CONTENT = "content";

    /**
     * 创建 表
     */
    public static final String CACHE_TABLE_CREATE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_NAME_CONTENT + " TEXT" +
                    ", " + COLUMN_NAME_URL + " TEXT" +
                    ", " + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT);";
}
