package com.pelranor.o2o.ui.modules.confirm_order;

import com.pelranor.o2o.dao.pojo.DeliveryTime;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.dao.pojo.Vouchers;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

/**
 * 项目名:O2O
 * 包名:com.pelranor.o2o.ui.modules.order.confirm_order
 * 类的描述:确认订单界面操作集合视图
 */
public interface ConfirmOrderView extends ViewInitCallback {

    /**
     * 设置支付方式
     *
     * @param payType 支付方式值
     */
    public void showPayType(int payType);

    /**
     * 设置订商品总价
     *
     * @param goodsPrice    订单商品总价
     * @param deliveryPrice 运费总价
     * @param couponPrice   优惠券减免总价
     */
    public void showPriceSummary(double goodsPrice, double deliveryPrice, double couponPrice);

    /**
     * 显示支付价格和数量
     *
     * @param count 数量
     * @param price 价格
     */
    public void showGoodsPrice(int count, double price);

    /**
     * 设置选中的优惠券信息
     *
     * @param selectedVoucher 选中的优惠券信息
     */
    public void showVoucher(Vouchers selectedVoucher);

    /**
     * 设置收货地址信息
     *
     * @param address 收货地址信息
     */
    public void showDeliveryAddress(GetDeliveryAddressReponse address);

    /**
     * 设置订单中的商品信息
     *
     * @param goods 订单商品列表
     */
    public void showGoodsList(List<Goods> goods);

    /**
     * 设置提交按钮的状态
     *
     * @param isSelectedAddress 设置是否已选择收货地址
     * @param isLoadingSuccess  设置是否加载完成数据，确认订单的商品信息
     */
    public void showSubmitState(boolean isSelectedAddress, boolean isLoadingSuccess);

    /**
     * 设置配送时间列表
     *
     * @param times 配送时间列表
     */
    public void showDeliveryTimes(List<DeliveryTime> times);

    /**
     * 设置进度条
     *
     * @param active 设置进度条开启或关闭
     */
    public void showProgress(boolean active);

    /**
     * 设置前台对话框
     */
    public void dismissDialog();

    /**
     * 更新界面
     */
    public void updateView();

    /**
     * 设置刷新状态
     *
     * @param refreshing 刷新状态
     */
    public void setRefreshing(boolean refreshing);

    /**
     * 设置提交按钮的有效性
     *
     * @param enabled 确认订单的提交按钮是否可点击
     */
    public void setButtonEnabled(boolean enabled);
}
