package com.zenlavia.packer.bundle;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenlavia.packer.app.LoaderInstance;

import java.util.Iterator;
import java.util.Set;

/**
 * 一个代理，包装原来的Instrumentation 实现类
 */
public class InstrumentationProxy extends Instrumentation {

    private final Instrumentation baseInstrumentation;
    private LoaderInstance loaderInstance = null;

    public InstrumentationProxy(LoaderInstance loaderInstance, Instrumentation baseInstrumentation) {
        super();
        this.baseInstrumentation = baseInstrumentation;
        this.loaderInstance = loaderInstance;

    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle savedInstanceState) {
        HookInstaller.installInstrumentation(activity, this);
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
        }

        // 下面就是获取 activity 实际的注册信息，设置成对应的主题
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo activityInfo = getActivityInfo(packageInfo, activity.getClass().getCanonicalName());
            if (activityInfo != null) {
                activity.setTheme(activityInfo.getThemeResource());
                ReflectHelper.setField(activity, Activity.class, "mActivityInfo", activityInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.callActivityOnCreate(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        HookInstaller.installInstrumentation(activity, this);
        if (intent != null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
        }
        super.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState) {
        HookInstaller.installInstrumentation(activity, this);
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(activity.getClassLoader());
        }
        super.callActivityOnPostCreate(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        HookInstaller.installInstrumentation(activity, this);
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(activity.getClassLoader());
        }
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        HookInstaller.installInstrumentation(activity, this);
        if (outState != null) {
            outState.setClassLoader(activity.getClassLoader());
        }
        super.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        HookInstaller.installInstrumentation(activity, this);
        super.callActivityOnUserLeaving(activity);
    }


    public ActivityInfo getActivityInfo(PackageInfo packageInfo, String className) {
        if (packageInfo == null) return null;

        ActivityInfo[] activityInfos = packageInfo.activities;
        if (activityInfos != null) {
            for (int i = 0; i < activityInfos.length; i++) {
                if (activityInfos[i].name.equals(className)) {
                    return activityInfos[i];
                }
            }
        }
        return null;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {

        // 代理Activity，以便启动插件的Activity
        if (className.equals(loaderInstance.proxyActivity())) {
            String action = intent.getAction();

            String receiverAndActivityClassName = intent.getExtras().getString("_RECEIVER_AND_ACTIVITY_");

            if (receiverAndActivityClassName == null && action != null && action.contains("_RECEIVER_AND_ACTIVITY_")) {
                // 类名编码在Action中时，从Action中取出
                String[] arr = action.split("_RECEIVER_AND_ACTIVITY_");
                receiverAndActivityClassName = arr[0];
                if (arr.length > 1) {
                    // 把原来的Action放回去
                    intent.setAction(arr[1]);
                } else {
                    intent.setAction(null);
                }
            }
            if (receiverAndActivityClassName != null) {
                // 注销原来的Action
                intent.setAction(null);
                // 把启动的类名记录到Category中
                intent.addCategory("relaunch.category." + className);

                className = receiverAndActivityClassName;

                // 其他启动模板的处理
            } else {
                //获取Intent里面的Category集合列表
                Set<String> categorySet = intent.getCategories();
                //获取Category集合的迭代器
                if (categorySet != null) {
                    Iterator<String> iterator = categorySet.iterator();
                    while (iterator.hasNext()) {
                        String category = iterator.next();
                        // 取出原来的Activity类名
                        if (category.startsWith("relaunch.category.")) {
                            // 从上次启动时候的类别里面取得原来的类名
                            String lastClassNameInCategory = category.replace("relaunch.category.", "");
                            className = lastClassNameInCategory;
                            break;
                        }
                    }
                }
            }

        }
        return super.newActivity(cl, className, intent);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className,
                                      Context context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        return super.newApplication(cl, className, context);
    }


    @Override
    public boolean onException(Object obj, Throwable e) {
        if (obj instanceof Activity) {
            ((Activity) obj).finish();
        } else if (obj instanceof Service) {
            ((Service) obj).stopSelf();
        }
        return super.onException(obj, e);
    }

}
