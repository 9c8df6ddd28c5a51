/*
 * Binds one prize-draw row: its image, numbered title and price, plus a badge, action label and
 * countdown area that depend on the reward status. bind fills the fixed fields and hands off to
 * bindStatus, which picks the look for status "0", "1", "2" or any other value; the first three
 * also get a countdown through bindCountdown. Countdowns live in a map owned by the adapter and
 * keyed by position. When a holder is recycled to a position whose countdown already runs, that
 * same view is moved into this holder instead of a new one being started. A finished countdown
 * reports the next status through OnRewardStatusChangeListener.
 */
package com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.view_holder;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.utils.SpannableUtils;

import java.util.LinkedHashMap;

public class PrizeDrawHolder extends RecyclerView.ViewHolder {

    /**
     * Root frame. Its tag is the bound response, which the adapter's click handler reads.
     */
    private FrameLayout layout;
    private SimpleDraweeView image;
    private TextView statusText;
    private TextView titleText;
    private TextView priceText;
    private LinearLayout countdownLayout;
    private TextView actionText;

    public PrizeDrawHolder(View itemView) {
        super(itemView);

        layout = (FrameLayout) itemView.findViewById(R.id.item_activity_prize_draw_list_lay);
        image = (SimpleDraweeView) itemView.findViewById(R.id.item_activity_prize_draw_list_img);
        statusText = (TextView) itemView.findViewById(R.id.item_activity_prize_draw_list_status);
        titleText = (TextView) itemView.findViewById(R.id.item_activity_prize_draw_list_title);
        priceText = (TextView) itemView.findViewById(R.id.item_activity_prize_draw_list_price);
        countdownLayout = (LinearLayout) itemView.findViewById(R.id.item_activity_prize_draw_list_countdown_lay);
        actionText = (TextView) itemView.findViewById(R.id.item_activity_prize_draw_list_btn);
    }

    public FrameLayout getLayout() {
        return layout;
    }

    /**
     * position must be the prize's adapter position, since it keys countdownViews and is passed
     * back when the status changes.
     */
    public void bind(GetPrizeDrawResponse response, final int position,
                     final LinkedHashMap<Integer, CountdownView> countdownViews,
                     final OnRewardStatusChangeListener listener) {
        layout.setTag(response);

        // The image address is showImage with each "size" substring replaced by "origin".
        image.setImageURI(Uri.parse(response.getShowImage().replace("size", "origin")));
        String titleNum = String.format(MyApplication.getAppResources().getString(R.string.prize_draw_list_title_num), response.getDateNo());
        // Only the leading formatted number, from character 0 to titleNum.length(), takes the main
        // color. The title after the space keeps the default color.
        titleText.setText(SpannableUtils.colorSpan(titleNum + " " + response.getTitle(), ContextCompat.getColor(MyApplication.getAppContext(), R.color.main_color), 0, titleNum.length(), 0));
        String price = MyApplication.getAppResources().getString(R.string.prize_draw_list_price) + response.getPrice();
        priceText.setText(price);

        bindStatus(response, statusText, actionText, position, countdownViews, listener);
    }

