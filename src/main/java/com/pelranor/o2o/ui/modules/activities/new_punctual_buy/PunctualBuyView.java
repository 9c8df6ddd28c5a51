/*
 * Contract between the flash-sale presenter and its screen: banners, goods pages, status and
 * prompt text, the progress indicator and the result of a reminder toggle. The presenter calls
 * setFirstPage before showGoods, so the screen knows whether to replace or append the items.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

import android.view.View;

import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.base.BaseView;

import java.util.List;

public interface PunctualBuyView extends BaseView {

    /**
     * Receives clicks that the presenter's onClick passes back.
     */
    void onClick2(View view);

    /**
     * 显示广告图
     */
    void showBanners(List<AdvertItems> items);

    /**
     * 显示即时抢的商品
     */
    void showGoods(List<PreSaleGoodsReponse> items);

    /**
     * 是否是第一页
     */
    void setFirstPage(boolean isFirstPage);

    /**
     * 显示当前状态字符
     */
    void showStatus(String statusStr);

    /**
     * 显示提示语
     */
    void showPromptAndDate(String prompt, String rangeDateString, String rangeDate);

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 设置成功
     *
     * @param type       REMIND /CANCEL
     */
    void onRemindSet(String activityId, String type);
}
