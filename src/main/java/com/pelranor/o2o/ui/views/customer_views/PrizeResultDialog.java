/*
 * Presents the outcome of a prize draw from a GetPrizeDrawResponse. onCreate inflates the result
 * layout, picks the share button label from the response's enableShare flag, shows its raffle
 * number, and then wires the buttons. Sharing dismisses the dialog before calling the
 * OnShareListener, while the dismiss button and the close icon only dismiss. The response and the
 * listener are supplied at construction and may be null.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.LogUtils;

/**
 * 显示抽奖结果的对话框
 */
public class PrizeResultDialog extends Dialog {


    TextView titleView;
    TextView messageView;

    Button shareButton;
    Button dismissButton;
    ImageView closeButton;

    OnShareListener shareListener;
    GetPrizeDrawResponse prizeResponse;

    public PrizeResultDialog(Context context, GetPrizeDrawResponse prizeResponse, OnShareListener listener) {
        super(context);
        shareListener = listener;
        this.prizeResponse = prizeResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requested before setContentView, which the window requires for removing the title to
        // take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw_prize_result);

        titleView = (TextView) findViewById(R.id.item_draw_prize_result_2);
        messageView = (TextView) findViewById(R.id.item_draw_prize_result_3);

        shareButton = (Button) findViewById(R.id.draw_dialog_to_friend);
        dismissButton = (Button) findViewById(R.id.draw_dialog_dismiss);
        closeButton = (ImageView) findViewById(R.id.close_dialog_iv);

        //判断是否是首次分享和不是首次分享
        if (prizeResponse != null && "1".equals(prizeResponse.getEnableShare())) {
            // The first-share label is used only when enableShare equals exactly "1"; a null
            // response, a null flag or any other value gives the one-time label below.
            shareButton.setText(MyApplication.getAppContext().getString(R.string.share_to_friend_frist_btn_text));
        } else {
            shareButton.setText(MyApplication.getAppContext().getString(R.string.share_to_friend_one_time_btn_text));
        }

        //显示抽奖号
        if (prizeResponse != null && !TextUtils.isEmpty(prizeResponse.getRaffleNo())) {
            // If the raffle number is null or empty, the message view keeps whatever text the
            // layout defines.
            messageView.setText(prizeResponse.getRaffleNo());
        }

        initListeners();
    }

    /**
     * 组件监听事件初始化
     */
    public void initListeners() {

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogUtils.log("drawprizedetialdialog", "dafdafds----share tofrendbtn");
                // The dialog is dismissed before onShare runs, so the listener acts with it
                // already closed; with no listener the click just closes it.
                dismiss();
                if (shareListener != null) {
                    LogUtils.log("drawprizedetialdialog", "mlistener----share tofrendbtn");
                    shareListener.onShare();
                }
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public interface OnShareListener {

        void onShare();
    }

}
