/*
 * Base for the app's FragmentActivity screens. Its start helpers pair each forward navigation with
 * the push_left_in/push_center animation, while finishActivity and startActivityAndExit use
 * push_center/push_right_out. Lifecycle overrides report resume and pause to Umeng and JPush, and
 * pass the activity to MyApplication.removeActivity on destroy. A press outside a focused EditText
 * hides the soft keyboard, the first back-key press calls the subclass's handleBackKey, and
 * getResources forces a default configuration on every call.
 */
package com.pelranor.o2o.framwork.base;

import com.umeng.analytics.MobclickAgent;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.utils.LogUtils;

/**
 * 基于Support库FragmentActivity的Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Holds the activity itself, set in the constructor, so it can be used as a Context even
     * before onCreate.
     */
    public Context mContext;
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    public static int MODE_THIRD = 3;

    public BaseFragmentActivity() {
        this.mContext = this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * 向Log中打印消息
     */
    public void logMessage(String message) {
        // The tag is the fixed prefix plus getLocalClassName, so each screen logs under its own
        // tag.
        LogUtils.log("示例商城" + getLocalClassName(), message);
    }

    /**
     * 返回上一个Activity时使用此方法
     */
    public void finishActivity(Activity activity) {
        activity.finish();
        // The transition goes through this activity's overridePendingTransition, which only takes
        // effect right after the finish or start it should animate.
        overridePendingTransition(R.anim.push_center, R.anim.push_right_out);
    }

    /**
     * 以singleTop方式启动Activity
     */
    protected void startActivitySingleTop(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        // If cls is already on top of the task, it receives onNewIntent instead of a new instance
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityWithIntent(Class<? extends Activity> cls, Intent intent) {
        // setClass replaces any component on the caller's Intent and changes that same object; its
        // extras and flags are kept.
        intent.setClass(this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityWithBundle(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }


    protected void startActivityWithFlags(Class<? extends Activity> cls, int flags) {
        Intent intent = new Intent(this, cls);
        // setFlags replaces all existing flags, so callers must pass every flag they need in one
        // combined value.
        intent.setFlags(flags);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startIntentActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityWithBundleAndFlags(Class<? extends Activity> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(this, cls);
        // A null bundle is accepted here and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(flags);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityForResultWithFlags(Class<? extends Activity> cls,
                                                   int requestCode) {
        // No flags are set: only cls and requestCode are used, and the result comes back through
        // onActivityResult with that code.
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityForResultWithBundle(Class<? extends Activity> cls,
                                                    Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    protected void startActivityAndExit(Class<? extends Activity> cls,
                                        int flags) {
        // This activity is not finished here; the flags decide what leaves the stack, and only the
        // backward-style animation is played.
        Intent intent = new Intent(this, cls);
        intent.setFlags(flags);

        startActivity(intent);
        overridePendingTransition(R.anim.push_center, R.anim.push_right_out);
    }

    /**
     * 启动主界面
     */
    protected void startMainActivity() {
        Intent intent = new Intent(this, O2OMainActivity.class);
        // If O2OMainActivity is already in the task, all activities above it are finished and it
        // gets onNewIntent instead of being recreated; no custom animation is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void startMainActivityWithBundle(Bundle bundle) {
        Intent intent = new Intent(this, O2OMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 启动主界面, 清空任务栈
     */
    @SuppressLint("InlinedApi")
    protected void startMainActivityClearTask() {
        Intent intent = new Intent(this, O2OMainActivity.class);
        // CLEAR_TASK only works together with NEW_TASK: the current task is emptied and the main
        // screen becomes its root. The lint suppression covers CLEAR_TASK, which needs API 11.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 按下返回键时调用
     */
    public abstract void handleBackKey();

    /**
     * findViewById的简写
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(int resId) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) findViewById(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls are paired with the ones in onPause so that each visible period is tracked.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // The keyboard check runs before dispatch, so the keyboard is hidden even if a child
        // consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // Other actions take the same path Activity itself uses: the window's views get the
            // event first, then onTouchEvent runs if none of them consumed it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = this.onTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * 焦点在EditText上且触摸点落在其范围之外时返回true
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Edges count as outside. With left 100 and width 200, right is 300, so a touch at x = 300
        // hides the keyboard. No focus, or focus on a view that is not an EditText, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the callback to the first press, not the auto-repeats while
        // the key is held. super still runs and its result is returned, so the default back
        // handling follows the callback.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            handleBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 每次获取资源时重置为默认配置
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // setToDefaults sets fontScale to 1, and updateConfiguration applies this on every call,
        // so text sizes ignore the system font-size setting.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
