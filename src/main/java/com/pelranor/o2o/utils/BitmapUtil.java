package com.pelranor.o2o.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static int getBitmapByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to path, replacing the file there.
     * Returns path, or null when the file cannot be written.
     */
    public static String compressBitmapToFile(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On a background thread, decodes the picture at srcPath at half size and saves it to
     * destPath at quality 70; then sends handler the message what 0, arg1 destPath.hashCode().
     */
    public static void saveBitmapAsync(final String srcPath, final String destPath, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
                if (bitmap != null) {
                    compressBitmapToFile(bitmap, destPath, 70);
                    bitmap.recycle();
                }
                handler.obtainMessage(0, destPath.hashCode(), 0).sendToTarget();
            }
        }).start();
    }
}
