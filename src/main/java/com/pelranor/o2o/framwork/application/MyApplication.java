package com.pelranor.o2o.framwork.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.hawk.Hawk;
import com.pelranor.o2o.dao.sqlite.NewsSettingSharedPreferences;
import com.pelranor.o2o.utils.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: 初始化第三方库, 保存全局Context, 管理打开的Activity
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Set by the main screen: isReady when the user leaves with back, isPaused while the update
     * dialog is up; counter is reset on exit.
     */
    public static boolean isReady;
    public static boolean isPaused;
    public static int counter;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        Hawk.init(this).build();
        // JPush starts here; with 消息推送 switched off in the settings it stays stopped.
        JPushInterface.init(this);
        if (!NewsSettingSharedPreferences.getInstance(this).getFlag()) {
            JPushInterface.stopPush(this);
        }
        // ImageDownloader picks its folders when it is loaded; create them once here.
        String[] dirs = {ImageDownloader.userImgPath, ImageDownloader.cameraPhotoPath,
                ImageDownloader.appPath, ImageDownloader.appImgPath};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有加入管理的Activity
     */
    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 释放Fresco内存中的图片缓存
     */
    public static void clearFrescoCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
