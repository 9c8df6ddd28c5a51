/*
 * Holds one page's display strings plus the start and end strings used to build that page's
 * PunctualBuyFragment. Title and time can change after construction, while the start and end
 * values are fixed by the constructor.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab;

import android.support.v4.app.Fragment;

import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.PunctualBuyFragment;

public class PunctualBuyPageItem {
    private String title;
    private String time;
    private String startTime;
    private String endTime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PunctualBuyPageItem(String title,  String time,String startTime,String endTime) {
        this.title = title;
        this.time = time;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Passes visibleScreen along with the stored start and end strings to
     * PunctualBuyFragment.newInstance.
     */
    public Fragment createFragment(int visibleScreen) {
        return PunctualBuyFragment.newInstance(visibleScreen,startTime,endTime);
    }
}
