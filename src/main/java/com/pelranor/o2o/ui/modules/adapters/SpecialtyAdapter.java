/*
 * Binds specialty goods into rows showing a title, the discount and original prices and a buy
 * count, plus a button whose look depends on stock. Rows are recycled through SpecialtyViewHolder
 * stored in the view's tag. Goods with no stock get a sold-out button and return early. The rest
 * get the booking-style background, a colour state list parsed from XML and the buy caption.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.utils.TextFormatUtils;

import java.util.List;

/**
 * 超值特产适配器
 */
@SuppressLint("NewApi")
public class SpecialtyAdapter extends BaseAdapter {

    private Activity context;
    private List<Goods> goods;
    /**
     * Button captions for the in-stock and sold-out states.
     */
    private final static String BUY_NOW_TEXT = "马上购买";
    private final static String SOLD_OUT_TEXT = "售罄";

    public SpecialtyAdapter(Activity paramActivity, List<Goods> paramList) {
        this.context = paramActivity;
        this.goods = paramList;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return goods.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        SpecialtyViewHolder h = null;
        if (paramView == null) {
            // Inflated with a null parent, so the layout parameters on the root of
            // specialty_adapter_layout are not applied.
            paramView = LayoutInflater.from(context).inflate(R.layout.specialty_adapter_layout, null);
            ImageView imageView = (ImageView) paramView.findViewById(R.id.img);// 图片
            TextView titleView = (TextView) paramView.findViewById(R.id.title);// 标题
            TextView priceView = (TextView) paramView.findViewById(R.id.price);// 价格
            TextView originPriceView = (TextView) paramView.findViewById(R.id.origin_price);// 原价
            // Set once at inflation; setFlags replaces the paint's whole flag set.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //中间划线
            TextView buyCountView = (TextView) paramView.findViewById(R.id.book_num);// 购买数
            Button button = (Button) paramView.findViewById(R.id.btn);// 按钮
            h = new SpecialtyViewHolder();
            h.image = imageView;
            h.title = titleView;
            h.price = priceView;
            h.originPrice = originPriceView;
            h.buyCount = buyCountView;
            h.button = button;
            paramView.setTag(h);
        }
        // Read back from the tag on both paths, so new and recycled rows are bound the same way.
        h = (SpecialtyViewHolder) paramView.getTag();
        Goods dto = goods.get(paramInt);
        // The title comes from getTitle1 through TextFormatUtils.formatText, and both prices get a
        // ¥ prefix.
        h.title.setText(TextFormatUtils.formatText(dto.getTitle1()));
        h.price.setText("¥" + dto.getDiscountPrice());
        h.originPrice.setText("¥" + dto.getPrice());
        h.buyCount.setText(dto.getBuycount() + "人购买过");
        Log.e("goods.getStorageNum()", dto.getStorageNum() + "");
        // A stock of zero or below counts as sold out: the button is made unclickable and given
        // the disabled background, white text (-1) and the sold-out caption, and the method
        // returns before the in-stock styling.
        if (dto.getStorageNum() <= 0) {
            h.button.setClickable(false);
            h.button.setBackgroundResource(R.drawable.btn_specialty_unclick_bg);
            h.button.setTextColor(-1);
            h.button.setText(SOLD_OUT_TEXT);
            return paramView;
        }

        // In-stock rows set the background on every bind, which also replaces the sold-out
        // background on a recycled row.
        Drawable btnDrawable = context.getResources().getDrawable(R.drawable.btn_bg_sale_book);
        h.button.setBackground(btnDrawable);

        //颜色变化
        Resources r = context.getResources();
        ColorStateList colorStateList = null;
        // The parser is closed in finally; if parsing fails the text colour stays as it was, which
        // on a recycled sold-out row is white.
        XmlResourceParser xrp = r.getXml(R.drawable.btn_bg_sale_book_color);
        try {
            colorStateList = ColorStateList.createFromXml(r, xrp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        if (colorStateList != null) h.button.setTextColor(colorStateList);

        h.button.setText(BUY_NOW_TEXT);
        // Setting a click listener makes the view clickable again, which undoes
        // setClickable(false) from a recycled sold-out row.
        h.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return paramView;
    }

    class SpecialtyViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView originPrice;
        TextView buyCount;
        Button button;
    }
}
