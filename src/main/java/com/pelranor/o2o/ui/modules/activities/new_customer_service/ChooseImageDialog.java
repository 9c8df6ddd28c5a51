/*
 * Shows a bottom-anchored sheet offering a gallery pick or a camera capture, and starts the
 * matching activity for result on the Activity given through setActivity. The caller sets that
 * activity, and for the camera option the output file path, before the user taps. The result
 * reaches that activity's onActivityResult under REQUEST_PICK_IMAGE or REQUEST_CAPTURE_IMAGE.
 * Every tap, including cancel, dismisses the dialog.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.io.File;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {
    /**
     * The host activity matches these request codes in onActivityResult to tell a gallery pick
     * from a camera capture.
     */
    public static final int REQUEST_PICK_IMAGE = 1000;
    public static final int REQUEST_CAPTURE_IMAGE = 1001;

    TextView albumText, cameraText, cancelText;

    private Activity activity;
    private Context context;
    /**
     * Target file for the camera photo, passed through EXTRA_OUTPUT. The camera option reads it,
     * so setCameraPath must run before that tap.
     */
    private String cameraPath;

    public ChooseImageDialog(Context context) {
        super(context, R.style.ChooseImageDialogStyle);
        this.context = context;
    }

    public ChooseImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ChooseImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_image);
        initViews();
    }

    private void initViews() {
        albumText = (TextView) this.findViewById(R.id.dialog_choose_image_album);
        cameraText = (TextView) this.findViewById(R.id.dialog_choose_image_camera);
        cancelText = (TextView) this.findViewById(R.id.dialog_choose_image_cancel);
        // This window setup runs after setContentView, and it places the sheet at the bottom with
        // its slide animation.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ChooseImageDialogAnimation);
        albumText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void setCameraPath(String path) {
        this.cameraPath = path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_choose_image_album:
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                break;
            case R.id.dialog_choose_image_camera:
                // With EXTRA_OUTPUT set, the camera writes the full photo to the supplied file
                // URI.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File targetFile = new File(cameraPath);
                // Stores the path as java.io.File normalizes it, so cameraPath names the same file
                // the camera is told to write.
                cameraPath = targetFile.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                break;
        }
        // The cancel id has no case, so tapping cancel only reaches this dismiss.
        this.dismiss();
    }
}
