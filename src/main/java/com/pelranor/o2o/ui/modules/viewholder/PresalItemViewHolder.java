/*
 * Binds a presale goods response into a list item. It parses counts from the response strings,
 * then fills the send-date status, limit badge, title, prices, logo, action button and progress.
 * bind is the only entry point, and the private setters each change views found once in the
 * constructor. The status code from getIsPANICBUY picks the button and progress branch: 0 and 1
 * are treated alike, and 2 takes its own branch; any other code leaves both as the previous
 * binding set them. When the presale allow flag is 0, the booked count is raised to the limit, so
 * the item renders as sold out.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PresalItemViewHolder extends BaseViewHolder {
    TextView statusText;
    TextView limitText;
    SimpleDraweeView logoView;
    TextView titleText;
    TextView discountPriceText;
    TextView originPriceText;
    TextView actionButton;
    TextView progressText;
    ProgressBar progressBar;

    //根据发货时间显示状态
    private SimpleDateFormat inputDateFormat;
    /**
     * Each holder owns its own pair of formatters. SimpleDateFormat keeps mutable state while
     * parsing and formatting, so these should not be shared across threads.
     */
    private SimpleDateFormat outputDateFormat;

    private View rootView;
    public PresalItemViewHolder(View v) {
        super(v);
        statusText = (TextView)v.findViewById(R.id.tv_status);
        limitText = (TextView)v.findViewById(R.id.tv_limit);
        logoView = (SimpleDraweeView)v.findViewById(R.id.iv_logo);
        titleText = (TextView)v.findViewById(R.id.tv_title);
        discountPriceText = (TextView)v.findViewById(R.id.discount_price);
        originPriceText = (TextView)v.findViewById(R.id.origin_price);
        actionButton = (TextView)v.findViewById(R.id.btn_action);
        // setFlags replaces the paint's flags with only strike-through and anti-aliasing, so the
        // original price is drawn crossed out.
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        progressText = (TextView)v.findViewById(R.id.tv_progressbar);
        progressBar = (ProgressBar) v.findViewById(R.id.prgress_bar);

        // Expects a year-month-day string with no time part. SimpleDateFormat is lenient by
        // default, so out-of-range fields roll over instead of failing.
        inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formats the month and day followed by the 发货 suffix, using the default locale and time
        // zone.
        outputDateFormat = new SimpleDateFormat("MM月dd日发货");

        rootView = v;
    }

    /**
     * 解析时间并设定状态文本显示
     * @param time
     */
    private void showSendTime(String time){
        // If time does not parse, the exception is only printed and the status text stays empty.
        statusText.setText("");
        Date date = null;
        try {
            date = inputDateFormat.parse(time);
            String timeText = outputDateFormat.format(date);
            statusText.setText(TextUtils.isEmpty(timeText)?"":timeText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTitle(String title){
        titleText.setText(title);
    }

    private void showLimit(String count){
        // The count is wrapped in the 限量…件 text; for example, 20 becomes 限量20件.
        limitText.setText("限量"+count+"件");
    }

    private void setPrices(String discountPrice, String originPrice){
        // The rmb_sign resource is read through the application context and prefixed to the price
        // strings, which are not reformatted.
        discountPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign)+ discountPrice);
        originPriceText.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign) + originPrice);
    }

    private void showSoldCount(int totalCount, int soldCount){
        // Caps the shown sold count at the total: total 50 and sold 60 prints 已售50件.
        progressText.setText("已售"+(soldCount<=totalCount?soldCount:totalCount)+"件");
    }

    private void showThanksText(){
        progressText.setText(R.string.presal_thanks_for_your_follow);
    }

    private void setProgressMax(int currentProgress, int count){
        progressBar.setMax(currentProgress);
        progressBar.setMax(count);
    }

    private void setLogo(String logoPath){
        // Builds the logo URL with ImageUrlUtils.getSizedUrl and size argument 8, then parses it
        // into a Uri for Fresco.
        logoView.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(logoPath, 8)));
    }

    /**
     * Changes visibility only when the current state differs. Because the test is against VISIBLE,
     * an INVISIBLE badge also becomes VISIBLE on true.
     */
    private void setLimitVisible(boolean isVisible){
        if (isVisible){
            if(limitText.getVisibility() != View.VISIBLE){
                limitText.setVisibility(View.VISIBLE);
            }
        }else {
            if (limitText.getVisibility() != View.GONE) {
                limitText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * bind passes the limit as currentProgress and the booked count as count, so the test is
     * booked < limit. For example, with limit 100 and 30 booked, the button is enabled with the
     * advance-now text in main_color; with 100 booked, it is disabled and shows rob_out in white.
     * Code 2 disables it with book_end, and any other code leaves the button unchanged.
     */
    private void updateActionButton(int status, int currentProgress, int count){
        switch (status){
            case 1:
            case 0:
                //进度小于活动总库存，则显示去提前购的文本
                if (count < currentProgress) {
                    actionButton.setEnabled(true);
                    actionButton.setText(MyApplication.getAppContext().getString(R.string.goods_detail_btn_advance_now));
                    actionButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.main_color));
                } else {
                    //抢完了，显示抢光文本并禁用按钮
                    actionButton.setEnabled(false);
                    actionButton.setText(MyApplication.getAppContext().getString(R.string.rob_out));
                    actionButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.white));
                }
                break;
            case 2:
                //显示"已结束"文本
                actionButton.setEnabled(false);
                actionButton.setText(MyApplication.getAppContext().getString(R.string.book_end));
                actionButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.white));
                break;
        }
    }

    private void updateProgress(int status, int currentProgress, int count){
        // The max is set before branching, so even code 2 resets the bar's scale to the limit.
        progressBar.setMax(currentProgress);
        switch (status){
            case 1:
            case 0:
                //如果已售的件数小于活动总库存，显示已售件数和进度，反之则显示感谢提前购文本
                if (count < currentProgress) {
                    progressBar.setProgress(count);
                    setProgressVisible(true);
                    showSoldCount(currentProgress, count);

                } else {
                    setProgressVisible(false);
                    showThanksText();
                }
                break;
            case 2:
                //活动结束，隐藏进度并显示感谢提前购文本
                setProgressVisible(false);
                showThanksText();
                break;
        }

    }

    private void setProgressVisible(boolean isVisible){
        if (isVisible) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void bind(GoodsReponse response) {
        // Parsing comes before any view change, so a null or non-numeric count or limit throws
        // NumberFormatException out of bind and leaves the item untouched.
        int bookCount = Integer.parseInt(response.getPresaleCount());
        int limitCount = Integer.parseInt(response.getLimit());
        // The instanceof check guards the allow-flag read. Forcing the booked count to the limit
        // sends both the button and the progress into their sold-out branches.
        if (response instanceof PreSaleGoodsReponse && ((PreSaleGoodsReponse) response).getIsAllowFlag() == 0){
            bookCount = limitCount;
        }

        // Runs first on every bind and clears the status text, so a send time that fails to parse
        // never leaves a stale date from a recycled item.
        showSendTime(response.getSendTime());

        // The limit text is filled in even when the badge ends up hidden.
        showLimit(limitCount+"");

        //没有这项参数时默认不显示限量
        int isNotShowLimit = TextUtils.isEmpty(response.getIsNotShowLimit()) ?1:Integer.parseInt(response.getIsNotShowLimit());
        // Only the value 0 shows the badge. An empty value becomes 1 and hides it, any other
        // number also hides it, and non-numeric text throws NumberFormatException.
        setLimitVisible(isNotShowLimit == 0);

        setTitle(response.getActivityTitle());

        setPrices(response.getDiscountPrice(), response.getPrice());

        // This cast has no instanceof check, so bind requires a PreSaleGoodsReponse here; any
        // other subtype throws ClassCastException at this step, after the text fields are already
        // set.
        setLogo(((PreSaleGoodsReponse) response).getActivityImgPath());

        // The status string is parsed separately for the button and for the progress, but both use
        // the same value.
        updateActionButton(Integer.parseInt(response.getIsPANICBUY()), limitCount, bookCount);

        updateProgress(Integer.parseInt(response.getIsPANICBUY()), limitCount, bookCount);
    }

    /**
     * Exposes the button so the caller can attach click handling; this holder sets no listener on
     * it.
     */
    public View getActionButton(){
        return actionButton;
    }

    @Override
    public View getRootView(){
        return rootView;
    }


}
