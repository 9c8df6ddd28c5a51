/*
 * Loading dialog with a text label that ignores outside touches and the first back press;
 * setLoadingVisible shows or hides it only when that changes its state.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class LoadingDialog2 extends Dialog {

    private TextView messageView;

    public LoadingDialog2(Context context) {
        super(context, R.style.notitleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading_layout);
        messageView = (TextView) findViewById(R.id.loading_txt);


    }

    /**
     * Works only after onCreate has run, on the first show, because messageView is assigned there.
     */
    public void setLoadingText(String msg) {
        messageView.setText(msg);
    }

    /**
     * Checking isShowing first makes repeated calls with the same value do nothing.
     */
    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            if (!this.isShowing()) {
                show();
            }
        } else {
            if (this.isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the initial back press, where the repeat count is 0; repeats from a held key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
