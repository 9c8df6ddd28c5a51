/*
 * Feeds a horizontal strip of images, one ImageViewHolder cell per DrawSheetItem in the list it is
 * given. Each cell's frame is sized from the screen width. Binding turns the item's image path
 * into a sized URL through getSizedUrl with 8 and passes it to the holder. A 10dp padding,
 * converted once in the constructor, is both each cell's left padding and a term in the size
 * arithmetic.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

/**
 * 分享图库的Recycleview
 */

public class DrawPrizeJinXuanShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DrawSheetItem> items;
    int itemPadding;

    public DrawPrizeJinXuanShareAdapter(List<DrawSheetItem> items) {
        this.items = items;
        // Converts 10dp to pixels with the app's display metrics; at a density of 3.0 this gives
        // 30px.
        itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, MyApplication.getAppContext().getResources().getDisplayMetrics());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_add_click_effect_model, parent, false);
        v.setPadding(itemPadding, 0, 0, 0);
        int screenWidth = MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the screen minus five paddings, and height keeps a 450:720 ratio of the screen
        // minus four paddings. For a 1080px screen with 30px padding, width is 930 and height is
        // (1080-120)*450/720 = 600.
        return new ImageViewHolder(v, screenWidth - itemPadding * 5, (screenWidth - itemPadding * 4) * 450 / 720);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            Uri uri = Uri.parse(ImageUrlUtils.getSizedUrl(items.get(position).getImagePath(), 8));
            viewHolder.bindImage(uri);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of throwing.
        return items != null ? items.size() : 0;
    }
}
