/*
 * Binds a timed flash-sale goods response into a list item. A numeric status code chooses the
 * status label, action button and progress display, while the limit, booked and reminder counts
 * fill in the numbers. bind parses every count first, then calls the private setters in a fixed
 * order. updateActionButton also chooses which of the two progress bars is visible, and
 * updateProgress then fills only the normal bar. Codes 1, 0 and 2 each have a branch; any other
 * code leaves the label, button and progress from the holder's previous binding.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.MoneyUtils;

public class PunctualBuyItemViewHolder extends BaseViewHolder {

    TextView statusText;
    TextView limitText;
    SimpleDraweeView logoView;
    TextView titleText;
    TextView discountPriceText;
    TextView originPriceText;
    TextView progressText;
    Button actionButton;
    ProgressBar progressBar;
    /**
     * Shown in place of progressBar for status 0. This holder only changes its visibility and
     * never sets its max or progress.
     */
    ProgressBar greenProgressBar;

    //为了避免重复创建，提前创建好背景drawable
    private Drawable grayBackground;
    private Drawable redBackground;

    private View rootView;

    public PunctualBuyItemViewHolder(View summaryView) {
        super(summaryView);
        statusText = (TextView) summaryView.findViewById(R.id.tv_status);
        limitText = (TextView) summaryView.findViewById(R.id.tv_limit);
        logoView = (SimpleDraweeView) summaryView.findViewById(R.id.iv_logo);
        titleText = (TextView) summaryView.findViewById(R.id.tv_title);
        discountPriceText = (TextView) summaryView.findViewById(R.id.discount_price);
        originPriceText = (TextView) summaryView.findViewById(R.id.origin_price);
        progressText = (TextView) summaryView.findViewById(R.id.tv_progressbar);
        actionButton = (Button) summaryView.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) summaryView.findViewById(R.id.prgress_bar);
        greenProgressBar = (ProgressBar) summaryView.findViewById(R.id.prgress_bar_green);

        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        grayBackground = MyApplication.getAppContext().getResources().getDrawable(R.drawable.flashbuy_type_gray);
        redBackground = MyApplication.getAppContext().getResources().getDrawable(R.drawable.flashbuy_type_red);
        // itemView is the view handed to super, so rootView is the same summaryView.
        rootView = itemView;
    }

    /**
     * Codes 1 and 0 share the red background with different labels, and code 2 uses the gray one.
     * Any other code leaves the previous background and text in place.
     */
    private void setStatus(int status){
        if (status == 1){
            statusText.setBackgroundDrawable(redBackground);
            statusText.setText(R.string.goods_detail_status_panic_buy_now);
        }else if (status == 0){
            statusText.setBackgroundDrawable(redBackground);
            statusText.setText(R.string.ready_begin);
        }else if (status == 2){
            statusText.setBackgroundDrawable(grayBackground);
            statusText.setText(R.string.book_end);
        }
    }

    private void setLogo(String logoPath){
        logoView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(logoPath, 8)));
    }

    /**
     * Visibility flips only between GONE and VISIBLE, so a badge that is INVISIBLE stays INVISIBLE
     * whatever show is.
     */
    private void setLimitText(int limit, boolean show){
        limitText.setText("限量"+limit+"件");

        if (show){
            if (limitText.getVisibility() == View.GONE){
                limitText.setVisibility(View.VISIBLE);
            }
        }else {
            if (limitText.getVisibility() == View.VISIBLE){
                limitText.setVisibility(View.GONE);
            }
        }
    }

    private void setTitle(String title){
        titleText.setText(title);
    }

    private void setPrices(String discountPrice, String originPrice){
        // The discount price goes through MoneyUtils.formatMoney, while the original price is
        // shown exactly as received.
        discountPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign)+ MoneyUtils.formatMoney(discountPrice));
        originPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign) + originPrice);
    }

    /**
     * For status 1 with limit 50: 20 booked gives an enabled red rob-now button, and 50 booked
     * gives a disabled gray rob_out button; both keep the normal bar. For status 0, isRemind 1
     * gives the green-outline cancel-remind button, and any other value gives the filled green
     * remind-me button; both are enabled and switch to the green bar. Status 2 disables the button
     * and shows book_end.
     */
    private void updateActionButton(int status, int limitCount, int bookCount,
                                    int isRemind) {

        if (status == 1) {
            if (bookCount < limitCount) {
                actionButton.setText(R.string.rob_now_action);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_red);
                switchProgressBar(false);
                actionButton.setEnabled(true);
            } else {
                actionButton.setText(R.string.rob_out);
                actionButton.setTextColor(Color.WHITE);
                switchProgressBar(false);
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_gray);
            }
        } else if (status == 0) {
            if (isRemind == 1) {
                actionButton.setText(R.string.cancle_remind);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_line_green);
                actionButton.setTextColor(0xff06c70c);
                actionButton.setEnabled(true);
                switchProgressBar(true);
            } else {
                actionButton.setText(R.string.remind_me);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_green);
                actionButton.setEnabled(true);
                switchProgressBar(true);
            }
        } else if (status == 2) {
            actionButton.setText(R.string.book_end);
            actionButton.setTextColor(Color.WHITE);
            actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_gray);
            switchProgressBar(false);
            actionButton.setEnabled(false);
        }
    }

    /**
     * 切换普通和绿色的进度条
     *
     * @param showGreen 为true时显示绿色进度条
     */
    private void switchProgressBar(boolean showGreen) {
        if (showGreen) {
            progressBar.setVisibility(View.GONE);
            greenProgressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            greenProgressBar.setVisibility(View.GONE);
        }
    }

    private void updateProgress(int status, int limitCount, int bookCount,
                                int isRemind, int reminderCount) {
        // The max is set before branching, so every status uses the limit as the scale of the
        // normal bar.
        progressBar.setMax(limitCount);
        if (status == 1) {
            // With limit 50 and 20 booked, the text reads 已售20件 and the bar shows 20 of 50. At 50
            // or more booked, the text reads 50件抢光啦 and the bar is full.
            if (bookCount < limitCount) {
                progressText.setText("已售" + bookCount + "件");
                progressBar.setProgress(bookCount);
            } else {
                progressText.setText(limitCount + "件抢光啦");
                progressBar.setProgress(limitCount);
            }
        } else if (status == 0) {
            // For example, a reminder count of 12 reads 12人已设置. The zero progress goes to the
            // normal bar, which updateActionButton has hidden for this status.
            progressText.setText(reminderCount + "人已设置");
            progressBar.setProgress(0);
        } else if (status == 2) {
            progressText.setText(R.string.presal_thanks_for_your_follow);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void bind(GoodsReponse response) {
        // All five strings are parsed before any view is touched, including the remind fields that
        // only status 0 uses. A null or non-numeric value throws NumberFormatException and leaves
        // the item unchanged.
        int limitCount = Integer.parseInt(response.getLimit());
        int bookCount = Integer.parseInt(response.getPresaleCount());
        int status = Integer.parseInt(response.getIsPANICBUY());
        int isRemind = Integer.parseInt(response.getIsRemind());
        int reminderCount = Integer.parseInt(response.getRemindCount());
        // An allow flag of 0 sets booked equal to the limit, so status 1 takes the sold-out branch
        // in both the button and the progress.
        if (response instanceof PreSaleGoodsReponse && ((PreSaleGoodsReponse) response).getIsAllowFlag() == 0){
            bookCount = limitCount;
        }
        setStatus(status);
        // This cast has no instanceof check, so bind requires a PreSaleGoodsReponse; any other
        // subtype throws ClassCastException after the status label is already set.
        setLogo(((PreSaleGoodsReponse) response).getActivityImgPath());
        setTitle(response.getActivityTitle());
        //没有这项参数时默认不显示限量
        int isNotShowLimit = TextUtils.isEmpty(response.getIsNotShowLimit())?1:Integer.parseInt(response.getIsNotShowLimit());
        // Only the value 0 shows the badge. An empty value becomes 1 and hides it, any other
        // number also hides it, and non-numeric text throws.
        setLimitText(limitCount, isNotShowLimit == 0);
        setPrices(response.getDiscountPrice(), response.getPrice());
        updateActionButton(status, limitCount, bookCount, isRemind);
        updateProgress(status, limitCount, bookCount, isRemind, reminderCount);
    }

    /**
     * Exposes the button so the caller can attach click handling; this holder sets no listener on
     * it.
     */
    public View getActionButton() {
        return actionButton;
    }


    @Override
    public View getRootView() {
        return rootView;
    }
}
