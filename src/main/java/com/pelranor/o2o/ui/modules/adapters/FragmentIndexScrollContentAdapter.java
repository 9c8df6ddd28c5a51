/*
 * Drives a RecyclerView of GoodsReponse cards in which every position except the last is bound as
 * a goods card, and the last position is bound as a loading footer showing that element's name.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches to bindGoodsItem or bindFooter. Taps are forwarded to the
 * OnGoodsActionListener given to the constructor. refreshLastItem lets the owner rebind the footer
 * row after changing the list.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.modules.fragments.index.new_Index.GoodsViewHolder;
import com.pelranor.o2o.ui.modules.viewholder.FooterHolderView;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

public class FragmentIndexScrollContentAdapter extends RecyclerView.Adapter {

    /**
     * These two codes only need to differ from each other; onCreateViewHolder and onBindViewHolder
     * both switch on them.
     */
    public static final int VIEW_TYPE_GOODS = 8;
    public static final int VIEW_TYPE_FOOTER = 9;

    /**
     * This is the caller's own list object, not a copy, so changes made to it elsewhere need a
     * notify call before the RecyclerView shows them.
     */
    public List<GoodsReponse> goodsList;
    private Activity activity;
    private LayoutInflater inflater;
    private int lastIndex;
    private OnGoodsActionListener listener;
    private int middleItemWidth;
    private int screenHeight;
    private int screenWidth;
    private int halfScreenWidth;
    private int thirdScreenWidth;
    private int quarterScreenWidth;

    public FragmentIndexScrollContentAdapter(Activity activity, List<GoodsReponse> goodsReponseList, OnGoodsActionListener listener) {
        // Screen sizes are read once from the display metrics at construction; e.g. a
        // 1080-pixel-wide screen gives 540, 360 and 270 for the half, third and quarter widths.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        halfScreenWidth = screenWidth / 2;
        thirdScreenWidth = screenWidth / 3;
        quarterScreenWidth = screenWidth / 4;
        this.listener = listener;
        // getDimension returns pixels as a float, and the int cast drops the fraction.
        middleItemWidth = (int) MyApplication.getAppResources().getDimension(R.dimen.index_fragment_tuijian_width_middle);
        goodsList = goodsReponseList;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two codes returned by getItemViewType produce a holder; any other value returns
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_GOODS:
                View contentView = inflater.inflate(R.layout.item_fragment_new_index_goods_item, parent, false);
                holder = new GoodsViewHolder(contentView);
                break;
            case VIEW_TYPE_FOOTER:
                View footerView = inflater.inflate(R.layout.footer_loading_more, parent, false);
                holder = new FooterHolderView(footerView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_GOODS;
        // The list's own last element is drawn as the footer instead of as a card. For 5 elements,
        // positions 0 to 3 are cards and position 4 is the footer, while an empty list has no
        // positions at all.
        if (position < goodsList.size() - 1) {
            type = VIEW_TYPE_GOODS;
        } else {
            type = VIEW_TYPE_FOOTER;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_GOODS:
                bindGoodsItem(goodsList, (GoodsViewHolder) holder, position);
                break;
            case VIEW_TYPE_FOOTER:
                bindFooter(goodsList, (FooterHolderView) holder, position);
                break;
        }
    }

    private void bindGoodsItem(List<GoodsReponse> goodsReponseList, final GoodsViewHolder holder, final int position) {
        if (goodsReponseList != null) {
            // position indexes goodsList directly because the footer takes the list's last element
            // rather than an extra slot.
            GoodsReponse temp = goodsReponseList.get(position);
            if (temp != null) {
                // The image path goes through ImageUrlUtils.getSizedUrl with the argument 8, and
                // the result is parsed into a Uri for the image view.
                holder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(temp.getImgPath(), 8)));

                // When the discount price is empty, the price view is cleared.
                if (!TextUtils.isEmpty(temp.getDiscountPrice())) {
                    holder.price.setText("¥" + temp.getDiscountPrice());
                } else {
                    holder.price.setText("");
                }

                String title = "";
                // The activity title takes precedence, and title1 is used only when the activity
                // title is null or empty. If both are empty, the title view is cleared.
                if (!TextUtils.isEmpty(temp.getActivityTitle())) {
                    title = temp.getActivityTitle();
                } else if (!TextUtils.isEmpty(temp.getTitle1()) && title.equals("")) {
                    title = temp.getTitle1();
                }

                holder.title.setText(title);
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The element is looked up from the row's layout position at click time,
                        // not the bound position, so the callback receives whatever element the
                        // row currently occupies.
                        GoodsReponse goods = goodsList.get(holder.getLayoutPosition());
                        listener.onGoodsClick(goods);
                    }
                });

                // Tapping the card itself calls onCartClick with the element at the row's current
                // layout position.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsReponse goods = goodsList.get(holder.getLayoutPosition());
                        listener.onCartClick(goods);
                    }
                });
            }
        }
    }

    private void bindFooter(List<GoodsReponse> goodsReponseList, FooterHolderView holder, int position) {
        if (goodsReponseList != null) {
            // The footer text is the name of the element at the footer's position, which is always
            // the list's last element.
            int length = goodsList.size();

            if (length > 0) {
                if (length % 2 == 0) {
                    holder.loadingText.setText(goodsReponseList.get(position).getName());
                } else {
                    holder.loadingText.setText(goodsReponseList.get(position).getName());
                }
            }
        }
    }

    public void refreshLastItem() {
        // Rebinds only the final position, which getItemViewType maps to the footer. Call it after
        // the last element's name changes so the footer text is refreshed.
        notifyItemChanged(goodsList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * The owner supplies this listener to receive the two kinds of tap on a goods card.
     */
    public interface OnGoodsActionListener {
        void onGoodsClick(GoodsReponse goods);

        void onCartClick(GoodsReponse goods);
    }
}
