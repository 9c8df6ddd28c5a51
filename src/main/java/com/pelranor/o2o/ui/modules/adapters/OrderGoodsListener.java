/*
 * Callback that hands one chosen OrderGoods item to its implementer.
 */
package com.pelranor.o2o.ui.modules.adapters;

import com.pelranor.o2o.dao.pojo.response.OrderGoods;

public interface OrderGoodsListener {
    void onGoodsSelected(OrderGoods goods);
}
