/*
 * Shows an order-confirmation screen for cart items passed in the launching Intent, lets the user
 * pick a coupon, an invoice option and a delivery address, then submits the order and opens the
 * payment screen. The static start helpers pack the items, count, total text and gift flag into
 * extras. onCreate reads them and creates ConfirmOrderPresenter, and onResume re-checks login,
 * reloads the voucher count and refreshes the address from User.userInfo. The presenter answers
 * through the ConfirmOrderView callbacks, while coupon and address choices return through
 * onActivityResult. The totals and the submitted request are built from the fields
 * goodsTotalMoney, couponMoney, couponId, invoiceFlag and address.
 */
package com.pelranor.o2o.ui.modules.activities.new_comfirm_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.request.ConfirOrderRequest;
import com.pelranor.o2o.dao.pojo.request.SubmitOrderRequest;
import com.pelranor.o2o.dao.pojo.response.Address;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.GetVouchersReponse;
import com.pelranor.o2o.dao.pojo.response.ShoppingCartItem;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.coupon.CouponFromSubmitActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay.PayActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_address.ExpressListActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewConfirmOrderActivity extends BaseActivity implements ConfirmOrderView{

    /**
     * Extra keys written by both start helpers and read in initViews12; every value is a String
     * except the item list, which travels as a Serializable list.
     */
    public static final String SHOPPING_CART_ITEMS_KEY = "shoppingCartItems_Key";
    public static final String GOODS_COUNT_KEY = "Goods_Count_Key";
    public static final String GOODS_TOTAL_MONEY_KEY = "Goods_Total_Money_Key";
    /**
     * Only the value "1" under this key makes initViews12 fetch the goods through the presenter
     * instead of showing the passed list directly.
     */
    public static final String GOODS_HAS_GIFTS_KEY = "Goods_HAS_GIFTS_Key";

    @BindView(R.id.new_confirm_order_goods_list)
    RecyclerView newConfirmOrderGoodsList;
    @BindView(R.id.new_confirm_order_goods_count)
    TextView newConfirmOrderGoodsCount;
    @BindView(R.id.new_confirm_order_goods_total_money)
    TextView newConfirmOrderGoodsTotalMoney;
    @BindView(R.id.new_confirm_order_coupon_money)
    TextView newConfirmOrderCouponMoney;
    @BindView(R.id.new_confirm_order_coupon_money_lay)
    LinearLayout newConfirmOrderCouponMoneyLay;
    @BindView(R.id.new_confirm_order_send_money_tv)
    TextView newConfirmOrderSendMoneyTv;
    @BindView(R.id.new_confirm_order_money)
    TextView newConfirmOrderMoney;
    @BindView(R.id.new_confirm_order_Confirm_btn)
    Button newConfirmOrderConfirmBtn;
    @BindView(R.id.title_back)
    TextView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.new_confirm_order_Discount_checkbox)
    CheckBox newConfirmOrderDiscountCheckbox;
    @BindView(R.id.new_confirm_order_Discount_checkbox_tv)
    TextView newConfirmOrderDiscountCheckboxTv;
    @BindView(R.id.new_confirm_order_needInvoice_checkbox)
    CheckBox newConfirmOrderNeedInvoiceCheckbox;
    @BindView(R.id.new_confirm_order_needInvoice_checkbox_tv)
    TextView newConfirmOrderNeedInvoiceCheckboxTv;
    @BindView(R.id.new_confirm_order_Discount_choose)
    TextView newConfirmOrderDiscountChoose;
    @BindView(R.id.new_confirm_order_address)
    TextView newConfirmOrderAddress;
    @BindView(R.id.new_confirm_order_user_name)
    TextView newConfirmOrderUserName;
    @BindView(R.id.new_confirm_order_phone)
    TextView newConfirmOrderPhone;
    @BindView(R.id.new_confirm_change_address)
    TextView newConfirmChangeAddress;
    @BindView(R.id.new_confirm_order_address_top_lay)
    LinearLayout newConfirmOrderAddressTopLay;

    private LoadingDialog2 loadingDialog;
    private Address address;
    /**
     * Defaults until initViews12 overwrites them from the extras.
     */
    String goodsCount = "0";
    String goodsTotalMoneyText = "0.00";
    /**
     * Numeric form of goodsTotalMoneyText, used by the discount checkbox listener to compute the
     * payable amount.
     */
    float goodsTotalMoney = 0;
    /**
     * Stays 0 until a coupon comes back in onActivityResult, so checking the box before choosing a
     * coupon subtracts nothing.
     */
    float couponMoney = 0;
    /**
     * Filled from the chosen voucher's receive id and sent only while the discount checkbox is
     * checked.
     */
    private String couponId = "";
    /**
     * Set in onClick from the invoice checkbox and sent as setIsInvoice on submit.
     */
    private String invoiceFlag = "0";//是否需要发票  0不需要，1需要

    /**
     * Created in onCreate before initViews12, which may already call loadConfirmOrderData on it.
     */
    ConfirmOrderPresenter presenter;



    /**
     * The list is cast to Serializable for putExtra, so the caller must pass a Serializable List
     * implementation or the cast throws. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on
     * top of the task instead of stacking a second one.
     */
    public static void start(Activity activity, String isHaveGift, List<ShoppingCartItem> list,String goodsCount,String goodsTotalMoney) {
        Intent intent = new Intent(activity, NewConfirmOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(SHOPPING_CART_ITEMS_KEY, (Serializable) list);
        intent.putExtra(GOODS_COUNT_KEY,goodsCount);
        intent.putExtra(GOODS_HAS_GIFTS_KEY,isHaveGift);
        intent.putExtra(GOODS_TOTAL_MONEY_KEY,goodsTotalMoney);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * Wraps a single item in a new ArrayList so the receiving side reads the same list extra as
     * with start; unlike start, no SINGLE_TOP flag is set.
     */
    public static void startWithItem(Activity activity, String isHaveGift, ShoppingCartItem shoppingCartItem,String goodsCount,String goodsTotalMoney) {
        Intent intent = new Intent(activity, NewConfirmOrderActivity.class);
        List<ShoppingCartItem> itemsList = new ArrayList<>();
        itemsList.add(shoppingCartItem);
        intent.putExtra(SHOPPING_CART_ITEMS_KEY,(Serializable) itemsList);
        intent.putExtra(GOODS_COUNT_KEY,goodsCount);
        intent.putExtra(GOODS_HAS_GIFTS_KEY,isHaveGift);
        intent.putExtra(GOODS_TOTAL_MONEY_KEY,goodsTotalMoney);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    /**
     * Taken from the extras and later refilled in place by showGoods; coupon selection, submit,
     * voucher loading and showOrderResult all read this same list.
     */
    List<ShoppingCartItem> cartItems;
    @Override
    public void initViews() {
        // Passes this activity to BaseActivity.finishActivity; the title back button reaches here
        // through onClick.
        finishActivity(NewConfirmOrderActivity.this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView fields find their views.
        setContentView(R.layout.activity_new_confirm_order);
        //绑定控件
        ButterKnife.bind(this);
        //启用presenter
        presenter = new ConfirmOrderPresenter(this,this);
        initViews12();
        // Records the analytics event "settlement_page" each time the screen is created.
        MobclickAgent.onEvent(this, "settlement_page");
    }

    private void initViews12() {
        titleName.setText(getString(R.string.confirm_order_text));
        // When checked, the payable text becomes total minus coupon, e.g. 100 and 10 pass "90.0"
        // to formatMoney, and the coupon row slides in from one own-height below. When unchecked,
        // the full total is shown and the row slides in from above before being hidden.
        newConfirmOrderDiscountCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    newConfirmOrderMoney.setText(getString(R.string.currency_symbol) + MoneyUtils.formatMoney(goodsTotalMoney - couponMoney + ""));
                    newConfirmOrderCouponMoney.setText(getString(R.string.currency_symbol_minus) + MoneyUtils.formatMoney(couponMoney + ""));
                    TranslateAnimation translateAnimation =
                            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    translateAnimation.setDuration(500);
                    newConfirmOrderCouponMoneyLay.startAnimation(translateAnimation);
                    newConfirmOrderCouponMoneyLay.setVisibility(View.VISIBLE);
                } else {
                    newConfirmOrderMoney.setText(getString(R.string.currency_symbol) + MoneyUtils.formatMoney(goodsTotalMoney + ""));
                    // The coupon amount text is refreshed in both branches so it matches
                    // couponMoney whenever the row is shown again.
                    newConfirmOrderCouponMoney.setText(getString(R.string.currency_symbol_minus) + MoneyUtils.formatMoney(couponMoney + ""));
                    TranslateAnimation translateAnimation =
                            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                    translateAnimation.setDuration(500);
                    newConfirmOrderCouponMoneyLay.startAnimation(translateAnimation);
                    newConfirmOrderCouponMoneyLay.setVisibility(View.GONE);
                }
            }
        });
        loadingDialog = new LoadingDialog2(this);
        if (getIntent() != null) {
            newConfirmOrderGoodsList.setLayoutManager(new LinearLayoutManager(this));
            // The gift flag is read through getSerializableExtra and cast to String; with "1" the
            // presenter loads the goods and hands them to showGoods, otherwise an adapter is built
            // directly from the passed items.
            cartItems = (List<ShoppingCartItem>) getIntent().getSerializableExtra(SHOPPING_CART_ITEMS_KEY);
            if("1".equals((String) getIntent().getSerializableExtra(GOODS_HAS_GIFTS_KEY))){
                presenter.loadConfirmOrderData(cartItems);
            }else {
                NewConfirmOrderAdapter adapter = new NewConfirmOrderAdapter(cartItems);
                newConfirmOrderGoodsList.setAdapter(adapter);
            }
            goodsCount  = getIntent().getStringExtra(GOODS_COUNT_KEY);
            newConfirmOrderGoodsCount.setText(String.format(getString(R.string.new_confirm_order_goods_count),goodsCount));
            // The same formatted total is shown as both goods total and payable amount until a
            // coupon is applied; goodsTotalMoney keeps the parsed number for arithmetic.
            goodsTotalMoneyText = getIntent().getStringExtra(GOODS_TOTAL_MONEY_KEY);
            String text = getString(R.string.currency_symbol) + MoneyUtils.formatMoney(goodsTotalMoneyText);
            newConfirmOrderGoodsTotalMoney.setText(text);
            newConfirmOrderMoney.setText(text);
            goodsTotalMoney = MoneyUtils.parseMoney(goodsTotalMoneyText);
        }

    }

    /**
     * Each bound view is dispatched by its id in the switch below; an id without a case falls to
     * default and does nothing.
     */
    @OnClick({2131558840, 2131558732, 2131558734, 2131558735, 2131558736, 2131558737, 2131558738, 2131558745})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_confirm_change_address:
                // Opens the address list with request code 200; its result is matched in
                // onActivityResult by resultCode RESULT_OK, not by this request code.
                Intent intent = new Intent(this, ExpressListActivity.class);
                intent.putExtra("REQUEST", "200");
                startActivityForResult(intent, 200);
                NewConfirmOrderActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                break;
            case R.id.new_confirm_order_Discount_choose:
            case R.id.new_confirm_order_Discount_checkbox_tv:
                // Returns when the choose text is null or still shows the no-discount string that
                // showVoucherCount sets for zero coupons.
                if (newConfirmOrderDiscountChoose.getText()==null||newConfirmOrderDiscountChoose.getText().equals(getString(R.string.new_confirm_no_discount_count)))
                    return;
                List<ShoppingCartItem> commodityItems = new ArrayList<>();
                // Items whose giveType is "2" are left out, and the rest go as JSON to the coupon
                // screen, whose choice comes back with RESULT_COUPON.
                for(ShoppingCartItem item :cartItems){
                    if(!"2".equals(item.getGiveType()))
                        commodityItems.add(item);
                }
                CouponFromSubmitActivity.start(this, new Gson().toJson(commodityItems));
                break;
            case R.id.new_confirm_order_needInvoice_checkbox_tv:
            case R.id.new_confirm_order_needInvoice_checkbox:
                // The flag mirrors the checkbox's checked state at the moment of the click, for
                // both the box and its label.
                if (newConfirmOrderNeedInvoiceCheckbox.isChecked()) {
                    invoiceFlag = "1";
                } else {
                    invoiceFlag = "0";
                }
                break;
            case R.id.new_confirm_order_Confirm_btn:
                // Submitting requires an address with an id; otherwise a prompt is shown and
                // nothing is sent.
                if (address==null||TextUtils.isEmpty(address.getAddressId())){
                    ToastUtils.show(getString(R.string.confirm_order_Prompt_address_text));
                    return;
                }
                // Disabled so repeated taps don't send the order twice; setLoading(false) enables
                // it again.
                newConfirmOrderConfirmBtn.setEnabled(false);
                SubmitOrderRequest ordersRequest = new SubmitOrderRequest();
                List<ConfirOrderRequest> collocationOrderVO = new ArrayList<>();
                // Each cart item becomes one ConfirOrderRequest, copied field by field, including
                // gift type and gift item id.
                for (ShoppingCartItem item : cartItems) {
                    ConfirOrderRequest itemc = new ConfirOrderRequest();
                    itemc.setCarId(item.getCartId());
                    itemc.setId(item.getSkuId());
                    itemc.setWholeSaleCount(item.getNewBuyCount());
                    itemc.setCount(item.getBuycount());
                    itemc.setValue(item.getValue());
                    itemc.setBuyType(item.getBuyType());
                    itemc.setWarehouseAppoint(item.getWarehouseAppoint());
                    itemc.setBuyGifts(item.getGiveType());
                    itemc.setLabel(item.getLabel());
                    itemc.setGiftCommodityItemId(item.getGiveId());
                    collocationOrderVO.add(itemc);
                }
                ordersRequest.setGoods(collocationOrderVO);
                ordersRequest.setUserId(User.userInfo.getId());
                // The coupon id goes into the request only while the discount checkbox is checked,
                // so an unchecked box submits no coupon even after one was chosen.
                if (newConfirmOrderDiscountCheckbox.isChecked() ){
                    ordersRequest.setCouponId(couponId);
                }
                ordersRequest.setSysType(1);
                ordersRequest.setIsInvoice(invoiceFlag);
                if (address==null||TextUtils.isEmpty(address.getAddressId())){
                    ordersRequest.setAddressId(User.userInfo.getAddress().getAddressId());
                }else {
                    ordersRequest.setAddressId(address.getAddressId());
                }
                // The response arrives in showOrderResult, and setLoading(false) re-enables the
                // confirm button.
                presenter.submitOrder2(ordersRequest);
                break;
            case R.id.title_back:
                initViews();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including after the coupon and address pickers, so
        // the voucher count and address display are refreshed each time.
        super.onResume();
        // Without a logged-in user a toast is shown and the login screen opened, returning before
        // any voucher or address work.
        if (!User.getUserID()){
            ToastUtils.show("账号异常，请重新登陆^-^");
            startActivitySingleTop(LoginActivity.class);
            return;
        }
        //获取是否有优惠券
        presenter.loadVoucherCount(cartItems);
        address = User.userInfo.getAddress();
        // The address block is shown only when both the id and the address text are non-empty;
        // otherwise it is hidden and the prompt text takes its place.
        if (address==null ||TextUtils.isEmpty(address.getAddressId()) || TextUtils.isEmpty(address.getAddressInfo())) {
            newConfirmOrderAddressTopLay.setVisibility(View.GONE);
            newConfirmOrderAddress.setText(getString(R.string.confirm_order_Prompt_address_text));
        } else {
            newConfirmOrderAddressTopLay.setVisibility(View.VISIBLE);
            newConfirmOrderUserName.setText(getString(R.string.confirm_order_receiver_text) + address.getName());
            newConfirmOrderPhone.setText(User.userInfo.getAddress().getPhone());
            newConfirmOrderAddress.setText(address.getAddressInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches on resultCode alone, so the coupon screen and the address screen are told apart
        // by the code they return.
        if (resultCode == CouponFromSubmitActivity.RESULT_COUPON) {
            //使用优惠券
            GetVouchersReponse voucher = (GetVouchersReponse) intent.getSerializableExtra("PARAM_COUPON");
            couponId = voucher.getReceiveId();
            couponMoney = MoneyUtils.parseMoney(voucher.getAmount());
            newConfirmOrderDiscountCheckboxTv.setText(voucher.getTitle());
            // When the box is already checked, setting it false and then true forces the change
            // listener to run twice, so the totals are recomputed with the new couponMoney;
            // setting the same value again would not fire the listener.
            newConfirmOrderDiscountCheckbox.setEnabled(true);
            if(newConfirmOrderDiscountCheckbox.isChecked()){
                newConfirmOrderDiscountCheckbox.setChecked(false);
                newConfirmOrderDiscountCheckbox.setChecked(true);
            }else {
                newConfirmOrderDiscountCheckbox.setChecked(true);
            }
        } else if (resultCode == RESULT_OK) {
            //收货地址修改后
            GetDeliveryAddressReponse deliveryResult = (GetDeliveryAddressReponse) intent.getSerializableExtra("delivery_result");
            if(address==null){
                address = new Address();
            }
            address.setAddressId(deliveryResult.getId());
            // The displayed address text joins the delivery result's address and address detail
            // with no separator.
            address.setAddressInfo(deliveryResult.getAddress() + deliveryResult.getAddressInfo());
            address.setRegionId(deliveryResult.getRegionId());
            address.setPhone(deliveryResult.getPhone());
            address.setName(deliveryResult.getName());
            // Only for a logged-in user is the new address stored in User.userInfo and saved as
            // JSON under "userInfo", which is where onResume reads it back.
            if (User.getUserID()) {
                User.userInfo.setAddress(address);
                PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
            }
            // The region id fills both id and regionId of the City passed to saveOpeartAddress
            // along with the address text.
            City city = new City();
            city.setName(address.getAddressInfo());
            city.setId(address.getRegionId());
            city.setRegionId(address.getRegionId());
            User.getAddressInstance().saveOpeartAddress(city, address.getAddressInfo());
            newConfirmOrderAddressTopLay.setVisibility(View.VISIBLE);
            newConfirmOrderUserName.setText(getString(R.string.confirm_order_receiver_text) + address.getName());
            newConfirmOrderPhone.setText(address.getPhone());
            newConfirmOrderAddress.setText(getString(R.string.confirm_order_address_text) + address.getAddressInfo());
            // The change-address label is blanked once an address has been chosen here.
            newConfirmChangeAddress.setText("");
        }
    }

    @Override
    public void showOrderResult(ConfirmOrderReponse confirmOrderReponse) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NUMBER_KEY", confirmOrderReponse.getOrderNumber());
        bundle.putString("TOTAL_MONEY_KEY", confirmOrderReponse.getTotalPrice() + "");
        bundle.putString("ORDER_OVERTIME", confirmOrderReponse.getOverTime());
        bundle.putSerializable("ORDER_KEY", confirmOrderReponse);
        bundle.putString("TOTAL_NUMBER_KEY", cartItems.size() + "");
        bundle.putBoolean("ORDER_DETAILS_KEY", false);
        intent.putExtras(bundle);
        startActivityWithBundle(PayActivity.class, bundle);
        this.finish();
    }

    @Override
    public void showVoucherCount(int couponCount) {
        // With no coupons both the choose text and its label are disabled. The positive branch
        // enables both again.
        if(couponCount > 0 ){
            // For example, 3 coupons are formatted into new_confirm_order_discount_count as the
            // choose text.
            String discountText = String.format(getString(R.string.new_confirm_order_discount_count),couponCount);
            newConfirmOrderDiscountChoose.setText(discountText);
            newConfirmOrderDiscountChoose.setEnabled(true);
            newConfirmOrderDiscountCheckboxTv.setEnabled(true);
        }else {
            // This is the exact text that the coupon click guard in onClick compares against, so
            // taps on the choose text return early.
            newConfirmOrderDiscountChoose.setText(getString(R.string.new_confirm_no_discount_count));
            newConfirmOrderDiscountChoose.setEnabled(false);
            newConfirmOrderDiscountCheckboxTv.setEnabled(false);
        }

    }

    @Override
    public void setLoading(boolean isLoading) {
        // Dismissing also re-enables the confirm button that onClick disabled before submitting.
        if(isLoading){
            loadingDialog.show();
        }else {
            loadingDialog.dismiss();
            newConfirmOrderConfirmBtn.setEnabled(true);
        }
    }

    @Override
    public void showGoods(List<ShoppingCartItem> cartItemList) {
        // A null or empty result keeps the passed items; otherwise the shared list is replaced in
        // place, so submit and voucher loading see the presenter's goods. The adapter is rebuilt
        // in both cases.
        if(cartItemList!=null && cartItemList.size()>0){
            cartItems.clear();
            cartItems.addAll(cartItemList);
        }
        NewConfirmOrderAdapter adapter = new NewConfirmOrderAdapter(cartItems);
        newConfirmOrderGoodsList.setAdapter(adapter);
    }


}
