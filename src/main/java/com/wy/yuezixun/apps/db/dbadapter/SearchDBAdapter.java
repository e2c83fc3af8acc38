/*
 * Stores distinct search terms in the search records table, one text row per term. add asks isHave
 * first, which reads the whole table through findAll and compares each stored term, so every
 * insert costs a full read before the write. findAll returns terms in cursor order as plain
 * strings.
 */
package com.wy.yuezixun.apps.db.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wy.yuezixun.apps.model.SearchParams;
import com.wy.yuezixun.apps.db.DBConfig;
import com.wy.yuezixun.apps.db.DBDao;
import com.wy.yuezixun.apps.db.DBHelper;
import com.wy.yuezixun.apps.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the search records table. Every call opens the writable database, and add, delAll and
 * findAll close it when done.
 */
public class SearchDBAdapter implements DBDao<SearchParams> {
    private DBHelper mDbHelper;
    /**
     * Column used for inserts; findAll reads the same name as a literal, so both must change
     * together.
     */
    public String column = "searchname";

    public SearchDBAdapter(Context context) {
        mDbHelper = new DBHelper(context);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return mDbHelper.getWritableDatabase();
    }

    @Override
    public long add(SearchParams bean) {
        // Stays -1 when the term is already stored, and insert also returns -1 when it fails, so
        // callers cannot tell the two cases apart.
        long rowid = -1;
        Logger.e("###########add++++++++++###########");
        // isHave opens and closes the database through findAll before this method opens it again
        // for the insert.
        if (!isHave(bean)) {
            SQLiteDatabase db = getDatabase();
            ContentValues cv = new ContentValues();
            cv.put(column, bean.searchName);
            rowid = db.insert(DBConfig.DB_TABLE_SEARCH_RECORDS, null, cv);
            Logger.e("add_success_rowid:" + rowid);
            db.close();
        }
        return rowid;
    }

    /**
     * Case-sensitive String.equals scan: with "java" stored, a search for "Java" gives false and
     * is stored as a second row. A null searchName also gives false, because equals(null) is
     * false.
     */
    private boolean isHave(SearchParams bean) {
        List<String> findAll = findAll();
        for (int i = 0; i < findAll.size(); i++) {
            Logger.e("findAll.get(i).equals(bean.searchName):" + findAll.get(i).equals(bean.searchName));
            if (findAll.get(i).equals(bean.searchName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void del(SearchParams bean) {

    }

    @Override
    public void delAll() {
        SQLiteDatabase db = getDatabase();
        // A null where clause deletes every row; the table itself remains.
        db.delete(DBConfig.DB_TABLE_SEARCH_RECORDS, null, null);
        db.close();
    }

    @Override
    public void update(SearchParams bean) {
    }

    public List<String> findAll() {
        SQLiteDatabase db = getDatabase();
        List<String> list = new ArrayList<String>();
        Cursor c = db.rawQuery("select * from " + DBConfig.DB_TABLE_SEARCH_RECORDS, null);
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex("searchname")));
        }
        c.close();
        db.close();
        Logger.e("查找结果：" + list.size() + ",:" + list.toString());
        return list;
    }
}
