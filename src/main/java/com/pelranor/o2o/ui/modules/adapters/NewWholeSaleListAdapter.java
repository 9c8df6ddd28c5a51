/*
 * Lays out goods two to a row in a RecyclerView using WholeSaleListItemVh, then adds one load-more
 * footer row at the end. Row r shows list elements 2r and 2r+1, with null bound to the right half
 * when no partner element exists. Taps on either half report the element and its list index to
 * OnWholeSaleClickListener, and the footer row's views are passed to the same listener to fill in.
 * The row count and the footer position are both computed from the list size and must stay
 * consistent.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.viewholder.CommonFooterVH;
import com.pelranor.o2o.ui.modules.viewholder.WholeSaleListItemVh;

import java.util.List;

public class NewWholeSaleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_GOODS = 0;
    public static final int VIEW_TYPE_FOOTER = 1;

    private List<GoodsReponse> goodsList;
    private OnWholeSaleClickListener listener;

    public NewWholeSaleListAdapter(List<GoodsReponse> goodsList, OnWholeSaleClickListener listener) {
        this.goodsList = goodsList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_GOODS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_activityinfo_goods, parent, false);
            holder = new WholeSaleListItemVh(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            holder = new CommonFooterVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WholeSaleListItemVh) {

            final WholeSaleListItemVh wholeSaleListItemVh = (WholeSaleListItemVh) holder;

            // Doubling the row index gives the left element's list index; e.g. row 3 starts at
            // element 6.
            final int position1 = position * 2;
            final GoodsReponse leftGoods = goodsList.get(position1);
            wholeSaleListItemVh.bindFirstItem(leftGoods);
            wholeSaleListItemVh.getItem1Layout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index reported is the element's position in goodsList, captured when the
                    // row was bound.
                    listener.onGoodsClick(v, leftGoods, position1);
                }
            });

            final int position2 = position1 + 1;
            // When the list size is odd, the last goods row has no right partner; e.g. 7 elements
            // make row 3 bind element 6 alone.
            if (position2 < goodsList.size()) {
                final GoodsReponse rightGoods = goodsList.get(position2);
                wholeSaleListItemVh.bindSecondItem(rightGoods);
                wholeSaleListItemVh.getItem2Layout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoodsClick(v, rightGoods,position2);
                    }
                });
            } else {
                // A null item tells the view holder the right half has no goods to show.
                wholeSaleListItemVh.bindSecondItem(null);
            }

            wholeSaleListItemVh.hideTopViews();
            wholeSaleListItemVh.hideBottomViews();
        }

        if (holder instanceof CommonFooterVH) {
            CommonFooterVH commonFooterVH = (CommonFooterVH) holder;
            // Footer text and visibility are left to the listener, which is called on every footer
            // bind.
            listener.onFooterBind(commonFooterVH.getLoadingText(), commonFooterVH.getRootView());
        }
    }

    @Override
    public int getItemCount() {
        // Rows are ceil(size / 2) plus one for the footer: 7 elements give 4 goods rows and a
        // count of 5, and an empty list gives a count of 1.
        int size = goodsList.size() % 2 == 0 ? goodsList.size() / 2 : goodsList.size() / 2 + 1;
        return size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int max = goodsList.size() % 2 == 0 ? goodsList.size() / 2 : goodsList.size() / 2 + 1;
        // Only the position right after the last goods row is the footer; with 7 elements that is
        // position 4.
        if (position == max) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_GOODS;
    }

    public interface OnWholeSaleClickListener {
        void onGoodsClick(View view, GoodsReponse goods, int position);
        void onFooterBind(TextView loadingText, View rootView);
    }
}
