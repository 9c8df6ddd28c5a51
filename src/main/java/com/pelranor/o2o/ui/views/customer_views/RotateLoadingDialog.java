/*
 * Dialog that wraps a RotateLodingText view, starts its animation on every show and stops it on
 * dismiss or cancel. Text and colour given through the setters are stored and applied to the view
 * at each show, so they can be set before the view exists.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelranor.o2o.R;

public class RotateLoadingDialog extends Dialog {

    private int loadingTextColor;
    private String loadingText;
    private RotateLodingText loadingView;

    /**
     * Only this constructor applies RotateLoadingStyle; the others use the theme given, or the
     * default one.
     */
    public RotateLoadingDialog(Context context) {
        super(context, R.style.RotateLoadingStyle);
    }

    public RotateLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RotateLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rotate_loading);
        loadingView = (RotateLodingText) findViewById(R.id.rotate_loading);
    }

    @Override
    public void show() {
        // super.show() runs first so that, on the first show, onCreate has assigned loadingView
        // before the lines below use it.
        super.show();
        // Null or empty text leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(loadingText)){
            loadingView.setLoadingText(loadingText);
        }
        // Zero means unset, so the view keeps its own colour.
        if(loadingTextColor>0){
            loadingView.setLoadingTextColor(loadingTextColor);
        }

        loadingView.startLoading();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismiss or cancel being called before the dialog was ever shown,
        // when onCreate has not yet run.
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    public void setLoadingText(String string) {
        this.loadingText = string;
    }

    public void setLoadingTextColor(int colorResourceId) {
        this.loadingTextColor = colorResourceId;
    }
}
