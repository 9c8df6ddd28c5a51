/*
 * Lets the content fragment set the page title and switch between the content and reload views.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

public interface SecondMeetingPlaceHost {
    public void updateTitle(String title);
    public void showContent();
    public void showReload();

    /**
     * 点击重新加载按钮
     */
    public void onReloadClick();
}
