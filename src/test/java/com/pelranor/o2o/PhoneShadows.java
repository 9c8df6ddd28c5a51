package com.pelranor.o2o;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where Robolectric's Android differs from a phone's in ways the app relies on. robolectric.properties names
 * these shadows, beside {@link RealSleepClock}, for the host and every test.
 */
public class PhoneShadows {

    /** ActivityManager.getRunningServices gives an ArrayList, as a phone's does (the app casts it). */
    @Implements(ActivityManager.class)
    public static class Services extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

    /**
     * MediaStore.scanFile, which Android calls when an app that targets an old SDK hands the camera a file:// output,
     * answers with that file's own Uri: Robolectric has no media provider to add it to.
     */
    @Implements(MediaStore.class)
    public static class Media extends ShadowMediaStore {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }
}
