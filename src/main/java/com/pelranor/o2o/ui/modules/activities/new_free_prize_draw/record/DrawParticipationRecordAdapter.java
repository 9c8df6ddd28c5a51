/*
 * Backs the participation-record list with three row kinds. There is either a title row at
 * position 0 followed by one timeline row per record, or a single empty-state row with a draw
 * button when there are no records. The records list and the prize draw are the activity's own
 * objects: the activity swaps the list in with setRecords and calls notifyDataSetChanged, and
 * after a draw it updates the shared prizeDraw and rebinds position 0. Adapter position p (p ≥ 1)
 * maps to records index p − 1, and each timeline row decides whether to show a day heading by
 * comparing its join time with the previous record's.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.DrawPrizeUserRecordItem;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.ViewUtil;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.SpannableUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrawParticipationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the empty
     * type is used whenever the list is null or has no entries.
     */
    public static final int typeEmpty = 1;
    public static final int typeTitle = 2;
    public static final int typeItem = 3;
    /**
     * The same list the activity appends to; it may be null until the first page arrives.
     */
    List<DrawPrizeUserRecordItem> records;
    /**
     * Shared with the activity, which updates its draw and share flags in place, so a rebind of
     * the empty row picks up the new enableDraw value.
     */
    GetPrizeDrawResponse prizeDraw;
    /**
     * Invoked from the empty row's button, so it must be non-null once that button is enabled.
     */
    OnDrawClickListener clickListener;

    /**
     * Set the first time getItemViewType is asked for position 0, and never cleared. The title
     * is always placed at position 0.
     */
    boolean headerShown = false;
    int headerOffset = 0;


    /**
     * 构造器
     */
    public DrawParticipationRecordAdapter(List<DrawPrizeUserRecordItem> records, GetPrizeDrawResponse prizeDraw, OnDrawClickListener listener) {
        this.records = records;
        this.prizeDraw = prizeDraw;
        this.clickListener = listener;
    }

    /**
     * Does not notify; the caller follows with notifyDataSetChanged.
     */
    public void setRecords(List<DrawPrizeUserRecordItem> records) {
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever produces the three type codes, so the holder returned here is
        // non-null in practice.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeEmpty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draw_prize_record_list_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == typeTitle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_paticipation_record_title, null);
            holder = new TitleViewHolder(view);
        } else if (viewType == typeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_paticipation_record, null);
            holder = new RecordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setTitleText(MyApplication.getAppContext().getString(R.string.draw_paticipation_record_current_explian));
        } else if (holder instanceof RecordViewHolder) {
            ((RecordViewHolder) holder).bindRecord(records, position);
        }

        // Holders are reused, so both branches set the enabled state and the listener. The button
        // is live only when the draw is loaded and both its reward status and enableDraw equal
        // "1".
        if (holder instanceof EmptyViewHolder) {
            if (prizeDraw != null && "1".equals(prizeDraw.getRewardStatus()) && "1".equals(prizeDraw.getEnableDraw())) {
                ((EmptyViewHolder) holder).getActionButton().setEnabled(true);
                ((EmptyViewHolder) holder).getActionButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onDrawClick();
                    }
                });
            } else {
                ((EmptyViewHolder) holder).getActionButton().setEnabled(false);
                ((EmptyViewHolder) holder).getActionButton().setOnClickListener(null);
            }
        }

    }

    /**
     * One extra slot for position 0: with records null or empty that slot is the empty row,
     * otherwise it is the title. For 5 records the count is 6, with positions 1 to 5 showing
     * records 0 to 4.
     */
    @Override
    public int getItemCount() {
        return records == null ? 1 : records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = typeEmpty;
        if (position == 0) {
            headerShown = true;
        }
        if (headerShown) {
            headerOffset = 0;
        } else {
            headerOffset = 1;
        }
        // The title/item split applies only with at least one record; otherwise the single
        // position 0 stays typeEmpty.
        if (records != null && records.size() >= 1) {
            if (position == 0) {
                viewType = typeTitle;
            } else {
                viewType = typeItem;
            }
        }
        return viewType;
    }

    /**
     * Turns a join time into a day heading by searching for today's or yesterday's date, in
     * two-digit-year form, inside the time string. A "yyyy-MM-dd ..." time matches when its year
     * ends in those digits and its month and day agree. Yesterday is now minus 86,400,000 ms.
     * Anything else returns the first 10 characters, so the time must be at least that long;
     * bindRecord only calls this for times longer than 10.
     */
    public String formatRecordTime(String time) {
        String today = formatDate(System.currentTimeMillis());
        String yesterday = formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000);

        if (time.contains(today)) {
            return "今天";
        } else if (time.contains(yesterday)) {
            return "昨天";
        } else {
            return time.substring(0, 10);
        }
    }

    public static String formatDate(long time) {
        time = 0 + time;
        // A new formatter is built per call, using the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
        Date date = new Date(time);
        return formatter.format(date);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_record_title);
        }

        public void setTitleText(String title) {
            titleText.setText(title);
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private View markerView;
        private View lineView;
        private TextView extraText;

        private TextView dateText;  //日期
        private View upLine;
        private View downLine;
        private SimpleDraweeView pointImage;    //时间轴点
        private TextView countText; //参与次数
        private TextView timeText;  //参与时间
        private TextView userText;  //用户

        /**
         * Content width is set once per holder: 60 dp converted to pixels is passed to adjustWidth
         * as the margin, and a fifth of it becomes the right padding. At density 3 that is 180 px
         * and 36 px.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_record_date);
            upLine = itemView.findViewById(R.id.up_view);
            downLine = itemView.findViewById(R.id.down_view);
            pointImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_point);
            countText = (TextView) itemView.findViewById(R.id.tv_particapation_count);
            timeText = (TextView) itemView.findViewById(R.id.tv_particapation_time);
            userText = (TextView) itemView.findViewById(R.id.tv_particapation_user);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.record_content_layout);
            ViewUtil customViewUtil = new ViewUtil();
            int currentMargin = ScreenUtils.dp2px(MyApplication.getAppContext(), 60.0F);

            contentLayout.setPadding(0, 0, currentMargin / 5, 0);
            customViewUtil.adjustWidth(contentLayout, MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels, currentMargin);
        }

        /**
         * Takes the adapter position, not the record index, so position 1 binds records.get(0). A
         * null list or a position past the end leaves the row's previous content as it was.
         */
        public void bindRecord(List<DrawPrizeUserRecordItem> records, final int position) {
            if (records == null) {
                return;
            }
            if (position - 1 >= records.size()) {
                return;
            }
            final int currentPosition = position - 1;
            // The timeline dot loads the record's image through ImageUrlUtils with size argument
            // 8.
            pointImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(records.get(currentPosition).getImage(), 8)));
            countText.setText(SpannableUtils.colorSpan(MyApplication.getAppContext().getResources().getString(R.string.draw_paticipation_record_count, records.get(currentPosition).getTimes()), MyApplication.getAppContext().getResources().getColor(R.color.orange), 3, 4, 0));
            timeText.setText(records.get(currentPosition).getJoinTime());
            String phone = records.get(currentPosition).getPhone();

            // Cleared first because the holder may still show the previous record's user.
            userText.setText("");
            if (!TextUtils.isEmpty(phone)) {
                // Only numbers longer than 7 characters are shown, masked as the first 3 + "****"
                // + everything from index 7, e.g. 13812345678 → 138****5678. Shorter or empty
                // numbers leave the text empty.
                if (phone.length() > 7) {
                    userText.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                }
            }
            // Records with no join time, or one of 10 characters or fewer, never get a day
            // heading.
            if (TextUtils.isEmpty(records.get(currentPosition).getJoinTime())) {
                dateText.setVisibility(View.GONE);
            } else {
                if (records.get(currentPosition).getJoinTime().length() > 10) {
                    String currentDate = records.get(currentPosition).getJoinTime().substring(0, 10);

                    // A day heading appears on the first record, and on any record whose previous
                    // record has no join time or a join time not containing this record's first 10
                    // characters. Consecutive records from the same day therefore share one
                    // heading: if records 0 and 1 are from the same day, record 1 hides its date.
                    if (currentPosition == 0) {
                        dateText.setText(formatRecordTime(records.get(currentPosition).getJoinTime()));
                        dateText.setVisibility(View.VISIBLE);
                    } else if (records.get(currentPosition - 1).getJoinTime() == null || !records.get(currentPosition - 1).getJoinTime().contains(currentDate)) {
                        dateText.setText(formatRecordTime(records.get(currentPosition).getJoinTime()));
                        dateText.setVisibility(View.VISIBLE);
                    } else {
                        dateText.setVisibility(View.GONE);
                    }
                } else {
                    dateText.setVisibility(View.GONE);
                }
            }
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;  //日期

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_record_date);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        Button actionButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            actionButton = (Button) itemView.findViewById(R.id.item_list_empty_btn);
        }

        public Button getActionButton() {
            return actionButton;
        }
    }

    /**
     * Implemented by the activity to start a draw from the empty row.
     */
    interface OnDrawClickListener {
        void onDrawClick();
    }
}
