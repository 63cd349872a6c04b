/*
 * Creates the three tables DBDao uses when the database file is first made: sys for login ids,
 * wxuser for the profile, and location with its new/old status. DBDao reads these columns by
 * index, so adding or reordering columns here needs matching changes there.
 */
package com.zalridor.yiduo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME_SYS = "sys";
    private static final String TABLE_NAME_WXUserInfo = "wxuser";
    private static final String TABLE_NAME_Loc = "location";

    public SQLiteHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored; null is always passed to the superclass.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_sys = "CREATE TABLE " + TABLE_NAME_SYS + "(id VARCHAR2(30), openid VARCHAR2(500) , accese_token VARCHAR2(500) ,unionid VARCHAR2(500))";
        db.execSQL(sql_sys);
        String sql_wxuser = "CREATE TABLE " + TABLE_NAME_WXUserInfo + "(id VARCHAR2(30), nickname VARCHAR2(100) , sex INTEGER(4) ,province VARCHAR2(100) , city VARCHAR2(100) , country VARCHAR2(100) , headimgurl VARCHAR2(500))";
        db.execSQL(sql_wxuser);
        //id：位置、status:old、new
        String sql_location = "CREATE TABLE " + TABLE_NAME_Loc + "(id VARCHAR2(30), lat VARCHAR2(500), lng VARCHAR2(500), status VARCHAR2(30), city VARCHAR2(500), district VARCHAR2(500))";
        db.execSQL(sql_location);
    }

    /**
     * The upgrade step is empty, so a higher version number leaves existing tables and rows as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
