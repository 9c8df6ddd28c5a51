/*
 * Fills the activity's view fields from its layout and sends clicks on the title back view, the
 * submit button and the rule text to the activity's onClick. The constructor finds each view by id
 * and fails with the given description when a view is missing or has the wrong type. The clickable
 * views are kept so that unbind can remove their listeners before it clears every field. Unbinding
 * a second time throws.
 */
package com.pelranor.o2o.ui.modules.activities.new_coupon_exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelranor.o2o.R;

public class CouponExchangeActivity_ViewBinding<T extends CouponExchangeActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * These three views are held only so unbind can detach their click listeners.
   */
  private View titleBackView;
  private View couponExchangeSubBtnView;
  private View couponExchangeRuleTxView;

  @UiThread
  public CouponExchangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is what the failure message names if this id is not in the layout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", TextView.class);
    titleBackView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are cast and assigned in one step and are not kept.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.couponExchangeCodeEd = Utils.findRequiredViewAsType(source, R.id.coupon_exchange_code_ed, "field 'couponExchangeCodeEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.coupon_exchange_sub_btn, "field 'couponExchangeSubBtn' and method 'onClick'");
    target.couponExchangeSubBtn = Utils.castView(view, R.id.coupon_exchange_sub_btn, "field 'couponExchangeSubBtn'", Button.class);
    couponExchangeSubBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_exchange_rule_tx, "field 'couponExchangeRuleTx' and method 'onClick'");
    target.couponExchangeRuleTx = Utils.castView(view, R.id.coupon_exchange_rule_tx, "field 'couponExchangeRuleTx'", TextView.class);
    couponExchangeRuleTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check and throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleName = null;
    target.couponExchangeCodeEd = null;
    target.couponExchangeSubBtn = null;
    target.couponExchangeRuleTx = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    couponExchangeSubBtnView.setOnClickListener(null);
    couponExchangeSubBtnView = null;
    couponExchangeRuleTxView.setOnClickListener(null);
    couponExchangeRuleTxView = null;

    // Cleared last so that the null check above guards any later call.
    this.target = null;
  }
}
