/*
 * Carries a remind change for one tab over EventBus; position defaults to -1, and
 * PunctualBuyFragment's handler ignores any event without a valid row position.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy;

public class RemindEvent {
    private String isRemind;
    private int position = -1;
    private int tabPosition;
    private String activityId;

    /**
     * Tab-level event: isRemind stays null and position -1; PunctualBuyFragment.showStatus passes
     * its status in the activityId slot.
     */
    public RemindEvent(int tabPosition, String activityId) {
        this.tabPosition = tabPosition;
        this.activityId = activityId;
    }
    /**
     * Row-level event: position is a goods list index, and an isRemind of "1" raises the remind
     * count while other values lower it.
     */
    public RemindEvent(String isRemind, int position, int tabPosition) {
        this.isRemind = isRemind;
        this.position = position;
        this.tabPosition = tabPosition;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
