package com.pelranor.o2o.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.NewUserEnjoyActivity;
import com.pelranor.o2o.ui.modules.activities.PresalActivity;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.hybrid_web.HybridActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.PunctualBuyActivity;
import com.pelranor.o2o.ui.modules.activities.preferential_activity.MainMeetingPlaceActivity;
import com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity.SecondMeetingPlaceActivity;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list.PrizeDrawListActivity;
import com.pelranor.o2o.ui.modules.activities.whole_sale_list.NewWholeSaleListActivity;

/**
 * Opens the screen an advert names by its type and target (objId, or url for web pages).
 * A goods type (as in GoodsReponse.type, which the message lists also pass) opens that goods'
 * detail: COMMON_BUY by goods id, the activity goods types by activity id. Other types open a
 * list screen; an unknown type does nothing.
 */
public class AdvertClickHandler {

    public static final String TYPE_COMMON_BUY = "COMMON_BUY";          // objId = goodsId
    public static final String TYPE_ACTIVITY = "ACTIVITY";              // objId = activityId
    public static final String TYPE_PUNCTUAL_BUY = "PUNCTUAL_BUY";      // 准点抢
    public static final String TYPE_PRESALE = "PRESALE";                // 预售
    public static final String TYPE_WHOLESALE = "WHOLESALE";            // objId = activityId
    public static final String TYPE_NEWUSER = "NEWUSER";                // objId = activityId
    public static final String TYPE_MAIN_VIEW = "MAIN_VIEW";            // 主会场
    public static final String TYPE_SECOND_VIEW = "SECOND_VIEW";        // objId = number, name = title
    public static final String TYPE_RAFFLE = "RAFFLE";                  // 抽奖
    public static final String TYPE_WEB = "WEB";                        // url

    private static final String[] ACTIVITY_GOODS_TYPES = {"PANIC_BUY", "PRE_SALE", "ORDINARY_ACTIVITY", "WHOLESALE_MANAGER", "NEWUSER_VIP"};

    public void handleAdvert(Activity activity, Adverts advert) {
        String type = advert.getType();
        String objId = advert.getObjId();
        if (TYPE_COMMON_BUY.equals(type) || isActivityGoodsType(type)) {
            GoodsReponse goods = new GoodsReponse();
            if (TYPE_COMMON_BUY.equals(type)) {
                goods.setGoodsId(objId);
            } else {
                goods.setActivityId(objId);
            }
            goods.setType(type);
            goods.setTitle1(advert.getTitle());
            GoodsDetailActivity.startGoodsDetail(activity, goods);
        } else if (TYPE_ACTIVITY.equals(type)) {
            ActivityDetailActivity.start(activity, objId);
        } else if (TYPE_PUNCTUAL_BUY.equals(type)) {
            openPunctualBuy(activity);
        } else if (TYPE_PRESALE.equals(type)) {
            PresalActivity.start(activity);
        } else if (TYPE_WHOLESALE.equals(type)) {
            NewWholeSaleListActivity.start(activity, objId);
        } else if (TYPE_NEWUSER.equals(type)) {
            NewUserEnjoyActivity.start(activity, objId);
        } else if (TYPE_MAIN_VIEW.equals(type)) {
            MainMeetingPlaceActivity.launch(activity);
        } else if (TYPE_SECOND_VIEW.equals(type)) {
            SecondMeetingPlaceActivity.start(objId, advert.getName(), activity);
        } else if (TYPE_RAFFLE.equals(type)) {
            activity.startActivity(new Intent(activity, PrizeDrawListActivity.class));
            TransitionUtil.enterAnimation(activity);
        } else if (TYPE_WEB.equals(type) && !TextUtils.isEmpty(advert.getUrl())) {
            HybridActivity.start(activity, advert.getUrl(), advert.getTitle());
        }
    }

    /**
     * 弹窗广告点击
     */
    public void onAdvertClick(Activity activity, Adverts advert) {
        handleAdvert(activity, advert);
    }

    public void openPunctualBuy(Activity activity) {
        PunctualBuyActivity.start(activity);
    }

    private boolean isActivityGoodsType(String type) {
        for (String goodsType : ACTIVITY_GOODS_TYPES) {
            if (goodsType.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
