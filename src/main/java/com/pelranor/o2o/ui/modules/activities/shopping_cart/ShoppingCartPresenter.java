/*
 * Drives a shopping-cart screen: it loads the user's cart groups from the server, keeps a running
 * price, quantity and selected-item list as checks, quantities and deletions change, and passes
 * the selection to the order-confirmation screen. A load replaces goodsList, sets every gift flag
 * to "0" or "1", then recalculates all totals and pushes the list and totals to the view. Groups
 * of type "1" are wholesale: the summed buy count of their items (pfBuyCount) picks a tiered price
 * for each item and must reach the group's batch count before its items stay checked. Deletes wait
 * for a MessageDialog whose OK callback runs the remembered single or clear-all request.
 * goodsList, selectedItems and the totals are shared fields changed by all of these paths, and
 * selectedItems exists only after a successful non-empty load.
 */
package com.pelranor.o2o.ui.modules.activities.shopping_cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.DeleteShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.GetShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.framwork.base.ViewInitializer;
import com.pelranor.o2o.ui.modules.activities.new_comfirm_order.NewConfirmOrderActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own confirm dialogs, so onOkClick and onNoClick receive the answer
 * to every delete or clear prompt.
 */
public class ShoppingCartPresenter extends ViewInitializer<ShoppingCartView> implements MessageDialog.MessageDialogListener {


    /**
     * When true, load callbacks return right after leaving edit mode, and the totals pass is
     * skipped, so nothing is pushed to a screen that is gone.
     */
    private boolean detached = false;
    /**
     * 所有商品的集合
     */
    private List<GetShoppingCartGoodsReponse> goodsList = new ArrayList<>();

    /**
     * 要删除商品的属性
     */
    private ShoppingCartItem pendingItem;
    /**
     * Stays -1 until requestDelete sets it. The delete success callback indexes goodsList with it,
     * so it must still match the group when the server replies.
     */
    private int pendingGroupIndex = -1;

    public ShoppingCartPresenter(Activity activity, ShoppingCartView view) {
        super(activity, view);
    }

    @Override
    public void initializeWithView(View view) {

        // The view is set up before loadData is asked for, so the load results have widgets to
        // land in.
        this.view.initView(view);
        this.view.loadData();
    }

    public void showGoodsList() {
        // Passes the live list, which is null after clearGoodsList or a detach.
        view.showCartGoods(goodsList);
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
        // Detaching empties and nulls both lists. Later toggles are then ignored by
        // updateSelectedItem, and checkSubmitError reports an empty selection.
        if (isDetached()) {
            clearGoodsList();
            clearSelectedItems();
        }
    }

    public boolean isDetached() {
        return detached;
    }

    public void updateSelectedItem(boolean isAdd, ShoppingCartItem item) {
        // Does nothing while selectedItems is null, that is before the first non-empty load or
        // after a detach. Removal uses List.remove(Object), which drops only the first matching
        // element.
        if (selectedItems != null) {

            if (isAdd) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        }
    }


    /**
     * 提交订单
     */
    public void submitOrder() {
        // Starts as "0" and becomes "1" if any selected item has giveType "1". normalizeGiveType
        // has already turned every other value into "0".
        String giveType = "0";
        // An empty string means the selection passed the checks.
        String check = checkSubmitError();
        if (!check.equals("")) {
            ToastUtils.show(check);
            return;
        } else {
            // Each selected item is rewritten in place before it is handed over: id takes the
            // skuId, buyType the goodsType, value the activityId and regionId the current priority
            // city. These changes stay on the cart's own items.
            for (ShoppingCartItem item : selectedItems) {
                item.setRegionId(User.getAddressInstance().getPriorityCityId());
                item.setId(item.getSkuId());
                item.setBuyType(item.getGoodsType());
                if ("1".equals(item.getGiveType())) {
                    giveType = "1";
                }
                item.setValue(item.getActivityId());
            }
            // Totals are sent as concatenated strings, e.g. totalPrice 25.5 and totalCount 3
            // become "25.5" and "3".
            NewConfirmOrderActivity.start(activity, giveType, selectedItems, "" + totalCount, "" + totalPrice);
        }
    }

