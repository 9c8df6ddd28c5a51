/*
 * Shows a centered result dialog after a coupon exchange: an icon and a colored headline chosen by
 * the success flag, above the caller's message. The constructors only store the flag and the
 * message. onCreate inflates the layout and calls setupViews, which sizes the window to 80% of the
 * screen width and 40% of its height and fills in the views. Both the confirm button and the close
 * icon simply dismiss the dialog, and a touch outside also cancels it.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ViewUtils;

/**
 * Desc: 优惠券兑换弹出梯框
 */
public class CouponExchangeDialog extends Dialog {

    /**
     * Defaults to false, so the one-argument constructor shows the failure text and icon with a
     * null message.
     */
    private boolean success = false;
    private String message;

    public CouponExchangeDialog(Context context) {
        super(context, R.style.message_dialog);
    }

    public CouponExchangeDialog(Context context, int theme, boolean success, String message) {
        super(context, theme);
        this.success = success;
        this.message = message;
    }

    public CouponExchangeDialog(Context context, boolean success, String message) {
        super(context, R.style.message_dialog);
        this.success = success;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the platform
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_exchange);
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    private void setupViews() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Sized from the application context's screen metrics rather than the dialog's own; for
        // example, a 1080 by 1920 screen gives an 864 by 768 window.
        lp.width = (int) (ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 0.8); // width
        lp.height = (int) (ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 0.4); // height
        window.setAttributes(lp);
        TextView textText = (TextView) findViewById(R.id.dialog_coupon_exchange_img_text_tx);
        TextView msgText = (TextView) findViewById(R.id.dialog_coupon_exchange_msg_tx);
        String msgTextStr;
        int drawable;
        int color;
        // The flag selects the headline text, the icon resource and the color as one set.
        if (success) {
            msgTextStr = "兑换成功";
            drawable = R.mipmap.icn_coupon_exchange_success;
            color = getContext().getResources().getColor(R.color.coupon_exchange_green);
        } else {
            msgTextStr = "兑换失败";
            drawable = R.mipmap.icn_coupon_exchange_erro;
            color = getContext().getResources().getColor(R.color.coupon_exchange_red);
        }
        ViewUtils.setIcon(textText, drawable);
        // The color span covers the whole headline, from index 0 to its length.
        textText.setText(SpannableUtils.colorSpan(msgTextStr, color, 0, msgTextStr.length(), 0));
        msgText.setText(message);
        Button btn = (Button) findViewById(R.id.dialog_coupon_exchange_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponExchangeDialog.this.dismiss();
            }
        });
        ImageButton closeBtn = (ImageButton) findViewById(R.id.dialog_coupon_exchange_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponExchangeDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