    /**
     * 绑定状态、时间、参与人数
     */
    private void bindCountdown(final GetPrizeDrawResponse response, final int position,
                               final LinkedHashMap<Integer, CountdownView> countdownViews,
                               final OnRewardStatusChangeListener listener) {

        // Countdowns exist per position, not per holder, so an existing one is reattached rather
        // than having its timer reset.
        if (countdownViews.get(position) == null) {

            //新建倒计时视图
            CountdownView countdownView = new CountdownView(countdownLayout.getContext(), 2);
            Spannable numberText;
            // The joined-count caption is left out when the take count is empty or the draw is in
            // status "0".
            if (TextUtils.isEmpty(response.getTakeCount()) || "0".equals(response.getRewardStatus())) {
                numberText = null;
            } else {
                String number = response.getTakeCount() + MyApplication.getAppResources().getString(R.string.prize_draw_list_join_number);
                // Only the suffix after the count is grayed. The count itself keeps the default
                // color.
                numberText = SpannableUtils.colorSpan(number, ContextCompat.getColor(MyApplication.getAppContext(), R.color.second_gray), response.getTakeCount().length(), number.length(), 0);
            }

            countdownView.setStyledStatus(null, numberText);
            //计算剩余时间并开始倒计时
            countdownView.startCountdown(getRemainTime(response, countdownView), new CountdownView.FinishListener() {
                @Override
                public void onFinish() {
                    // Each finish moves the draw one status on. Going from 0 to 1 or from 1 to 2
                    // drops the map entry, so the next bind of that position builds a fresh
                    // countdown with the next remaining time. Going from 2 to 3 keeps the entry,
                    // and status 3 then takes the ended branch of bindStatus, which replaces the
                    // countdown area.
                    switch (response.getRewardStatus()) {
                        case "0":
                            listener.onRewardStatusChanged("1", position);
                            countdownViews.remove(position);
                            break;
                        case "1":
                            listener.onRewardStatusChanged("2", position);
                            countdownViews.remove(position);
                            break;
                        case "2":
                            listener.onRewardStatusChanged("3", position);
                            break;
                    }
                }
            });

            countdownViews.put(position, countdownView);

            showCountdown(countdownLayout, countdownView);

        } else {
            try {
                // Called only to set the caption for the current status. The returned time is
                // ignored, so the running timer is not restarted.
                getRemainTime(response, countdownViews.get(position));
                // A View can have only one parent, so if the countdown still sits in another
                // holder's layout, that layout is emptied first. Otherwise addView would throw.
                if (countdownViews.get(position).getParent() != null) {
                    ((LinearLayout) countdownViews.get(position).getParent()).removeAllViews();
                    showCountdown(countdownLayout, countdownViews.get(position));
                } else {
                    showCountdown(countdownLayout, countdownViews.get(position));
                }
            } catch (Exception e) {
                // A failure while moving the countdown is logged and swallowed, so bindStatus
                // still goes on to set the badge and action text.
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定状态控件
     */
    private void bindStatus(final GetPrizeDrawResponse response, TextView statusText, TextView actionText,
                            int position, LinkedHashMap<Integer, CountdownView> countdownViews, OnRewardStatusChangeListener listener) {
        String status;
        int statusColor;
        int statusRes;
        String action;
        int actionRes;
        int actionTextColor;
        // Statuses "0", "1" and "2" show a countdown. Any other value, including null, is shown as
        // ended.
        if ("0".equals(response.getRewardStatus())) {
            status = MyApplication.getAppResources().getString(R.string.prize_draw_list_status_ahead);
            statusColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.red);
            statusRes = R.mipmap.bg_prize_draw_yellow;
            action = response.getStartDate() + "开始";
            actionRes = R.drawable.rect_main_white_radius_2dp;
            actionTextColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.main_color);
            bindCountdown(response, position, countdownViews, listener);

        } else if ("1".equals(response.getRewardStatus())) {
            status = MyApplication.getAppResources().getString(R.string.prize_draw_list_status_start);
            statusColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.red);
            statusRes = R.mipmap.bg_prize_draw_yellow;
            action = "立即免费抽奖";
            actionRes = R.drawable.rect_main_radius_2dp;
            actionTextColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.white);
            bindCountdown(response, position, countdownViews, listener);

        } else if ("2".equals(response.getRewardStatus())) {
            status = MyApplication.getAppResources().getString(R.string.prize_draw_list_status_wait);
            statusColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.red);
            statusRes = R.mipmap.bg_prize_draw_yellow;
            action = response.getRewardDate() + "开奖";
            actionRes = R.drawable.rect_main_white_radius_2dp;
            actionTextColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.main_color);
            bindCountdown(response, position, countdownViews, listener);

        } else {
            status = MyApplication.getAppResources().getString(R.string.prize_draw_list_status_end);
            statusColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.second_gray);
            statusRes = R.mipmap.bg_prize_draw_gray;
            action = "查看中奖信息";
            actionRes = R.drawable.rect_main_white_radius_2dp;
            actionTextColor = ContextCompat.getColor(MyApplication.getAppContext(), R.color.main_color);

            // A new text view is inflated on every bind. It replaces whatever the countdown area
            // held, but the position's map entry is left in place.
            View view = LayoutInflater.from(countdownLayout.getContext()).inflate(R.layout.item_activity_prize_draw_list_item_txt, countdownLayout, false);
            TextView jonNumText = (TextView) view.findViewById(R.id.item_activity_prize_draw_list_item_jon_num_tv);
            String number = response.getTakeCount() + MyApplication.getAppResources().getString(R.string.prize_draw_list_join_number);
            // Colors the count up to the first "人" in the joined text.
            jonNumText.setText(SpannableUtils.colorSpan(number, ContextCompat.getColor(MyApplication.getAppContext(), R.color.main_color), 0, number.indexOf("人"), 0));

            countdownLayout.removeAllViews();
            countdownLayout.addView(view);

        }

        statusText.setTextColor(statusColor);
        statusText.setText(status);
        statusText.setBackgroundResource(statusRes);

        actionText.setBackgroundResource(actionRes);
        actionText.setTextColor(actionTextColor);
        actionText.setText(action);
    }

    /**
     * Sets the countdown caption and returns the matching remaining time for statuses "0" to "2".
     * Any other status leaves the caption unchanged and returns an empty string. The status must
     * be non-null, because a switch on a String dereferences it.
     */
    private String getRemainTime(GetPrizeDrawResponse response, CountdownView countdownView) {
        String remainTime = "";

        switch (response.getRewardStatus()) {
            case "0":
                countdownView.setTimeTx(MyApplication.getAppResources().getString(R.string.prize_draw_list_countdownView_timeTx_start_of_distance));

                remainTime = response.getStartRemainTime();
                break;
            case "1":
                countdownView.setTimeTx(MyApplication.getAppResources().getString(R.string.prize_draw_list_countdownView_timeTx_end_of_distance));

                remainTime = response.getEndRemainTime();
                break;
            case "2":
                countdownView.setTimeTx(MyApplication.getAppResources().getString(R.string.prize_draw_list_countdownView_timeTx_lottery_of_distance));

                remainTime = response.getOpenRemainTime();
                break;
        }

        return remainTime;
    }

    private void showCountdown(LinearLayout layout, CountdownView view) {

        // Clearing first keeps exactly one child, whether the area held an earlier countdown or
        // the ended-state text.
        layout.removeAllViews();

        layout.addView(view);
    }

}
