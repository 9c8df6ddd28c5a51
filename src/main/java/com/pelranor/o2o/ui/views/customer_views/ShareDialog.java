/*
 * Bottom share sheet whose four buttons each report a share target to a ShareListener, with two
 * close controls. onCreate sets the layout, makes the window full width and as tall as its
 * content, anchors it to the bottom with the action_sheet animation, and wires every button to
 * onClick. Clicks do anything only when a listener was given; the matching target is then reported
 * and the dialog dismissed.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.pelranor.o2o.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends ProgressDialog implements View.OnClickListener {
    private Button weixinButton;
    private Button weixinCircleButton;
    private Button qqButton;
    private Button qqZoneButton;
    private View closeView;

    /**
     * May be null, in which case every click is ignored, including those on the two close
     * controls.
     */
    private ShareListener listener;

    public ShareDialog(Context context, ShareListener listener) {
        super(context, R.style.BottomDialogStyle);

        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_layout);

        Window window=getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.action_sheet);

        closeView=findViewById(R.id.iv_close);
        weixinButton= (Button) findViewById(R.id.btn_weixin);
        weixinCircleButton= (Button) findViewById(R.id.btn_weixin_circle);
        qqButton= (Button) findViewById(R.id.btn_qq);
        qqZoneButton= (Button) findViewById(R.id.btn_qqzone);

        weixinButton.setOnClickListener(this);
        weixinCircleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // btn_close has no case in the switch, so a tap on it reaches the dismiss call without
        // reporting a target.
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(listener!=null){
            switch (v.getId()){
                case R.id.btn_weixin:
                    listener.shareType(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_weixin_circle:
                    listener.shareType(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.btn_qq:
                    listener.shareType(SHARE_MEDIA.QQ);
                    break;
                case R.id.btn_qqzone:
                    listener.shareType(SHARE_MEDIA.QZONE);
                    break;
                // cancel() also notifies any OnCancelListener set on the dialog, which the other
                // buttons do not do.
                case R.id.iv_close:
                    this.cancel();
                    break;
            }
            // Runs after every click while a listener is present, so the sheet closes once the
            // target has been reported.
            dismiss();
        }
    }

    public interface ShareListener{
        void shareType(SHARE_MEDIA type);
    }
}
