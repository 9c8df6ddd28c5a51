package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small pictures for grid cells off the main thread and keeps them while memory allows.
 * The callback gets the source path as its first parameter, so a recycled cell can check that
 * the picture is still the one it shows.
 */
public class BitmapCache {

    private static final int THUMB_SIZE = 256;

    private final Map<String, SoftReference<Bitmap>> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    public interface ImageLoadCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Shows the thumbnail when there is one, otherwise a shrunk copy of the source picture.
     */
    public void displayBitmap(final ImageView imageView, final String thumbPath, final String sourcePath,
                              final ImageLoadCallback callback) {
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        SoftReference<Bitmap> ref = cache.get(path);
        if (ref != null && ref.get() != null) {
            callback.onImageLoaded(imageView, ref.get(), sourcePath);
            return;
        }
        imageView.setImageBitmap(null);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(path, new SoftReference<>(bitmap));
                        }
                        callback.onImageLoaded(imageView, bitmap, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