    public void openGoodsDetail(ShoppingCartItem item, String type) {
        // Only the goods id, activity id, goods type and sku id are copied into the detail
        // request. The type argument is not read.
        GoodsReponse detailReponse = new GoodsReponse();
        detailReponse.setGoodsId(item.getGoodsId());
        detailReponse.setActivityId(item.getActivityId());
        detailReponse.setType(item.getGoodsType());
        detailReponse.setSkuId(item.getSkuId());
        GoodsDetailActivity.startGoodsDetail(activity, detailReponse);
    }

    public void setSelectAllState(boolean isChecked) {
        view.setAllChecked(isChecked);
    }

    /***
     * 计算价格
     */
    private double totalPrice = 0;
    private int totalCount = 0;
    private int selectedCount = 0;
    /**
     * Sum of buy counts over every loaded item, checked or not, handed to setBatchCount.
     * totalCount covers only selected items, and selectedCount counts selected items.
     */
    private int totalBuyCount;
    /**
     * Null until the first non-empty load creates it. calculateTotals clears and refills it.
     */
    private List<ShoppingCartItem> selectedItems;


    /***
     * 计算总额和个数
     */
    public void updateTotals(boolean isChecked, ShoppingCartItem item) {
        // The discount price is a string parsed here, so a non-numeric value throws
        // NumberFormatException. Example: price 12.5 and count 2, checked, add 25 to totalPrice, 2
        // to totalCount and 1 to selectedCount. Unchecking subtracts the same amounts, so the item
        // must have the same price and count as when it was added.
        double price = Double.valueOf(item.getDiscountPrice());
        int count = item.getBuycount();

        if (isChecked) {
            totalPrice = MoneyUtils.add(totalPrice, MoneyUtils.multiply(price, count));
            totalCount += count;
            selectedCount++;

        } else {
            totalPrice = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(price, count));
            totalCount -= count;
            selectedCount--;
        }

