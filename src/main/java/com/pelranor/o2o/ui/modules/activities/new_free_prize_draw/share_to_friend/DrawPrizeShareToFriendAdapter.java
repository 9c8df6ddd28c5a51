/*
 * Lays out the share-record screen as one vertical list: a banner image, a title, an optional
 * featured strip with its own title, then records in rows of two. The activity fills jingxuanItems
 * through setJingxuanItems and recordItems through addRecordItems, then calls
 * notifyDataSetChanged. getItemCount and getItemViewType derive the row layout from those two
 * lists, and onBindViewHolder maps each row back to data using the same positions. headerOffset
 * shifts every position by one until position 0 has been asked for.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.DrawSheetItem;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.ui.views.customer_views.CustomBuyingRecyclerView;
import com.pelranor.o2o.ui.views.customer_views.public_list_view_holder.ListLoadingHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享
 */

public class DrawPrizeShareToFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_JINGXUAN = 3;
    public static final int TYPE_RECORD = 4;
    /**
     * Becomes true the first time getItemViewType sees position 0 and is never reset. headerOffset
     * is 1 before that and 0 after.
     */
    boolean hasHeader = false;
    int headerOffset = 0;
    Context context;
    List<DrawSheetItem> jingxuanItems;
    List<DrawSheetItem> recordItems;
    int margin;
    int screenWidth;
    ViewUtil viewUtil;

    public DrawPrizeShareToFriendAdapter(Context context, List<DrawSheetItem> jingxuanItems, List<DrawSheetItem> recordItems) {
        this.context = context;
        this.jingxuanItems = jingxuanItems;
        this.recordItems = recordItems;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 10dp in pixels, used only for the featured strip's height.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        viewUtil = new ViewUtil();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        if (viewType == TYPE_EMPTY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_empty_lay, parent, false);
            holder = new ListLoadingHolder(v);
        } else if (viewType == TYPE_IMAGE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_add_click_effect_model, parent, false);
            // The banner spans the full screen width at a height of 300/720 of it; a 1080px screen
            // gives 450px.
            holder = new ImageViewHolder(v, screenWidth, screenWidth * 300 / 720);
        } else if (TYPE_TITLE == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_title, parent, false);
            holder = new TitleViewHolder(v);
        } else if (TYPE_JINGXUAN == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_draw_record_jingxuan_recycleview, parent, false);
            // Uses the same height formula as the cells inside DrawPrizeJinXuanShareAdapter, so
            // those cells fill the strip; 1080px with a 30px margin gives 600.
            holder = new JinXuanRecycleHolder(v, screenWidth, (screenWidth - margin * 4) * 450 / 720);
        } else if (TYPE_RECORD == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_draw_prize_record, parent, false);
            holder = new ShareDrawPrizeRecordViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The banner always shows the same drawable, so no data lookup is needed.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bindResource(R.drawable.draw_share_record_topbanner);
            return;
        }
        if (holder instanceof TitleViewHolder) {
            // The first title reads as the featured title when featured items exist, otherwise as
            // the all-records title because records then start right after it. The second title
            // position holds a title only when the featured strip exists.
            if (position == 1 + headerOffset) {
                if (jingxuanItems != null && jingxuanItems.size() > 0) {
                    ((TitleViewHolder) holder).setTitle(MyApplication.getAppContext().getResources().getString(R.string.share_draw_prize_record_jingxuan_title));
                } else {
                    ((TitleViewHolder) holder).setTitle(MyApplication.getAppContext().getResources().getString(R.string.share_draw_prize_record_all_title));
                }
            } else if (position == 3 + headerOffset) {
                ((TitleViewHolder) holder).setTitle(MyApplication.getAppContext().getResources().getString(R.string.share_draw_prize_record_all_title));
            }
        } else if (holder instanceof JinXuanRecycleHolder) {
            if (jingxuanItems != null && jingxuanItems.size() > 0) {
                ((JinXuanRecycleHolder) holder).bindItems(jingxuanItems);
            }
        } else if (holder instanceof ShareDrawPrizeRecordViewHolder) {
            // Index of the first record row: 2 without a featured strip (banner, title) and 4 with
            // one (banner, title, strip, title). The holder turns a position into the item index
            // (position - offset) * 2.
            int offeset = jingxuanItems == null || jingxuanItems.size() == 0 ? 2 : 4;
            ((ShareDrawPrizeRecordViewHolder) holder).bindRecords(position, recordItems, offeset);
        }
    }

    /**
     * Copies the items into the adapter's own list, creating it on the first call, so the caller's
     * list is not kept. The items must be non-null, since addAll is called on them.
     */
    public void setJingxuanItems(List<DrawSheetItem> items) {
        if (jingxuanItems == null) {
            jingxuanItems = new ArrayList<>();
        }
        jingxuanItems.clear();
        jingxuanItems.addAll(items);
    }

    /**
     * clearOld is true on refresh and replaces the records; false appends a page.
     */
    public void addRecordItems(List<DrawSheetItem> items, boolean clearOld) {
        if (recordItems == null) {
            recordItems = new ArrayList<>();
        }
        if (clearOld) {
            recordItems.clear();
        }
        recordItems.addAll(items);
    }

    public int getRecordCount() {
        return recordItems == null ? 0 : recordItems.size();
    }

    //根据是否存在精选决定显示的item的个数
    @Override
    public int getItemCount() {
        // Counts the banner alone, or banner, title and strip when featured items exist. Records
        // add ceil(n/2) rows plus one for their title. With featured items and 5 records: 3+2+1+1
        // = 7. Without featured items and 5 records: 1+2+1+1 = 5, which is banner, title and three
        // rows.
        int offeset = 1;
        if (jingxuanItems != null && jingxuanItems.size() > 0) {
            offeset = 3;
        }
        if (recordItems != null && recordItems.size() > 0) {
            // n/2 + n%2 is ceil(n/2), because each row holds two records.
            return offeset + recordItems.size() / 2 + recordItems.size() % 2 + 1;
        }
        return offeset;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_EMPTY;
        //位置0尚未出现过时，所有位置整体后移一位
        if (position == 0) {
            hasHeader = true;
        }
        if (hasHeader) {
            headerOffset = 0;
        } else {
            headerOffset = 1;
        }
        if (position == 0 + headerOffset) {
            // When both lists are empty the count is 1, and that single position shows the empty
            // layout instead of the banner.
            if (getItemCount() == 1) {
                type = TYPE_EMPTY;
            } else {
                type = TYPE_IMAGE;
            }
        } else if (position == 1 + headerOffset) {
            type = TYPE_TITLE;
        } else if (position == 2 + headerOffset) {
            // Without a featured strip, records begin directly after the first title.
            if (jingxuanItems != null && jingxuanItems.size() > 0) {
                type = TYPE_JINGXUAN;
            } else {
                type = TYPE_RECORD;
            }
        } else if (position == 3 + headerOffset) {
            // With featured items this is the all-records title; otherwise it is already a record
            // row.
            if (jingxuanItems != null && jingxuanItems.size() > 0) {
                type = TYPE_TITLE;
            } else {
                type = TYPE_RECORD;
            }
        } else {
            type = TYPE_RECORD;
        }
        return type;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_name);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    public class JinXuanRecycleHolder extends RecyclerView.ViewHolder {
        CustomBuyingRecyclerView recyclerView;

        public JinXuanRecycleHolder(View itemView, int width, int height) {
            super(itemView);
            recyclerView = (CustomBuyingRecyclerView) itemView.findViewById(R.id.share_draw_prize_recycleview);
            // The strip's size is set once when the holder is created, not on every bind.
            viewUtil.setViewSize(recyclerView, width, height);
        }

        /**
         * Builds a new horizontal layout manager and inner adapter on each bind. The inner adapter
         * keeps the given list, which is this adapter's own jingxuanItems, so a later
         * setJingxuanItems changes it in place.
         */
        public void bindItems(List<DrawSheetItem> items) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            DrawPrizeJinXuanShareAdapter adapter = new DrawPrizeJinXuanShareAdapter(items);
            recyclerView.setAdapter(adapter);
        }
    }
}
