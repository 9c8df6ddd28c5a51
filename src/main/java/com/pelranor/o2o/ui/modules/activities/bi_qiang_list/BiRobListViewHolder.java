/*
 * Holds one advert row and loads that advert's logo image into a drawee view, keeping the row view
 * so the adapter can attach a click listener to it.
 */
package com.pelranor.o2o.ui.modules.activities.bi_qiang_list;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.utils.ImageUrlUtils;

public class BiRobListViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private SimpleDraweeView logoImage;

    public BiRobListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        logoImage = (SimpleDraweeView)itemView.findViewById(R.id.banner_logo);
    }

    public void bind(Adverts adverts) {
        // The URL is built by ImageUrlUtils.getSizedUrl from the advert's image path with the
        // argument 8, then parsed into a Uri for the drawee view.
        logoImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(adverts.getImgPath(), 8)));
    }

    public View getItemView() {
        return itemView;
    }
}
