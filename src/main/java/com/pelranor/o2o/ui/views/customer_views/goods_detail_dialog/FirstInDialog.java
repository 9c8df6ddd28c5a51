/*
 * Shows a full-screen hint dialog that the user leaves by tapping its image or pressing back.
 * Either way the dialog is dismissed first and then the DismissCallback passed to the constructor
 * is called, so the caller learns when the hint is gone.
 */
package com.pelranor.o2o.ui.views.customer_views.goods_detail_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ScreenUtils;

/**
 * 商品详情首次进入时的提示对话框
 *
 */
public class FirstInDialog extends Dialog {

    private DismissCallback listener;

    public FirstInDialog(Context context, DismissCallback listener) {
        super(context, R.style.message_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_detail_first_in);
        // Outside taps do not close the hint, which leaves the image tap and the back key, and
        // both of these also notify the listener.
        setCanceledOnTouchOutside(false);
        initWindow();
    }


    private void initWindow() {
        Window dialogWindow = getWindow();
        // The attributes object is edited in place and only takes effect once it is passed back
        // through setAttributes. Width and height come from ScreenUtils, so the dialog covers the
        // screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置软件盘模式：软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lp.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        lp.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext());
        dialogWindow.setAttributes(lp);

        ImageView firstInImgv = (ImageView) findViewById(R.id.dialog_goods_detail_first_in_imv);
        firstInImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDismissed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so repeats from a held key go to the
        // default handler. Returning true consumes the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            listener.onDismissed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
