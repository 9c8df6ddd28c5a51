/*
 * Full-screen error dialog that hands its retry button, its back label and the back key to an
 * ErrorDialogListener given at construction. onCreate inflates the layout and calls setupViews,
 * which stretches the window to the full screen width and height and wires both clickable views.
 * None of these actions closes the dialog here, and outside touches don't either, so dismissing it
 * is left to the listener or the caller.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ScreenUtils;

/**
 * 服务异常窗口
 */
public class ErrorDialog extends Dialog {

    /**
     * Must be non-null, because every click and the back key call it without a check.
     */
    private ErrorDialogListener listener;

    public ErrorDialog(Context context, ErrorDialogListener listener) {
        super(context, R.style.message_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    /**
     * 设置组件
     */
    private void setupViews() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()); // width
        lp.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()); // height
        window.setAttributes(lp);

        TextView button = (TextView) findViewById(R.id.error_dialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });

        TextView backText = (TextView) findViewById(R.id.title_back);
        backText.setText("返回");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a held back key is reported, and returning true keeps
        // Dialog from cancelling itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            listener.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
