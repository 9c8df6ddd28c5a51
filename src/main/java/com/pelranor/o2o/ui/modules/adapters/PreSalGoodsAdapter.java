/*
 * Binds presale goods into list rows in one of two styles picked by each item's type: a booking
 * style for BOOK items and a flash-sale style for ROB items. getView inflates or reuses a row held
 * by PreSalViewHolder. It then picks the label text, colours, backgrounds, button caption and the
 * visible date line, and wires the button to the matching PreSalGoodsListener callback with that
 * row's item. formatTime turns the incoming date strings into display text through the four
 * SimpleDateFormat instances built in the constructor.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.PreSalGoods;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.TextFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 预售适配器
 */
@SuppressLint("SimpleDateFormat")
public class PreSalGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<PreSalGoods> goods;
    private PreSalGoodsListener listener;

    /**
     * The TYPE values are compared with PreSalGoods.getType() to pick a row style; the LABEL
     * values are the matching captions shown in typeName.
     */
    public static final String TYPE_BOOK = "BOOK";//超值预定
    public static final String TYPE_ROB = "ROB";//抢购中
    public static final String LABEL_BOOK = "超值预售";//类型
    public static final String LABEL_ROB = "限时抢购";//类型

    /**
     * Built once per adapter and reused on every bind; dateFormat and dateTimeFormat parse the
     * incoming strings, and the other two produce the shown text.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat deliveryDateFormat;
    private SimpleDateFormat robDateFormat;

    public PreSalGoodsAdapter(Context paramContext, List<PreSalGoods> paramList,
                              PreSalGoodsListener listener) {
        this.context = paramContext;
        this.goods = paramList;
        this.listener = listener;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        deliveryDateFormat = new SimpleDateFormat("MM月dd日发货");
        robDateFormat = new SimpleDateFormat("MM月dd日  HH点mm分准时开抢");
    }

    @Override
    public int getCount() {
        return this.goods.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.goods.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
        PreSalViewHolder h = null;
        if (paramView == null) {
            paramView = LayoutInflater.from(this.context).inflate(R.layout.sale_fragment_adapter_view, paramViewGroup, false);
            h = new PreSalViewHolder();
            h.saleType = (TextView) paramView.findViewById(R.id.saleType);
            h.typeName = (TextView) paramView.findViewById(R.id.typeName);
            h.title = (TextView) paramView.findViewById(R.id.title);
            h.price = (TextView) paramView.findViewById(R.id.price);
            h.originPrice = (TextView) paramView.findViewById(R.id.origin_price);
            // Set once at inflation and kept on the recycled view; setFlags replaces the paint's
            // whole flag set rather than adding to it.
            h.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //中间划线
            h.bookDate = (TextView) paramView.findViewById(R.id.date_sale_book);
            h.robDate = (TextView) paramView.findViewById(R.id.date_sale_rob);
            h.limitCount = (TextView) paramView.findViewById(R.id.limit_sale);
            h.followCount = (TextView) paramView.findViewById(R.id.number_book);
            h.button = (Button) paramView.findViewById(R.id.btn);
            h.mainLayout = (LinearLayout) paramView.findViewById(R.id.main_Layout);
            h.image = (ImageView) paramView.findViewById(R.id.img);
            paramView.setTag(h);
        }
        // Read back from the tag on both paths, so a freshly inflated row and a recycled one are
        // handled the same way.
        h = (PreSalViewHolder) paramView.getTag();
        final PreSalGoods preSalGoods = this.goods.get(position);

        String n = "";
        String type = "";
        String btnHint = "";
        String bookCountStr = "";
        String timeStr;

        // These defaults survive when the type is neither BOOK nor ROB: label colour -1, no layout
        // background (0), no button background and empty button text.
        int labelColor = -1;
        int layoutBg = 0;

        Drawable btnBg = null;
        // Size tiers by screen width in dp: up to 300 gives 10, up to 360 gives 12, and anything
        // wider keeps -1, meaning leave the size alone; e.g. a 320dp screen falls into the 12
        // tier.
        int screenWidth = ScreenUtils.getScreenWidthDp(context);
        int btnTextSize = -1;
        int cardIconSize = -1;
        if (screenWidth <= 300) {
            btnTextSize = 10;
            cardIconSize = 10;
        } else if (screenWidth <= 360) {
            btnTextSize = 12;
            cardIconSize = 12;
        }
        if (n.length() > 3) {
            h.button.setTextSize(btnTextSize);
        }

        // The constant is the receiver of equals, so a null type matches neither branch instead of
        // throwing; the comparison is case-sensitive.
        if (TYPE_BOOK.equals(this.goods.get(position).getType())) {
            type = LABEL_BOOK;
            h.saleType.setText("预");
            labelColor = this.context.getResources().getColor(R.color.sky_blue);
            layoutBg = R.drawable.presal_layout_bg;
            btnBg = this.context.getResources().getDrawable(R.drawable.btn_bg_sale_book);
            Resources r = this.context.getResources();
            ColorStateList colorStateList = null;
            // The text colour comes from a colour-state-list XML parsed on every bind. The parser
            // is closed in finally, and if parsing fails the button keeps whatever text colour it
            // already had.
            XmlResourceParser xrp = r.getXml(R.drawable.btn_bg_sale_book_color);
            try {
                colorStateList = ColorStateList.createFromXml(r, xrp);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                xrp.close();
            }
            if (colorStateList != null) h.button.setTextColor(colorStateList);
            btnHint = "马上预定";
            // Mode 1 expects a yyyy-MM-dd send time and yields month and day followed by 发货; a
            // string that does not parse yields null.
            timeStr = formatTime(this.goods.get(position).getSendTime(), 1);
            setStageVisibility(h, 0);
            h.bookDate.setText(timeStr);
            bookCountStr = this.goods.get(position).getBookCount() + "人预定";
            h.limitCount.setText("限购" + this.goods.get(position).getIdLimit() + "件");
            // The click hands over the item captured for this position, so a recycled button
            // reports the row it currently shows.
            h.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBookClicked(preSalGoods);
                }
            });
        } else if (TYPE_ROB.equals(this.goods.get(position).getType())) {
            h.saleType.setText("抢");
            labelColor = this.context.getResources().getColor(R.color.red);
            layoutBg = R.drawable.robsal_layout_bg;

            // isRob 0 colours the date strip with the main colour; any other value colours it red.
            if (goods.get(position).getIsRob() == 0) {
                h.robDate.setBackgroundColor(this.context.getResources().getColor(R.color.main_color));
            } else {
                h.robDate.setBackgroundColor(this.context.getResources().getColor(R.color.red));
            }
            // Only isRob 1 counts as live, with white button text and the fixed 正在开抢 time text;
            // every other value shows the reminder state and the start time.
            if (goods.get(position).getIsRob() == 1) {
                btnHint = "马上抢购";
                // 定义字体颜色按钮背景色
                btnBg = this.context.getResources().getDrawable(R.drawable.btn_bg_sale_rob_start);
                h.button.setTextColor(this.context.getResources().getColor(R.color.white));
                timeStr = "正在开抢";
            } else {
                // isRemind 0 offers to set a reminder and any other value offers to cancel it;
                // both states call onRobClicked, so the listener has to read the state from the
                // item.
                if (goods.get(position).getIsRemind() == 0) {
                    btnHint = "提醒我";
                } else {
                    btnHint = "取消提醒";
                }
                // Mode 2 expects yyyy-MM-dd HH:mm and yields month, day, hour and minute with the
                // 准时开抢 suffix.
                timeStr = formatTime(goods.get(position).getActivityTime(), 2);
                btnBg = this.context.getResources().getDrawable(R.drawable.btn_bg_sale_rob);
                Resources r = this.context.getResources();
                ColorStateList colorStateList = null;
                XmlResourceParser xrp = r.getXml(R.drawable.btn_bg_sale_rob_color);
                try {
                    colorStateList = ColorStateList.createFromXml(r, xrp);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xrp.close();
                }
                if (colorStateList != null) h.button.setTextColor(colorStateList);
            }
            h.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRobClicked(preSalGoods);
                }
            });
            type = LABEL_ROB;
            setStageVisibility(h, 1);
            h.robDate.setText(timeStr);
            bookCountStr = goods.get(position).getRemindCount() + "人关注";
            // Cleared so that a recycled row which showed a booking limit does not keep that text.
            h.limitCount.setText("");
        }

        // These bindings are shared by both styles and run after the branch, using whatever values
        // the branch chose or the defaults.
        h.mainLayout.setBackgroundResource(layoutBg);
        h.saleType.setBackgroundColor(labelColor);
        // A null drawable here clears the button background.
        h.button.setBackgroundDrawable(btnBg);
        h.button.setText(btnHint);
        h.typeName.setText(type);
        h.title.setText(TextFormatUtils.formatText(goods.get(position).getTitle()));
        // The discount price is shown bare and the original price gets a ￥ prefix; the original is
        // struck through by the paint flags set at inflation.
        h.price.setText(goods.get(position).getDiscountPrice() + "");
        h.originPrice.setText("￥" + goods.get(position).getPrice());
        h.followCount.setText(bookCountStr);
        // Only the narrow-screen tiers shrink the limit text; on wider screens it keeps the size
        // the view already had.
        if (cardIconSize > 0) {
            h.limitCount.setTextSize(cardIconSize);
        }

        return paramView;
    }

    /**
     * Stage 0 shows the booking date line and hides the sale one, and any other value does the
     * reverse, so exactly one date line is visible.
     */
    private void setStageVisibility(PreSalViewHolder h, int stage) {
        if (stage == 0) {
            h.bookDate.setVisibility(View.VISIBLE);
            h.robDate.setVisibility(View.GONE);
        } else {
            h.bookDate.setVisibility(View.GONE);
            h.robDate.setVisibility(View.VISIBLE);
        }
    }

    class PreSalViewHolder {
        LinearLayout mainLayout;
        TextView saleType;// 商品种类
        TextView typeName;// 预售-抢购
        TextView title;//商品
        TextView price;//价格
        TextView originPrice;//原价
        TextView bookDate;//预售时间
        TextView robDate;// 抢购时间
        TextView limitCount;// 个数
        TextView followCount;//预定数/关注数
        Button button;//操作按钮
        ImageView image;//图片
    }

    /**
     * Mode 1 takes the date-only path and any other mode the date-time path; on a ParseException
     * the stack trace is printed and null is returned.
     */
    public String formatTime(String paramString, int paramInt) {
        String str = null;

        try {
            if (paramInt == 1) {
                Date d = dateFormat.parse(paramString);
                str = deliveryDateFormat.format(d);
            } else {
                Date d = dateTimeFormat.parse(paramString);
                str = robDateFormat.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Button callbacks: BOOK rows call onBookClicked and ROB rows call onRobClicked, each with
     * that row's PreSalGoods.
     */
    public interface PreSalGoodsListener {
        public void onBookClicked(PreSalGoods preSalGoods);

        public void onRobClicked(PreSalGoods preSalGoods);
    }
}
