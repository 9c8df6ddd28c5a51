/*
 * Binds the views of a goods-detail screen to fields of a GoodsDetailActivity and sends clicks on
 * ten of them to the activity's single onClick method. The constructor looks up each view by
 * resource id under source and casts it to the field's declared type. For each clickable view it
 * also keeps the View in a private field, so unbind can detach its listener even after the
 * activity's own fields are cleared. unbind may run once per binding: it nulls every bound
 * activity field, removes the ten listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.pelranor.o2o.ui.modules.activities.new_goods_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.customer_views.ScrollTabView;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  /**
   * The activity being bound. It is non-null from the constructor until unbind, and its null value
   * is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * The private View fields here and below each keep one clickable view so unbind can reach it
   * after the activity's matching field has been nulled.
   */
  private View viewTitleBack;

  private View viewTitleRightView;

  private View viewSupportArrowAbout;

  private View viewGoTop;

  private View viewPutInShoppingCarBtn;

  private View viewBuyNowBtn;

  private View viewShoppingCarBtn;

  private View viewReceivingAreaAddress;

  private View viewSetReminders;

  private View viewGiftSalesRule;

  /**
   * source is the root whose descendants are searched. Every lookup is required: a layout that
   * lacks one of these ids, or holds a view of another type under it, fails here with
   * IllegalStateException naming the field. Nothing after the failing lookup is bound.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable for the clickable entries. Each one is found once as a plain View, cast for
    // the activity field, then stored in its private field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", TextView.class);
    viewTitleBack = view;
    // Each listener passes the clicked view to target.onClick, so the activity has to tell the
    // buttons apart by the view it receives. The debouncing base class filters out rapid repeat
    // taps before doClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter rather than this.target, so the listener keeps its
        // own reference to the activity until unbind removes the listener.
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and needs no saved View.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_view, "field 'titleRightView' and method 'onClick'");
    target.titleRightView = Utils.castView(view, R.id.title_right_view, "field 'titleRightView'", TextView.class);
    viewTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailConvenientBanner = Utils.findRequiredViewAsType(source, R.id.goods_detail_convenientBanner, "field 'goodsDetailConvenientBanner'", ConvenientBanner.class);
    target.goodsDetailTitle1 = Utils.findRequiredViewAsType(source, R.id.goods_detail_title1, "field 'goodsDetailTitle1'", TextView.class);
    target.goodsDetailTitle2 = Utils.findRequiredViewAsType(source, R.id.goods_detail_title2, "field 'goodsDetailTitle2'", TextView.class);
    target.goodsDetailDiscountPrice = Utils.findRequiredViewAsType(source, R.id.goods_detail_discount_price, "field 'goodsDetailDiscountPrice'", TextView.class);
    target.goodsDetailStorageNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_storageNum, "field 'goodsDetailStorageNum'", TextView.class);
    target.goodsDetailLimitStorageNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_limit_storageNum, "field 'goodsDetailLimitStorageNum'", TextView.class);
    target.goodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.goods_detail_price, "field 'goodsDetailPrice'", TextView.class);
    target.goodsDetailBuyCount = Utils.findRequiredViewAsType(source, R.id.goods_detail_buy_count, "field 'goodsDetailBuyCount'", TextView.class);
    target.goodsDetailPriceLay = Utils.findRequiredViewAsType(source, R.id.goods_detail_price_lay, "field 'goodsDetailPriceLay'", LinearLayout.class);
    // These three fields hold the ViewStub objects themselves, not any layout they may later
    // inflate, so code that inflates them has to take the inflated view from that call.
    target.goodsDetailWholesalePriceVs = Utils.findRequiredViewAsType(source, R.id.goods_detail_wholesale_price_vs, "field 'goodsDetailWholesalePriceVs'", ViewStub.class);
    target.presaleInfoVs = Utils.findRequiredViewAsType(source, R.id.presale_info_vs, "field 'presaleInfoVs'", ViewStub.class);
    target.countdownTimeVs = Utils.findRequiredViewAsType(source, R.id.countdown_time_vs, "field 'countdownTimeVs'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.goods_detail_support_arrow_about, "field 'goodsDetailSupportArrowAbout' and method 'onClick'");
    target.goodsDetailSupportArrowAbout = Utils.castView(view, R.id.goods_detail_support_arrow_about, "field 'goodsDetailSupportArrowAbout'", TextView.class);
    viewSupportArrowAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailViewpager = Utils.findRequiredViewAsType(source, R.id.goods_detail_viewpager, "field 'goodsDetailViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.goods_detail_go_top, "field 'goodsDetailGoTop' and method 'onClick'");
    target.goodsDetailGoTop = Utils.castView(view, R.id.goods_detail_go_top, "field 'goodsDetailGoTop'", ImageView.class);
    viewGoTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailThisAddressNoGoods = Utils.findRequiredViewAsType(source, R.id.goods_detail_this_address_no_goods, "field 'goodsDetailThisAddressNoGoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goods_detail_put_in_shopping_car_btn, "field 'goodsDetailPutInShoppingCarBtn' and method 'onClick'");
    target.goodsDetailPutInShoppingCarBtn = Utils.castView(view, R.id.goods_detail_put_in_shopping_car_btn, "field 'goodsDetailPutInShoppingCarBtn'", Button.class);
    viewPutInShoppingCarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_buy_now_btn, "field 'goodsDetailBuyNowBtn' and method 'onClick'");
    target.goodsDetailBuyNowBtn = Utils.castView(view, R.id.goods_detail_buy_now_btn, "field 'goodsDetailBuyNowBtn'", Button.class);
    viewBuyNowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_shopping_car_btn, "field 'goodsDetailShoppingCarBtn' and method 'onClick'");
    target.goodsDetailShoppingCarBtn = Utils.castView(view, R.id.goods_detail_shopping_car_btn, "field 'goodsDetailShoppingCarBtn'", ImageView.class);
    viewShoppingCarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_receiving_area_address, "field 'goodsDetailReceivingAreaAddress' and method 'onClick'");
    target.goodsDetailReceivingAreaAddress = Utils.castView(view, R.id.goods_detail_receiving_area_address, "field 'goodsDetailReceivingAreaAddress'", TextView.class);
    viewReceivingAreaAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailTabsTop = Utils.findRequiredViewAsType(source, R.id.goods_detail_tabs_top, "field 'goodsDetailTabsTop'", TabLayout.class);
    target.scrollLay = Utils.findRequiredViewAsType(source, R.id.scroll_lay, "field 'scrollLay'", LinearLayout.class);
    target.goodsDetailScrollView = Utils.findRequiredViewAsType(source, R.id.goods_detail_scroll_view, "field 'goodsDetailScrollView'", ScrollTabView.class);
    target.goodsDetailTabsFlow = Utils.findRequiredViewAsType(source, R.id.goods_detail_tabs_flow, "field 'goodsDetailTabsFlow'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.goods_detail_set_reminders, "field 'goodsDetailSetReminders' and method 'onClick'");
    target.goodsDetailSetReminders = Utils.castView(view, R.id.goods_detail_set_reminders, "field 'goodsDetailSetReminders'", Button.class);
    viewSetReminders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_gift_sales_rule, "field 'goodsDetailGiftSalesRule' and method 'onClick'");
    target.goodsDetailGiftSalesRule = Utils.castView(view, R.id.goods_detail_gift_sales_rule, "field 'goodsDetailGiftSalesRule'", TextView.class);
    viewGiftSalesRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsDetailGiftLay = Utils.findRequiredViewAsType(source, R.id.goods_detail_gift_lay, "field 'goodsDetailGiftLay'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one, or the fields and listeners bound here are
   * left in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local once so the null check and all the clearing below act on the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields lets it drop its references to the views. Code still running
    // in the activity afterwards will see null here.
    target.titleBack = null;
    target.titleName = null;
    target.titleRightView = null;
    target.goodsDetailConvenientBanner = null;
    target.goodsDetailTitle1 = null;
    target.goodsDetailTitle2 = null;
    target.goodsDetailDiscountPrice = null;
    target.goodsDetailStorageNum = null;
    target.goodsDetailLimitStorageNum = null;
    target.goodsDetailPrice = null;
    target.goodsDetailBuyCount = null;
    target.goodsDetailPriceLay = null;
    target.goodsDetailWholesalePriceVs = null;
    target.presaleInfoVs = null;
    target.countdownTimeVs = null;
    target.goodsDetailSupportArrowAbout = null;
    target.goodsDetailViewpager = null;
    target.goodsDetailGoTop = null;
    target.goodsDetailThisAddressNoGoods = null;
    target.goodsDetailPutInShoppingCarBtn = null;
    target.goodsDetailBuyNowBtn = null;
    target.goodsDetailShoppingCarBtn = null;
    target.goodsDetailReceivingAreaAddress = null;
    target.goodsDetailTabsTop = null;
    target.scrollLay = null;
    target.goodsDetailScrollView = null;
    target.goodsDetailTabsFlow = null;
    target.goodsDetailSetReminders = null;
    target.goodsDetailGiftSalesRule = null;
    target.goodsDetailGiftLay = null;

    // Listeners are removed through the saved private fields because the activity fields were
    // nulled above. Setting the listener to null also drops the anonymous listener, which holds a
    // reference to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRightView.setOnClickListener(null);
    viewTitleRightView = null;
    viewSupportArrowAbout.setOnClickListener(null);
    viewSupportArrowAbout = null;
    viewGoTop.setOnClickListener(null);
    viewGoTop = null;
    viewPutInShoppingCarBtn.setOnClickListener(null);
    viewPutInShoppingCarBtn = null;
    viewBuyNowBtn.setOnClickListener(null);
    viewBuyNowBtn = null;
    viewShoppingCarBtn.setOnClickListener(null);
    viewShoppingCarBtn = null;
    viewReceivingAreaAddress.setOnClickListener(null);
    viewReceivingAreaAddress = null;
    viewSetReminders.setOnClickListener(null);
    viewSetReminders = null;
    viewGiftSalesRule.setOnClickListener(null);
    viewGiftSalesRule = null;

    // Cleared last, so the check at the top makes any later unbind call throw instead of touching
    // the already-nulled listener fields.
    this.target = null;
  }
}
