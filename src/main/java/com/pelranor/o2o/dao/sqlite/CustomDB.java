/*
 * Keeps one process-wide SQLite handle for the footprint table and offers insert, lookup by goods
 * id, delete, count and a newest-first listing. getInstance builds the single object on first
 * call, opening o2o.db through CustomOpenHelper at schema version 2, so the table exists before
 * any method runs. Writes and the count run inside explicit transactions on the shared database.
 * The list query runs on an AsyncTask and hands its rows back through DBCallBack. Both row-reading
 * queries map rows to Goods wrapped in FootPrint via getFootPrintByCursor.
 */
package com.pelranor.o2o.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelranor.o2o.dao.pojo.FootPrint;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的数据库框架,可以自定义一些功能,用于持久化数据.
 */

public class CustomDB {
    /**
     * 数据库的名字
     */
    public static final String DATA_BASE_NAME = "o2o.db";
    /**
     * 足迹表名
     */
    public static final String FOOT_PRINT_TABLE = "footprint";

    /**
     * Single instance, created inside the synchronized getInstance.
     */
    private static CustomDB mCustomDB;

    /**
     * Opened once in the constructor and kept open for the object's lifetime; every method uses
     * this same handle.
     */
    private SQLiteDatabase database;

    private CustomDB(Context context) {
        // Version 2 makes SQLiteOpenHelper call onUpgrade when it finds an older stored version,
        // which rebuilds the footprint table.
        CustomOpenHelper customOpenHelper = new CustomOpenHelper(context, DATA_BASE_NAME, null, 2);
        database = customOpenHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two helpers. Contexts
     * passed on later calls are ignored.
     */
    public synchronized static CustomDB getInstance(Context context) {
        if (mCustomDB == null) {
            mCustomDB = new CustomDB(context);
        }
        return mCustomDB;
    }

    /**
     * 保存足迹信息
     * @param goods 商品信息
     * @return 保存状态信息
     */
    public boolean saveFootPrint(Goods goods) {
        // Stays false when goods is null or the insert yields no row id.
        boolean isSuccess = false;
        if (goods != null) {
            Log.e("saveFootPrint-goodsActivityId", goods.getActivityId() + "");
            // Day-only text in yyyy-MM-dd form, so all visits on the same day share one date
            // value.
            String currentDate = DateUtils.formatNow("yyyy-MM-dd");
            ContentValues contentValues = new ContentValues();
            contentValues.put("date", currentDate);
            contentValues.put("gid", goods.getId());
            contentValues.put("title", goods.getTitle1());
            contentValues.put("logoPath", goods.getLogoPath());
            contentValues.put("price", goods.getPrice());
            contentValues.put("discountPrice", goods.getDiscountPrice());
            contentValues.put("type", goods.getType());
            contentValues.put("activityId", goods.getActivityId());

            if (TextUtils.isEmpty(goods.getLowPrice()) && TextUtils.isEmpty(goods.getMaxPrice())) {
                contentValues.put("discountPrice", goods.getDiscountPrice());
            }

            // insert returns -1 on failure. A caught exception also leaves -1, so both paths end
            // with false.
            long insertRowId = -1;

            // The insert is committed only if setTransactionSuccessful is reached. endTransaction
            // in finally rolls back otherwise.
            database.beginTransaction();
            try {
                insertRowId = database.insert(FOOT_PRINT_TABLE, null, contentValues);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }

            if (insertRowId != -1) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 通过商品的GoodId查找到指定足迹信息
     * @param goodId 商品ID
     * @return 足迹的详细信息
     */
    public FootPrint findFootPrintByGoodId(String goodId) {
        // saveFootPrint always inserts, so one gid can match several rows. Only the first row
        // returned is used, and null is returned when none match.
        String sql = "select * from footprint where gid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{goodId});

        FootPrint footPrint = null;

        if (cursor.moveToNext()) {
            footPrint = getFootPrintByCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return footPrint;
    }

    /**
     * 通过商品的goodId去删除改足迹
     * @param goodId 商品Id
     */
    public void deleteFootPrint(String goodId) {
        // Removes every row with that gid inside a transaction; exceptions are printed and
        // swallowed.
        database.beginTransaction();
        try {
            database.delete(FOOT_PRINT_TABLE, " gid=? ", new String[]{goodId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Implemented by callers of findFootPrintList, whose onPostExecute invokes it on the main
     * thread.
     */
    public static interface DBCallBack {
        public void findFootPrintList(List<FootPrint> footPrints);
    }

    /**
     * 删除足迹表中的所有数据
     */
    public int deleteFootPrintList() {
        database.beginTransaction();
        int footLength = 0;
        try {
            // An empty where clause makes SQLiteDatabase.delete remove all rows and return how
            // many were removed. The result stays 0 if an exception is thrown.
            footLength = database.delete(FOOT_PRINT_TABLE, "", new String[]{});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return footLength;
    }

    /**
     * 获取足迹数据库中一共存放了多少条记录
     */
    public int getFootPrintLengthFromDb() {
        database.beginTransaction();
        int count = 0;
        try {
            // The _count alias lets the result be read by column name below. On an empty table the
            // count is 0.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) as _count  from footprint", new String[0]);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("_count"));
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * 从数据库中获取最新的count条足迹
     * @param callBack 回调接口
     */
    public void findFootPrintList(int count, final DBCallBack callBack) {
        new AsyncTask<Integer, Void, List<FootPrint>>() {
            @Override
            protected List<FootPrint> doInBackground(Integer... params) {
                // count is concatenated into the SQL. For example, count=10 gives "order by id
                // desc limit 0,10", which returns up to ten rows with the highest autoincrement
                // ids, that is, the latest inserts.
                String sql = "select * from " + FOOT_PRINT_TABLE + " order by id desc limit 0," + params[0];
                Cursor cursor = database.rawQuery(sql, new String[]{});

                List<FootPrint> footPrints = new ArrayList<>();
                while (cursor.moveToNext()) {
                    footPrints.add(getFootPrintByCursor(cursor));
                }
                if (cursor != null) {
                    cursor.close();
                }
                return footPrints;
            }

            @Override
            protected void onPostExecute(List<FootPrint> footPrints) {
                // Runs on the main thread. callBack must be non-null or this line throws.
                callBack.findFootPrintList(footPrints);
            }
        }.execute(count);
    }

    /**
     * 通过Cursor将足迹的详细信息转换为FootPrint对象
     */
    public FootPrint getFootPrintByCursor(Cursor cursor) {
        // Columns are looked up by name. preOrRobId is not read. id and date go into FootPrint,
        // and the other values go into the Goods.
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String date = cursor.getString(cursor.getColumnIndex("date"));
        String gid = cursor.getString(cursor.getColumnIndex("gid"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String logoPath = cursor.getString(cursor.getColumnIndex("logoPath"));
        String price = cursor.getString(cursor.getColumnIndex("price"));
        String discountPrice = cursor.getString(cursor.getColumnIndex("discountPrice"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String activityId = cursor.getString(cursor.getColumnIndex("activityId"));

        Goods goods = new Goods();
        goods.setId(gid);
        goods.setTitle1(title);
        goods.setLogoPath(logoPath);
        goods.setPrice(price);
        goods.setDiscountPrice(discountPrice);
        goods.setType(type);
        goods.setActivityId(activityId);
        return new FootPrint(id, date, goods);
    }
}
