/*
 * Keeps one download task's fields and reads or writes its row in the downloadtask table through
 * the shared MyDB instance. taskId is the key in every statement, so it must be set before any of
 * the database methods is called. Each method builds its SQL with String.format and reports the
 * outcome as a boolean, or as an int in the case of getState.
 */
package com.zennoria.androidhealthappboss.model.chain;

import android.database.Cursor;

import com.zennoria.androidhealthappboss.download.MyDB;

public class ChainOutLineBean {

    public long fileCount;
    public String videoName;
    public String videoUrl;
    public String videoImage;
    public int videoAllCount;
    public String tiemLong;
    public long videoId;
    public String id;
    public int state;
    public int progress;
    public int taskId;


    public boolean updateState(int state){
        // state and taskId are ints formatted with %d, so they need no quoting or escaping.
        String sql = String.format("update downloadtask set state = %d where taskid = %d",state,taskId);
        return  MyDB.getInstance().execSQL(sql);
    }
    // Returns the stored state of this task, or -1 if it is not in the database
    public int getState(){
        int result = -1;
        String sql = String.format("select * from downloadtask where taskid = %d",taskId);
        Cursor cursor = MyDB.getInstance().query(sql);
        if(cursor != null){

            if(!cursor.moveToFirst()){
                cursor.close();
            } else {

                // A failed read is swallowed and also leaves -1; the finally block closes the
                // cursor in that case too.
                try {
                 result = cursor.getInt(cursor.getColumnIndex("state"));
                } catch (Exception e){

                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }
    public boolean removeFromDB(){
        boolean result = false;
        try{
            String sql = String.format("delete from downloadtask where taskid = %d",taskId);
            result = MyDB.getInstance().execSQL(sql);
        } catch (Exception e){

        }
        return result;
    }
    public boolean saveToDB(){
        boolean result = false;
        try {
            // Deleting first means that saving the same taskid again replaces the row instead of
            // adding a second one.
            String sql = String.format("delete from downloadtask where taskid = %d",taskId);
            MyDB.getInstance().execSQL(sql);
            // Text fields go through escapeSql, so it's becomes it''s. The numeric fields are also
            // written inside quotes.
            sql = String.format("insert into downloadtask(taskid,name,iconurl,downurl,timelong,totalsize,downloadsize,videoid,state,progress) values(%d,'%s','%s','%s','%s','%d','%d','%d','%d','%d')",taskId,escapeSql(videoName),escapeSql(videoImage),escapeSql(videoUrl),escapeSql(tiemLong),videoAllCount,fileCount,videoId,state,progress);
            result = MyDB.getInstance().execSQL(sql);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    // Doubles single quotes so values can be placed inside SQL string literals
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }

}
