/*
 * Shows a modal loading indicator: the two single-context constructors apply the
 * dialog_custom_loading style, and onCreate inflates the rotating-loading layout and starts its
 * animation when the dialog is first created.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.pelranor.o2o.R;

/**
 * 自定义等待Loading框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context) {

        super(context, R.style.dialog_custom_loading);
        // Not cancelable by default, so back presses and outside touches leave it showing until
        // dismiss is called.
        setCancelable(false);
    }

    public LoadingDialog(Context context, Boolean cacheable) {

        super(context, R.style.dialog_custom_loading);
        // The boxed flag is auto-unboxed here, so passing null throws a NullPointerException.
        setCancelable(cacheable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_constum_rotateloading);
        RotateLodingText rotateloding = (RotateLodingText) findViewById(R.id.dialog_constum_rotateloding);
        rotateloding.startLoading();
    }
}
