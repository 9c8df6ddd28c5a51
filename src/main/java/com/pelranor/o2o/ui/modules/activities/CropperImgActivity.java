/*
 * Lets the user crop a picked image to a fixed aspect ratio, then stores the result as the first
 * selected path and as the user's image path. onCreate decodes the IMG_PATH file at reduced size,
 * points imagePath at a same-named file in the cache directory and scales narrow images up. For
 * large images it also starts a thread that writes a compressed copy to that file. The crop click
 * and onDestroy both wait for that thread through awaitCompression before reusing the path or
 * recycling the bitmap.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.third_party_views.cropper.CropImageView;
import com.pelranor.o2o.ui.views.third_party_views.postimg.PostImageSelection;
import com.pelranor.o2o.utils.BitmapUtil;
import com.pelranor.o2o.utils.FileSizeUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ScreenUtils;

import java.io.File;

/**
 * 用户自定义裁剪图片怜
 *
 */
public class CropperImgActivity extends BaseActivity implements View.OnClickListener{

	private CropImageView cropView;
	private Button cropButton;
	private String imagePath ;
	private Bitmap sourceBitmap = null;
	private Bitmap croppedBitmap;
	private boolean cropping;
	private Thread compressThread;
	public static String EXTRA_IMG_PATH = "IMG_PATH";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropperimg);
		MyApplication.addActivity(this);
		cropView = (CropImageView) findViewById(R.id.CropImageView);
		cropView.setFixedAspectRatio(true);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imagePath = bundle.getString(EXTRA_IMG_PATH,"");
			 //BitmapFactory.Options用于对位图解码进行配置的类。
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// Decodes every second pixel in each direction, in 2-byte RGB_565. A 4000 x 3000 photo
			// becomes a 2000 x 1500 bitmap of 6 MB instead of 48 MB at 4 bytes per pixel.
			opts.inSampleSize = 2;
			sourceBitmap = BitmapFactory.decodeFile(imagePath, opts);
			// What this screen saves goes to a copy in the cache, so the picked file is kept.
			imagePath = new File(getCacheDir(), new File(imagePath).getName()).getPath();
			// On a 1920 px tall screen maxPx is 1728, so an 800 x 600 bitmap is scaled by 2.16 to
			// 1728 x 1296.
			int maxPx = (int) (ScreenUtils.getScreenHeight(this) * 0.9);
			if (sourceBitmap != null && opts.outWidth < maxPx) {
				int widthSmp = (int) Math.ceil(opts.outWidth / maxPx);
				int heightSmp = (int) Math.ceil(opts.outHeight / maxPx);
				if (widthSmp > 1 && heightSmp  > 1) {
					if (widthSmp > heightSmp) {
						opts.inSampleSize = widthSmp;
					}else {
						opts.inSampleSize = heightSmp;
					}
				}
				// An image narrower than the target is scaled, keeping its aspect ratio, so that
				// its longer side is maxPx.
				float scale = (float) maxPx / Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
				sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,
						Math.max(1, Math.round(sourceBitmap.getWidth() * scale)),
						Math.max(1, Math.round(sourceBitmap.getHeight() * scale)), true);
			}

			// Size in KB, or 0 when decoding failed, so then no thread starts. For example, a
			// count of 4,478,976 bytes gives 4374 KB.
			int imgSize = sourceBitmap == null ? 0 : BitmapUtil.getBitmapByteCount(sourceBitmap)/1024;
			// From 1000 KB up, the picture is compressed in the background into the copy.
			if(imgSize >= 1 * 1000){
				// The anonymous Runnable can only capture final locals, so the bitmap and path are
				// fixed here.
				final Bitmap bitmapToCompress = sourceBitmap;
				final String pathToCompress = imagePath;
				compressThread = new Thread(new Runnable() {
					@Override
					public void run() {
						BitmapUtil.compressBitmapToFile(bitmapToCompress, pathToCompress, 70);
					}
				});
				compressThread.start();
			}
			cropView.setImageBitmap(sourceBitmap);
		}
		((TextView)findView(R.id.title_name)).setText("选择大小");
		findViewById(R.id.title_back).setOnClickListener(this);
		cropButton = (Button) findViewById(R.id.Button_crop);
		cropButton.setOnClickListener(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            initViews();
            return true;
     }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void initViews() {
		setResult(RESULT_OK,null);
		finishActivity(CropperImgActivity.this);
	}

	@Override
	public void onClick(View view) {
		final int id=view.getId();
		
		if(id == R.id.title_back){
			// The title back button empties the shared selection list before closing, while the
			// hardware back key in onKeyDown closes without clearing it.
			PostImageSelection.selectedPaths.clear();
			initViews();
		}else {
			croppedBitmap = cropView.getCroppedImage();
			// Waits for the background write so that it cannot finish later and overwrite the
			// quality-95 crop written to the same path.
			awaitCompression();
			imagePath = BitmapUtil.compressBitmapToFile(croppedBitmap,imagePath,95);
			LogUtils.log("DrawBitmapUtil压缩成功后的大小",
					"==="+FileSizeUtils.getFileSize(imagePath,2));
			saveCroppedImage();
		}
	}
	
	 /**
     * 保存图片添加到图片集合
     */
    private void saveCroppedImage() {
    	// Index 0 makes the crop the first selected path, which is then copied into the user info.
    	PostImageSelection.selectedPaths.add(0,imagePath);
    	User.userInfo.setImgPath(PostImageSelection.selectedPaths.get(0));
    	setResult(100,null);
		finishActivity(CropperImgActivity.this);
    }
    
	@Override
    protected void onDestroy() {
         super.onDestroy();
         // Joins the thread first, because it may still be reading sourceBitmap, which is recycled
         // next.
         awaitCompression();
         if (sourceBitmap!=null) {
        	 sourceBitmap.recycle();
    	 sourceBitmap=null;
    	 }
     }

	/**
	 * Blocks the caller until compression ends and re-flags an interrupt on the current thread.
	 * Clearing the field makes later calls return at once.
	 */
	private void awaitCompression() {
		if (compressThread != null) {
			try {
				compressThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			compressThread = null;
		}
	}
}
