/*
 * Connects the views of the user screen layout to fields of a UserFragment and routes taps on 17
 * of them to the fragment's single onClick(View). The constructor looks up each id under the
 * source root, checks it against the field's type and assigns it. For the clickable views it also
 * installs a debouncing listener and keeps the view in a private field. unbind reverses this once:
 * it nulls every bound fragment field, removes the listeners through the kept views and drops the
 * target, so a second call throws.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;

/**
 * UserFragment_ViewBinding
 * 我的
 */

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * This and the other private view fields hold only the views that got a click listener,
     * because unbind still needs them to detach listeners after the fragment's own fields are
     * nulled.
     */
    private View viewUserImg;

    private View viewUserNameLay;

    private View viewUserOrder;

    private View viewUserAllOrderLay;

    private View viewUserObligationLay;

    private View viewUserDeliveryLay;

    private View viewUserBackbillLay;

    private View viewActivityUserSaoyisao;

    private View viewUserHelpCenter;

    private View viewTitleBack;

    private View viewTitleRightView;

    private View viewUserfragementLay;

    private View viewUserFootprint;

    private View viewUserBill;

    private View viewUserCouponExchange;

    private View viewUserCoupon;

    private View viewUserBingBankCard;

    /**
     * Must run on the UI thread, with source being an inflated root that contains every id below.
     * A missing id or a view of the wrong class stops binding with an IllegalStateException,
     * leaving the fields bound so far set and the later ones unset.
     */
    @UiThread
    public UserFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message, naming the field and the onClick
        // method that depend on this id.
        view = Utils.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onClick'");
        // castView checks the found view against SimpleDraweeView before assigning it, so changing
        // the layout to another widget class fails here instead of at first use.
        target.userImg = Utils.castView(view, R.id.user_img, "field 'userImg'", SimpleDraweeView.class);
        viewUserImg = view;
        // The debouncing listener drops a tap that arrives before the library re-enables clicks
        // after the previous one, so a fast double tap calls target.onClick once. Passing v
        // through lets the single onClick tell which widget was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are found and cast in one step and are not kept privately,
        // since unbind only has to null them on the fragment.
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_name_lay, "field 'userNameLay' and method 'onClick'");
        target.userNameLay = Utils.castView(view, R.id.user_name_lay, "field 'userNameLay'", LinearLayout.class);
        viewUserNameLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.roundImageViewLay = Utils.findRequiredViewAsType(source, R.id.roundImageView_lay, "field 'roundImageViewLay'", RelativeLayout.class);
        target.userYou = Utils.findRequiredViewAsType(source, R.id.user_you, "field 'userYou'", ImageView.class);
        // The same three steps (find, cast, remember, then attach the listener) repeat for every
        // clickable id down to user_bing_bank_card.
        view = Utils.findRequiredView(source, R.id.user_order, "field 'userOrder' and method 'onClick'");
        target.userOrder = Utils.castView(view, R.id.user_order, "field 'userOrder'", LinearLayout.class);
        viewUserOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The display-only text fields between the clickable layouts are independent lookups, so
        // their position among the other lookups has no effect.
        target.userUndelivery = Utils.findRequiredViewAsType(source, R.id.user_undelivery, "field 'userUndelivery'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_all_order_lay, "field 'userAllOrderLay' and method 'onClick'");
        target.userAllOrderLay = Utils.castView(view, R.id.user_all_order_lay, "field 'userAllOrderLay'", RelativeLayout.class);
        viewUserAllOrderLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userObligation = Utils.findRequiredViewAsType(source, R.id.user_obligation, "field 'userObligation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_obligation_lay, "field 'userObligationLay' and method 'onClick'");
        target.userObligationLay = Utils.castView(view, R.id.user_obligation_lay, "field 'userObligationLay'", RelativeLayout.class);
        viewUserObligationLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userDelivery = Utils.findRequiredViewAsType(source, R.id.user_delivery, "field 'userDelivery'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_delivery_lay, "field 'userDeliveryLay' and method 'onClick'");
        target.userDeliveryLay = Utils.castView(view, R.id.user_delivery_lay, "field 'userDeliveryLay'", RelativeLayout.class);
        viewUserDeliveryLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userBackbill = Utils.findRequiredViewAsType(source, R.id.user_backbill, "field 'userBackbill'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_backbill_lay, "field 'userBackbillLay' and method 'onClick'");
        target.userBackbillLay = Utils.castView(view, R.id.user_backbill_lay, "field 'userBackbillLay'", RelativeLayout.class);
        viewUserBackbillLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.myorderListIcoLay = Utils.findRequiredViewAsType(source, R.id.myorder_list_ico_lay, "field 'myorderListIcoLay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_user_saoyisao, "field 'activityUserSaoyisao' and method 'onClick'");
        target.activityUserSaoyisao = Utils.castView(view, R.id.activity_user_saoyisao, "field 'activityUserSaoyisao'", LinearLayout.class);
        viewActivityUserSaoyisao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_help_center, "field 'userHelpCenter' and method 'onClick'");
        target.userHelpCenter = Utils.castView(view, R.id.user_help_center, "field 'userHelpCenter'", LinearLayout.class);
        viewUserHelpCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userScroll = Utils.findRequiredViewAsType(source, R.id.user_scroll, "field 'userScroll'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        // titleBack is a TextView but is still routed to onClick, because the listener does not
        // depend on the widget class.
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", TextView.class);
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_right_view, "field 'titleRightView' and method 'onClick'");
        target.titleRightView = Utils.castView(view, R.id.title_right_view, "field 'titleRightView'", TextView.class);
        viewTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This id is bound as a plain View with no castView call, so any widget class in the
        // layout satisfies it.
        view = Utils.findRequiredView(source, R.id.userfragement_lay, "field 'userfragementLay' and method 'onClick'");
        target.userfragementLay = view;
        viewUserfragementLay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No refresh listener is attached here; this binding gives the refresh layout only its
        // field.
        target.userFragmentSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.user_fragment_swipeRefresh, "field 'userFragmentSwipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.user_footprint, "field 'userFootprint' and method 'onClick'");
        target.userFootprint = Utils.castView(view, R.id.user_footprint, "field 'userFootprint'", LinearLayout.class);
        viewUserFootprint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_bill, "field 'userBill' and method 'onClick'");
        target.userBill = Utils.castView(view, R.id.user_bill, "field 'userBill'", LinearLayout.class);
        viewUserBill = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_coupon_exchange, "field 'userCouponExchange' and method 'onClick'");
        target.userCouponExchange = Utils.castView(view, R.id.user_coupon_exchange, "field 'userCouponExchange'", LinearLayout.class);
        viewUserCouponExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_coupon, "field 'userCoupon' and method 'onClick'");
        target.userCoupon = Utils.castView(view, R.id.user_coupon, "field 'userCoupon'", LinearLayout.class);
        viewUserCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_bing_bank_card, "field 'userBingBankCard' and method 'onClick'");
        target.userBingBankCard = Utils.castView(view, R.id.user_bing_bank_card, "field 'userBingBankCard'", LinearLayout.class);
        viewUserBingBankCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound last and without a listener, so this field is set only after every earlier lookup
        // has succeeded.
        target.userDynamicList = Utils.findRequiredViewAsType(source, R.id.user_dynamic_list, "field 'userDynamicList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields drops its references into the view tree; any use of these
        // fields after unbind sees null.
        target.userImg = null;
        target.userName = null;
        target.userIntegral = null;
        target.userNameLay = null;
        target.roundImageViewLay = null;
        target.userYou = null;
        target.userOrder = null;
        target.userUndelivery = null;
        target.userAllOrderLay = null;
        target.userObligation = null;
        target.userObligationLay = null;
        target.userDelivery = null;
        target.userDeliveryLay = null;
        target.userBackbill = null;
        target.userBackbillLay = null;
        target.myorderListIcoLay = null;
        target.activityUserSaoyisao = null;
        target.userHelpCenter = null;
        target.userScroll = null;
        target.titleBack = null;
        target.titleName = null;
        target.titleRightView = null;
        target.userfragementLay = null;
        target.userFragmentSwipeRefresh = null;
        target.userFootprint = null;
        target.userBill = null;
        target.userCouponExchange = null;
        target.userCoupon = null;
        target.userBingBankCard = null;
        target.userDynamicList = null;

        // Listeners are removed through the kept views because the fragment fields were just
        // nulled. Each anonymous listener holds the fragment, so leaving it attached would keep
        // the fragment reachable from the view.
        viewUserImg.setOnClickListener(null);
        viewUserImg = null;
        viewUserNameLay.setOnClickListener(null);
        viewUserNameLay = null;
        viewUserOrder.setOnClickListener(null);
        viewUserOrder = null;
        viewUserAllOrderLay.setOnClickListener(null);
        viewUserAllOrderLay = null;
        viewUserObligationLay.setOnClickListener(null);
        viewUserObligationLay = null;
        viewUserDeliveryLay.setOnClickListener(null);
        viewUserDeliveryLay = null;
        viewUserBackbillLay.setOnClickListener(null);
        viewUserBackbillLay = null;
        viewActivityUserSaoyisao.setOnClickListener(null);
        viewActivityUserSaoyisao = null;
        viewUserHelpCenter.setOnClickListener(null);
        viewUserHelpCenter = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewTitleRightView.setOnClickListener(null);
        viewTitleRightView = null;
        viewUserfragementLay.setOnClickListener(null);
        viewUserfragementLay = null;
        viewUserFootprint.setOnClickListener(null);
        viewUserFootprint = null;
        viewUserBill.setOnClickListener(null);
        viewUserBill = null;
        viewUserCouponExchange.setOnClickListener(null);
        viewUserCouponExchange = null;
        viewUserCoupon.setOnClickListener(null);
        viewUserCoupon = null;
        viewUserBingBankCard.setOnClickListener(null);
        viewUserBingBankCard = null;

        // Releases the binding's own reference to the fragment, which arms the check at the top
        // against a second call.
        this.target = null;
    }
}
