/*
 * Keeps picker state in static fields shared across the process and decodes image files at a
 * reduced size. ImageGridAdapter reads selectedPaths from here to enforce its limit.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PostImageSelection {
    /**
     * 全局参数
     */
    public static int selectedCount = 0;
    public static boolean selectionEnabled = true;
    public static List<Bitmap> selectedBitmaps = new ArrayList<>();
    public static List<String> selectedPaths = new ArrayList<>();

    /**
     * Reads only the image bounds first, then picks the smallest power-of-two inSampleSize that
     * brings both sides to at most 1000 pixels, and decodes again. Example: 4000x3000 fails at
     * shifts 0 and 1 and passes at shift 2 (1000x750), so inSampleSize is 4.
     */
    public static Bitmap decodeScaledBitmap(String pathName) throws IOException {
        BufferedInputStream in;
        BitmapFactory.Options options;
        in = new BufferedInputStream(new FileInputStream(new File(pathName)));
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        Bitmap bitmap;
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(pathName)));
                // The file is reopened just above because the bounds pass consumed and closed the
                // first stream.
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }
}
