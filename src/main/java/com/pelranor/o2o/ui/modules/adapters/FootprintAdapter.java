/*
 * Shows a history of viewed goods grouped by record date, where a row shows the date layout only
 * when its date differs from the row above. getView binds the image, title, prices and date from
 * the GoodsReponse at the position. It uses isSameDateAsPrevious to choose between the date layout
 * and the other layout, and wires the detail button to the constructor's OnFootprintClickListener.
 * Row views are inflated once and reused through a tag holder.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

/**
 * 功能描述：足迹
 *
 */

public class FootprintAdapter extends BaseAdapter {

    /**
     * Kept by reference from the caller; its order decides the grouping, so goods sharing a date
     * must be adjacent to fall under a single date header.
     */
    private List<GoodsReponse> goodsList;

    private Context context;

    private OnFootprintClickListener listener;

    public FootprintAdapter(List<GoodsReponse> goodsList, Context context, OnFootprintClickListener listener){
        this.goodsList = goodsList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.footprints_adapter_layout, null);
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.img);
            TextView price = (TextView) convertView.findViewById(R.id.price);
            TextView originPrice = (TextView) convertView.findViewById(R.id.origin_price);
            // setFlags replaces the paint's flags with strike-through plus anti-alias; because
            // this is done once at creation and recycled views keep it, the original price always
            // shows crossed out.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            Button toDetailBtn = (Button) convertView.findViewById(R.id.btn_todetail);
            View dateLayout = convertView.findViewById(R.id.dateShowLayout);
            View lineLayout = convertView.findViewById(R.id.dateUnShowLayout);
            final FootprintViewHolder holder = new FootprintViewHolder();
            holder.image = image;
            holder.price = price;
            holder.originPrice = originPrice;
            holder.title = title;
            holder.date = date;
            holder.dateShownLayout = dateLayout;
            holder.dateHiddenLayout = lineLayout;
            holder.detailButton = toDetailBtn;

            convertView.setTag(holder);
        }

        // This is final because the click listener below captures it.
        final GoodsReponse goods = goodsList.get(position);
        FootprintViewHolder holder = (FootprintViewHolder) convertView.getTag();
        holder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(goods.getImgPath(), 8)));
        // Title fallback is title1, else title2. The name is used only when both titles are
        // empty. For example, title1 "A" with an empty title2 shows "A".
        String title = TextUtils.isEmpty(goods.getTitle1())? goods.getTitle2() : goods.getTitle1();
        title = TextUtils.isEmpty(title)? goods.getName() : title;
        holder.title.setText(title);
        // Both prices are prefixed with the rmb_sign string.
        holder.price.setText(context.getResources().getString(R.string.rmb_sign) + goods.getDiscountPrice());
        holder.originPrice.setText(context.getResources().getString(R.string.rmb_sign) + goods.getPrice());
        holder.date.setText(goods.getRecordDate());

        // Example: record dates [d1, d1, d2] at positions 0, 1 and 2 show the date layout, the
        // other layout and the date layout.
        boolean isNotSameDate = !isSameDateAsPrevious(position);
        if(isNotSameDate){
            holder.dateShownLayout.setVisibility(View.VISIBLE);
            holder.dateHiddenLayout.setVisibility(View.GONE);
        }else{
            holder.dateHiddenLayout.setVisibility(View.VISIBLE);
            holder.dateShownLayout.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, so a click on a recycled row reports
        // the goods that row currently shows.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsClick(goods);
            }
        });

        return convertView;
    }

    /**
     * Position 0 returns false, so the first row always shows its date. Any other position
     * compares the record date strings at position-1 and position with equals, so the earlier
     * item's date must be non-null, and dates written in different formats count as different.
     */
    public boolean isSameDateAsPrevious(int position){
        if(position == 0){
            return false;
        }else{
            GoodsReponse goodsPrevious = goodsList.get(position - 1);
            GoodsReponse goods = goodsList.get(position);
            if(goodsPrevious.getRecordDate().equals(goods.getRecordDate())){
                return true;
            }else{
                return false;
            }
        }
    }

    class FootprintViewHolder{
        SimpleDraweeView image;
        TextView price;
        TextView originPrice;
        TextView title;
        TextView date;
        Button detailButton;
        View dateShownLayout;
        View dateHiddenLayout;
    }

    /**
     * 监听接口
     */
    public interface OnFootprintClickListener{
        void onGoodsClick(GoodsReponse goods);
    }
}
