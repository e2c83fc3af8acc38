/*
 * Opens the SQLite database file named in DBConfig and, on first creation, builds the search
 * records and history tables, each with a single text column. Table names come from DBConfig, so
 * SearchDBAdapter's inserts and queries reach the same tables this helper creates.
 */
package com.wy.yuezixun.apps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wy.yuezixun.apps.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = DBConfig.DB_FOTOPLACE;
    /**
     * This literal, not DBConfig.DB_CURR_VERSION, is what SQLiteOpenHelper compares with the
     * stored version to choose between onCreate and onUpgrade.
     */
    public static final int DB_VERSION = 1;

    public static final String DB_SEARCH_TABLE_NAME = DBConfig.DB_TABLE_SEARCH_RECORDS;
    public static final String DB_HISTORY_TABLE_NAME = DBConfig.DB_TABLE_HISTORY;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + DB_SEARCH_TABLE_NAME + "(searchname text)");
        db.execSQL("create table " + DB_HISTORY_TABLE_NAME + "(history text)");
        Logger.e("##############################################################");
        Logger.e(" onCreate 数据库创建了");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.e("#################onUpgrade###################");
        Logger.e("oldVersion:"+oldVersion+",newVersion:"+newVersion);
    }
}
