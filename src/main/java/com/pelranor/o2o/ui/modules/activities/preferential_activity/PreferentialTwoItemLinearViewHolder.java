/*
 * Holds the two FrameLayout slots of one RecyclerView row and puts an advert image into each
 * slot's first child, cast to SimpleDraweeView. The constructor looks up both slots, keeps them in
 * frameLayouts in order and sizes them through ViewUtil when a width is given. bindAdverts then
 * maps advert i to slot i.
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

/**
 * PreferentialTwoItemLinearViewHolder
 * <p/>
 * 第二组中的两个view
 */
public class PreferentialTwoItemLinearViewHolder extends RecyclerView.ViewHolder {
    private ViewUtil viewUtil;
    private FrameLayout firstItem;
    private FrameLayout secondItem;
    private List<FrameLayout> frameLayouts;

    public PreferentialTwoItemLinearViewHolder(View itemView,int screenWidth,int screenHeight) {
        super(itemView);
        viewUtil=new ViewUtil();
        frameLayouts=new ArrayList<>();
        firstItem = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_one);
        secondItem = (FrameLayout) itemView.findViewById(R.id.item_preference_linear_four_two);
        frameLayouts.add(firstItem);
        frameLayouts.add(secondItem);
        // A screenWidth of 0 skips resizing, so both slots keep their layout sizes.
        if(screenWidth!=0){
            viewUtil.setViewSize(firstItem,screenWidth,screenHeight);
            viewUtil.setViewSize(secondItem, screenWidth,screenHeight);
        }
    }

    /**
     * get frameLayouts
     *
     * @return 第二组view的布局集合
     */
    public List<FrameLayout> getFrameLayouts() {
        return frameLayouts;
    }

    /**
     * A null advertItems leaves both slots as they were. The early return drops every advert after
     * the second.
     */
    public void bindAdverts(AdvertItems advertItems) {
        if(advertItems!=null) {
            int size = advertItems.getAdverts().size();
            int size2 = frameLayouts.size();
            for (int i = 0; i < size; i++) {
                if (i >= size2)
                    return;
                Adverts adverts = advertItems.getAdverts().get(i);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) frameLayouts.get(i).getChildAt(0);
                simpleDraweeView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(advertItems.getAdverts().get(i).getImgPath(),
                        8
                )));
            }
            // With fewer adverts than slots, each leftover slot gets the sized URL of an empty
            // path; for example, one advert fills slot 0 and slot 1 gets the empty-path URL.
            if (size < size2) {
                for (; size < size2; size++) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) frameLayouts.get(size).getChildAt(0);
                    simpleDraweeView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl("", 8)));
                }
            }
        }
    }
}
