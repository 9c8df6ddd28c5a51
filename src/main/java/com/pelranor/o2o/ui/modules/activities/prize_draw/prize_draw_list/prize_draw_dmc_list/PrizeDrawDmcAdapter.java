/*
 * Drives a RecyclerView that shows prize-draw rows and then DMC activity rows, fed one page at a
 * time through addPage. Each page is kept whole in responsePages, and rebuildItems recomputes the
 * row counts and the DMC offset from all pages. getItemViewType and onBindViewHolder use those
 * counts to map an adapter position to a row kind and an index into prizeItems or dmcItems.
 * Binding the second-to-last row asks the listener for more, and a click on any row hands that
 * row's view tag to the listener. Countdown views are shared with the prize holders through
 * countdownViews until release() stops and drops them.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.response.BaseResponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder.OnRewardStatusChangeListener;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder.PrizeDrawHolder;
import com.pelranor.o2o.ui.modules.viewholder.ActivityInfoViewHolder;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListEmptyViewHolder;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListNoMoreHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PrizeDrawDmcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder uses them as case labels, so they
     * must stay distinct constant values.
     */
    private final int viewTypePrize = 0;
    private final int viewTypeMore = 1;
    private final int viewTypeDmcTitle = 2;
    private final int viewTypeDmcItem = 3;
    private final int viewTypeNoMore = 4;
    private final int viewTypeEmpty = 5;

    private PrizeDrawDmcListView listener;

    /**
     * Each non-empty page as received. The type of its first element decides whether the whole
     * page is treated as prizes or as DMC rows.
     */
    private List<List<BaseResponse>> responsePages;

    /**
     * Points at the latest prize page itself rather than accumulating prizes, so only one prize
     * page is shown at a time.
     */
    private List<GetPrizeDrawResponse> prizeItems;
    private List<DmcActivityInfo> dmcItems;

    /**
     * Countdowns keyed by adapter position and filled by PrizeDrawHolder, so a recycled holder
     * reuses the timer already running for its position.
     */
    private LinkedHashMap<Integer, CountdownView> countdownViews = new LinkedHashMap<>();

    private int prizeCount = 0;
    private int dmcCount;
    private boolean hasDmcTitle = false;

    /**
     * Adapter position of the first DMC row. onBindViewHolder subtracts it from the position to
     * index dmcItems.
     */
    private int dmcOffset = 0;
    private int itemCount = 0;

    /**
     * Both must be true before the empty row offers its reload button.
     */
    private boolean prizeListLoaded = false;
    private boolean dmcListLoaded = false;

    PrizeDrawDmcAdapter(PrizeDrawDmcListView listener) {
        this.listener = listener;

        responsePages = new ArrayList<>();

        prizeItems = new ArrayList<>();
        dmcItems = new ArrayList<>();
        dmcCount = 0;
    }

    /**
     * Every count is recomputed from all pages, so the whole data set is refreshed rather than a
     * range being inserted. Null and empty pages are ignored, and after release() nothing is added
     * because the lists are null.
     */
    void addPage(List responses) {

        //重置条目总数
        itemCount = 0;

        //对应数组添加数据
        if (responses != null && !responses.isEmpty() && responsePages != null)
            responsePages.add(responses);

        //重新计算数组各数量
        if (dmcItems != null && responsePages != null)
            rebuildItems();

        notifyDataSetChanged();
    }

    public void setPrizeListLoaded(boolean loaded) {
        prizeListLoaded = loaded;
    }

    public void setDmcListLoaded(boolean loaded) {
        dmcListLoaded = loaded;
    }

    /**
     * 根据分页返回的数据重新计算对应的数组
     */
    private void rebuildItems() {

        // dmcItems, the title flag and the offset are rebuilt from scratch on every call.
        // prizeCount is only overwritten, and dmcCount is only added to.
        dmcItems.clear();
        hasDmcTitle = false;
        dmcOffset = 0;

        for (List<BaseResponse> responseList : responsePages) {

            itemCount += responseList.size();

            // get(0) cannot fail here because addPage never stores an empty page.
            if (responseList.get(0) instanceof GetPrizeDrawResponse) {
                prizeItems = (List<GetPrizeDrawResponse>) (List) responseList;
                prizeCount = responseList.size();

                // DMC rows start after the prize rows, plus one for a title already counted from an
                // earlier DMC page; the increments below add one for the "more" row and one for
                // the title.
                dmcOffset = prizeCount + (hasDmcTitle ? 1 : 0);

                // Six or more prizes add a "more" row after them. Example: a prize page of 6 and
                // then a DMC page of 3 give itemCount 6 + 1 + 3 + 2 = 12 and dmcOffset 6 + 1 + 1 =
                // 8. That makes rows 0-5 prizes, 6 the more row, 7 the title, 8-10 DMC rows and 11
                // the no-more row.
                if (prizeCount >= 6) {
                    itemCount++;
                    dmcOffset++;
                }

            } else if (responseList.get(0) instanceof DmcActivityInfo) {
                dmcItems.addAll((Collection<? extends DmcActivityInfo>) (Collection) responseList);
                dmcCount += responseList.size();

                // The first DMC page adds two extra rows, the title and the trailing no-more row,
                // but only the title shifts dmcOffset.
                if (dmcCount > 0 && !hasDmcTitle) {
                    hasDmcTitle = true;
                    itemCount += 2;
                    dmcOffset++;
                }
            }

        }

        // With no data the adapter still reports one row, so the empty view can be shown.
        if (itemCount == 0) {
            itemCount = 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the layout built in rebuildItems. The title sits at prizeCount + 1 when the more
        // row exists and at prizeCount otherwise. The last row, and anything past the DMC rows,
        // falls through to no-more.
        if (prizeCount == 0 && dmcCount == 0) {

            return viewTypeEmpty;

        } else if (prizeCount > 0 && position < prizeCount) {

            return viewTypePrize;

        } else if (prizeCount >= 6 && position == prizeCount) {

            return viewTypeMore;

        } else if (dmcCount > 0 && ((position == prizeCount + 1 && prizeCount >= 6) || (position == prizeCount && prizeCount < 6))) {

            return viewTypeDmcTitle;

        } else if (dmcCount > 0 && position < itemCount - 1) {

            return viewTypeDmcItem;

        } else {

            return viewTypeNoMore;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case viewTypePrize: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_prize_draw_list, parent, false);
                return new PrizeDrawHolder(view);
            }
            case viewTypeMore: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_prize_draw_list_more, parent, false);
                return new PrizeMoreHolder(view);
            }
            case viewTypeDmcTitle: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_prize_dmc_list_title, parent, false);
                return new DmcTitleHolder(view);
            }
            case viewTypeDmcItem: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dmclist_items, parent, false);
                return new ActivityInfoViewHolder(view);
            }
            case viewTypeEmpty: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_empty_lay, parent, false);
                return new ListEmptyViewHolder(view);
            }
            // Any type other than the five listed, including viewTypeNoMore, builds the no-more
            // row.
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_no_more_lay, parent, false);
                return new ListNoMoreHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Prize rows come first, so the adapter position is also the index into prizeItems and the
        // key in countdownViews.
        if (holder instanceof PrizeDrawHolder) {
            ((PrizeDrawHolder) holder).bind(prizeItems.get(position), position, countdownViews, new OnRewardStatusChangeListener() {
                @Override
                public void onRewardStatusChanged(String status, int position) {
                    // When a countdown ends, the new status is written into the model and only
                    // that row is rebound. The rebind then picks the next countdown or the ended
                    // layout.
                    prizeItems.get(position).setRewardStatus(status);
                    notifyItemChanged(position);
                }
            });

            ((PrizeDrawHolder) holder).getLayout().setOnClickListener(this);

        } else if (holder instanceof PrizeMoreHolder) {
            ((PrizeMoreHolder) holder).moreLayout.setTag("去全部免费抽奖列表");

            ((PrizeMoreHolder) holder).moreLayout.setOnClickListener(this);

        } else if (holder instanceof ActivityInfoViewHolder) {
            // Example: with dmcOffset 8, position 8 binds dmcItems[0].
            int dmcPosition = position - dmcOffset;

            ActivityInfoViewHolder newHolder = (ActivityInfoViewHolder) holder;
            DmcActivityInfo info = dmcItems.get(dmcPosition);

            newHolder.bind(info);
            // onClick passes this tag to the listener, so a DMC row reports its DmcActivityInfo.
            newHolder.getRootView().setTag(info);

            newHolder.getRootView().setOnClickListener(this);

        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder newHolder = (ListEmptyViewHolder) holder;

            // Until both lists report loaded, the button is left as the holder set it up.
            if (prizeListLoaded && dmcListLoaded) {
                newHolder.setOnEmptyClickListener(new ListEmptyViewHolder.OnEmptyClickListener() {
                    @Override
                    public void onEmptyClick() {
                        listener.reload();
                    }
                });
                newHolder.setButtonVisible(true);
            }
        }

        //进行加载更多
        if (position == itemCount - 2 && listener != null) {
            // Fires when the second-to-last row binds, for example position 10 of 12. With only
            // the empty row, itemCount is 1, so -1 never matches and no load starts.
            hasDmcTitle = false;
            listener.loadMore();
        }
    }

    @Override
    public int getItemCount() {

        return itemCount;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Prize rows pass their GetPrizeDrawResponse, DMC rows their DmcActivityInfo, and the
            // more row its fixed string. A view without a tag passes null.
            listener.onItemClick(v.getTag());
        }
    }

    /**
     * Stops the countdowns and nulls the lists. addPage checks for null afterwards, but no row
     * should be bound after this call.
     */
    void release() {
        clearCountdowns();

        if (prizeItems != null) {
            prizeItems.clear();
            prizeItems = null;
        }

        if (dmcItems != null) {
            dmcItems.clear();
            dmcItems = null;
        }

        if (responsePages != null) {
            responsePages.clear();
            responsePages = null;
        }
    }

    /**
     * Leaves countdownViews null, and bind passes that map straight to PrizeDrawHolder, so no
     * prize row may be bound afterwards.
     */
    private void clearCountdowns() {
        if (countdownViews != null) {
            Iterator<Map.Entry<Integer, CountdownView>> iterator = countdownViews.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, CountdownView> entry = iterator.next();
                entry.getValue().setTimeGoing(false);
            }

            countdownViews.clear();
            countdownViews = null;
        }
    }

    /**
     * Holds only the clickable frame. Its tag and click listener are set at bind time.
     */
    private class PrizeMoreHolder extends RecyclerView.ViewHolder {
        private FrameLayout moreLayout;

        PrizeMoreHolder(View itemView) {
            super(itemView);

            moreLayout = (FrameLayout) itemView.findViewById(R.id.item_activity_prize_draw_list_more);
        }
    }

    /**
     * The title row is a fixed layout with nothing to bind.
     */
    private class DmcTitleHolder extends RecyclerView.ViewHolder {

        DmcTitleHolder(View itemView) {
            super(itemView);
        }
    }

}
