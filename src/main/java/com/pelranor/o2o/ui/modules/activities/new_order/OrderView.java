package com.pelranor.o2o.ui.modules.activities.new_order;

import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

/**
 * Callbacks the order presenters drive. showViewState takes 0 data, 1 network error, 2 empty, 3
 * hide all.
 */
public interface OrderView extends ViewInitCallback {
    /**
     * 显示订单列表
     * @param orders
     */
    void showOrders(List<OrderReponse> orders);

    /**
     * 显示当前状态
     * @param viewType
     */
    void showViewState(int viewType);

    /**
     * 设置刷新状态
     * @param loading
     */
    void setRefreshing(boolean loading);

    void initViews();

    /**
     * 加载更多
     * @param b
     */
    void setLoadingMore(boolean b);

    /**
     * 显示进度条
     * @param b
     */
    void showProgress(boolean b);

}
