package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.framwork.base.BaseView;

/**
 * PreferentialActivityView
 * <p/>
 * 优惠活动
 */
public interface PreferentialActivityView extends BaseView {

    /**
     * 展示优惠活动列表
     */
    void showAdActivity(AdActivityResponse adActivityResponse);
}