        // The price text goes through showMessage and the count text through showError, the same
        // channels the other total updates use.
        view.showMessage("" + totalPrice);
        view.showError("" + totalCount);
    }

    public void changeItemCount(int type, ShoppingCartItem item) {
        // Type 0 takes one unit of the item's price off the totals and type 1 adds one. Any other
        // type only re-displays. Example: totalPrice 10 and price 3.2 with type 1 give 13.2 and
        // one more unit.
        double itemreduce = Double.valueOf(item.getDiscountPrice());
        switch (type) {
            case 0:
                totalPrice = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(itemreduce, 1));
                totalCount--;
                break;
            case 1:
                totalPrice = MoneyUtils.add(totalPrice, MoneyUtils.multiply(itemreduce, 1));
                totalCount++;
                break;
        }
        view.showError("" + totalCount);
        view.showMessage("" + totalPrice);
    }

    public void changeItemPrice(int type, String oldPrice, ShoppingCartItem item) {
        // Both types apply (new - old) × buy count. Example: old 10, new 8, buy count 3: type 0
        // adds -6, and type 1 subtracts 6, so both lower the total by 6.
        double price = Double.valueOf(item.getDiscountPrice());
        double oldprice = Double.valueOf(oldPrice);
        switch (type) {
            case 0:
                totalPrice = MoneyUtils.add(totalPrice, MoneyUtils.multiply(price - oldprice, item.getBuycount()));
                break;
            case 1:
                totalPrice = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(oldprice - price, item.getBuycount()));
                break;
        }
        view.showMessage("" + totalPrice);
    }

    private void doTotalChange(int groupPosition, int oldCount, int childPosition) {
        // Reads the item's current price and its already-updated buy count. The old count's share
        // is removed at that same price and the new count's share is added. Example: price 4, old
        // 2, new 5, total 20: 20 - 8 + 20 = 32, and the count rises by 3.
        double itemPrice = Double.valueOf(goodsList.get(groupPosition).getItems().get(childPosition).getDiscountPrice());
        int buycount = goodsList.get(groupPosition).getItems().get(childPosition).getBuycount();

        double price = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(itemPrice, oldCount));
        price = MoneyUtils.add(price, MoneyUtils.multiply(itemPrice, buycount));
        totalPrice = price;
        totalCount = totalCount - oldCount + buycount;
        view.showMessage("" + totalPrice);
        view.showError("" + totalCount);
    }

    private void doWholesaleTotalChange(String defaultPrice2, int groupPosition, int oldCount) {
        // defaultPrice2 is the edited item's price from before repricing, oldCount is the group's
        // pfBuyCount before the edit, and the new price comes from the group's first item after
        // repricing.
        double defaultPrice3 = Double.valueOf(goodsList.get(groupPosition).getItems().get(0).getDiscountPrice());
        int newcount = goodsList.get(groupPosition).getPfBuyCount();
        double price;
        // At or above the batch count, the old group share is swapped for the new one. Example: 8
        // units at 5.0 become 12 units at 4.5 with batch 10: 40 - 40 + 54 = 54, and the count
        // changes by -8 + 12. Below the batch count the group's old share is only removed.
        if (newcount >= goodsList.get(groupPosition).getBatchCount()) {
            //达到起批量时按批发价格更新
            price = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(Double.valueOf(defaultPrice2), oldCount));
            totalPrice = MoneyUtils.add(price, MoneyUtils.multiply(Double.valueOf(defaultPrice3), newcount));
            totalCount = totalCount - oldCount;
            totalCount = totalCount + goodsList.get(groupPosition).getPfBuyCount();
        } else {

            price = MoneyUtils.subtract(totalPrice, MoneyUtils.multiply(Double.valueOf(defaultPrice2), oldCount));
            totalPrice = price;
            totalCount = totalCount - oldCount;
        }
        view.showMessage("" + totalPrice);
        view.showError("" + totalCount);

    }


    /**
     * Chooses the clear-all or single-item request when the dialog's OK fires. requestDelete and
     * requestClear set it just before showing the dialog.
     */
    private boolean clearAll = false;
    /**
     * Working quantity for the popup, shared by its buttons and its text watcher. It is re-read
     * from the quantity button each time a popup opens.
     */
    private int editCount = 1;

    private void showConfirmDialog(String message){
        // Passes this presenter as the listener, so the dialog's buttons come back to onOkClick or
        // onNoClick.
        MessageDialog dialog = new MessageDialog(activity, "温馨提示", message, false, this, R.style.message_dialog, true);
        dialog.show();
    }

    /**
     * 删除
     */
    public void requestDelete(ShoppingCartItem item, int groupPosition) {
        // The item and group are only remembered here; the delete runs from onOkClick.
        clearAll = false;
        pendingItem = item;
        pendingGroupIndex = groupPosition;
        showConfirmDialog("确认要删除这件商品吗？");
    }

    public void requestClear(){
        // pendingItem is left as it was, since the all-items request carries no cart id.
        clearAll = true;
        showConfirmDialog("确定要清空购物车吗？");
    }


    //根据uid和cartId删除
    private void deleteCartItems(final boolean all) {
        // When User.getUserID() is false, nothing is sent and nothing is shown.
        if (User.getUserID()) {

            view.setLoading(true);
            DeleteShoppingCartRequest request = new DeleteShoppingCartRequest();
            request.setUid(User.userInfo.getId());

            // ALL_TYPE sends only the uid. SINGLE_TYPE also sends pendingItem's cart id.
            if (all) {
                request.setType(ALL_TYPE);
            } else {
                request.setType(SINGLE_TYPE);
                request.setCarId(pendingItem.getCartId());
            }

            ApiImpl.getInstance().deleteShoppingCart(request, new CallBack<Void>() {

                @Override
                public void onSuccess(Void data, ResponseData<Void> responseData, String description) {
                    view.setLoading(false);
                    // A clear empties and nulls goodsList, unchecks select-all, sets cart state 2
                    // (the same state an empty load sets) and passes 0 to setBatchCount. The
                    // totals fields are not reset here.
                    if (all) {
                        clearGoodsList();
                        view.setAllChecked(false);
                        view.setCartCount(2);
                        view.setBatchCount(0);
                    } else {
                        // goodsList is null after a detach or an earlier clear, so the local
                        // update stops here.
                        if (goodsList == null) {
                            return;
                        }

                        // Only a checked item is counted in the totals. Normal groups ("0") just
                        // subtract its line and drop it from the selection.
                        if (pendingItem.isChecked()) {
                            if ("0".equals(goodsList.get(pendingGroupIndex).getType())) {
                                updateTotals(false, pendingItem);
                                updateSelectedItem(false, pendingItem);
                            } else {
                                // For wholesale groups the group count drops by the deleted
                                // quantity, and every item in the group is repriced at the tier
                                // for the new count before any subtraction.
                                int count = goodsList.get(pendingGroupIndex).getPfBuyCount();
                                goodsList.get(pendingGroupIndex).setPfBuyCount(count - pendingItem.getBuycount());

                                for (int i = 0; i < goodsList.get(pendingGroupIndex).getItems().size(); i++) {
                                    applyWholesalePrice(goodsList.get(pendingGroupIndex).getPfBuyCount(), goodsList.get(pendingGroupIndex).getItems().get(i));
                                }

                                // If the reduced group count falls below the item's startnumber,
                                // every item in the group with isExist 1 is unchecked and its
                                // share removed. Example: startnumber 10, group 12, deleting 4
                                // leaves 8, so the whole group is deselected. Otherwise only the
                                // deleted item's share goes.
                                if (goodsList.get(pendingGroupIndex).getPfBuyCount() < Integer.valueOf(pendingItem.getStartnumber())) {
                                    for (int i = 0; i < goodsList.get(pendingGroupIndex).getItems().size(); i++) {
                                        if (goodsList.get(pendingGroupIndex).getItems().get(i).getIsExist() != 0) {
                                            if (goodsList.get(pendingGroupIndex).getItems().get(i).getIsExist() == 1) {
                                                goodsList.get(pendingGroupIndex).getItems().get(i).setChecked(false);
                                                updateTotals(false, goodsList.get(pendingGroupIndex).getItems().get(i));
                                                updateSelectedItem(false, goodsList.get(pendingGroupIndex).getItems().get(i));
                                            }
                                        }
                                    }
                                } else {
                                    updateTotals(false, pendingItem);
                                    updateSelectedItem(false, pendingItem);
                                }
                            }
                        }

                        // Checked before removal: a single group with a single item means the cart
                        // is about to be empty.
                        if (goodsList.size() == 1 && goodsList.get(0).getItems().size() == 1) {
                            view.setAllChecked(false);
                            view.setCartCount(2);
                        }
                        // A group loses its item, and an emptied group is removed, which shifts
                        // the index of every later group.
                        goodsList.get(pendingGroupIndex).getItems().remove(pendingItem);
                        if (goodsList.get(pendingGroupIndex).getItems().size() == 0) {
                            goodsList.remove(pendingGroupIndex);
                        }
                        // Passes the deleted quantity as a negative change, e.g. -3 for three
                        // units.
                        view.setBatchCount(-pendingItem.getBuycount());
                        showGoodsList();
                    }
                }

                @Override
                public void onFailed(String message, ResponseData responseData) {
                    view.setLoading(false);
                    ToastUtils.show(message);
                }

                @Override
                public void onNetWorkFailed(Call type, Throwable error, String message) {
                    view.setLoading(false);
                    // Network failures show a clear or delete message depending on the request,
                    // while server failures show the server's own message.
                    if (all) {
                        ToastUtils.show("清空失败");
                    } else {
                        ToastUtils.show("删除失败");

                    }
                }
            });
        }
    }

    /***
     * 加载
     */
    public void loadShoppingCart(boolean chk1) {
        // A logged-out user gets cart state 2 with no request.
        if (!User.getUserID()) {
            view.setCartCount(2);
            return;
        } else {

            view.setLoading(true);
            GetShoppingCartRequest request = new GetShoppingCartRequest();
            request.setUid(User.userInfo.getId());
            request.setCityId(User.getAddressInstance().getPriorityCityId());

            ApiImpl.getInstance().getShoppingCart(request, new CallBack<BaseListReponse<GetShoppingCartGoodsReponse>>() {
                @Override
                public void onSuccess(BaseListReponse<GetShoppingCartGoodsReponse> data, ResponseData<BaseListReponse<GetShoppingCartGoodsReponse>> responseData, String descript) {

                    // Edit mode is turned off on every outcome, even when detached, because this
                    // happens before the detached check.
                    view.setEditMode(false);

                    if (detached) {
                        return;
                    }
                    view.setLoading(false);
                    // A null or empty list sets state 2 and leaves the previous goodsList in
                    // place. A non-empty list replaces it with the server's list and sets state 0.
                    if (data.getItems() != null && !data.getItems().isEmpty()) {
                        view.setCartCount(0);
                        goodsList = data.getItems();
                        normalizeGiveType(goodsList);
                        // Created once on the first non-empty load. Later loads reuse it, and
                        // calculateTotals clears it.
                        if (selectedItems == null) {
                            selectedItems = new ArrayList<>();
                        }

                        // chk1 becomes selectAll: true checks and totals every eligible item,
                        // false unchecks all and leaves the totals at zero.
                        calculateInBackground(chk1);

                    } else {
                        view.setCartCount(2);
                    }
                }

                @Override
                public void onFailed(String message, ResponseData responseData) {
                    view.setEditMode(false);

                    if (detached) {
                        return;
                    }
                    view.setLoading(false);
                    // Server errors and network errors both set cart state 1.
                    view.setCartCount(1);
                }

                @Override
                public void onNetWorkFailed(Call type, Throwable error, String message) {
                    view.setEditMode(false);

                    if (detached) {
                        return;
                    }
                    view.setLoading(false);
                    view.setCartCount(1);
                }
            });
        }
    }

    /**
     * Sets every giveType other than "1" (null included) to "0", so later checks only meet those
     * two values. Null groups and groups with no item list are skipped.
     */
    private void normalizeGiveType(List<GetShoppingCartGoodsReponse> goodsList) {
        if (goodsList != null) {
            int length1 = goodsList.size();
            for (int i = 0; i < length1; i++) {
                GetShoppingCartGoodsReponse item = goodsList.get(i);
                if (item != null && item.getItems() != null) {
                    int length2 = item.getItems().size();
                    for (int j = 0; j < length2; j++) {
                        if (item.getItems().get(j).getGiveType() == null
                                ||
                                (item.getItems().get(j).getGiveType() != null &&
                                        !item.getItems().get(j).getGiveType().equals("1"))) {
                            item.getItems().get(j).setGiveType("0");
                        }
                    }
                }
            }
        }
    }


    //先显示list后显示价格
    public void calculateInBackground(final boolean selectAll) {
        // Totals are computed on the UI thread, so they share the lists safely with reloads,
        // detach and toggles. View calls go through notifyTotalsOnUiThread. The detached check
        // skips work after the screen is gone.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!detached) {
                    // A null or empty list skips the pass, so the totals and view keep their
                    // previous values.
                    if (goodsList != null && goodsList.size() > 0) {
                        calculateTotals(selectAll);
                    }
                }
            }
        });
    }

    private void calculateTotals(final boolean selectAll) {
        // Starts from zero each time: the selection and all four counters are reset, so the pass
        // rebuilds them from goodsList alone.
        selectedItems.clear();
        totalPrice = 0;
        totalCount = 0;
        selectedCount = 0;
        totalBuyCount = 0;
        List<ShoppingCartItem> itemsl = new ArrayList<>();
        //计算批发商品的购买数量
        for (int i = 0; i < goodsList.size(); i++) {
            List<ShoppingCartItem> items = goodsList.get(i).getItems();
            int count = 0;
            // Only wholesale groups sum their items with isExist 1 and store that sum as each
            // item's newBuyCount. Normal groups get a pfBuyCount of 0.
            if ("1".equals(goodsList.get(i).getType())) {
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getIsExist() == 1) {
                        count = count + items.get(j).getBuycount();
                    }
                }
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setNewBuyCount(count);
                }
            }
            goodsList.get(i).setPfBuyCount(count);
        }
        //循环出所有数据
        for (int i = 0; i < goodsList.size(); i++) {
            List<ShoppingCartItem> items = goodsList.get(i).getItems();
            LogUtils.log("mOrderList", items.size() + "");
            int pfbuyCount = goodsList.get(i).getPfBuyCount();
            //循环一种商品的所有skuId
            for (int j = 0; j < items.size(); j++) {
                totalBuyCount = totalBuyCount + items.get(j).getBuycount();
                // The current discount price is saved as the default before repricing, and
                // applyWholesalePrice falls back to it below the first tier.
                items.get(j).setDefaultPrice(items.get(j).getDiscountPrice());
                items.get(j).setChecked(selectAll);
                // Wholesale items are repriced for the group count and unchecked when the group is
                // below its batch count, even if selectAll is true.
                if ("1".equals(goodsList.get(i).getType())) {
                    applyWholesalePrice(pfbuyCount, items.get(j));
                    if (pfbuyCount < goodsList.get(i).getBatchCount()) {
                        items.get(j).setChecked(false);
                    }
                }
                // Totals grow only when selectAll is true. Example: wholesale batch 10 with
                // in-stock items buying 4 and 7 gives a group count of 11, so both are repriced
                // for 11 and added. With a group count of 9, neither is added.
                if (selectAll) {
                    if (!"0".equals(goodsList.get(i).getType())) {
                        if (items.get(j).getIsExist() != 0 && pfbuyCount >= goodsList.get(i).getBatchCount()) {
                            totalPrice = totalPrice + MoneyUtils.multiply(items.get(j).getBuycount(), Double.valueOf(items.get(j).getDiscountPrice()));
                            totalCount = totalCount + items.get(j).getBuycount();
                            selectedCount++;
                            selectedItems.add(items.get(j));
                        }
                    } else {
                        // Normal goods count whenever isExist is not 0. The price is trimmed
                        // before parsing here but not in the wholesale branch.
                        if (items.get(j).getIsExist() != 0) {
                            totalPrice = totalPrice + MoneyUtils.multiply(items.get(j).getBuycount(), Double.valueOf(items.get(j).getDiscountPrice().trim()));
                            totalCount = totalCount + items.get(j).getBuycount();
                            selectedCount++;
                            selectedItems.add(items.get(j));
                        }

                    }
                }
            }
        }
        //=0.是普通商品  =1是批发商品
        if (!detached) {
            notifyTotalsOnUiThread(selectAll);
        }
    }

    private void notifyTotalsOnUiThread(final boolean selectAll) {
        // The list is always redrawn. Price and count texts are pushed only for selectAll,
        // otherwise the view keeps what it showed. setBatchCount receives 0 and then the full buy
        // count.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showGoodsList();
                if (selectAll) {
                    setTotalPriceText("" + totalPrice);
                    setTotalCountText("" + totalCount);
                }
                view.setBatchCount(0);
                view.setBatchCount(totalBuyCount);
            }
        });
    }

    public void setTotalPriceText(String text) {
        // The price text travels through showMessage, matching updateTotals.
        view.showMessage(text);


    }

    public void setTotalCountText(String text) {

        // The count text travels through showError, matching updateTotals.
        view.showError(text);
    }


    /**
     * 弹出 数量增减
     */

    public void showQuantityPopup(final EditText numberButton, final ShoppingCartItem item, final int final_groupPosition, final Button minusBtn, final Button addBtn) {

        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.input_edittext, null);
        final EditText inputEdit = (EditText) contentView.findViewById(R.id.input_edittext_et);
        Button confirmBtn = (Button) contentView.findViewById(R.id.input_confirm_btn);
        Button reduceBtn = (Button) contentView.findViewById(R.id.input_pop_reduce);
        Button addBtn1 = (Button) contentView.findViewById(R.id.input_pop_increase);
        Button cancelBtn = (Button) contentView.findViewById(R.id.input_cancel_btn);

        // The quantity button's text must parse as an integer. oldCount keeps the starting value
        // for the delta sent to the server.
        editCount = Integer.valueOf(numberButton.getText().toString());
        final int oldCount = editCount;
        inputEdit.setText(numberButton.getText().toString());
        // Selecting all lets the first keystroke replace the shown number.
        Selection.selectAll(inputEdit.getText());

        final PopupWindow mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Sets the activity window to full opacity while the popup is open.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setClippingEnabled(true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示窗口
        mPopWindow.showAtLocation(((View) numberButton.getParent()), Gravity.CENTER, 0, -100);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.input_confirm_btn:
                        String str = "";
                        str = inputEdit.getText().toString();
                        // Empty input just closes the popup without any change.
                        if (str.equals("")) {
                            mPopWindow.dismiss();
                            break;
                        }

                        int count = Integer.valueOf(str);
                        // Zero is refused and the popup stays open. Counts above stock are reset
                        // to the stock number, which also updates editCount through the watcher.
                        if (count == 0) {
                            ToastUtils.show("亲，至少购买一件哦");
                            break;
                        } else if (count > item.getStorageNum()) {
                            ToastUtils.show("亲，您当前最多可购买" + item.getStorageNum() + "件");
                            inputEdit.setText(item.getStorageNum() + "");
                            break;
                        } else {
                            mPopWindow.dismiss();
                            String price = item.getDiscountPrice();


                            final String defaultPrice2 = price;
                            // The group count is captured before it changes and later serves as
                            // doWholesaleTotalChange's old count.
                            int pfBuyCount = goodsList.get(final_groupPosition).getPfBuyCount();

                            if ("1".equals(goodsList.get(final_groupPosition).getType())) {
                                int newCount = 0;
                                int dValue = 0;
                                // The group count moves by the gap between the entered count and
                                // the button's shown count. Example: group 8, button 3, entered 5
                                // gives a gap of 2 and a new group count of 10.
                                if (count > Integer.valueOf(numberButton.getText().toString())) {
                                    dValue = count - Integer.valueOf(numberButton.getText().toString());
                                    newCount = goodsList.get(final_groupPosition).getPfBuyCount() + Math.abs(dValue);
                                } else if (count < Integer.valueOf(numberButton.getText().toString())) {
                                    dValue = count - Integer.valueOf(numberButton.getText().toString());
                                    newCount = goodsList.get(final_groupPosition).getPfBuyCount() - Math.abs(dValue);
                                } else {
                                    newCount = goodsList.get(final_groupPosition).getPfBuyCount();
                                }

                                goodsList.get(final_groupPosition).setPfBuyCount(newCount);

                                int pfBuyCount2 = goodsList.get(final_groupPosition).getPfBuyCount();
                                final int batchCount = goodsList.get(final_groupPosition).getBatchCount();

                                // Every item in the group is repriced for the new group count.
                                // Below the batch count all of them are unchecked and select-all
                                // is cleared.
                                for (int i = 0; i < goodsList.get(final_groupPosition).getItems().size(); i++) {
                                    applyWholesalePrice(pfBuyCount2, goodsList.get(final_groupPosition).getItems().get(i));
                                    goodsList.get(final_groupPosition).getItems().get(i).setNewBuyCount(pfBuyCount2);


                                    if (pfBuyCount2 < batchCount) {
                                        goodsList.get(final_groupPosition).getItems().get(i).setChecked(false);
                                        view.setAllChecked(false);
                                    }

                                }

                            }
                            item.setBuycount(count);
                            numberButton.setText("" + item.getBuycount());


                            // The totals change only when the button's tag holds Boolean true.
                            // Normal groups go through doTotalChange, which reads the group's item
                            // at index 0.
                            if ((Boolean) numberButton.getTag()) {
                                if ("0".equals(goodsList.get(final_groupPosition).getType())) {
                                    doTotalChange(final_groupPosition, oldCount, 0);
                                } else {
                                    //刷新批发商品的总金额
                                    doWholesaleTotalChange(defaultPrice2, final_groupPosition, pfBuyCount);
                                }
                            }
                            showGoodsList();
                            // The server gets the change, not the new quantity. Example: 3 to 5
                            // sends 2, and 5 to 3 sends -2. The same delta goes to setCartCount.
                            addToCart(item.getSkuId(), editCount - oldCount, item.getActivityId());
                            setCartCount(editCount - oldCount);
                            break;
                        }
                    case R.id.input_cancel_btn:
                        mPopWindow.dismiss();
                        break;
                    case R.id.input_pop_reduce:
                        editCount--;
                        // setText fires the watcher, which sets editCount to the shown value, so
                        // it never stays below 1 after the update.
                        inputEdit.setText((editCount >= 1 ? editCount : 1) + "");
                        Selection.selectAll(inputEdit.getText());
                        break;
                    case R.id.input_pop_increase:
                        editCount++;
                        // The shown value is capped at stock, and the watcher brings editCount
                        // back to that cap.
                        inputEdit.setText((editCount > item.getStorageNum() ? item.getStorageNum() : editCount) + "");
                        if (editCount >= item.getStorageNum()) {
                            ToastUtils.show("亲，您当前最多可购买" + item.getStorageNum() + "件");
                        }
                        Selection.selectAll(inputEdit.getText());
                        break;
                }
            }
        };
        confirmBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        reduceBtn.setOnClickListener(listener);
        addBtn1.setOnClickListener(listener);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves editCount unchanged. Any other text is parsed as an integer.
                if (!TextUtils.isEmpty(s.toString())) {
                    editCount = Integer.valueOf(s.toString());
                }
            }
        });


    }


    /***
     * 添加购物车数量的显示控制，更新按钮显示状态
     */
    public void updateStepButtons(int currentCount, Button increaseBtn,
                                  Button reduceBtn) {
        // A count of exactly 1 disables minus, exactly 999 disables plus, and any other value
        // enables both.
        if (currentCount == 1) {
            reduceBtn.setEnabled(false);
            increaseBtn.setEnabled(true);
        } else if (currentCount == 999) {
            increaseBtn.setEnabled(false);
            reduceBtn.setEnabled(true);
        } else {
            reduceBtn.setEnabled(true);
            increaseBtn.setEnabled(true);
        }
    }

    /**
     * Delete request types: SINGLE removes pendingItem's cart id, ALL removes the whole cart.
     */
    private static final String SINGLE_TYPE = "SINGLE";
    private static final String ALL_TYPE = "ALL";

    /***
     * 提交购物车检查 对购物车的数据进行检查验证 未选中商品 提示“请选中需购买商品！” 金额或数量≤0，不予提交，
     * 提示“商品的金额或数量有误，请确认！”
     */
    public String checkSubmitError() {
        // A null or empty selection asks the user to pick goods. Otherwise a non-positive price or
        // count is an error, and an empty string means submission may proceed.
        if (selectedItems != null && selectedItems.size() > 0) {
            if (totalPrice <= 0 || totalCount <= 0) {
                return "商品的金额或数量有误，请确认！";
            } else {
                return "";
            }
        } else {
            return "请选中需购买商品！";
        }
    }

    @Override
    public void onOkClick(Dialog dialog) {
        // clearAll picks the request. The dialog closes right after the asynchronous request
        // starts.
        deleteCartItems(clearAll);
        dialog.dismiss();
    }

    @Override
    public void onNoClick(Dialog dialog) {
        dialog.dismiss();
    }

    public void clearGoodsList() {
        // Clears the list's contents before dropping the reference, which also empties the list
        // object the server response supplied.
        if (goodsList != null) {
            goodsList.clear();
            goodsList = null;
        }
    }

    public void clearSelectedItems() {
        // Same pattern as clearGoodsList, so updateSelectedItem then treats the selection as
        // absent.
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
    }

    public boolean isGoodsListEmpty() {
        // True both when nothing was loaded and when the list is empty.
        return (goodsList == null || goodsList.size() == 0);
    }


    /**
     * 设置购物车中批发商品的价格
     */
    public void applyWholesalePrice(int pgCount, ShoppingCartItem item) {
        // count1 ends equal to the tier list's size.
        int count1 = 0;
        for (int i = 0; i < item.getWholeSalePriceAndCountData().size(); i++) {
            count1++;
        }

        // Tiers are tested from the first upward, so startNumbers are read as ascending. Example:
        // tiers at 10 and 20: a count of 15 takes the first price, 25 the second, and 5 the
        // default price. Tier lists of any size but 1, 2 or 3 leave the discount price as it was.
        switch (count1) {
            case 1:
                if (pgCount >= item.getWholeSalePriceAndCountData().get(0).getStartNumber()) {

                    item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(0).getPrice());

                } else {
                    item.setDiscountPrice(item.getDefaultPrice());
                }
                break;
            case 2:
                if (pgCount >= item.getWholeSalePriceAndCountData().get(0).getStartNumber()) {

                    if (pgCount >= item.getWholeSalePriceAndCountData().get(1)
                            .getStartNumber()) {

                        item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(1).getPrice());
                    } else {

                        item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(0).getPrice());
                    }
                } else {
                    item.setDiscountPrice(item.getDefaultPrice());
                }
                break;
            case 3:
                if (pgCount >= item.getWholeSalePriceAndCountData().get(0).getStartNumber()) {

                    if (pgCount >= item.getWholeSalePriceAndCountData().get(1)
                            .getStartNumber()) {

                        if (pgCount >= item.getWholeSalePriceAndCountData().get(2)
                                .getStartNumber()) {

                            item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(2).getPrice());

                        } else {

                            item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(1).getPrice());
                        }

                    } else {

                        item.setDiscountPrice(item.getWholeSalePriceAndCountData().get(0).getPrice());
                    }
                } else {
                    item.setDiscountPrice(item.getDefaultPrice());
                }
                break;
        }


    }

    //下面两个值传给服务器，告诉它是哪个商品的哪个规格 uid和skuId
    public void addToCart(String skuId, int count, String activityId) {
        // count is a change in quantity, and may be negative. All three callbacks are empty, so
        // the reply is not acted on.
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        // Unlike the load and delete paths, this reads the user id without checking
        // User.getUserID().
        request.setUid(User.userInfo.getId());
        request.setSkuId(skuId);
        request.setCount(count);
        request.setActivityId(activityId);
        ApiImpl.getInstance().addShoppingCart(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void data, ResponseData<Void> responseData, String description) {
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable error, String message) {
            }
        });
    }

    public void setCartCount(int changeCount) {
        // Forwards the quantity change to the view's setBatchCount.
        view.setBatchCount(changeCount);
    }
}
