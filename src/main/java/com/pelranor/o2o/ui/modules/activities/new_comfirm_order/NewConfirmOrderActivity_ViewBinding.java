/*
 * Connects the confirm-order activity's fields to views found by resource id in its inflated
 * layout, following ButterKnife's Unbinder contract. The constructor looks up each view, casts it
 * to the field's type and stores it on the target. Eight clickable views also get a debouncing
 * listener that forwards every tap to the activity's single onClick(View), so the activity has to
 * tell them apart by id. unbind() undoes all of this: it nulls the fields, detaches those
 * listeners and drops the target, and it can succeed only once per binding.
 */
package com.pelranor.o2o.ui.modules.activities.new_comfirm_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelranor.o2o.R;

/**
 * T lets the same bindings serve NewConfirmOrderActivity or any subclass of it.
 */
public class NewConfirmOrderActivity_ViewBinding<T extends NewConfirmOrderActivity> implements Unbinder {
  /**
   * Kept until unbind(); a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each clickable view is also kept here, apart from the target's field, so unbind() can still
   * remove its listener after the target's fields have been nulled.
   */
  private View titleBackView;

  private View changeAddressView;

  private View discountCheckboxView;

  private View discountCheckboxTvView;

  private View discountChooseView;

  private View needInvoiceCheckboxView;

  private View needInvoiceCheckboxTvView;

  private View confirmBtnView;

