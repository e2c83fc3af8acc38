/*
 * Holds the SQLite file name, the two table names and a schema version number shared by the
 * database classes.
 */
package com.wy.yuezixun.apps.db;

public class DBConfig {
    public static final String DB_FOTOPLACE = "yuezixun_db_data.db"; //数据库名字
    public static final String DB_TABLE_HISTORY = "historys"; //浏览历史表名字
    public static final String DB_TABLE_SEARCH_RECORDS = "searchrecords"; //搜索记录表名字

    public static final int DB_CURR_VERSION = 1;
}
