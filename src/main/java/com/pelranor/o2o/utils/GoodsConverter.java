/*
 * Copies the same nine properties between Goods and PreSalGoods in either direction, building a
 * new object each time: id, activity id, title, low, max and discount price, price, the extra flag
 * and logo path. Every other property of the result keeps whatever its no-argument constructor
 * gives it. A null argument throws at the first getter.
 */
package com.pelranor.o2o.utils;

import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.dao.pojo.PreSalGoods;

public class GoodsConverter {
    public static Goods toGoods(PreSalGoods goods) {
        Goods result = new Goods();
        result.setId(goods.getId());
        result.setActivityId(goods.getActivityId());
        result.setTitle(goods.getTitle());
        result.setLowPrice(goods.getLowPrice());
        result.setMaxPrice(goods.getMaxPrice());
        result.setDiscountPrice(goods.getDiscountPrice());
        result.setPrice(goods.getPrice());
        result.setExistExtra(goods.getExistExtra());
        result.setLogoPath(goods.getLogoPath());
        return result;
    }

    /**
     * Mirror of toGoods; a round trip through both methods keeps only these nine properties.
     */
    public static PreSalGoods toPreSalGoods(Goods goods) {
        PreSalGoods result = new PreSalGoods();
        result.setId(goods.getId());
        result.setActivityId(goods.getActivityId());
        result.setTitle(goods.getTitle());
        result.setLowPrice(goods.getLowPrice());
        result.setMaxPrice(goods.getMaxPrice());
        result.setDiscountPrice(goods.getDiscountPrice());
        result.setPrice(goods.getPrice());
        result.setExistExtra(goods.getExistExtra());
        result.setLogoPath(goods.getLogoPath());
        return result;
    }
}
