/*
 * Backs a BaseAdapter list with a list of Goods, inflating item_active rows once and reusing them
 * through a view holder stored in each row's tag. getView fills each row's title, discounted price
 * and struck-through original price, and attaches a click listener on the cart icon that passes
 * the row's goods to onAddToCart. onAddToCart shows a login prompt and opens LoginActivity when
 * User.getUserID() returns false, and shows a storage toast when stock is limited and exhausted.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

public class ActiveGoodsAdapter extends BaseAdapter {
    private List<Goods> goodsList;
    /**
     * holder and currentGoods are reassigned on every getView call, so they only describe the row
     * being bound at that moment; the click listener does not read them.
     */
    private ActiveGoodsViewHolder holder;
    private Goods currentGoods;
    private LayoutInflater inflater;
    private String currentTitle;
    private Activity activity;

    public ActiveGoodsAdapter(Activity activity, List<Goods> goodsList) {
        inflater = LayoutInflater.from(activity);
        this.goodsList = goodsList;
        this.activity = activity;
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
        // The position itself serves as the id, so ids shift whenever elements are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentGoods = goodsList.get(position);
        if (convertView == null) {
            holder = new ActiveGoodsViewHolder();
            convertView = inflater.inflate(R.layout.item_active, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_active_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_active_title);
            holder.discountPriceView = (TextView) convertView.findViewById(R.id.item_active_discountPrice);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_active_price);
            holder.addCartButton = (ImageView) convertView.findViewById(R.id.item_active_addcart);

            // The strike-through flag is set only when the row is first inflated; reused rows keep
            // it because the same TextView comes back through the holder.
            holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            convertView.setTag(holder);
        } else {
            holder = (ActiveGoodsViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one sets the default_goods
        // background.
        if (TextUtils.isEmpty(currentGoods.getLogoPath())) {
            holder.image.setBackgroundResource(R.drawable.default_goods);
        }

        // title1 wins whenever it is non-null, even if it is an empty string; title is used only
        // when title1 is null.
        currentTitle = (currentGoods.getTitle1() != null ? currentGoods.getTitle1() : currentGoods.getTitle());
        holder.title.setText(currentTitle);
        // Prices are stored as strings; e.g. "12.5" parses to 12.5 and is shown as ¥ followed by
        // MoneyUtils' formatting. A null or non-numeric price throws from Double.parseDouble and
        // fails the whole getView.
        holder.discountPriceView.setText("¥" + MoneyUtils.formatMoney(Double.parseDouble(currentGoods.getDiscountPrice())));
        holder.priceView.setText("¥" + MoneyUtils.formatMoney(Double.parseDouble(currentGoods.getPrice())));
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener looks up the element by the captured final position rather than
                // using currentGoods, which later getView calls overwrite.
                Goods temp = (Goods) goodsList.get(position);
                onAddToCart(temp);
            }
        });

        return convertView;
    }

    private void logGoodsTitle(Goods g, String msg) {
    }

    /**
     * 加入购物车前检查登录状态和库存
     *
     * @param goods 将要添加到购物车的商品对象
     */
    private void onAddToCart(final Goods goods) {
        // The login check comes first, so a logged-out user is sent to LoginActivity before any
        // stock check is made.
        if (!User.getUserID()) {
            //用户没登录
            //跳转到登录页面
            Intent intent = new Intent(activity, LoginActivity.class);
            ToastUtils.show("请先登录");
            activity.startActivity(intent);
            return;
        }

        // Stock only matters when getIsLimitStorage() is 1; e.g. limit 1 with storageNum 0 shows
        // the storage_no_enough toast, while limit 0 with storageNum 0 gets past this check.
        if(goods.getIsLimitStorage() == 1 && goods.getStorageNum() < 1) {
            //库存不足
            ToastUtils.show(activity.getResources().getString(R.string.storage_no_enough));
            return;
        }
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ActiveGoodsViewHolder {
        ImageView image;
        TextView title;
        TextView discountPriceView;
        TextView priceView;
        ImageView addCartButton;
    }
}
