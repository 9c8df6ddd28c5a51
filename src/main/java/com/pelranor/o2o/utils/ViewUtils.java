package com.pelranor.o2o.utils;

import android.widget.TextView;

/**
 * Title-bar and status icons are drawn above the TextView's text.
 */
public class ViewUtils {

    public static void setIcon(TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
