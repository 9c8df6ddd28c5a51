/*
 * Holds one banner row: an image inside a frame, with the frame exposed through a single-item
 * list. The image is sized from the parent width when the holder is built, and bindImage later
 * loads a sized banner URL into it.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertsItemViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView image;
    private FrameLayout container;
    ViewUtil viewUtil;
    private View rootView;
    private List<FrameLayout> frames;
    public AdvertsItemViewHolder(View view, int parentWidth,int proportion) {
        super(view);
        rootView = view;
        viewUtil = new ViewUtil();
        frames = new ArrayList<>();
        image = (SimpleDraweeView) view.findViewById(R.id.item_index_fragment_bottom_banner_img);
        container = (FrameLayout) view.findViewById(R.id.item_index_fragment_bottom_banner_frameLayout);
        // frames holds exactly this one container.
        frames.add(container);
        //传入的宽度为0时，不调整图片尺寸
        if(parentWidth != 0)
            viewUtil.setSize(image,parentWidth,proportion);
    }


    /**
     * An empty url leaves the previously bound image in place. The image is read back as the
     * container's first child, so the layout must keep the drawee first.
     */
    public void bindImage(String url){
        if(!TextUtils.isEmpty(url)) {
            FrameLayout frameLayout = frames.get(0);
            SimpleDraweeView img = (SimpleDraweeView) frameLayout.getChildAt(0);
            img.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrlWithDefault(url, 8, R.drawable.default_banner)));
        }
    }

    public List<FrameLayout> getFrames(){
        return frames;
    }

    public View getRootView() {
        return rootView;
    }
}
