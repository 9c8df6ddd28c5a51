package com.pelranor.o2o.framwork.receiver.push;

import android.app.Activity;
import android.content.Intent;

import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.TransitionUtil;

/**
 * Opens the screen an opened push names; the main screen calls it with the push extras.
 */
public class PushNavigator {

    public void openPunctualBuy(Activity activity) {
        new AdvertClickHandler().openPunctualBuy(activity);
    }

    public void openActivityDetail(Activity activity, String activityId) {
        ActivityDetailActivity.start(activity, activityId);
    }

    /**
     * 待收货订单
     */
    public void openOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_WAIT_RECEIPT);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    public void openGoodsDetail(Activity activity, PreSaleGoodsReponse goods) {
        GoodsDetailActivity.startGoodsDetail(activity, goods);
    }
}
