/*
 * Feeds an AdapterView with goods cells followed by two footer cells. The constructor appends two
 * marker PreSalGoods entries to the given list. getItemViewType maps their view types to slots 1
 * and 2, so each recycled view comes back to a row of the same layout. getView then inflates one
 * of three layouts and sizes it from itemSize.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.PreSalGoods;
import com.pelranor.o2o.utils.UriUtils;

import java.util.List;

public class IndexBuyingAdapter extends BaseAdapter {

    public static final int TYPE_FOOTER = 88;
    public static final int TYPE_FOOTER_TWO = 99;
    private List<PreSalGoods> goodsList;
    private LayoutInflater inflater;

    private int itemSize;
    private Context context;
    private PreSalGoods currentGoods = null;

    private TextView footerTextView;
    private LinearLayout footerLayout;

    /**
     * The list passed in is changed in place and must support add. It grows by two, so getCount
     * includes both footers, and building two adapters over the same list adds four markers.
     */
    public IndexBuyingAdapter(Context context, List<PreSalGoods> goodsList, int size) {
        this.context = context;
        this.goodsList = goodsList;
        inflater = LayoutInflater.from(context);
        itemSize = size;

        PreSalGoods footerGoods = new PreSalGoods();
        footerGoods.setViewType(TYPE_FOOTER);
        this.goodsList.add(footerGoods);

        PreSalGoods footerTwoGoods = new PreSalGoods();
        footerTwoGoods.setViewType(TYPE_FOOTER_TWO);
        this.goodsList.add(footerTwoGoods);
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = goodsList.get(position).getViewType();
        // Returns 0 for goods and 1 and 2 for the footers, keeping every value below the
        // getViewTypeCount() of 3 as BaseAdapter requires. A PreSalGoods with any other view type
        // is treated as a goods cell.
        return viewType == TYPE_FOOTER ? 1 : (viewType == TYPE_FOOTER_TWO ? 2 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentGoods = goodsList.get(position);
        if (TYPE_FOOTER == currentGoods.getViewType()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fragment_new_index_buying_item_footer, parent, false);
                footerLayout = (LinearLayout) convertView.findViewById(R.id.item_index_fragment_buying_item_footer);
                // Footers take half the cell width; for example, an itemSize of 300 gives a width
                // of 150 pixels.
                footerLayout.getLayoutParams().width = itemSize / 2;
                convertView.setTag(footerLayout);
            } else {
                footerLayout = (LinearLayout) convertView.getTag();
            }
        } else if (TYPE_FOOTER_TWO == currentGoods.getViewType()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fragment_new_index_buying_item_footer_two, parent, false);
                footerTextView = (TextView) convertView.findViewById(R.id.item_index_fragment_buying_item_footer_two);
                footerTextView.getLayoutParams().width = itemSize / 2;
                convertView.setTag(footerTextView);
            } else {
                footerTextView = (TextView) convertView.getTag();
            }
        } else {
            BuyingItemHolder holder;
            if (convertView == null) {
                holder = new BuyingItemHolder();
                convertView = inflater.inflate(R.layout.item_fragment_new_index_buying_item, parent, false);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_index_fragment_buying_item_img);
                holder.specialPriceView = (TextView) convertView.findViewById(R.id.item_index_fragment_buying_item_special_price);
                holder.originPriceView = (TextView) convertView.findViewById(R.id.item_index_fragment_buying_item_origin_price);
                // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // Makes the image square at itemSize on each side. The cast requires the image's
                // parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                convertView.setTag(holder);
            } else {
                holder = (BuyingItemHolder) convertView.getTag();
            }

            // Every goods cell gets the same default drawable and the same two price strings. The
            // PreSalGoods at this position is read only for its view type.
            holder.image.setImageURI(UriUtils.resourceUri(R.drawable.default_goods));
            holder.specialPriceView.setText("¥ 55");
            holder.originPriceView.setText("¥ 66");
        }
        return convertView;
    }

    /**
     * Holds the three views of a goods cell, so recycled cells are rebound without findViewById.
     */
    class BuyingItemHolder {
        SimpleDraweeView image;
        TextView specialPriceView;
        TextView originPriceView;
    }
}
