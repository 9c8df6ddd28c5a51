/*
 * Bottom action sheet with camera, gallery and cancel buttons, each forwarded to a
 * PhotoActionListener. onCreate sets the layout, then makes the window full width and as tall as
 * its content, anchors it to the bottom and gives it the action_sheet animation. Clicks do not
 * dismiss the sheet; the listener's handlers decide that.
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

public class PhotoActionSheet extends ProgressDialog implements View.OnClickListener{

    /**
     * Must not be null, because onClick calls it without a check.
     */
    private PhotoActionListener listener;
    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;

    public PhotoActionSheet(Context context, PhotoActionListener listener) {
        super(context,R.style.message_dialog);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.action_sheet_photo_layout);

        Window window = getWindow();
        window.setWindowAnimations(R.style.action_sheet);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        cameraButton = (Button) findViewById(R.id.btn_camera);
        galleryButton = (Button) findViewById(R.id.btn_gallery);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three button ids maps to one callback; clicks on any other id do nothing.
        switch(v.getId()){
            case R.id.btn_camera:
                listener.onCamera();
                break;
            case R.id.btn_gallery:
                listener.onGallery();
                break;
            case R.id.btn_cancle:
                listener.onCancel();
                break;
        }
    }
    public static interface PhotoActionListener{
        void onCamera();
        void onGallery();
        void onCancel();
    }
}
