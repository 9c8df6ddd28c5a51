package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

import android.view.View;

import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.framwork.base.BaseView;

/**
 * SecondMeetingPlaceView
 * <p/>
 * 二见面的活动
 */
public interface SecondMeetingPlaceView extends BaseView {

    /**
     * 展示活动内容
     */
    void showActivity(AdActivityResponse response);

    /**
     * 视图初始化
     */
    void initViews(View rootView);

    /**
     * 更新标题
     */
    void showTitle(String title);

    /**
     * 没有数据
     */
    void showEmpty2();
}
