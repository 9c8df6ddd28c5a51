package com.pelranor.o2o;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * ActivityManager.getRunningServices gives an ArrayList, as a phone's does (the app casts it), with the services
     * that run on the Device; getRunningTasks gives the app's own task on the Device (its top, base and count).
     */
    @Implements(ActivityManager.class)
    public static class Services extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(super.getRunningServices(maxNum));
            for (Service service : Device.running == null ? new ArrayList<Service>() : Device.running.services()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(service, service.getClass());
                info.started = true;
                running.add(info);
            }
            return running;
        }

        @Implementation
        @Override
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            List<Activity> task = Device.running == null ? new ArrayList<Activity>() : Device.running.task();
            if (task.isEmpty()) {
                return super.getRunningTasks(maxNum);
            }
            ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
            info.baseActivity = task.get(0).getComponentName();
            info.topActivity = task.get(task.size() - 1).getComponentName();
            info.numActivities = task.size();
            info.id = task.get(0).getTaskId();
            List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
            tasks.add(info);
            return tasks;
        }
    }

    /**
     * A phone's gallery: it answers a pick with a content://media/... Uri whose MediaStore DATA column gives the
     * picture's file. Robolectric's media store knows no picture, so the host registers this one for those it hands over.
     */
    public static class Gallery extends ContentProvider {
        private static final List<File> pictures = new ArrayList<>();
        private static Application app;

        /** The media Uri of this picture, as the gallery hands it over. */
        static Uri add(File picture) {
            if (app != RuntimeEnvironment.getApplication()) { // once in each test's app
                app = RuntimeEnvironment.getApplication();
                Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            }
            pictures.add(picture.getAbsoluteFile());
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictures.size()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            String last = uri.getLastPathSegment();
            int id = last != null && last.matches("\\d+") ? Integer.parseInt(last) : 0;
            if (id < 1 || id > pictures.size()) {
                return cursor;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? pictures.get(id - 1).getPath()
                        : columns[i].equals(MediaStore.Images.Media._ID) ? id : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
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
