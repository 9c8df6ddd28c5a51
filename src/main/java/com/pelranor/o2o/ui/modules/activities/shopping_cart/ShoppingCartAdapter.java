/*
 * Renders the shopping cart as list rows, one per goods group, each row holding one or more item
 * views inflated into a container. Groups of type "0" show a single item; other groups are
 * wholesale groups, where the summed buy count (pfBuyCount) is checked against a minimum batch
 * size. The add and reduce buttons change item and group counts directly in the shared goodsList
 * objects. They then report count, price, selection and cart changes to the presenter and refresh
 * the list when prices or enabled states must be redrawn. Item checkboxes carry their group index
 * as a tag, so a change on any of them reaches onCheckedChanged, which selects or clears the whole
 * group.
 */
package com.pelranor.o2o.ui.modules.activities.shopping_cart;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the checkbox listener so every item checkbox can share this adapter as its change
 * listener; the button clicks use their own anonymous listeners instead.
 */
public class ShoppingCartAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setGoods is called. The button handlers write into
     * these same group and item objects, so the list is both display data and live cart state.
     */
    private List<GetShoppingCartGoodsReponse> goodsList = new ArrayList<>();
    private ShoppingCartPresenter presenter;

    public ShoppingCartAdapter(Context context, ShoppingCartPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later count and check edits are
     * visible to whoever passed it in.
     */
    public void setGoods(List<GetShoppingCartGoodsReponse> goods) {
        goodsList = goods;
        notifyDataSetChanged();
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

    /**
     * Only the row holder is reused; item views and their holders are inflated again on every
     * call, so no item state carries over between rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BatchHolder batchHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shopping_big_item, parent, false);
            batchHolder = new BatchHolder(convertView);
            convertView.setTag(batchHolder);
        } else {
            batchHolder = (BatchHolder) convertView.getTag();
        }
        // Single-item groups bind only the first item and pass itemIndex -1, which makes bindItem
        // skip all wholesale threshold logic.
        if ("0".equals(goodsList.get(position).getType())) {
            //大类单个item
            View itemView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_base_item, parent, false);
            ItemHolder iem = new ItemHolder(itemView);
            bindItem(batchHolder, iem, goodsList.get(position).getItems().get(0), position, -1);
            // Clears views left from a recycled row before adding this group's item; the wholesale
            // branch does the same before its loop.
            batchHolder.itemsContainer.removeAllViews();
            batchHolder.itemsContainer.addView(itemView);
            batchHolder.pfNum.setVisibility(View.GONE);
            batchHolder.pfMsg.setVisibility(View.GONE);
        } else {
            batchHolder.itemsContainer.removeAllViews();
            int size = goodsList.get(position).getItems().size();
            //大类批发区
            batchHolder.pfNum.setText(goodsList.get(position).getBatchCount() + "件起批");
            for (int i = 0; i < size; i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.shopping_cart_base_item, parent, false);
                ItemHolder itemHolder = new ItemHolder(item);
                bindItem(batchHolder, itemHolder, goodsList.get(position).getItems().get(i), position, i);
                batchHolder.itemsContainer.addView(item);
                // Adds a divider only between items: with 3 items, lines follow items 0 and 1 but
                // not item 2.
                if (size > 1 && i < size - 1) {
                    batchHolder.itemsContainer.addView(LayoutInflater.from(context).inflate(R.layout.fragment_shopping_cart_item_line, parent,
                            false));
                }
            }
            // Sets the row header from the group's current total against its batch threshold.
            batchHolder.updateBatchState(goodsList.get(position)
                    .getBatchCount(), goodsList.get(position).getPfBuyCount());
        }

        return convertView;
    }

    class BatchHolder {
        LinearLayout itemsContainer;

        TextView pfNum;
        TextView pfMsg;
        int pendingCount = 0;

        public BatchHolder(View view) {
            itemsContainer = (LinearLayout) view.findViewById(R.id.layout_shopping_cart_item);

            pfNum = (TextView) view.findViewById(R.id.tv_shopping_cart_pfnum);
            pfMsg = (TextView) view.findViewById(R.id.tv_shopping_cart_pfmsg);
        }

        /**
         * Example with batchCount 5: a pfBuyCount of 5 or more hides the message and shows the
         * number in red; a count of 0 hides the message and uses the main text colour; 1 to 4
         * shows the message in red. A batchCount of 0 always takes the first branch.
         */
        public void updateBatchState(int batchCount, int pfBuyCount) {
            if (pfBuyCount >= batchCount) {
                //购买数大于等于起批量
                pfMsg.setVisibility(View.GONE);
                pfNum.setVisibility(View.VISIBLE);
                pfNum.setTextColor(context.getResources().getColor(R.color.red));
            } else if (pfBuyCount == 0) {
                pfMsg.setVisibility(View.GONE);
                pfNum.setVisibility(View.VISIBLE);

                pfNum.setTextColor(context.getResources().getColor(R.color.text_main_color));
            } else {
                pfMsg.setVisibility(View.VISIBLE);
                pfNum.setVisibility(View.VISIBLE);
                pfNum.setTextColor(context.getResources().getColor(R.color.red));
            }

        }
    }

    class ItemHolder {
        LinearLayout container;
        SimpleDraweeView image;
        EditText numberInput;
        Button addBtn;
        Button reduceBtn;
        CheckBox checkBox;
        TextView goodsAttr;
        TextView msg;
        TextView money;
        TextView deleteBtn;
        LinearLayout numberLayout;
        private final int maxCount = 999;
        private final int minCount = 1;

        public ItemHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.item_shopping_cart_linearlayout);
            // Row height is 17% of screen height; on a 1920 px screen that is (int) 326.4 = 326
            // px.
            int i = (int) (ScreenUtils.getScreenHeight(context) * 0.17);
            AbsListView.LayoutParams paramsBase = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, i);
            container.setLayoutParams(paramsBase);
            goodsAttr = (TextView) view.findViewById(R.id.shopping_cart_base_item_goodsattr);
            msg = (TextView) view.findViewById(R.id.shopping_cart_base_item_msg);
            money = (TextView) view.findViewById(R.id.shopping_cart_base_item_money);
            numberInput = (EditText) view.findViewById(R.id.input_number_input_et);
            reduceBtn = (Button) view.findViewById(R.id.input_number_Reduce_btn);
            addBtn = (Button) view.findViewById(R.id.input_number_Add_btn);
            deleteBtn = (TextView) view.findViewById(R.id.shopping_cart_base_item_delect);
            image = (SimpleDraweeView) view.findViewById(R.id.shopping_cart_base_item_iv);
            checkBox = (CheckBox) view.findViewById(R.id.shopping_cart_base_item_radio);
            // The quantity field takes no focus or key input, so counts only change through the
            // buttons or the presenter's quantity popup.
            numberInput.setFocusableInTouchMode(false);
            numberInput.setKeyListener(null);
            numberInput.setMaxEms(6);
            numberLayout = (LinearLayout) view.findViewById(R.id.ll_input_number);
        }


        private boolean isChecked2() {
            return checkBox.isChecked();
        }

        private void showBuyCount(ShoppingCartItem item) {
            numberInput.setText("" + item.getBuycount());
        }
    }

    /**
     * groupIndex indexes goodsList and is captured by every listener below; itemIndex is -1 for a
     * single-item group, otherwise the item's position within its wholesale group.
     */
    private void bindItem(BatchHolder batchHolder, final ItemHolder itemHolder, final
    ShoppingCartItem item, final int groupIndex, final int itemIndex) {
        itemHolder.msg.setText(item.getTitle());
        itemHolder.goodsAttr.setText(item.getGoodsAttr());

        String RMBFlag = context.getResources().getString(R.string.rmb_sign);
        // The listener is removed before setChecked so binding a row does not fire
        // onCheckedChanged and toggle the whole group; it is attached again further down.
        itemHolder.checkBox.setOnCheckedChangeListener(null);

        // An invalid item (isExist 0) is forced unchecked and has all controls disabled. Values
        // other than 0 and 1 match neither branch and leave the freshly inflated views unchanged.
        if (item.getIsExist() == 0) {
            itemHolder.checkBox.setEnabled(false);
            item.setChecked(false);
            itemHolder.money.setText("失效");
            itemHolder.money.setTextColor(context.getResources().getColor(R.color.second_gray));
            itemHolder.addBtn.setEnabled(false);
            itemHolder.reduceBtn.setEnabled(false);
            itemHolder.numberInput.setEnabled(false);
            itemHolder.container.setEnabled(false);
            itemHolder.numberLayout.setSelected(false);
            itemHolder.numberInput.setTextColor(context.getResources().getColor(R.color.gray808080));

        } else if (item.getIsExist() == 1) {
            itemHolder.checkBox.setEnabled(true);
            itemHolder.money.setText(RMBFlag + " " + item.getDiscountPrice());
            itemHolder.addBtn.setEnabled(true);
            itemHolder.reduceBtn.setEnabled(true);
            itemHolder.numberInput.setEnabled(true);
            itemHolder.container.setEnabled(true);
            itemHolder.numberLayout.setSelected(true);
            itemHolder.numberInput.setTextColor(context.getResources().getColor(R.color
                    .trans_red));
        }

        if (item.isChecked()) {
            itemHolder.checkBox.setChecked(true);
        } else {
            itemHolder.checkBox.setChecked(false);
        }

        if (!TextUtils.isEmpty(item.getImgPath())) {
            itemHolder.image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getImgPath(),
                    8)));
        }
        itemHolder.checkBox.setOnCheckedChangeListener(this);
        // onCheckedChanged reads this tag to find which group to select or clear.
        itemHolder.checkBox.setTag(groupIndex);

        itemHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.requestDelete(item, groupIndex);
            }
        });

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, item.getGoodsId(), Toast.LENGTH_LONG).show();
            }
        });


        itemHolder.numberInput.setText("" + item.getBuycount());

        // In a wholesale group, a valid item stays uncheckable until the group total reaches the
        // batch count.
        if (itemIndex > -1 && item.getIsExist() == 1) {
            if (goodsList.get(groupIndex).getPfBuyCount() < goodsList.get(groupIndex)
                    .getBatchCount()) {
                itemHolder.checkBox.setEnabled(false);
            } else {
                itemHolder.checkBox.setEnabled(true);
            }
        }
        itemHolder.reduceBtn.setOnClickListener(new View.OnClickListener() {
            // 减少按钮设置点击事件
            @Override
            public void onClick(View view) {
                itemHolder.addBtn.setEnabled(true);
                // The count never drops below 1 through this button; pressing it at 1 only
                // disables the button.
                if (item.getBuycount() > 1) {
                    // The presenter is told about the change before the count is decremented, and
                    // only for checked items, so selected totals track just the selected goods.
                    if (itemHolder.isChecked2()) {
                        ShoppingCartAdapter.this.presenter.changeItemCount(0, item);

                    }
                    item.setBuycount(item.getBuycount() - 1);
                    itemHolder.showBuyCount(item);
                    view.setTag("false");
                    //  大类批发区的购买数量循环,进行更改相关变量
                    if (itemIndex > -1) {
                        int pfCount = goodsList.get(groupIndex).getPfBuyCount();
                        pfCount--;
                        // The threshold here comes from the item's startnumber, not the group's
                        // batchCount.
                        batchHolder.updateBatchState(Integer.valueOf(item.getStartnumber()), pfCount);
                        goodsList.get(groupIndex).setPfBuyCount(pfCount);
                        //批发数
                        if (pfCount == Integer.valueOf(item.getStartnumber()) - 1) {
                            for (int k = 0; k < goodsList.get(groupIndex).getItems().size(); k++) {
                                if (goodsList.get(groupIndex).getItems().get(k).isChecked()) {
                                    ShoppingCartAdapter.this.presenter.updateSelectedItem(false, goodsList.get(groupIndex).getItems().get(k));
                                    ShoppingCartAdapter.this.presenter.updateTotals(false, goodsList.get(groupIndex).getItems().get(k));
                                }
                                goodsList.get(groupIndex).getItems().get(k)
                                        .setChecked(false);
                                ShoppingCartAdapter.this.presenter.applyWholesalePrice(pfCount, goodsList.get(groupIndex).getItems().get(k));
                            }
                            ShoppingCartAdapter.this.notifyDataSetChanged();

                        } else if (pfCount >= Integer.valueOf(item.getStartnumber())) {
                            String RMB = goodsList.get(groupIndex).getItems().get(0)
                                    .getDiscountPrice();
                            for (int k = 0; k < goodsList.get(groupIndex).getItems().size(); k++) {
                                ShoppingCartAdapter.this.presenter.applyWholesalePrice(pfCount, goodsList.get(groupIndex).getItems().get(k));
                                if (goodsList.get(groupIndex).getItems().get(k)
                                        .isChecked()) {
                                    ShoppingCartAdapter.this.presenter.changeItemPrice(0, RMB, goodsList.get(groupIndex).getItems().get(k));
                                }
                                goodsList.get(groupIndex).getItems().get(k)
                                        .setNewBuyCount(pfCount);
                            }
                            if (!RMB.equals(goodsList.get(groupIndex).getItems().get(0)
                                    .getDiscountPrice())) {
                                ShoppingCartAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                    // Sends a delta of -1 for this SKU and lowers the displayed cart count by one.
                    ShoppingCartAdapter.this.presenter.addToCart(item.getSkuId(), -1, item.getActivityId());
                    ShoppingCartAdapter.this.presenter.setCartCount(-1);
                } else {
                    itemHolder.reduceBtn.setEnabled(false);
                }

            }
        });

        itemHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            // 增加按钮设置点击事件
            @Override
            public void onClick(View view) {
                itemHolder.reduceBtn.setEnabled(true);
                // At the stock limit this warns the user; the next condition then fails and the
                // add button is disabled.
                if (item.getBuycount() >= item.getStorageNum()) {
                    ToastUtils.show("亲，您当前最多可购买" + item.getStorageNum() + "件");
                }
                // Increments only while the count is within 0 to storageNum - 1.
                if (item.getBuycount() >= 0 && item.getBuycount() < item.getStorageNum()) {
                    if (itemHolder.isChecked2()) {
                        ShoppingCartAdapter.this.presenter.changeItemCount(1, item);
                    }
                    item.setBuycount(item.getBuycount() + 1);
                    itemHolder.showBuyCount(item);
                    //  大类批发区的购买数量循环,进行更改相关变量
                    if (itemIndex > -1) {
                        int pfCount = goodsList.get(groupIndex).getPfBuyCount();
                        pfCount++;
                        batchHolder.updateBatchState(Integer.valueOf(item.getStartnumber()), pfCount);
                        goodsList.get(groupIndex).setPfBuyCount(pfCount);

                        if (pfCount >= Integer.valueOf(item.getStartnumber())) {
                            String RMB = goodsList.get(groupIndex).getItems().get(0)
                                    .getDiscountPrice();
                            for (int k = 0; k < goodsList.get(groupIndex).getItems().size(); k++) {
                                ShoppingCartAdapter.this.presenter.applyWholesalePrice(pfCount, goodsList.get(groupIndex).getItems().get(k));
                                if (goodsList.get(groupIndex).getItems().get(k)
                                        .isChecked()) {
                                    ShoppingCartAdapter.this.presenter.changeItemPrice(1, RMB, goodsList.get(groupIndex).getItems().get(k));
                                }
                                goodsList.get(groupIndex).getItems().get(k)
                                        .setNewBuyCount(pfCount);
                            }
                            // Also redraws when the total lands exactly on the threshold, e.g.
                            // startnumber 5 and pfCount going from 4 to 5, so bindItem re-enables
                            // the group's checkboxes.
                            if (!RMB.equals(goodsList.get(groupIndex).getItems().get(0)
                                            .getDiscountPrice()) || pfCount ==
                                    Integer.valueOf(item.getStartnumber())) {
                                ShoppingCartAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                    ShoppingCartAdapter.this.presenter.addToCart(item.getSkuId(), 1, item.getActivityId());
                    ShoppingCartAdapter.this.presenter.setCartCount(1);
                } else {
                    itemHolder.addBtn.setEnabled(false);
                }
            }
        });

        itemHolder.numberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the popup opens, the input's tag is set to the item's current checked
                // state.
                if (itemHolder.isChecked2()) {
                    itemHolder.numberInput.setTag(true);
                } else {
                    itemHolder.numberInput.setTag(false);
                }
                ShoppingCartAdapter.this.presenter.showQuantityPopup(itemHolder.numberInput, item, groupIndex, itemHolder
                        .addBtn, itemHolder.reduceBtn);
            }
        });

        // A view holds one click listener, so this replaces the toast listener set above, and
        // tapping the row opens the goods detail.
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShoppingCartAdapter.this.presenter.openGoodsDetail(item, goodsList.get(groupIndex).getType());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A change on any item checkbox applies to the whole group. Unchecking also clears the
     * select-all state, and each valid item is updated in both the selection and the totals.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            presenter.setSelectAllState(false);
        }
        int groupIndex = (Integer) buttonView.getTag();
        for (int i = 0; i < goodsList.get(groupIndex).getItems().size(); i++) {
            // Invalid items are skipped so they stay unchecked and out of the totals.
            if (goodsList.get(groupIndex).getItems().get(i).getIsExist() == 0) {
                continue;
            }
            goodsList.get(groupIndex).getItems().get(i).setChecked(isChecked);
            presenter.updateSelectedItem(isChecked, goodsList.get(groupIndex).getItems().get(i));
            presenter.updateTotals(isChecked, goodsList.get(groupIndex).getItems().get(i));
        }
        // Wholesale groups are redrawn so sibling checkboxes show the new state; a type "0" group
        // has only the checkbox that was tapped.
        if ("1".equals(goodsList.get(groupIndex).getType())) {
            notifyDataSetChanged();
        }
    }

}
