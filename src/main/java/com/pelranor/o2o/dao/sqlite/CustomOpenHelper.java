/*
 * Creates and migrates the SQLite schema used by CustomDB, which holds one footprint table with an
 * autoincrement id and text columns for a goods snapshot. SQLiteOpenHelper calls onCreate on a
 * fresh database and onUpgrade when the requested version exceeds the stored one.
 */
package com.pelranor.o2o.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CustomOpenHelper extends SQLiteOpenHelper {

    /**
     * 创建足迹表的SQL语句
     */
    public static final String CREATE_FOOTPRINTS = "create table footprint(id integer primary key autoincrement,date text,gid text,title text,logoPath text,price text,discountPrice text ,type text,preOrRobId text,activityId text)";

    /**
     * 在足迹表中新建一个用于存放活动ID的字段。
     */
    public static final String UPDATE_FOOTPRINTS_BY_ADD_ACTIVITYID = "alter table footprint add activityId text";

    public CustomOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 第一次创建数据库时，在这里执行建表语句
     *
     * @param db 用于执行数据库操作的数据
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("sqliteOpenHelper", "数据库建表了...");
        db.execSQL(CREATE_FOOTPRINTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Switches on the target version, not the old one. Reaching version 2 drops the footprint
        // table with all its rows and recreates it from CREATE_FOOTPRINTS, which already has
        // activityId. Any other target version runs no statements.
        switch (newVersion) {
            /**
             * 升级到版本2时，删除并重建足迹表，新表中带有字段activityId
             */
            case 2:
                db.execSQL("drop table if exists footprint");
                db.execSQL(CREATE_FOOTPRINTS);
                break;
        }
    }

}