  @UiThread
  public NewConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description string to name the field and method, if the
    // id is not in the layout. A layout change that drops any of these ids therefore fails when
    // the screen binds, not at the first tap.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", TextView.class);
    titleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession on any of the bound
    // views, which keeps a fast double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one step, and no reference to them is
    // kept for unbind().
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.newConfirmOrderUserName = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_user_name, "field 'newConfirmOrderUserName'", TextView.class);
    target.newConfirmOrderPhone = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_phone, "field 'newConfirmOrderPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_confirm_change_address, "field 'newConfirmChangeAddress' and method 'onClick'");
    target.newConfirmChangeAddress = Utils.castView(view, R.id.new_confirm_change_address, "field 'newConfirmChangeAddress'", TextView.class);
    changeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.newConfirmOrderAddress = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_address, "field 'newConfirmOrderAddress'", TextView.class);
    target.newConfirmOrderGoodsList = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_goods_list, "field 'newConfirmOrderGoodsList'", RecyclerView.class);
    // The checkbox and its label text view are both clickable and both route to onClick, so the
    // activity sees a tap on either one; the invoice checkbox and its label below are paired the
    // same way.
    view = Utils.findRequiredView(source, R.id.new_confirm_order_Discount_checkbox, "field 'newConfirmOrderDiscountCheckbox' and method 'onClick'");
    target.newConfirmOrderDiscountCheckbox = Utils.castView(view, R.id.new_confirm_order_Discount_checkbox, "field 'newConfirmOrderDiscountCheckbox'", CheckBox.class);
    discountCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_confirm_order_Discount_checkbox_tv, "field 'newConfirmOrderDiscountCheckboxTv' and method 'onClick'");
    target.newConfirmOrderDiscountCheckboxTv = Utils.castView(view, R.id.new_confirm_order_Discount_checkbox_tv, "field 'newConfirmOrderDiscountCheckboxTv'", TextView.class);
    discountCheckboxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_confirm_order_Discount_choose, "field 'newConfirmOrderDiscountChoose' and method 'onClick'");
    target.newConfirmOrderDiscountChoose = Utils.castView(view, R.id.new_confirm_order_Discount_choose, "field 'newConfirmOrderDiscountChoose'", TextView.class);
    discountChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_confirm_order_needInvoice_checkbox, "field 'newConfirmOrderNeedInvoiceCheckbox' and method 'onClick'");
    target.newConfirmOrderNeedInvoiceCheckbox = Utils.castView(view, R.id.new_confirm_order_needInvoice_checkbox, "field 'newConfirmOrderNeedInvoiceCheckbox'", CheckBox.class);
    needInvoiceCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_confirm_order_needInvoice_checkbox_tv, "field 'newConfirmOrderNeedInvoiceCheckboxTv' and method 'onClick'");
    target.newConfirmOrderNeedInvoiceCheckboxTv = Utils.castView(view, R.id.new_confirm_order_needInvoice_checkbox_tv, "field 'newConfirmOrderNeedInvoiceCheckboxTv'", TextView.class);
    needInvoiceCheckboxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.newConfirmOrderGoodsTotalMoney = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_goods_total_money, "field 'newConfirmOrderGoodsTotalMoney'", TextView.class);
    target.newConfirmOrderSendMoneyTv = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_send_money_tv, "field 'newConfirmOrderSendMoneyTv'", TextView.class);
    target.newConfirmOrderGoodsCount = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_goods_count, "field 'newConfirmOrderGoodsCount'", TextView.class);
    target.newConfirmOrderMoney = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_money, "field 'newConfirmOrderMoney'", TextView.class);
    // The confirm button goes through the same debounced onClick, which is the main guard here
    // against two quick taps reaching the handler.
    view = Utils.findRequiredView(source, R.id.new_confirm_order_Confirm_btn, "field 'newConfirmOrderConfirmBtn' and method 'onClick'");
    target.newConfirmOrderConfirmBtn = Utils.castView(view, R.id.new_confirm_order_Confirm_btn, "field 'newConfirmOrderConfirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three views are plain lookups with no listener.
    target.newConfirmOrderAddressTopLay = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_address_top_lay, "field 'newConfirmOrderAddressTopLay'", LinearLayout.class);
    target.newConfirmOrderCouponMoney = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_coupon_money, "field 'newConfirmOrderCouponMoney'", TextView.class);
    target.newConfirmOrderCouponMoneyLay = Utils.findRequiredViewAsType(source, R.id.new_confirm_order_coupon_money_lay, "field 'newConfirmOrderCouponMoneyLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so a second unbind() throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any code in the activity that touches these fields sees null, so nothing may use
    // them once unbind() has run.
    target.titleBack = null;
    target.titleName = null;
    target.newConfirmOrderUserName = null;
    target.newConfirmOrderPhone = null;
    target.newConfirmChangeAddress = null;
    target.newConfirmOrderAddress = null;
    target.newConfirmOrderGoodsList = null;
    target.newConfirmOrderDiscountCheckbox = null;
    target.newConfirmOrderDiscountCheckboxTv = null;
    target.newConfirmOrderDiscountChoose = null;
    target.newConfirmOrderNeedInvoiceCheckbox = null;
    target.newConfirmOrderNeedInvoiceCheckboxTv = null;
    target.newConfirmOrderGoodsTotalMoney = null;
    target.newConfirmOrderSendMoneyTv = null;
    target.newConfirmOrderGoodsCount = null;
    target.newConfirmOrderMoney = null;
    target.newConfirmOrderConfirmBtn = null;
    target.newConfirmOrderAddressTopLay = null;
    target.newConfirmOrderCouponMoney = null;
    target.newConfirmOrderCouponMoneyLay = null;

    // Each listener captures the target, so removing them stops a view that is still referenced
    // elsewhere from keeping the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    changeAddressView.setOnClickListener(null);
    changeAddressView = null;
    discountCheckboxView.setOnClickListener(null);
    discountCheckboxView = null;
    discountCheckboxTvView.setOnClickListener(null);
    discountCheckboxTvView = null;
    discountChooseView.setOnClickListener(null);
    discountChooseView = null;
    needInvoiceCheckboxView.setOnClickListener(null);
    needInvoiceCheckboxView = null;
    needInvoiceCheckboxTvView.setOnClickListener(null);
    needInvoiceCheckboxTvView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    // Cleared last, because the null checks at the top depend on this field.
    this.target = null;
  }
}
