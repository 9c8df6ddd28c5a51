/*
 * Holds a one-image advert row whose single FrameLayout is sized from the screen width and shows
 * the first advert of an AdvertItems group. The frame is also kept in a list so the adapter can
 * attach clicks the same way it does for multi-frame rows.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdvertViewHolder extends RecyclerView.ViewHolder {

    private ViewUtil viewUtil = new ViewUtil();

    private List<FrameLayout> frameLayouts = new ArrayList<>();

    private FrameLayout bannerFrame;

    /**
     * bannerHeight comes from the caller, e.g. 1080 * 400 / 720 = 600 for the main banner; a zero
     * width skips resizing and keeps the layout's own size.
     */
    public BannerAdvertViewHolder(View itemView, int screenWidth, int bannerHeight) {
        super(itemView);
        bannerFrame = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_bottom_banner_frameLayout);
        frameLayouts.add(bannerFrame);
        if (screenWidth != 0) {
            viewUtil.setViewSize(bannerFrame, screenWidth, bannerHeight);
        }
    }

    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }

    public void bindItems(AdvertItems items) {
        // A missing or empty advert list still overwrites the image with a URI built from an empty
        // path, so a recycled holder drops its previous picture.
        if (items == null || items.getAdverts() == null || items.getAdverts().isEmpty()) {
            ((SimpleDraweeView) bannerFrame.getChildAt(0)).setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl("", 8)));
            return;
        }
        ((SimpleDraweeView) bannerFrame.getChildAt(0)).setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(((Adverts) items.getAdverts().get(0)).getImgPath(), 8)));
    }

}
