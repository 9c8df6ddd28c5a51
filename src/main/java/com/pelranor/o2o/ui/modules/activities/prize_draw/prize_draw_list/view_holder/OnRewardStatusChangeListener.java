/*
 * Lets a prize row's countdown report the next reward status and the row's position.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder;

public interface OnRewardStatusChangeListener {
    void onRewardStatusChanged(String status, int position);
}
