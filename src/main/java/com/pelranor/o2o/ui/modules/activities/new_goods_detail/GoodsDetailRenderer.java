/*
 * Fills the goods detail widgets from a GoodsReponse: wholesale price tiers and the activity
 * status banner. The wholesale binder writes one label per tier into the child rows of a given
 * layout and hides rows that have no tier. The status binder chooses a banner by goods type and
 * sale state, starts the on-screen countdown, and turns off purchase and the address field on the
 * GoodsDetailActivity once a sale is over. For a panic buy that has not started, it can also start
 * the presenter's countdown, which reloads the detail at zero.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.countdown.CountdownView;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.SpannableUtils;

public class GoodsDetailRenderer {

    /**
     * 设置批发价信息
     * @param itemLayout
     * @param info
     */
    void bindWholeSalePrices(LinearLayout itemLayout, GoodsReponse info) {
        // One buffer is reused: it is cleared at the start of each tier.
        StringBuffer textBuffer = new StringBuffer();
        int size = info.getWholeSalePriceAndCountData().size();
        // The layout is expected to have at least three row containers. With one tier, the second
        // row is removed from layout and the third keeps its space; with two tiers, only the third
        // is hidden. These rows are not made visible again here.
        if(size == 1) {
            itemLayout.getChildAt(1).setVisibility(View.GONE);
            itemLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        }else if(size == 2) {
            itemLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        }

        int index = 0;
        // Stops at whichever runs out first, the tiers or the layout's children, so extra tiers
        // are dropped.
        for(int i = 0 ; i < size && index < itemLayout.getChildCount() ; i ++) {
            textBuffer.setLength(0);
            GoodsReponse.WholeSalePriceAndCountData data = info.getWholeSalePriceAndCountData().get(i);
            // Each row must be a LinearLayout whose first child is a TextView, or the casts throw.
            TextView textView = (TextView) ((LinearLayout) itemLayout.getChildAt(index)).getChildAt(0);

            textView.setVisibility(View.VISIBLE);
            // A single tier goes on one line, e.g. start 10 and price 5 give "10件起批   " plus the
            // currency symbol and formatted price.
            if (size == 1) {
                textBuffer.append(data.getStartNumber() + "件起批");
                textBuffer.append("   ");
                textBuffer.append(MyApplication.getAppContext().getString(R.string.currency_symbol) +
                        MoneyUtils.formatMoney(data.getPrice()));
                String str = textBuffer.toString();
                // The colour span runs from the last space to the end of the string, which covers
                // only the price part.
                textView.setText(SpannableUtils.colorSpan(str,
                        MyApplication.getAppContext().getResources().getColor(R.color.main_color),
                        str.lastIndexOf(" "), str.length(), 20));
            } else {
                // With tiers (10, –), (50, 99), (100, "0"), the labels are "10件起批", "50-99件" and
                // "≥100件". When there are only two tiers, the second takes the last-tier branch.
                if (i == 0) {
                    textBuffer.append(data.getStartNumber() + "件起批");
                } else if (i == 1 && i != (size-1)) {
                    textBuffer.append(data.getStartNumber());
                    textBuffer.append("-");
                    textBuffer.append(data.getEndNumber());
                    textBuffer.append("件");
                } else {
                    // A last tier with an empty end or an end of "0" is open-ended and shows
                    // "≥start".
                    if(!TextUtils.isEmpty(data.getEndNumber()) && !data.getEndNumber().equals("0")){
                        textBuffer.append(data.getStartNumber());
                        textBuffer.append("-");
                        textBuffer.append(data.getEndNumber());
                    }else{
                        textBuffer.append("≥"+data.getStartNumber());
                    }
                    textBuffer.append("件");
                }
                textBuffer.append("\n");
                    textBuffer.append(MyApplication.getAppContext().getString(R.string.currency_symbol) +
                        MoneyUtils.formatMoney(data.getPrice()));
                textView.setText(SpannableUtils.makeSpan(0,
                        MyApplication.getAppContext().getResources().getColor(R.color.main_color),
                        12, 20, textBuffer.toString()));
                // Only the multi-tier branch advances the row index. A single tier runs the loop
                // once, so row 0 is enough.
                index++;
            }
        }
    }

    /**
     * 设置活动倒计时信息
     * @param countdownView
     * @param info
     */
    void bindCountdownStatus(CountdownView countdownView, GoodsReponse info, final GoodsDetailActivity activity) {
        // Panic-buy goods branch on the sale state; all other types branch only on leftSecond.
        if("PANIC_BUY".equals(info.getType())) {
            // "2" is finished, "1" is ongoing, and any other value is not started yet. A null
            // state throws here.
            if (info.getIsPANICBUY().equals("2")) {
                // 本场已结束
                countdownView.setStatusMessage(MyApplication.getAppContext().getString(R.string.goods_detail_status_finish_thanks_tv),
                        MyApplication.getAppContext().getString(R.string.goods_detail_status_finish));
                activity.setPurchaseEnabled(false);
                activity.goodsDetailReceivingAreaAddress.setEnabled(false);
            } else {
                if(info.getIsPANICBUY().equals("1")) { // 进行中
                    // Sold out when the bought count reaches the limit, e.g. 20 bought against a
                    // limit of 20.
                    if(MoneyUtils.toInt(info.getBuycount()) >= MoneyUtils.toInt(info.getLimit())) {
                        // 已售罄
                        countdownView.setStatusMessage(info.getLimit() + MyApplication.getAppContext().getString(R.string.goods_detail_status_sold_out_tv),
                                MyApplication.getAppContext().getString(R.string.goods_detail_status_sold_out));
                        activity.setPurchaseEnabled(false);
                        activity.goodsDetailReceivingAreaAddress.setEnabled(false);
                    } else { // 进行中
                        // 开启活动的倒计时
                        if(!TextUtils.isEmpty(info.getLeftSecond())) {
                            // Long.parseLong throws on text that is not a number.
                            if (Long.parseLong(info.getLeftSecond()) > 0) {
                                countdownView.setTimeGoing(true);
                                countdownView.setOnlyShowHours(true); // 只有时分秒
                                countdownView.startCountdown(info.getLeftSecond(), new CountdownView.FinishListener() {
                                    @Override
                                    public void onFinish() {
                                        activity.setPurchaseEnabled(false);
                                    }
                                });
                                countdownView.setStatusMessage("",
                                        MyApplication.getAppContext().getString(R.string.goods_detail_status_panic_buy_now));
                                // The reminder button is hidden once the sale is running.
                                activity.goodsDetailSetReminders.setVisibility(View.GONE);
                                LogUtils.log("ssss", info.getLeftSecond());
                            }else {
                                countdownView.setStatusMessage(MyApplication.getAppContext().getString(R.string.goods_detail_status_finish_thanks_tv),
                                        MyApplication.getAppContext().getString(R.string.goods_detail_status_finish));
                                activity.setPurchaseEnabled(false);
                                activity.goodsDetailReceivingAreaAddress.setEnabled(false);
                            }
                        }
                    }
                } else {// 未开始
                    countdownView.setStatusMessage(info.getActivityTime() +
                            MyApplication.getAppContext().getString(R.string.goods_detail_status_time_of_sale_tv),
                            MyApplication.getAppContext().getString(R.string.goods_detail_status_not_begin));
                    // Purchase stays off until the sale starts. The reminder button shows the
                    // follow text when isRemind is "0" and the cancel text otherwise.
                    activity.setPurchaseEnabled(false);

                    if ("0".equals(info.getIsRemind())){
                        activity.goodsDetailSetReminders.setText(MyApplication.getAppContext().getString(R.string.goods_detail_btn_follow));
                        activity.goodsDetailSetReminders.setVisibility(View.VISIBLE);
                    }else {
                        activity.goodsDetailSetReminders.setText(
                                MyApplication.getAppContext().getString(R.string.goods_detail_btn_follow_cancel));
                        activity.goodsDetailSetReminders.setVisibility(View.VISIBLE);
                    }

                    // Below 1801 means 1800 seconds or fewer to go. Only then does the presenter
                    // count down and reload the detail at zero.
                    if (MoneyUtils.parseLong(info.getStartCountdown()) < 1801L) {
                        activity.presenter.startCountdown(info.getStartCountdown());
                    }
                }
            }
        } else {// 非秒杀活动
            // Non-panic goods count down without the hours-only setting, and a leftSecond of zero
            // or below ends the sale.
            if(MoneyUtils.parseLong(info.getLeftSecond()) > 0) {
                // 进行中
                countdownView.startCountdown(info.getLeftSecond(), new CountdownView.FinishListener() {
                    @Override
                    public void onFinish() {
                        activity.setPurchaseEnabled(false);
                    }
                });
                countdownView.setStatusMessage("",
                        MyApplication.getAppContext().getString(R.string.goods_detail_status_ongoing_activity));
            } else {
                // 已抢完 或活动结束
                countdownView.setStatusMessage(MyApplication.getAppContext().getString(R.string.goods_detail_status_finish_thanks_tv),
                        MyApplication.getAppContext().getString(R.string.goods_detail_status_finish));
                activity.goodsDetailReceivingAreaAddress.setEnabled(false);
                activity.setPurchaseEnabled(false);
            }
        }

        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural size.
        // Its height is then pinned to that size so it fits the new banner text. The parent must
        // use LinearLayout.LayoutParams, or the cast throws.
        countdownView.measure(0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) countdownView.getLayoutParams();
        layoutParams.height = countdownView.getMeasuredHeight();
        countdownView.setLayoutParams(layoutParams);
    }
}
