/*
 * Lays out a hot-goods block of two large and six small frames whose sizes come from the parent
 * width, then loads one advert image into each frame in order. frames lists the big frames first
 * and the small ones after, which fixes where each advert lands: adverts 0 and 1 fill the big
 * frames, and adverts 2 to 7 fill the small ones.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class HotGoodItemViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout bigOne;
    private FrameLayout bigTwo;
    private FrameLayout smallOne;
    private FrameLayout smallTwo;
    private FrameLayout smallThree;
    private FrameLayout smallFour;
    private FrameLayout smallFive;
    private FrameLayout smallSix;
    private int bigSize;
    private int smallSize;
    private int tinySize;

    ViewUtil viewUtil;
    public List<FrameLayout> frames;
    public TextView title;
    public HotGoodItemViewHolder(View itemView,int parentWidth,int proportion) {
        super(itemView);
        // Integer halves and thirds of the width; for parentWidth 1080 that gives 540 and 360.
        bigSize = parentWidth / 2;
        smallSize = parentWidth / 3;
        tinySize = parentWidth / 4;
        viewUtil = new ViewUtil();
        title = (TextView) itemView.findViewById(R.id.hot_active_title);
        bigOne = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_big_one);
        bigTwo = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_big_two);
        smallOne = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_one);
        smallTwo = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_two);
        smallThree = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_three);
        smallFour = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_four);
        smallFive = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_five);
        smallSix = (FrameLayout) itemView.findViewById(R.id.item_index_fragment_hot_small_six);
        //根据父容器的宽度对各组件重新赋宽高
        viewUtil.setSize(bigOne, bigSize, bigSize);
        viewUtil.setSize(bigTwo, bigSize, bigSize);
        viewUtil.setSize(smallOne, smallSize, smallSize);
        viewUtil.setSize(smallTwo, smallSize, smallSize);
        viewUtil.setSize(smallThree, smallSize, smallSize);
        viewUtil.setSize(smallFour, smallSize, smallSize);
        viewUtil.setSize(smallFive, smallSize, smallSize);
        viewUtil.setSize(smallSix, smallSize, smallSize);
        // bindAdverts fills frames in the order they are added here, so reordering changes which
        // frame gets which advert.
        frames = new ArrayList<>();
        frames.add(bigOne);
        frames.add(bigTwo);
        frames.add(smallOne);
        frames.add(smallTwo);
        frames.add(smallThree);
        frames.add(smallFour);
        frames.add(smallFive);
        frames.add(smallSix);
    }


    /**
     * Adverts beyond eight are ignored. With fewer than eight, the remaining frames keep whatever
     * image and listener they had before. A null advert list changes nothing.
     */
    public void bindAdverts(AdvertItems group, View.OnClickListener listener){
        if(group.getAdverts() != null){
            int flag = 0;
            for (Adverts a : group.getAdverts()){
                if (flag > 7) break;
                FrameLayout frameLayout = frames.get(flag);
                // Each frame's first child is read as the image view, so the layout must keep it
                // first.
                SimpleDraweeView img = (SimpleDraweeView) frameLayout.getChildAt(0);
                img.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(a.getImgPath(), 8)));
                // All frames share the one listener, which must tell frames apart by the clicked
                // view.
                frames.get(flag).setOnClickListener(listener);
                flag++;
            }
        }
    }

    public List<FrameLayout> getFrames(){
        return frames;
    }
}
