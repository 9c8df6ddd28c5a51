package com.pelranor.o2o.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pelranor.o2o.framwork.application.MyApplication;

/**
 * 屏幕尺寸与dp/px/sp换算
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * The screen size in the "widthXheight" form of the image urls, e.g. "720X1280".
     */
    public static String getImageSize() {
        DisplayMetrics metrics = MyApplication.getAppResources().getDisplayMetrics();
        return metrics.widthPixels + "X" + metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
