/*
 * Stores a JPush alias in the private PUSH_ALIAS preferences and sends it to JPush through a
 * Handler. handlerPushAlias reads the saved alias and posts MSG_SET_ALIAS, and handleMessage then
 * calls JPushInterface.setAlias with aliasCallback. On result code 6002 the callback posts the
 * same alias again after a delay, repeating until a different code arrives. clearAlias writes a
 * placeholder string rather than removing the key, so a later handlerPushAlias sends that
 * placeholder.
 */
package com.pelranor.o2o.dao.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 推送Alias 别名
 */

public class PushAliasSharedPreferences {

    /**
     * sp 文件名称
     */
    private static final String FILE_NAME = "PUSH_ALIAS";
    /**
     * 别名
     */
    private static final String ALIAS = "ALIAS";
    /**
     * 上下文对象
     */
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * 推送Alias 别名操作对象
     */
    private static PushAliasSharedPreferences mObject;

    /**
     * jpush推送Alias的回调接口，这个是消息提示，比如是否设推送别名成功
     */
    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 0 is logged as success and 6002 triggers a retry; every other code is only logged.
            switch (code) {
                case 0:
                    Log.e("", "Set tag and alias success");
                    break;

                case 6002:
                    Log.e("", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 1000 * 30 = 30000 ms. The message carries the alias from the result, so the
                    // retry sends the same string.
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 30);
                    break;

                default:
                    Log.e("", "Failed with errorCode = " + code);
            }

        }
    };
    /**
     * JPush推送Alias 的handler回调，用于配置alias
     */
    public static final int MSG_SET_ALIAS = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance. The
     * first getInstance call therefore has to run on a thread with a Looper, and the retries are
     * delivered on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("", "Set alias in handler.");
                    // The cast relies on obj being the String alias posted by handlerPushAlias or
                    // by the retry.
                    JPushInterface.setAlias(mContext, (String) msg.obj, aliasCallback);
                    break;

                default:
                    Log.i("", "Unhandled msg - " + msg.what);
            }
        }
    };

    private PushAliasSharedPreferences(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 创建唯一一个SP文件操作对象
     *
     * @param context 上下文对象
     * @return 该类
     */
    public static PushAliasSharedPreferences getInstance(Context context) {
        // Not synchronized. The first context is kept and used for every later setAlias call.
        if (mObject == null) {
            mObject = new PushAliasSharedPreferences(context);
        }
        return mObject;
    }

    /**
     * 用户配置推送别名，用于推送消息时
     *
     * @param pushAlias 推送别名
     */
    public void putAliasByUser(String pushAlias) {
        mEditor.putString(ALIAS, pushAlias);
        mEditor.commit();
    }

    /**
     * 清除配置的别名
     */
    public void clearAlias() {
        // Stores "clear_user" instead of removing the key, so getPushAlias returns that string
        // rather than "" afterwards.
        mEditor.putString(ALIAS, "clear_user");
        mEditor.commit();
    }

    /**
     * 获取配置的别名
     *
     * @return 返回Alias
     */
    public String getPushAlias() {
        // Returns "" only when no alias has ever been stored.
        return mSharedPreferences.getString(ALIAS, "");
    }

    /**
     * 1. 从sp中取出推送别名
     * 2. 利用handler设置别名
     */
    public void handlerPushAlias() {
        String pushAlias = getPushAlias();
        // A blank alias is posted as is; nothing here checks for it before calling JPush.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, pushAlias));
    }
}
