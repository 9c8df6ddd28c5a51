package com.pelranor.o2o.utils;

import android.provider.Settings;

import com.pelranor.o2o.framwork.application.MyApplication;

public class DeviceUtils {

    /**
     * The device number sent with login and register: the system's Android id.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
