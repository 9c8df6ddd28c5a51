package com.pelranor.o2o.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    public static Uri resourceUri(int resId) {
        return Uri.parse("res://com.pelranor.o2o/" + resId);
    }

    public static Uri imageUri(String source, int size) {
        // Returns null for an empty source.
        return TextUtils.isEmpty(source) ? null : Uri.parse(ImageUrlUtils.getSizedUrl(source, size));
    }
}
