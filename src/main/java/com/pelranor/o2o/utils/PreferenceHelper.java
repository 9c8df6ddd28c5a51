/*
 * Wraps the "ffdmc_sharedpreferences" file behind a singleton that offers typed get and put
 * methods, and holds the key names the app stores there. Each call fetches the SharedPreferences
 * from the application context anew, and every write commits synchronously. Any exception is
 * printed and swallowed, so the getters return the caller's default and remove or clear return
 * false.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelranor.o2o.framwork.application.MyApplication;

public class PreferenceHelper {

    /**
     * Set at class load and never assigned null in this class, so getInstance returns this object
     * without reaching initInstance.
     */
    private static PreferenceHelper instance = new PreferenceHelper();

    private final static String PREFS_NAME = "ffdmc_sharedpreferences";
    
    public static final String KEY_FIRST_TIME_USE = "first_time_use";//是否是第一次进入应用

    public static final String KEY_FIRST_IN_GOODS_DETAIL = "first_in_goods_detail";// 第一次进入商品详情页面的手势引导层

    public static final String KEY_USER_INFO = "userInfo";//用户信息--登陆状态
    
    public static final String KEY_MAIN_BOTTOM_IMAGE = "KEY_MAIN_BOTTOM_IMAGE";//主页底部弹出广告图片
    
    public static final String KEY_GUIDE_SHOW = "KEY_GUIDE_SHOW";//第一次使用引导图展示
    
    public static final String KEY_BOOT_PAGE_INFO = "KEY_BOOT_PAGE_INFO";//启动页信息
    public static final String KEY_IGNORE_APP_UP_VERSION = "KEY_IGNORE_APP_UP_VERSION";//忽略App该版本更新

    /**
     * Synchronized, with a second null check, so that two threads arriving together create only
     * one instance.
     */
    private synchronized static void initInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * Looked up on every call instead of being kept; if MyApplication.getAppContext fails, the
     * calling method catches the exception.
     */
    private SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                // A value of another type stored under this key makes getInt throw
                // ClassCastException, which is caught, so the default comes back.
                result = prefs.getInt(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putInt(String key, int value) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                // commit blocks until the value is written; its boolean result is ignored here,
                // unlike in remove and clear.
                prefs.edit().putInt(key, value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                result = prefs.getLong(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                prefs.edit().putLong(key, value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                result = prefs.getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                
                // A null value acts like removing the key, following the SharedPreferences editor
                // contract.
                prefs.edit().putString(key, value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                result = prefs.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void putBoolean(String key, boolean value) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                prefs.edit().putBoolean(key, value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean remove(String key) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                // Returns commit's result, which is true when the change reached storage.
                return editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when getPreferences yields null or an exception was caught.
        return false;
    }

    public boolean clear() {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // Removes every key in this file, including the ones named by the constants above.
                editor.clear();
                return editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
