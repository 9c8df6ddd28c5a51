/*
 * Holds a row of eight image frames for one AdvertItems group, sizes them from the screen width
 * and loads each frame with the advert at the same position. frameLayouts keeps the frames in
 * index order, and the adapter uses it to put click handlers on the same positions.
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

public class PreferentialEightItemLinearViewHolder extends RecyclerView.ViewHolder {
    private ViewUtil viewUtil = new ViewUtil();
    private List<FrameLayout> frameLayouts = new ArrayList<>();
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;
    private FrameLayout frameFive;
    private FrameLayout frameSix;
    private FrameLayout frameSeven;
    private FrameLayout frameEight;

    /**
     * The first four frames are half the width and width * 192 / 720 high, the last four a quarter
     * width and width * 250 / 720 high; for 1080 that gives 540 by 288 and 270 by 375. A zero
     * width skips sizing.
     */
    public PreferentialEightItemLinearViewHolder(View itemView, int width) {
        super(itemView);
        frameOne = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_one_frameLayout);
        frameTwo = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_two_frameLayout);
        frameThree = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_three_frameLayout);
        frameFour = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_preference_four_frameLayout);
        frameFive = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_one);
        frameSix = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_two);
        frameSeven = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_three);
        frameEight = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_four);
        // The order of insertion sets the index each advert maps to: adverts 0 to 3 go to the
        // half-width frames and adverts 4 to 7 to the quarter-width ones.
        frameLayouts.add(frameOne);
        frameLayouts.add(frameTwo);
        frameLayouts.add(frameThree);
        frameLayouts.add(frameFour);
        frameLayouts.add(frameFive);
        frameLayouts.add(frameSix);
        frameLayouts.add(frameSeven);
        frameLayouts.add(frameEight);
        if (width != 0) {
            viewUtil.setViewSize(frameOne, width / 2, width * 192 / 720);
            viewUtil.setViewSize(frameTwo, width / 2, width * 192 / 720);
            viewUtil.setViewSize(frameThree, width / 2, width * 192 / 720);
            viewUtil.setViewSize(frameFour, width / 2, width * 192 / 720);
            viewUtil.setViewSize(frameFive, width / 4, width * 250 / 720);
            viewUtil.setViewSize(frameSix, width / 4, width * 250 / 720);
            viewUtil.setViewSize(frameSeven, width / 4, width * 250 / 720);
            viewUtil.setViewSize(frameEight, width / 4, width * 250 / 720);
        }
    }

    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }

    /**
     * Adverts past the eighth are ignored, and an advert with an empty imgPath leaves that frame's
     * current image in place.
     */
    public void bindItems(AdvertItems items) {
        if (items != null) {
            int dataCount = items.getAdverts().size();
            int frameCount = frameLayouts.size();
            for (int i = 0; i < dataCount; i++) {
                if (i > frameCount - 1) return;
                Adverts advert1 = (Adverts) items.getAdverts().get(i);
                if (!TextUtils.isEmpty(advert1.getImgPath())) {
                    ((SimpleDraweeView) frameLayouts.get(i).getChildAt(0)).setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advert1.getImgPath(), 8)));
                }
            }
            // With fewer than eight adverts, the remaining frames get a URI built from an empty
            // path so they drop images from a recycled row; e.g. 5 adverts reset frames 5 to 7.
            if (dataCount < frameCount) {
                for (int i = dataCount; i < 8; i++) {
                    ((SimpleDraweeView) frameLayouts.get(i).getChildAt(0)).setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl("", 8)));
                }
            }
        }
    }

}
