/*
 * Adapts a list of prize draws to a RecyclerView with one extra row: an empty row when there are
 * no items, or a no-more footer after the last item. Binding the last item calls back into the
 * view's loadMore. Tapping an item, or the empty row's button, also reports to the view. The
 * countdown map is handed to each PrizeDrawHolder bind. clear stops every countdown in it and
 * drops the items, so setData must run again before appendItems.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder.OnRewardStatusChangeListener;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder.PrizeDrawHolder;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListEmptyViewHolder;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListNoMoreHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllPrizeDrawListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, ListEmptyViewHolder.OnEmptyClickListener {

    /**
     * Stored by reference in setData; null before that and after clear.
     */
    private List<GetPrizeDrawResponse> mItems;
    private AllPrizeDrawListView mView;
    /**
     * Handed to every PrizeDrawHolder bind; set to null by releaseCountdowns and rebuilt by
     * setData.
     */
    private LinkedHashMap<Integer, CountdownView> mCountDowns = new LinkedHashMap<>();
    private boolean showEmpty = false;
    private int viewType_empty = 0;
    private int viewType_item = 1;
    private int viewType_noMore = 2;

    AllPrizeDrawListAdapter() {
    }

    /**
     * Does not notify; the activity attaches the adapter right after this, which makes the list
     * read the new items.
     */
    void setData(List<GetPrizeDrawResponse> items, AllPrizeDrawListView view) {
        mItems = items;
        mView = view;
        if (mCountDowns == null) {
            mCountDowns = new LinkedHashMap<>();
        }
    }

    /**
     * Must follow setData, since mItems is used directly; the added rows push the footer down.
     */
    void appendItems(List<GetPrizeDrawResponse> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    void setShowEmpty(boolean show) {
        showEmpty = show;
    }

    /**
     * With 3 items, positions 0 to 2 are item rows and position 3, equal to the size, is the
     * footer. With no items, the single position 0 is the empty row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems == null || mItems.size() == 0) {
            return viewType_empty;
        } else if (position == mItems.size()) {
            return viewType_noMore;
        }
        return viewType_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewType_empty) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_empty_lay, parent, false);
            return new ListEmptyViewHolder(itemView);
        }

        if (viewType == viewType_noMore) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_no_more_lay, parent, false);
            return new ListNoMoreHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_prize_draw_list, parent, false);
        return new PrizeDrawHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrizeDrawHolder) {
            ((PrizeDrawHolder) holder).bind(mItems.get(position), position, mCountDowns, new OnRewardStatusChangeListener() {
                @Override
                public void onRewardStatusChanged(String reward, int position) {
                    mItems.get(position).setRewardStatus(reward);
                    notifyItemChanged(position);
                }
            });
            ((PrizeDrawHolder) holder).getLayout().setOnClickListener(this);
        } else if (holder instanceof ListEmptyViewHolder) {
            // Without showEmpty, the empty row is shown without its button or click listener.
            if (showEmpty) {
                ((ListEmptyViewHolder) holder).setButtonVisible(true);
                ((ListEmptyViewHolder) holder).setOnEmptyClickListener(this);
            }
        }
        // 滑到最后一条时加载下一页
        if (mItems != null && position == mItems.size() - 1) {
            // mItems is non-null only after setData, so mView is set here; the activity's flags
            // decide whether a request actually starts.
            mView.loadMore();
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, which the activity reads as holding no items yet.
        return mItems == null || mItems.size() == 0 ? 1 : mItems.size() + 1;
    }

    @Override
    public void onClick(View v) {
        GetPrizeDrawResponse response = (GetPrizeDrawResponse) v.getTag();
        mView.onItemClick(response);
    }

    /**
     * Empties the very list handed to setData and nulls it, so the count falls back to 1; nothing
     * is notified here.
     */
    void clear() {
        releaseCountdowns();
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
    }

    /**
     * Stops each countdown with setTimeGoing(false) before forgetting them.
     */
    private void releaseCountdowns() {
        if (mCountDowns == null) {
            return;
        }
        for (Map.Entry<Integer, CountdownView> item : mCountDowns.entrySet()) {
            item.getValue().setTimeGoing(false);
        }
        mCountDowns.clear();
        mCountDowns = null;
    }

    /**
     * The empty row's button asks for the next page through the same guarded loadMore.
     */
    @Override
    public void onEmptyClick() {
        mView.loadMore();
    }
}
