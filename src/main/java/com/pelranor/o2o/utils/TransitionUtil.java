/*
 * Applies fixed enter and exit animation pairs through overridePendingTransition, which takes
 * effect only when called right after startActivity or finish.
 */
package com.pelranor.o2o.utils;

import android.app.Activity;

import com.pelranor.o2o.R;

/**
 * Activity的转换动画
 */

public class TransitionUtil {
    /**
     * 入场动画
     *
     * @param activity Activity
     */
    public static void enterAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * 出场动画
     *
     * @param activity Activity
     */
    public static void exitAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.push_center, R.anim.push_right_out);
    }
}
