/*
 * Keeps one shared SQLite connection to the database that MySqlite opens, and wraps raw SQL calls
 * on it. getInstance builds that instance on first use from MyApp's context.
 */
package com.zennoria.androidhealthappboss.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.LogUtils;

public class MyDB {

    private static MyDB myDBInstance = null;
    private SQLiteDatabase mDatabase = null;

    public MyDB() {
        MySqlite mySqlite = new MySqlite(MyApp.getContext());
        // getReadableDatabase returns a writable database unless it can only be opened read-only,
        // so execSQL can change data through it.
        mDatabase = mySqlite.getReadableDatabase();
    }

    public static MyDB getInstance() {
        if (myDBInstance == null) {
            myDBInstance = new MyDB();
        }

        return myDBInstance;
    }

    public void db_close() {
        mDatabase.close();
    }

    public void test() {
    }

    /**
     * Returns true when the statement ran and false on any exception, logging the SQL either way.
     */
    public boolean execSQL(String sql) {
        boolean bool = false;
        try {
            mDatabase.execSQL(sql);
            LogUtils.e("sql语句：" + sql);
            bool = true;
        } catch (Exception e) {
            LogUtils.e("sql err：" + sql);
        }
        return bool;
    }

    /**
     * Returns null when rawQuery throws, so callers must check for null and close any cursor they
     * get.
     */
    public Cursor query(String sql) {
        Cursor c = null;
        try {
            c = mDatabase.rawQuery(sql, null);
        } catch (Exception e) {
        }
        return c;
    }

}
