/*
 * Renders SearchGoodsItem rows, each with an image, a title, the discount and original price, a
 * sold count, and VIP and gift markers. For items with no stock it greys out and disables the add
 * button and lays an out-of-stock image over the picture. Clicks on a row or on its add button go
 * to the GoodsActionListener with that row's item, so the host screen decides what to do. Either a
 * NewCategoryListActivity or a NewSearchActivity can host the adapter. One Drawee hierarchy
 * builder and one decoded bitmap are shared by all rows.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.ui.modules.fragments.index.NewSearchActivity;
import com.pelranor.o2o.ui.views.customer_views.RotateLodingText;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {

    /**
     * Called from click listeners on the UI thread; each call receives the item that was bound to
     * the row when it was clicked.
     */
    public interface GoodsActionListener {
        void onGoodsClick(SearchGoodsItem goods);
        void onAddToCart(SearchGoodsItem goods);
    }

    private List<SearchGoodsItem> goods;
    private LayoutInflater inflater;
    private Activity activity;
    private NewSearchActivity searchActivity;

    private RotateLodingText loadingView;
    private TextView hintView;
    private String rmbSign;

    private GoodsActionListener listener;

    /**
     * Shared by every row. Each bind sets or clears its overlay and then builds a new hierarchy
     * from it, so the overlay has to be set on every bind, not only for out-of-stock items.
     */
    GenericDraweeHierarchyBuilder hierarchyBuilder;

    /**
     * Decoded once here and reused as the overlay for every out-of-stock row.
     */
    Bitmap noGoodsBitmap;

    /**
     * At least one of activity and thisActivity must be non-null, since the resources are read
     * right away. activity takes precedence, and thisActivity is still stored as searchActivity.
     */
    public SearchGoodsAdapter(NewCategoryListActivity activity, NewSearchActivity thisActivity, List<SearchGoodsItem> goods, RotateLodingText loadingView, TextView hintView, GoodsActionListener goodsActionListener) {
        if (activity == null) {
            this.activity = thisActivity;
        } else {
            this.activity = activity;
        }
        this.rmbSign = this.activity.getResources().getString(R.string.rmb_sign);
        this.listener = goodsActionListener;
        this.searchActivity = thisActivity;
        this.inflater = LayoutInflater.from(this.activity);
        this.goods = goods;
        this.hintView = hintView;
        this.loadingView = loadingView;
        if (this.hintView != null) {
            this.hintView.setAlpha(0.6f);
        }

        // Placeholder and failure images are both default_goods scaled with FIT_XY, so the same
        // picture shows while loading and after an error.
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(this.activity.getResources());
        hierarchyBuilder.setFailureImage(R.drawable.default_goods, ScalingUtils.ScaleType.FIT_XY);
        hierarchyBuilder.setPlaceholderImage(R.drawable.default_goods, ScalingUtils.ScaleType.FIT_XY);

        noGoodsBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.no_good);

    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchGoodsItem item = goods.get(position);

        GoodsItemHolder holder;
        // On first use a row is inflated and its views are cached in a holder stored as the tag;
        // later binds read that holder back.
        if (convertView == null) {
        convertView = inflater.inflate(R.layout.item_categorylist, parent, false);
            holder = new GoodsItemHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.category_item_ll);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_categorylist_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_categorylist_goods_name);
            holder.giftFlag = (ImageView)convertView.findViewById(R.id.tv_goods_gift_flag);
            holder.buyCount = (TextView) convertView.findViewById(R.id.item_categorylist_goods_buy);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.item_categorylist_original_price);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.item_categorylist_current_price);
            holder.addButton = (TextView) convertView.findViewById(R.id.item_categorylist_add);
            holder.addButton.setEnabled(true);
            holder.buyButton = (TextView) convertView.findViewById(R.id.item_categorylist_buy);
            holder.vipBadge = (SimpleDraweeView) convertView.findViewById(R.id.item_categorylist_vip);

            // Strike-through is set once for each inflated row, because the flag stays on the
            // paint when the row is reused.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }
        // Only the exact value 1 shows the VIP badge; any other value hides it.
        if (item.getIsVip() == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
        // The image path goes through ImageUrlUtils.getSizedUrl with the argument 8 before it is
        // loaded.
        holder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8)));
        // The title prefers the activity title, falls back to title1, and is empty when both are
        // empty. This way a recycled row never keeps an old name.
        String showtName = "";
        if(!TextUtils.isEmpty(item.getActivityTitle())){
            showtName = item.getActivityTitle();
        }else if(!TextUtils.isEmpty(item.getTitle1())){
            if("".equals("")){
                showtName = item.getTitle1();
            }
        }
        holder.name.setText(showtName);
        // The current price goes through MoneyUtils.formatMoney, while the original price is shown
        // exactly as received.
        holder.currentPrice.setText(rmbSign + MoneyUtils.formatMoney(item.getDiscountPrice()));
        holder.originalPrice.setText(rmbSign + item.getPrice());
        // The sold count is shown as received, wrapped in a "sold N pieces" label.
        holder.buyCount.setText("已售" + item.getBuycount() + "件");

        // The gift flag shows only when giveType is exactly "1"; null, empty or any other value
        // hides it.
        if((!TextUtils.isEmpty(item.getGiveType()))  &&  item.getGiveType().equals("1")){
                    holder.giftFlag.setVisibility(View.VISIBLE);
        }else{
            holder.giftFlag.setVisibility(View.GONE);
        }

        // storageNum must be a numeric string, and a value below 1 means out of stock. For
        // example, "0" disables the add button and adds the overlay, while "3" enables the button
        // and clears the overlay.
        if (Integer.parseInt(item.getStorageNum()) < 1) {
            hierarchyBuilder.setOverlay(new BitmapDrawable(noGoodsBitmap));
            holder.image.setHierarchy(hierarchyBuilder.build());
            // The button is made both unclickable and disabled. No listener is set on this path,
            // and a listener left from an earlier bind cannot fire while the button is disabled.
            holder.addButton.setClickable(false);
            holder.addButton.setEnabled(false);
            holder.addButton.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
        } else {
            // Clearing the overlay is needed because the builder is shared, and the last
            // out-of-stock row left its overlay on it.
            hierarchyBuilder.setOverlay(null);
            holder.image.setHierarchy(hierarchyBuilder.build());
            holder.addButton.setClickable(true);
            holder.addButton.setEnabled(true);
            holder.addButton.setTextColor(activity.getResources().getColor(R.color.main_color));
            // A new listener is set on every bind, so a recycled button reports the item now in
            // the row and not the one it showed before.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddToCart(item);
                }
            });
        }

        // Rebound on every call for the same reason as the add button, so a row click always
        // reports the current item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsClick(item);
            }
        });

        return convertView;
    }




    class GoodsItemHolder {
        LinearLayout container;
        SimpleDraweeView image;
        TextView name;
        ImageView giftFlag;
        TextView buyCount;
        TextView originalPrice;
        TextView currentPrice;
        TextView addButton;
        TextView buyButton;
        SimpleDraweeView vipBadge;
    }


    /*
        格式化价格数字
     */
    private static String formatPrice(String origin) {
        // Null or empty input is returned unchanged. Anything else must parse as a double before
        // MoneyUtils formats it.
        if (!TextUtils.isEmpty(origin))
            return MoneyUtils.formatMoney(Double.parseDouble(origin));
        return origin;
    }


    /**
     * Refreshes all rows first. Then, only when a hint view was given, it sets the loading view's
     * text to an adding-to-cart message; loadingView must be non-null in that case.
     */
    public void showCartAdding() {
        notifyDataSetChanged();
        if (hintView != null) {
            loadingView.setLoadingText("正在加入购物车...");
        }
    }
}
