/*
 * Opens zennoria.db at schema version 1 and creates the downloadtask table when the database file
 * is first made.
 */
package com.zennoria.androidhealthappboss.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlite extends SQLiteOpenHelper {
    public MySqlite(Context context) {
        super(context, "zennoria.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "create table downloadtask(taskid integer primary key,name varchar(256),iconurl varchar(256),"
                + "downurl varchar(256),timelong varchar(256),totalsize integer,downloadsize integer,videoid integer,"
                + "progress integer,state integer);";

        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version above 1 leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
