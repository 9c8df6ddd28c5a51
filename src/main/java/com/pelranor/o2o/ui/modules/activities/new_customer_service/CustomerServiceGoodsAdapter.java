/*
 * Lists an order's goods for an after-sale request and lets the user choose how many of each
 * non-gift item to include. Gift items (give type "2") stay locked and are recomputed from the
 * chosen quantity. On construction and in setGoodsList, each item's edit number is reset to its
 * ordered count. The plus and minus buttons move one item's edit number within 1..count, record it
 * in lastCount, and call changeNumber, which recalculates gift quantities across the list and
 * redraws it.
 */
package com.pelranor.o2o.ui.modules.activities.new_customer_service;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * 售后服务商品列表适配器
 */

public class CustomerServiceGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: edit numbers are written straight into these OrderGoods objects, so the
     * caller's list sees every change.
     */
    private List<OrderGoods> goodsList;

    private GoodsChangeListener listener;

    private Context context;
    /**
     * 最近一次修改后的数量
     */
    private int lastCount = 1;
    /**
     * 赠品组单位
     */
    private String giftGroupSize;
    private String selectedTag;

    public interface GoodsChangeListener {
        void onAdd(OrderGoods goods, int position);
        void onSubtract(OrderGoods goods, int position);
        void onDelete(OrderGoods goods, int position);
    }

    /**
     * giftGroupSize is the number of units per gift group in changeNumber, which trims and parses
     * it, so it must be non-null.
     */
    public CustomerServiceGoodsAdapter(Context context, List<OrderGoods> goodsList, GoodsChangeListener listener, String giftGroupSize) {
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
        this.giftGroupSize = giftGroupSize;
        synEditState(this.goodsList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.customer_service_goods, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).bind(goodsList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public int getLastCount() {
        return lastCount;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
        synEditState(this.goodsList);
    }

    /**
     * Each edit starts at the full ordered quantity. lastCount ends as the count of the last
     * non-gift item in list order; a list holding only gifts leaves lastCount at its prior value.
     */
    private void synEditState(List<OrderGoods> goodsList) {
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setEditNumber(goodsList.get(i).getCount());
                if (!"2".equals(goodsList.get(i).getGiveType())) {
                    lastCount = goodsList.get(i).getCount();
                }
            }
        }
    }

    /**
     * Recomputes the edit number of every item that has a single-gift amount. Items without one
     * keep their edit number, and the whole list is then redrawn.
     */
    public void changeNumber(int quantity) {
        OrderGoods goods;
        for (int i = 0; i < goodsList.size(); i++) {
            goods = goodsList.get(i);
            // A blank group size skips all recalculation, so the call only redraws.
            if (!TextUtils.isEmpty(giftGroupSize.trim())) {
                if (!TextUtils.isEmpty(goods.getSingleGiftNum().trim())) {
                    // Example: group size "3", single gift "1", quantity 7 gives groups 2 and
                    // remainder 1, so newSum is 2*1+1 = 3.
                    int groups = quantity / Integer.parseInt(giftGroupSize); //商品大于组单位 就给几组的赠品；
                    int remainder = quantity % Integer.parseInt(giftGroupSize);//如果大于0就再给一组
                    int newSum = groups * Integer.parseInt(goods.getSingleGiftNum());//每次改变的赠品数量总和
                    if (remainder > 0) {
                        newSum += Integer.parseInt(goods.getSingleGiftNum());
                    }
                    // A gift never exceeds the quantity on the original order; with count 2, the 3
                    // above becomes 2.
                    if (newSum > goods.getCount()) {
                        newSum = goods.getCount();
                    }
                    if (!TextUtils.isEmpty(goods.getSingleGiftNum())) {
                        goods.setEditNumber(newSum);
                    }
                }
            }

        }
        // Any gift row may have changed, not just the tapped one, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photo;
        private TextView title;
        private TextView price;
        private EditText numberInput;
        private Button reduceButton;
        private Button addButton;
        private TextView giftFlag;
        private TextView attrText;
        private LinearLayout numberLayout;

        GoodsViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.item_shopping_cart_photo);
            title = (TextView) itemView.findViewById(R.id.item_shopping_cart_title);
            price = (TextView) itemView.findViewById(R.id.item_shopping_cart__money);
            numberInput = (EditText) itemView.findViewById(R.id.input_number_input_et);
            reduceButton = (Button) itemView.findViewById(R.id.input_number_Reduce_btn);
            addButton = (Button) itemView.findViewById(R.id.input_number_Add_btn);
            giftFlag = (TextView) itemView.findViewById(R.id.tv_order_goods_gift_flag);

            // The field takes no typing; only the buttons change the number.
            numberInput.setFocusableInTouchMode(false);
            numberInput.setKeyListener(null);
            attrText = (TextView) itemView.findViewById(R.id.tv_goods_attr);
            numberLayout = (LinearLayout) itemView.findViewById(R.id.ll_input_number);
        }

        void bind(final OrderGoods goods) {
            photo.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(goods.getImgPath(), 8)));
            title.setText(goods.getTitle1());
            price.setText(MyApplication.getAppContext().getResources().getString(R.string.rmb_sign) + goods.getDiscountPrice());
            numberInput.setText("" + goods.getEditNumber());
            attrText.setText(goods.getGoodsAttr());
            bindNumberControls(goods);
        }

        //绑定商品数目改变等按钮控件
        private void bindNumberControls(final OrderGoods goods) {
            // Holders are recycled, so gift rows clear every listener a former non-gift binding
            // may have left.
            if ("2".equals(goods.getGiveType())) {//赠品不可修改数量
                giftFlag.setVisibility(View.VISIBLE);
                reduceButton.setOnClickListener(null);
                addButton.setOnClickListener(null);
                numberInput.setOnClickListener(null);
                numberLayout.setEnabled(false);
                numberLayout.setSelected(false);
                numberInput.setEnabled(false);
                //赠品数量为0时显示总数
                if (goods.getEditNumber() == 0) {
                    // An edit number of 0 falls back to showing the ordered count.
                    numberInput.setText("" + goods.getCount());
                } else {
                    numberInput.setText("" + goods.getEditNumber());
                }
            } else {
                reduceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On non-gift rows the text always equals the edit number, because bind
                        // writes it and the field is read-only.
                        int toNumber = Integer.parseInt(numberInput.getText().toString()) - 1;
                        // 1 is the floor: pressing minus at 1 only shows a toast.
                        if (toNumber < 1) {//限制不能低于1
                            ToastUtils.show(MyApplication.getAppContext().getResources()
                                    .getString(R.string.goods_quantity_selector_under));
                        } else {
                            int newNumber = goods.getEditNumber() - 1;
                            lastCount = newNumber;
                            LogUtils.log("changeCount", "mquantity----" + lastCount);
                            goods.setEditNumber(newNumber);
                            numberInput.setText("" + newNumber);
                            // The gift recalculation uses this item's new quantity.
                            changeNumber(newNumber);
                        }
                    }
                });

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int toNumber = Integer.parseInt(numberInput.getText().toString()) + 1;
                        // The ordered count is the ceiling: with count 3 showing 3, plus only
                        // shows a toast.
                        if (toNumber > goods.getCount()) {//限制不能大于商品数量
                            ToastUtils.show(MyApplication.getAppContext().getResources().getString(R.string.goods_quantity_selector_move));
                        } else {
                            int newNumber = goods.getEditNumber() + 1;
                            lastCount = newNumber;
                            LogUtils.log("changeCount", "mquantity----" + lastCount);
                            goods.setEditNumber(newNumber);
                            numberInput.setText("" + newNumber);
                            changeNumber(newNumber);
                        }

                    }
                });
                numberInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Re-enables the controls, since a recycled holder may come from a gift row that
                // disabled them.
                numberLayout.setSelected(true);
                numberLayout.setEnabled(true);
                numberInput.setEnabled(true);

                giftFlag.setVisibility(View.GONE);

            }
        }
    }


}
