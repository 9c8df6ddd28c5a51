/*
 * Lazily created singleton over the private NEWS_SETTING preferences file, storing one boolean
 * under NEWS_FLAG. getFlag returns true when nothing has been stored. setFlag writes through the
 * one shared editor and uses commit, which persists synchronously before returning.
 */
package com.pelranor.o2o.dao.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsSettingSharedPreferences {
    private Context mContext;
    /**
     * 用于保存和获取消息设置
     */
    private SharedPreferences mSharedPreferences;
    /**
     * 用于更新sp文件中信息
     */
    private SharedPreferences.Editor mEditor;

    private static NewsSettingSharedPreferences newsSettingSharedPreferences;

    public static final String FILE_NAME = "NEWS_SETTING";
    public static final String NEWS_FLAG = "NEWS_FLAG";

    private NewsSettingSharedPreferences(Context context) {
        this.mContext = context;

        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Not synchronized. The first caller's context is the one kept; later contexts are ignored.
     */
    public static NewsSettingSharedPreferences getInstance(Context context) {
        if (newsSettingSharedPreferences == null) {
            newsSettingSharedPreferences = new NewsSettingSharedPreferences(context);
        }
        return newsSettingSharedPreferences;
    }

    public boolean getFlag() {
        return mSharedPreferences.getBoolean(NEWS_FLAG, true);
    }

    public void setFlag(boolean flag) {
        mEditor.putBoolean(NEWS_FLAG, flag);
        mEditor.commit();
    }
}
