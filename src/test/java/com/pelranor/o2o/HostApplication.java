package com.pelranor.o2o;

import com.facebook.soloader.SoLoader;
import com.pelranor.o2o.framwork.application.MyApplication;

/**
 * The host's part of starting the app under Robolectric: a phone always has a native library folder for
 * SoLoader, Robolectric has none, so SoLoader runs in its test mode before MyApplication sets up Fresco.
 * robolectric.properties names this class for the host and every test.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
