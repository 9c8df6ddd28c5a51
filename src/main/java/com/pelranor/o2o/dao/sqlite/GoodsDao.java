/*
 * Records browsed goods through an ORMLite Dao for GoodsReponse keyed by Integer, obtained from
 * DatabaseHelper. saveIntoFootprint removes earlier rows with the same goodsId, stamps today's
 * date and inserts, so repeat views move an item to the newest position. getGoodsList(limit) then
 * reads newest first by dbId. Write methods print and log SQLExceptions without rethrowing, while
 * the list reads let them propagate.
 */
package com.pelranor.o2o.dao.sqlite;

import android.content.Context;

import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class GoodsDao {

    private Context context;
    private Dao<GoodsReponse, Integer> mDao;

    public GoodsDao(Context context) {
        this.context = context;

        try {
            mDao = DatabaseHelper.getHelper(context).getDao(GoodsReponse.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一条一条加入足迹
     *
     * @param goods 商品信息
     */
    public void saveGoods(GoodsReponse goods) {
        try {
            mDao.create(goods);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.log("记录商品失败", "加入商品数据失败,goods:" + goods);
        }
    }

    public List<GoodsReponse> getGoodsList() throws SQLException {
        return mDao.queryForAll();
    }

    /**
     * 全部删除
     */
    public void deleteAll() {
        try {
            // Loads every row first and then deletes that collection, so the work grows with the
            // table size.
            mDao.delete(getGoodsList());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteGoods(GoodsReponse gooodsReponse) {
        try {
            mDao.delete(gooodsReponse);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前count数据
     *
     * @param limit 最新记录的数量
     * @return 足迹列表
     */
    public List<GoodsReponse> getGoodsList(int limit) throws SQLException {
        // orderBy with false means descending: limit 5 returns the five rows with the highest
        // dbId.
        return mDao.queryBuilder().limit(limit).orderBy("dbId", false).query();
    }

    /**
     * 一条一条加入足迹
     *
     * @param goods 商品信息
     */
    public void saveIntoFootprint(GoodsReponse goods) {
        try {
            // 先检查一下有没有存过相同记录，如果存在则删除
            mDao.delete(mDao.queryBuilder().where().eq("goodsId", goods.getGoodsId()).query());
            goods.setRecordDate(DateUtils.formatNow("yyyy-MM-dd"));
            saveGoods(goods);

            LogUtils.log("记录商品成功", "加入商品数据成功,goods:" + goods);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
