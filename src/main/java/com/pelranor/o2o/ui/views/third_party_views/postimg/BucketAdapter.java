package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

import java.util.List;

/**
 * One grid cell per picture folder: its newest picture, its name and how many pictures it holds.
 */
public class BucketAdapter extends BaseListAdapter<ImageFolder> {

    private final BitmapCache bitmapCache = new BitmapCache();

    private final BitmapCache.ImageLoadCallback coverCallback = new BitmapCache.ImageLoadCallback() {
        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public BucketAdapter(Activity activity, List<ImageFolder> buckets) {
        super(activity);
        this.items = buckets;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.postimg_bucket_item, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.postimg_bucket_cover);
        TextView name = (TextView) convertView.findViewById(R.id.postimg_bucket_name);
        TextView count = (TextView) convertView.findViewById(R.id.postimg_bucket_count);
        ImageFolder folder = getItem(position);
        name.setText(folder.name);
        count.setText(String.valueOf(folder.imageCount));
        if (folder.images != null && !folder.images.isEmpty()) {
            ImageItem first = folder.images.get(0);
            cover.setTag(first.imagePath);
            bitmapCache.displayBitmap(cover, first.thumbnailPath, first.imagePath, coverCallback);
        } else {
            cover.setTag(null);
            cover.setImageBitmap(null);
        }
        return convertView;
    }
}
