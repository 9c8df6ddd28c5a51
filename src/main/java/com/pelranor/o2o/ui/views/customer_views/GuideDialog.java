/*
 * Full-screen dialog with a transparent background that shows a guide image and one button.
 * onCreate sets the layout, stretches the window to match the parent on both axes, clears the
 * default window background, then looks up the views and wires the button. Pressing the button
 * dismisses the dialog and then notifies the listener set through setOnGuideDismissListener, if
 * there is one. setGuidePosition only stores the two coordinates in fields.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class GuideDialog extends Dialog {
    private ImageView guideImage;
    private TextView guideButton;
    private View rootView;
    private int guideX;
    private int guideY;

    private GuideDialogListener listener;

    public void setOnGuideDismissListener(GuideDialogListener listener) {
        this.listener = listener;
    }

    public GuideDialog(Context context) {
        super(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes are written back so the match-parent size takes effect, and the
        // transparent drawable replaces the default window background around the layout.
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        bindListeners();

    }

    private void initViews() {
        guideImage = (ImageView) findViewById(R.id.dialog_guide_img);
        guideButton = (TextView) findViewById(R.id.dialog_guide_btn);
    }

    private void bindListeners() {
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closing; a null listener just skips the callback.
                dismiss();
                if (listener!=null){
                    listener.onGuideDismiss();
                }
            }
        });
    }

    public void setGuidePosition(int guideX,int guieY) {
        this.guideX=guideX;
        guideY=guieY;
    }

    public static interface GuideDialogListener{
        void onGuideDismiss();
    }
}
