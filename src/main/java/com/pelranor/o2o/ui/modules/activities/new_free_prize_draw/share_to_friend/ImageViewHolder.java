/*
 * Holds one image cell. The constructor sizes the frame to the width and height its adapter
 * computes. The cell is filled either from a URL through bindImage or from a drawable resource
 * through bindResource, which builds a Fresco controller. Both adapters in this package build it
 * from the item_image_add_click_effect_model layout.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.ViewUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    FrameLayout frameLayout;
    SimpleDraweeView imageView;

    public ImageViewHolder(View itemView, int width, int height) {
        super(itemView);
        int screenWidth = MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        ViewUtil viewUtil = new ViewUtil();
        frameLayout = (FrameLayout) itemView.findViewById(R.id.item_image_framelayout);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_preference_four);
        // Only the frame gets explicit dimensions, so the width and height arguments alone decide
        // the cell size.
        viewUtil.setViewSize(frameLayout, width, height);
    }

    public void bindImage(Uri uri) {

        // An empty URI string leaves the image as it was, so a recycled cell keeps its previous
        // image.
        if (!TextUtils.isEmpty(uri.toString())) {
            imageView.setImageURI(uri);
        }

    }

    public void bindResource(int resId) {
        String mUriString = "res://com.pelranor.o2o/2130837663";
        if (resId!=0){
            mUriString = "res://com.pelranor.o2o/" + resId;
        }
        // setOldController lets Fresco reuse the view's existing controller when the cell is
        // rebound.
        final AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mUriString))
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(mDraweeController);

    }
}
