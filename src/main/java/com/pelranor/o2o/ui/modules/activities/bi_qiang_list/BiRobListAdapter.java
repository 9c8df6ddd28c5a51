/*
 * Binds the shared advert list to a RecyclerView and adds one footer row after the last advert.
 * Advert rows use BiRobListViewHolder and report taps to an optional OnItemClickListener2; the
 * footer uses CommonFooterVH. The list is kept by reference, so the owner changes it and then
 * calls notifyDataSetChanged().
 */
package com.pelranor.o2o.ui.modules.activities.bi_qiang_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.ui.modules.viewholder.CommonFooterVH;

import java.util.List;

public class BiRobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener2 {
        void onItemClick(View itemView, Adverts advert, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private List<Adverts> adverts;
    private OnItemClickListener2 listener;

    public BiRobListAdapter(List<Adverts> adverts) {
        this.adverts = adverts;
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view type comes from getItemViewType(), so only the position equal to the list size
        // gets the footer layout.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            viewHolder = new CommonFooterVH(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bi_rob_list_layout, parent, false);
            viewHolder = new BiRobListViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BiRobListViewHolder) {
            BiRobListViewHolder biRobListViewHolder = (BiRobListViewHolder)holder;
            // Here the position is the advert index; the footer position never gets this far
            // because its holder is a CommonFooterVH.
            final Adverts advert = adverts.get(position);
            biRobListViewHolder.bind(advert);
            // The listener gets the advert and position captured when the row was bound; with no
            // listener set, a tap does nothing.
            biRobListViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, advert, position);
                    }
                }
            });
        }
        if (holder instanceof CommonFooterVH) {
            CommonFooterVH footerVH = (CommonFooterVH)holder;
            // The footer always shows the same fixed text, however many adverts there are.
            footerVH.setLoadingText("没有更多啦.");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 adverts, positions 0 to 2 are items and position 3, equal to the size, is the
        // footer; an empty list shows the footer alone.
        return adverts.size() == position ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return adverts.size() + 1;
    }
}
