package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store and groups them by folder (bucket), newest
 * first. The result is kept until a refresh is asked for.
 */
public class BucketHelper {

    private static BucketHelper instance;
    private ContentResolver resolver;
    private List<ImageFolder> buckets;

    public static synchronized BucketHelper getInstance() {
        if (instance == null) {
            instance = new BucketHelper();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The picture folders, read again when refresh is true or nothing was read yet.
     */
    public List<ImageFolder> getBuckets(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = resolver == null ? null : loadBuckets();
        }
        return buckets;
    }

    private List<ImageFolder> loadBuckets() {
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(2);
                ImageFolder folder = folders.get(name);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = name;
                    folder.images = new ArrayList<>();
                    folders.put(name, folder);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                item.thumbnailPath = thumbnails.get(item.imageId);
                folder.images.add(item);
                folder.imageCount++;
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }
}
