package com.pelranor.o2o.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite 数据库, 存放足迹表 tb_goods (GoodsReponse). A separate file from CustomDB's o2o.db.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATA_BASE_NAME = "goods_footprint.db";
    private static final int DATA_BASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, GoodsReponse.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 升级时删除并重建足迹表, 已存的足迹随之清空.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, GoodsReponse.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
