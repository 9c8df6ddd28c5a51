package com.pelranor.o2o.ui.modules.order_details;

import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

/**
 * 通过订单详情界面操作
 */
public interface OrderDetailsView extends ViewInitCallback {
    /**
     * 显示订单状态
     *
     * @param status       订单状态
     * @param orderReponse 返回的订单部分数据
     */
    public void showOrderStatus(final String status, final OrderReponse orderReponse);

    /**
     * 显示收货信息
     *
     * @param address         订单收货地址
     * @param deliveryType    配送方式
     * @param takeTypeAddress 如果是自提类型，则展示该店铺信息
     */
    public void showAddress(final GetDeliveryAddressReponse address, final String deliveryType, final String takeTypeAddress);

    /**
     * 显示订单信息
     *
     * @param order 订单信息
     */

    public void showOrderInfo(final OrderReponse order, final String goodsNum,final String goodsCost);

    /**
     * 显示商品列表
     *
     * @param order      返回信息
     * @param goodsList  商品列表
     */
    public void showGoods(final OrderReponse order, final List<OrderGoods> goodsList);

    /**
     * 显示加载进度条
     *
     * @param loading 是否显示进度条，true显示，false隐藏
     */
    public void setLoading2(boolean loading);

    /**
     * 显示和隐藏请求数据展示View
     *
     * @param result 显示和隐藏请求数据展示View，0显示1隐藏
     */
    public void showRequestResult(int result);

    /**
     * 刷新界面
     */
    public void refreshView();
}
