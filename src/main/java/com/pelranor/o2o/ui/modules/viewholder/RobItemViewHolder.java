/*
 * Binds a flash-sale goods response into a list item that has a single progress bar. A numeric
 * status code picks the status label, button state and progress text, while the limit, booked and
 * reminder counts supply the numbers. bind parses every count before touching any view, then calls
 * private setters that each handle one part of the layout. Codes 1, 0 and 2 are handled; any other
 * code keeps the label, button and progress from the previous binding. The button's text colour is
 * never set here, so it stays as the layout defines.
 */
package com.pelranor.o2o.ui.modules.viewholder;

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

public class RobItemViewHolder extends BaseViewHolder {
    TextView statusText;
    TextView limitText;
    SimpleDraweeView logoView;
    TextView titleText;
    TextView discountPriceText;
    TextView originPriceText;
    TextView progressText;
    Button actionButton;
    ProgressBar progressBar;

    //为了避免重复创建，提前创建好背景drawable
    private Drawable grayBackground;
    private Drawable redBackground;

    private View rootView;
    public RobItemViewHolder(View summaryView) {
        super(summaryView);
        statusText = (TextView)summaryView.findViewById(R.id.tv_status);
        limitText = (TextView)summaryView.findViewById(R.id.tv_limit);
        logoView = (SimpleDraweeView)summaryView.findViewById(R.id.iv_logo);
        titleText = (TextView)summaryView.findViewById(R.id.tv_title);
        discountPriceText = (TextView)summaryView.findViewById(R.id.discount_price);
        originPriceText = (TextView)summaryView.findViewById(R.id.origin_price);
        progressText = (TextView)summaryView.findViewById(R.id.tv_progressbar);
        actionButton = (Button)summaryView.findViewById(R.id.btn_action);
        progressBar = (ProgressBar)summaryView.findViewById(R.id.prgress_bar);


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
        // Both prices are shown exactly as received, each prefixed with the rmb_sign resource.
        discountPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign)+ discountPrice);
        originPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign) + originPrice);
    }

    /**
     * For status 1 with limit 50: 20 booked gives an enabled rob-now button on red, and 50 booked
     * gives a disabled rob_out button on gray. Only status 1 looks at the counts; status 0 looks
     * only at isRemind.
     */
    private void updateActionButton(int status, int limitCount, int bookCount, int isRemind){
        if (status == 1){
            if (bookCount < limitCount) {
                //进度小于活动总库存，则显示抢购文本
                actionButton.setText(R.string.rob_now_action);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_red);
                actionButton.setEnabled(true);

            } else {
                //抢完了，显示抢光文本并禁用按钮
                actionButton.setText(R.string.rob_out);
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_gray);
            }
        }else if (status == 0){
            // Any isRemind value other than 1 is treated as not reminded and shows remind_me.
            if (isRemind == 1){
                //已提醒
                actionButton.setText(R.string.cancle_remind);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_light_orange);
                actionButton.setEnabled(true);

            }else {
                //未提醒
                actionButton.setText(R.string.remind_me);
                actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_red);
                actionButton.setEnabled(true);
            }
        }else if (status == 2){
            //显示"已结束"文本
            actionButton.setText(R.string.book_end);
            actionButton.setBackgroundResource(R.drawable.flashbuy_btn_bg_gray);
            actionButton.setEnabled(false);
        }

    }

    private void updateProgress(int status, int limitCount, int bookCount , int isRemind, int reminderCount){
        // The max is set before branching, so every status uses the limit as the bar's scale.
        progressBar.setMax(limitCount);
        if (status == 1){
            //如果已售的件数小于活动总库存，显示已售件数和进度，反之则显示xx件抢光啦
            if (bookCount < limitCount) {
                progressText.setText("已售"+bookCount+"件");
                progressBar.setProgress(bookCount);
            } else {
                progressText.setText(limitCount+"件抢光啦");
                progressBar.setProgress(limitCount);
            }
        }else if (status == 0){
            // For example, a reminder count of 12 reads 12人已设置, with an empty bar.
            progressText.setText(reminderCount+"人已设置");
            progressBar.setProgress(0);
        }else if (status == 2){
            progressText.setText(R.string.presal_thanks_for_your_follow);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void bind(GoodsReponse response) {
        // All five strings are parsed before any view changes, including the remind fields that
        // only status 0 uses. A null or non-numeric value throws NumberFormatException and leaves
        // the item unchanged.
        int limitCount = Integer.parseInt(response.getLimit());
        int bookCount = Integer.parseInt(response.getPresaleCount());
        int status = Integer.parseInt(response.getIsPANICBUY());
        int isRemind = Integer.parseInt(response.getIsRemind());
        int reminderCount = Integer.parseInt(response.getRemindCount());
        // An allow flag of 0 sets booked equal to the limit, so status 1 shows rob_out and the
        // sold-out progress text.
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
    public View getActionButton(){
        return actionButton;
    }


    @Override
    public View getRootView() {
        return rootView;
    }
}
