/*
 * Generic DAO contract: add returns a row id, the other writes return nothing, and getDatabase
 * exposes the database.
 */
package com.wy.yuezixun.apps.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 简介：DAO顶层支持，扩展支持其他数据库表的DAO定义，内含常用增删改查接口声明
 */
public interface DBDao<T> {
    long add(T bean);

    void del(T bean);

    void update(T bean);

    void delAll();

    SQLiteDatabase getDatabase();
}
