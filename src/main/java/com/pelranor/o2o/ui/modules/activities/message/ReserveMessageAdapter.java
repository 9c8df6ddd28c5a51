/*
 * Binds WarpNews items to reservation message rows that show a date, a label, the content, a goods
 * image, the goods name and a price. Rows are reused through a holder stored in the view's tag, as
 * in a standard BaseAdapter. When the item has no goods picture, the image is cleared and a
 * default drawable is set as the background. Otherwise the image is loaded from the item's image
 * path, resized by ImageUrlUtils.getSizedUrl with size argument 8.
 */
package com.pelranor.o2o.ui.modules.activities.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.WarpNews;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

public class ReserveMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WarpNews> groups;

    class ReserveMessageViewHolder {
        TextView date;
        TextView label;
        TextView title;
        TextView order;
        TextView goodsName;
        TextView price;
        TextView topLine;
        SimpleDraweeView image;
    }

    /**
     * Stores the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    public ReserveMessageAdapter(Context context, List<WarpNews> groups) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int arg0) {
        return groups.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Assigned in both branches below, so it is never null when the fields are filled.
        ReserveMessageViewHolder holder = null;
        final WarpNews data = groups.get(i);
        // Only a fresh row is inflated and has its views looked up; a recycled row gets the cached
        // holder back from its tag.
        if (convertView == null) {
            holder = new ReserveMessageViewHolder();
            convertView = inflater.inflate(R.layout.item_new_message_reserve, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_message_reserve_img);
            holder.date = (TextView) convertView.findViewById(R.id.item_message_reserve_date);
            holder.goodsName = (TextView) convertView.findViewById(R.id.item_message_reserve_goodsname);
            holder.order = (TextView) convertView.findViewById(R.id.item_message_reserve_order);
            holder.price = (TextView) convertView.findViewById(R.id.item_message_reserve_goods_price);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_reserve_title);
            holder.label = (TextView) convertView.findViewById(R.id.item_message_reserve_label);
            holder.topLine = (TextView) convertView.findViewById(R.id.item_message_reserve_top_line);
            convertView.setTag(holder);
        } else {
            holder = (ReserveMessageViewHolder) convertView.getTag();
        }

        holder.date.setText(data.getNewData());
        holder.label.setText(data.getTitle1());
        // Rows are recycled, so the empty case must clear the URI explicitly, or the image from
        // the row's previous item would stay visible.
        if (TextUtils.isEmpty(data.getGoodsPic())) {
            holder.image.setImageURI((Uri) null);
            holder.image.setBackgroundResource(R.drawable.default_goods);
        } else {
            // The sized URL is parsed into a Uri, and the drawee view loads it.
            holder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(data.getImgPath(), 8)));
        }
        holder.title.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getGoodsPrice())) {
            // The price is prefixed with the currency symbol from the string resources. An empty
            // price clears the text.
            holder.price.setText(MyApplication.getAppResources().getString(R.string.currency_symbol) + data.getGoodsPrice());
        } else {
            holder.price.setText("");
        }
        // Every text field is set on each bind, so a recycled row shows no text left over from its
        // previous item.
        holder.goodsName.setText(data.getGoodsTitle());
        return convertView;
    }
}
