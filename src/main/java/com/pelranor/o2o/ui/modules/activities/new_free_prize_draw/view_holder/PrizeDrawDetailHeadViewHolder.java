/*
 * Fills the header of a prize draw detail list from one GetPrizeDrawResponse: title, price, dates,
 * participation count, share and draw buttons, the user's raffle numbers and the winner block.
 * bindData sets the fixed texts, then calls updateStatus, which uses the reward status to pick the
 * visible sections and the countdown label, and calls bindRaffleNumbers. startCountdown starts the
 * countdown and uses the countdownIdle flag, so rebinding while it runs does not start a second
 * one. When the countdown finishes, or the remaining time is already zero, the listener's
 * onRefresh2 reloads the data. updateDrawButton and resetShareButton let the screen change the
 * buttons after a draw.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.view_holder;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseView;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.PrizeDrawDetailView;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.utils.SpannableUtils;

import java.util.Arrays;
import java.util.List;

public class PrizeDrawDetailHeadViewHolder extends RecyclerView.ViewHolder {

    /**
     * startCountdown casts this to PrizeDrawDetailView to ask for a reload, so the countdown paths
     * rely on it being that type.
     */
    private BaseView listener;

    CountdownView countdownView;
    TextView titleView;
    TextView priceView;
    TextView numbersView;
    TextView timeView;
    TextView stateView;

    LinearLayout drawLayout;
    TextView layoutNumberView;
    TextView layoutUserPhoneView;

    LinearLayout myNumberLayout;
    TextView numberOneView;
    TextView numberTwoView;

    TextView ruleTimeView;
    TextView ruleDrawTimeView;
    TextView ruleRemindView;

    LinearLayout btnLayout;
    TextView layoutTitleView;

    FrameLayout layoutUserView;

    Button shareButton;
    Button drawButton;

    /**
     * True while no countdown is running. It is set to false when one starts and back to true in
     * its finish callback.
     */
    private boolean countdownIdle = true;

    public PrizeDrawDetailHeadViewHolder(View itemView, BaseView listener) {
        super(itemView);
        this.listener = listener;

        countdownView=(CountdownView)itemView.findViewById(R.id.prize_detail_head_countdown);
        titleView=(TextView)itemView.findViewById(R.id.item_prize_draw_title);
        priceView=(TextView)itemView.findViewById(R.id.item_prize_draw_price);
        numbersView=(TextView)itemView.findViewById(R.id.item_prize_draw_numbers);
        timeView=(TextView)itemView.findViewById(R.id.item_prize_draw_time);
        stateView=(TextView)itemView.findViewById(R.id.item_prize_draw_state);
        drawLayout=(LinearLayout)itemView.findViewById(R.id.draw_prize_layout);
        layoutNumberView=(TextView)itemView.findViewById(R.id.draw_prize_layout_number);
        layoutUserPhoneView=(TextView)itemView.findViewById(R.id.draw_prize_layout_user_photo);
        myNumberLayout=(LinearLayout)itemView.findViewById(R.id.draw_prize_mynumber_layout);
        numberOneView=(TextView)itemView.findViewById(R.id.item_prize_draw_number_1);
        numberTwoView=(TextView)itemView.findViewById(R.id.item_prize_draw_number_2);
        ruleTimeView=(TextView)itemView.findViewById(R.id.item_prize_draw_rule_detail_time);
        ruleDrawTimeView=(TextView)itemView.findViewById(R.id.item_prize_draw_rule_detail_draw_time);
        ruleRemindView=(TextView)itemView.findViewById(R.id.item_prize_draw_rule_detail_remind);

        btnLayout=(LinearLayout)itemView.findViewById(R.id.draw_prize_btn_layout);
        layoutTitleView=(TextView)itemView.findViewById(R.id.draw_prize_layout_title);
        layoutUserView=(FrameLayout)itemView.findViewById(R.id.draw_prize_layout_user);
        shareButton=(Button)itemView.findViewById(R.id.draw_prize_to_share_friend_btn);
        drawButton=(Button)itemView.findViewById(R.id.draw_prize_to_draw_btn);
    }

    public void bindData(GetPrizeDrawResponse responseData, boolean initial){
        if(responseData != null){
            // The two highlighted ranges, characters 0 to 5 and 8 to 26, are offsets into the
            // resource string, so a change to that text means checking these offsets too.
            CharSequence ruleRemindSpanable = SpannableUtils.highlightTwoRanges(
                    MyApplication.getAppContext().getResources().getString(R.string.prize_draw_rule_remind_1),
                    MyApplication.getAppContext().getResources().getColor(R.color.red_explain_text), 0, 5,
                    MyApplication.getAppContext().getResources().getColor(R.color.red_explain_text), 8, 26);
            ruleRemindView.setText(ruleRemindSpanable);

            // A date number that is empty or "0" gets no prefix. Otherwise the prefix adds two
            // characters before the number and two after it, so the orange span ends at length +
            // 4; for date number 12 it colors the first 6 characters.
            if(!TextUtils.isEmpty(responseData.getDateNo()) && !responseData.getDateNo().equals("0")){
                titleView.setText(SpannableUtils.colorSpan(
                        "[第" + responseData.getDateNo() + "期]" + responseData.getTitle(),
                        MyApplication.getAppContext().getResources().getColor(R.color.orange), 0,
                        responseData.getDateNo().length() + 4, 0));
            }else{
                titleView.setText(responseData.getTitle());
            }
            priceView.setText(MyApplication.getAppContext().getResources().getString(R.string.prize_draw_price_explian, responseData.getPrice()));

            timeView.setText(MyApplication.getAppContext().getResources().getString(R.string.prize_draw_winning_number, responseData.getRewardDate()));

            // Only the leading count is orange: for a take count of 128 the span covers characters
            // 0 to 3, before the appended resource text.
            Spannable particaptionCount = SpannableUtils.colorSpan(
                    responseData.getTakeCount() + MyApplication.getAppContext().getResources().getString(R.string.prize_draw_particaption_count),
                    MyApplication.getAppContext().getResources().getColor(R.color.orange), 0,
                    responseData.getTakeCount().toString().length(), 0);
            numbersView.setText(particaptionCount);

            //设置按钮是否可用
            if("1".equals(responseData.getEnableShare())){
                // Only an enable-share value equal to "1" gets the first-share label; null or any
                // other value gets the one-time label.
                shareButton.setText(MyApplication.getAppContext().getResources().getString(R.string.share_to_friend_frist_btn_text));
            }else{
                shareButton.setText(MyApplication.getAppContext().getResources().getString(R.string.share_to_friend_one_time_btn_text));
            }

            // The button is enabled only for a non-empty value that parses to a positive integer.
            // A non-numeric value makes parseInt throw NumberFormatException.
            if(!TextUtils.isEmpty(responseData.getEnableDraw()) && Integer.parseInt(responseData.getEnableDraw()) > 0){
                drawButton.setEnabled(true);
            }else{
                drawButton.setEnabled(false);
            }

            ruleDrawTimeView.setText(MyApplication.getAppContext().getString(R.string.prize_draw_rule_draw_time,
                    responseData.getRewardDate()));

            ruleTimeView.setText(MyApplication.getAppContext().getString(R.string.prize_draw_rule_start_time,
                    responseData.getStartDate() + "至" + responseData.getEndDate()));

            layoutNumberView.setText(responseData.getLuckyNo());
            // The phone is masked only when it is longer than 7 characters: for 11 characters,
            // indexes 0 to 2 stay, 3 to 6 become four asterisks and 7 to 10 stay. A shorter value
            // leaves the view's previous text in place.
            if(!TextUtils.isEmpty(responseData.getLuckyPhone()) && responseData.getLuckyPhone().length() > 7){
                layoutUserPhoneView.setText(responseData.getLuckyPhone().substring(0, 3) + "****" + responseData.getLuckyPhone().substring(7, responseData.getLuckyPhone().length()));
            }

            // Status is applied last because it decides which of the sections filled above are
            // visible. The reward status string must be numeric, or Integer.valueOf throws.
            updateStatus(Integer.valueOf(responseData.getRewardStatus()).intValue(), responseData, initial);
        }

        // This runs even when responseData is null, and it runs after updateStatus. So when
        // getUserID returns false, it overrides both the number layout shown by bindRaffleNumbers
        // and the draw button state set above.
        if(!User.getUserID()){
            myNumberLayout.setVisibility(View.GONE);
            drawButton.setEnabled(true);
        }
    }

    public Button getDrawButton(){
        return drawButton;
    }

    public Button getShareButton(){
        return shareButton;
    }

    /**
     * Handles status 0 to 3; any other value changes nothing. Statuses 0, 1 and 2 show the
     * countdown only when their own remaining-time field is non-empty, each with its own label,
     * and pass that time to startCountdown. Status 3 only hides the time part of the countdown
     * view.
     */
    public void updateStatus(int status, GetPrizeDrawResponse responseData, boolean initial){
        switch (status){
            case 0:  //未开始
                if(!TextUtils.isEmpty(responseData.getStartRemainTime())){
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setPrizeDrawStatu(MyApplication.getAppContext().getResources().getString(R.string.activity_has_time_to_start_text));
                    countdownView.showTimeLayout(true);

                    startCountdown(responseData.getStartRemainTime(), initial);
                }else{
                    countdownView.setVisibility(View.GONE);

                }
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(responseData.getStartDate() + "准时开始");

                btnLayout.setVisibility(View.GONE);
                myNumberLayout.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                break;
            case 1:  //进行中
                if(!TextUtils.isEmpty(responseData.getEndRemainTime())){
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setPrizeDrawStatu(MyApplication.getAppContext().getResources().getString(R.string.activity_has_time_to_end_text));
                    countdownView.showTimeLayout(true);

                    startCountdown(responseData.getEndRemainTime(), initial);
                }else{
                    countdownView.setVisibility(View.GONE);

                }
                stateView.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
                // Statuses 1, 2 and 3 all show the user's numbers, but only status 1 shows the
                // button row.
                bindRaffleNumbers(responseData);
                drawLayout.setVisibility(View.GONE);
                break;
            case 2:  //等待开奖
                if(!TextUtils.isEmpty(responseData.getOpenRemainTime())){
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setPrizeDrawStatu(MyApplication.getAppContext().getResources().getString(R.string.activity_has_time_to_draw_winning_text));
                    countdownView.showTimeLayout(true);

                    startCountdown(responseData.getOpenRemainTime(), initial);
                }else{
                    countdownView.setVisibility(View.GONE);
                }
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("活动已结束,一起等待开奖吧！");

                btnLayout.setVisibility(View.GONE);
                bindRaffleNumbers(responseData);
                drawLayout.setVisibility(View.GONE);
                break;
            case 3:   //开奖成功
                countdownView.showTimeLayout(false);

                stateView.setVisibility(View.GONE);

                btnLayout.setVisibility(View.GONE);
                bindRaffleNumbers(responseData);
                // With no lucky number, the winner block stays hidden and layoutTitleView gets a
                // fixed message instead.
                if(TextUtils.isEmpty(responseData.getLuckyNo())){
                    drawLayout.setVisibility(View.GONE);
                    layoutTitleView.setText("很遗憾没有人参与抽奖");
                }else{
                    drawLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    public void checkCountdown(CountdownView countdownView, String time){
        if(countdownView != null && countdownView.getVisibility() == View.VISIBLE){
        }
    }

    /** 如果拿到一个号码,将它绑定到我的号码1上 如果是拿到多个号码,按顺序绑定到1,2上*/
    public void bindRaffleNumbers(GetPrizeDrawResponse responseData){
        // The numbers come from a comma-separated string: "12,34" fills both views, while "12"
        // fills the first and makes the second INVISIBLE so it keeps its space. "," splits into an
        // empty array, which hides the layout.
        if(!TextUtils.isEmpty(responseData.getRaffleNo())){
            List<String> raffleNumbers = Arrays.asList(responseData.getRaffleNo().split(","));
            if(raffleNumbers != null && raffleNumbers.size() > 0){
                myNumberLayout.setVisibility(View.VISIBLE);
                numberOneView.setText(raffleNumbers.get(0));
                if(raffleNumbers.size() > 1){
                    numberTwoView.setText(raffleNumbers.get(1));
                    numberTwoView.setVisibility(View.VISIBLE);
                }else{
                    numberTwoView.setVisibility(View.INVISIBLE);
                }
            }else{
                myNumberLayout.setVisibility(View.GONE);
            }
        }else{
            myNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the one-time share label; updateDrawButton calls this when it disables drawing.
     */
    public void resetShareButton(){
        shareButton.setText(MyApplication.getAppContext().getResources().getString(R.string.share_to_friend_one_time_btn_text));
    }

    /** 更新抽奖按钮状态 */
    public void updateDrawButton(int count, boolean singleUser){
        // Disables drawing once count reaches the limit: 1 when singleUser is false, 2 when it is
        // true. For example, count 1 with singleUser true keeps the button enabled, while count 2
        // disables it and resets the share label; count 0 always enables it.
        if(count >= 1 && (!singleUser || (count >= 2 && singleUser))){
            drawButton.setEnabled(false);
            resetShareButton();
        }else{
            drawButton.setEnabled(true);
        }
    }

    private void startCountdown(String time, boolean initial){
        if(countdownView != null){
            // A remaining time of zero or less skips the countdown and asks the screen to reload
            // at once.
            if(Long.parseLong(time) <= 0){
                //时间已经结束 判断时间已经结束，开始进行下一次加载
                ((PrizeDrawDetailView)listener).onRefresh2();
            }else{
                // A countdown starts only when none is running. The finish callback marks the
                // holder idle before asking for a reload, so the bind that follows the reload can
                // start a fresh countdown.
                if(countdownIdle){
                    if(!TextUtils.isEmpty(time) && Long.parseLong(time) > 0){
                        countdownIdle = false;
                        countdownView.startCountdown(time, new CountdownView.FinishListener() {
                            @Override
                            public void onFinish() {
                                countdownIdle = true;
                                if(listener != null && listener instanceof PrizeDrawDetailView){
                                    ((PrizeDrawDetailView)listener).onRefresh2();
                                }
                            }
                        });
                    }
                }else{ //倒计时已在进行，只在初始化时重新赋值
                    // While a countdown runs, a bind replaces its time only when initial is true;
                    // other binds leave the running countdown as it is.
                    if(initial){
                        if(!TextUtils.isEmpty(time) && Long.parseLong(time) > 0){
                            countdownView.setTime(time);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the ticking and sets the shown time to "0"; nothing happens when the countdown view
     * was not found.
     */
    public void stopCountdown(){
        if(countdownView != null){
            countdownView.setTimeGoing(false);
            countdownView.setTime("0");
        }
    }
}
