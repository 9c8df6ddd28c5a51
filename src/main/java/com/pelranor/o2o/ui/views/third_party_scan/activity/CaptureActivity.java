package com.pelranor.o2o.ui.views.third_party_scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;

/**
 * 二维码扫描: returns the text of the scanned QR code as the extra "result" with RESULT_OK.
 * <p>
 * Stand-in for the camera: instead of a live camera preview, the frame is one picture taken by the
 * system camera (ACTION_IMAGE_CAPTURE into a file, or the picture the answer points at); that
 * picture is decoded with zxing. Only takeFrame and readFrame stand in for the camera.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_FRAME = 1;
    private static final int MAX_SIDE = 1600;
    private File frameFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        MyApplication.addActivity(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.capture_scan_btn).setOnClickListener(this);
        frameFile = new File(ImageDownloader.cameraPhotoPath, "scan_frame.jpg");
        if (savedInstanceState == null) {
            takeFrame();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                initViews();
                break;
            case R.id.capture_scan_btn:
                takeFrame();
                break;
        }
    }

    private void takeFrame() {
        frameFile.getParentFile().mkdirs();
        frameFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(frameFile));
        startActivityForResult(intent, REQUEST_FRAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FRAME || resultCode != RESULT_OK) {
            return;
        }
        Uri frame = data != null && data.getData() != null ? data.getData() : Uri.fromFile(frameFile);
        Bitmap bitmap = readFrame(frame);
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            ToastUtils.show("未发现二维码，请重新扫描");
            return;
        }
        Intent result = new Intent();
        result.putExtra("result", text);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reads the picture, scaled down so that its longer side is at most MAX_SIDE.
     */
    private Bitmap readFrame(Uri frame) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(frame);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(frame);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the QR code's text, or null when the picture holds none.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }
}
