/*
 * Holds the views of one goods cell and, when created, replaces the sizes from its layout with
 * pixel values computed from the screen width and a dimension resource. The constructor first
 * looks up the card, image, title, price and add button. It then calls setSize twice: once for the
 * whole item view and once for the image.
 */
package com.pelranor.o2o.ui.modules.fragments.index.new_Index;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;

public class GoodsViewHolder extends RecyclerView.ViewHolder
{

    public SimpleDraweeView image;
    public TextView title;
    public TextView price;
    public ImageView addButton;
    public CardView cardView;

    private int screenHeight;
    private int screenWidth;
    private int halfWidth;
    private int thirdWidth;
    private int quarterWidth;
    private int middleWidth;

    public GoodsViewHolder(View itemView)
    {
        super(itemView);
        screenHeight = MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
        screenWidth = MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        halfWidth = screenWidth / 2;
        thirdWidth = screenWidth / 3;
        quarterWidth = screenWidth / 4;
        // getDimension returns pixels as a float, which is truncated here; this margin is
        // subtracted from half the screen width for both the cell and the image.
        middleWidth = (int) MyApplication.getAppResources().getDimension(R.dimen.index_fragment_tuijian_width_middle);
        cardView = (CardView) itemView.findViewById(R.id.item_fragment_new_index_goods_item);
        image = (SimpleDraweeView) itemView.findViewById(R.id.item_index_fragment_goods_item_img);
        title = (TextView) itemView.findViewById(R.id.item_index_fragment_goods_item_title);
        price = (TextView) itemView.findViewById(R.id.item_index_fragment_goods_item_price);
        addButton = (ImageView) itemView.findViewById(R.id.item_index_fragment_goods_item_add);

        // Example with a 1080 px wide screen and middleWidth 30: the item becomes (int)(540 - 18)
        // = 522 px wide and 540 + 270 = 810 px tall, and the image on the next line becomes 510 by
        // 510 px.
        setSize(itemView, (int) (halfWidth - middleWidth * 0.6), halfWidth + quarterWidth);
        setSize(image, (halfWidth - middleWidth * 1), halfWidth - middleWidth);
    }

    private void setSize(View view, int width, int height)
    {
        // The view must already carry layout params, since they are changed without a null check;
        // both values are set unconditionally.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
