/*
 * Holds a row of four equal image frames for one AdvertItems group and loads each frame with the
 * advert at the same index. frameLayouts keeps the frames in order so the adapter's click binding
 * lines up with the images.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class PreferentialFourItemLinearViewHolder extends RecyclerView.ViewHolder {
    private ViewUtil viewUtil = new ViewUtil();

    private List<FrameLayout> frameLayouts = new ArrayList<>();

    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;

    /**
     * Each frame gets a quarter of both values; the adapter passes screenWidth * 224 / 180, so a
     * 720-wide screen gives frames 180 by 224. A zero width skips sizing.
     */
    public PreferentialFourItemLinearViewHolder(View itemView, int screenWidth, int imageHeight) {
        super(itemView);
        frameOne = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_one);
        frameTwo = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_two);
        frameThree = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_three);
        frameFour = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_four);
        frameLayouts.add(frameOne);
        frameLayouts.add(frameTwo);
        frameLayouts.add(frameThree);
        frameLayouts.add(frameFour);
        if (screenWidth != 0) {
            viewUtil.setViewSize(frameOne, screenWidth / 4, imageHeight / 4);
            viewUtil.setViewSize(frameTwo, screenWidth / 4, imageHeight / 4);
            viewUtil.setViewSize(frameThree, screenWidth / 4, imageHeight / 4);
            viewUtil.setViewSize(frameFour, screenWidth / 4, imageHeight / 4);
        }
    }

    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }

    public void bindItems(AdvertItems items) {
        // A null group or advert list leaves the frames as they are; adverts past the fourth are
        // dropped, and an empty imgPath keeps that frame's current image.
        if (items == null || items.getAdverts() == null) return;
        int dataCount = items.getAdverts().size();
        for (int i = 0; i < dataCount; i++) {
            if (i > frameLayouts.size() - 1) return;
            String url = ((Adverts) items.getAdverts().get(i)).getImgPath();

            if (TextUtils.isEmpty(url)) continue;
            SimpleDraweeView draweeView = (SimpleDraweeView) frameLayouts.get(i).getChildAt(0);

            draweeView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(((Adverts) items.getAdverts().get(i)).getImgPath(), 8)));
        }

        int frameCount = frameLayouts.size();
        // Frames with no advert get a URI built from an empty path, so they drop a recycled image;
        // e.g. two adverts reset frames 2 and 3.
        if (dataCount < frameCount) {
            for (int i = dataCount; i < frameCount; i++) {
                ((SimpleDraweeView) frameLayouts.get(i).getChildAt(0)).setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl("", 8)));
            }
        }
    }

}
