package com.pelranor.o2o.utils;

import android.widget.Toast;

import com.pelranor.o2o.framwork.application.MyApplication;

/**
 * Keeps one toast: a new message replaces the one still showing instead of queueing behind it.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(String text) {
        cancel();
        toast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showWithGravity(String text, int duration, int gravity, int xOffset, int yOffset) {
        cancel();
        toast = Toast.makeText(MyApplication.getAppContext(), text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
