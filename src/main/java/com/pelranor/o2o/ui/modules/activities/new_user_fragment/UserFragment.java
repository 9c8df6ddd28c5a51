/*
 * Builds the account tab of the main screen. The tab shows the user's avatar, name, order-count
 * badges, a message icon and a referral list, and routes taps to the matching screens. The
 * fragment creates a UserFragmentPresenter with itself as the view. On every onResume it refreshes
 * local state and asks the presenter for referral bonus money and, when a user id is present,
 * order counts. Results come back through the view methods checkReferralBonusMoney and
 * showOrderCount. EventBus delivers the message count, and a QR scan started from the tab returns
 * through onActivityResult, which opens either the web login or the web view.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GetReferralBonusMoneyResponse;
import com.pelranor.o2o.dao.pojo.response.GetStatisticsBillReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragment;
import com.pelranor.o2o.ui.modules.activities.FootprintsActivity;
import com.pelranor.o2o.ui.modules.activities.HelpCenterActivity;
import com.pelranor.o2o.ui.modules.activities.WebLoginActivity;
import com.pelranor.o2o.ui.modules.activities.coupon.CouponActivity;
import com.pelranor.o2o.ui.modules.activities.customer_service_list.RejectActivity;
import com.pelranor.o2o.ui.modules.activities.message.MessageCenterActivity;
import com.pelranor.o2o.ui.modules.activities.new_coupon_exchange.CouponExchangeActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.ui.modules.activities.new_setting.SettingActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_bill.UserBillActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_info.UserInfoActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.BadgeView;
import com.pelranor.o2o.ui.views.third_party_scan.activity.CaptureActivity;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ListViewUtils;
import com.pelranor.o2o.utils.ViewUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements View.OnClickListener, UserFragmentView {
    UserFragmentPresenter presenter;
    private Context context;
    private BadgeView refundBadge;
    private BadgeView obligationBadge;
    private BadgeView deliveryBadge;
    /**
     * Static, so the values are shared by every instance and stay set after the fragment is
     * destroyed; resetReloadFlags sets both back to true.
     */
    public static boolean reloadUserInfo = true;
    public static boolean reloadOrderInfo = true;
    /**
     * Zero means the footprint row has not been measured yet; checkReferralBonusMoney fills both
     * values from the first child of userFootprint.
     */
    int footprintIconSize = 0;
    int footprintIconPadding = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is taken from the container's context, and that context is kept for badges
        // and intents until onDestroy clears it.
        context = container.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.activity_user, container, false);
        unbinder = ButterKnife.bind(this, v);
        presenter = new UserFragmentPresenter(this);
        // The guard keeps a second register call from being made for the same instance when
        // onCreateView runs again while the earlier registration is still active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come after ButterKnife.bind, since initViews reads the bound views.
        initViews();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        context = null;
        // Releases the ButterKnife bindings made in onCreateView, so bound view fields must not be
        // used after this point.
        unbinder.unbind();
    }

    private void initViews() {
        // Each badge is attached to the order-entry view it counts: refunds on the back-bill
        // entry, unreceived on the delivery entry, unpaid on the obligation entry.
        refundBadge = new com.pelranor.o2o.ui.views.customer_views.BadgeView(context, userBackbill);
        styleBadge(refundBadge);
        deliveryBadge = new com.pelranor.o2o.ui.views.customer_views.BadgeView(context, userDelivery);
        styleBadge(deliveryBadge);
        obligationBadge = new com.pelranor.o2o.ui.views.customer_views.BadgeView(context, userObligation);
        styleBadge(obligationBadge);
        // Each child of the order icon row gets this fragment as its listener, so taps on it go to
        // the same onClick switch as the annotated ids.
        int childCount = myorderListIcoLay.getChildCount();
        for (int i = 0; i < childCount; i++) {
            myorderListIcoLay.getChildAt(i).setOnClickListener(this);
        }
        titleRightView.setText(getString(R.string.user_fragment_message));
        titleRightView.setTextSize(8.0f);
        titleRightView.setVisibility(View.VISIBLE);
        ViewUtils.setIcon(titleRightView, R.mipmap.title_msg_no);
        ViewUtils.setIcon(titleBack,R.drawable.ico_setting);
        titleName.setText(getString(R.string.user_fragment_title));
        // Pull-to-refresh is turned off; fresh data is loaded in onResume instead.
        userFragmentSwipeRefresh.setEnabled(false);
    }

    @BindView(R.id.title_back)
    TextView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_view)
    TextView titleRightView;
    @BindView(R.id.user_img)
    SimpleDraweeView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_you)
    ImageView userYou;
    @BindView(R.id.roundImageView_lay)
    RelativeLayout roundImageViewLay;
    @BindView(R.id.user_name_lay)
    LinearLayout userNameLay;
    @BindView(R.id.myorder_list_ico_lay)
    LinearLayout myorderListIcoLay;
    @BindView(R.id.user_obligation)
    TextView userObligation;
    @BindView(R.id.user_obligation_lay)
    RelativeLayout userObligationLay;
    @BindView(R.id.user_undelivery)
    TextView userUndelivery;
    @BindView(R.id.user_delivery)
    TextView userDelivery;
    @BindView(R.id.user_delivery_lay)
    RelativeLayout userDeliveryLay;
    @BindView(R.id.user_backbill)
    TextView userBackbill;
    @BindView(R.id.user_backbill_lay)
    RelativeLayout userBackbillLay;
    @BindView(R.id.user_all_order_lay)
    RelativeLayout userAllOrderLay;
    @BindView(R.id.activity_user_saoyisao)
    LinearLayout activityUserSaoyisao;
    @BindView(R.id.user_order)
    LinearLayout userOrder;
    @BindView(R.id.user_footprint)
    LinearLayout userFootprint;
    @BindView(R.id.user_bill)
    LinearLayout userBill;
    @BindView(R.id.user_bing_bank_card)
    LinearLayout userBingBankCard;
    @BindView(R.id.user_coupon_exchange)
    LinearLayout userCouponExchange;
    @BindView(R.id.user_coupon)
    LinearLayout userCoupon;
    @BindView(R.id.user_help_center)
    LinearLayout userHelpCenter;
    @BindView(R.id.user_dynamic_list)
    ListView userDynamicList;
    @BindView(R.id.user_integral)
    TextView userIntegral;
    @BindView(R.id.userfragement_lay)
    View userfragementLay;
    @BindView(R.id.user_scroll)
    NestedScrollView userScroll;
    @BindView(R.id.user_fragment_swipeRefresh)
    SwipeRefreshLayout userFragmentSwipeRefresh;
    private Unbinder unbinder;

    /**
     * Applies the same text size, zero margin and position code to all three badges so they render
     * alike.
     */
    private void styleBadge(BadgeView badge) {
        badge.setTextSize(10.0f);
        badge.setBadgeMargin(0);
        badge.setBadgePosition(7);
    }

    public static void resetReloadFlags() {
        reloadUserInfo = true;
        reloadOrderInfo = true;
    }

    /**
     * A logged-in user sees the nickname, or the phone number when the nickname is empty; a guest
     * sees the login or register prompt.
     */
    public void refreshUserName() {
        if (User.getUserID()) {
            if (!TextUtils.isEmpty(User.userInfo.getNickName())) {
                this.userName.setText(User.userInfo.getNickName());
            } else {
                this.userName.setText(User.userInfo.getPhone());
            }
        } else {
            this.userName.setText(MyApplication.getInstance().getString(R.string.user_fragment_login_regist));
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.title_right_view, R.id.user_img, R.id.user_name_lay,
            R.id.user_coupon_exchange, R.id.user_all_order_lay, R.id.user_obligation_lay, R.id.user_delivery_lay
            , R.id.user_backbill_lay, R.id.user_backbill, R.id.user_fragment_swipeRefresh, R.id.user_obligation
            , R.id.user_delivery, R.id.userfragement_lay, R.id.user_coupon, R.id.user_footprint, R.id.user_bill
            , R.id.activity_user_saoyisao})
    public void onClick(View view) {
        // Order entries pass a tab constant to OrderListActivity so it opens on the matching page:
        // all orders, waiting for payment or waiting for receipt.
        switch (view.getId()) {
            case R.id.title_back:
                openActivity(SettingActivity.class);
                break;
            case R.id.title_right_view:
                openActivity(MessageCenterActivity.class);
                break;
            // This overlay is only visible for guests (see onResume), so a tap on it prompts the
            // user to log in first.
            case R.id.userfragement_lay:
                ToastUtils.show(getString(R.string.login_first));
                openActivity(LoginActivity.class);
                break;
            case R.id.user_img:
            case R.id.user_name_lay:
                openActivity(UserInfoActivity.class);
                break;
            case R.id.user_all_order_lay: {
                Bundle ordersBundle = new Bundle();
                ordersBundle.putInt(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_ALL);
                openActivityWithBundle(OrderListActivity.class, ordersBundle);
            }
            break;
            case R.id.user_obligation:
            case R.id.user_obligation_lay: {
                Bundle ordersBundle = new Bundle();
                ordersBundle.putInt(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_WAIT_PAY);
                openActivityWithBundle(OrderListActivity.class, ordersBundle);
            }
            break;
            case R.id.user_delivery:
            case R.id.user_delivery_lay: {
                Bundle ordersBundle = new Bundle();
                ordersBundle.putInt(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_WAIT_RECEIPT);
                openActivityWithBundle(OrderListActivity.class, ordersBundle);
            }
            break;
            case R.id.user_backbill:
            case R.id.user_backbill_lay:
                openActivity(RejectActivity.class);
                break;
            case R.id.user_help_center:
                openActivity(HelpCenterActivity.class);
                break;
            case R.id.user_footprint:
                openActivity(FootprintsActivity.class);
                break;
            case R.id.user_bill:
                openActivity(UserBillActivity.class);
                break;
            case R.id.user_coupon_exchange:
                openActivity(CouponExchangeActivity.class);
                break;
            case R.id.user_coupon:
                CouponActivity.start(getActivity());
                break;
            // The fragment's own request, so that the scan comes back to onActivityResult here.
            case R.id.activity_user_saoyisao:
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                break;
        }
    }

    /**
     * Prefers the original-size image by replacing "size" with "origin" in the stored path. If
     * reading or rewriting the path throws, path stays empty and the bundled default resource is
     * shown.
     */
    private void loadUserImage() {
        String path = "";
        try {
            path = User.userInfo.getImgPath().replace("size", "origin");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(path)) {
            userImg.setImageURI(Uri.parse("res://o2o.example/2130903063"));
        } else if (path.contains("http")) {
            userImg.setImageURI(Uri.parse(path));
        } else {
            userImg.setImageURI(Uri.parse("file://" + path));
        }
    }

    /**
     * Fills the referral list under the footprint row. The list is laid out with icon size and
     * padding taken from the footprint entry, so both rows look alike. A null list is shown as an
     * empty list rather than skipped.
     */
    @Override
    @Subscribe
    public void checkReferralBonusMoney(List<GetReferralBonusMoneyResponse> list) {
        // The first child of userFootprint must be a TextView, since its compound drawable padding
        // is read here and below.
        LogUtils.log("图片大小",userFootprint.getChildAt(0).getHeight() + "===" + userFootprint.getChildAt(0).getPaddingLeft() + "==="  + ((TextView) userFootprint.getChildAt(0)).getCompoundDrawablePadding());
        if (list == null) {
            list = new ArrayList<>();
        }
        // The measurement is kept once it is non-zero. If the row has not been laid out, its
        // height is 0 and Math.max clamps the size to 0, so the next call measures again. Example:
        // a height of 120 with a top padding of 20 gives 120 - 40 = 80.
        if (footprintIconSize == 0) {
            footprintIconSize = Math.max(0, userFootprint.getChildAt(0).getHeight() - userFootprint.getChildAt(0).getPaddingTop() * 2);
            footprintIconPadding = ((TextView) userFootprint.getChildAt(0)).getCompoundDrawablePadding();
        }
        userDynamicList.setAdapter(new ReferralBonusAdapter(list, this,footprintIconSize,footprintIconPadding));
        // Called after the adapter is set so the list height can be worked out from the new items,
        // which lets the list sit inside the scroll view.
        ListViewUtils.getListViewHeight(userDynamicList);
    }

    @Override
    public void openActivity(String title, String param){
        Bundle webBundle = new Bundle();
        webBundle.putString("PARAM_TITLE",title);
        webBundle.putString("PARAM_URL",param+"&uid="+User.userInfo.getId());
        if (title.contains("邀请")){
            webBundle.putInt("PARAM_MODE",4);
        }else if (title.contains("合伙")){
            webBundle.putInt("PARAM_MODE",5);
        }
        openActivityWithBundle(WebViewActivity.class,webBundle);
    }

    /**
     * Guests get no order-count request and no icon change. When a user id exists, the icon
     * reflects the count held by the hosting activity, which must be O2OMainActivity for the cast
     * to succeed.
     */
    private void refreshMessageIcon() {
        if (!User.getUserID()) {
            LogUtils.log("UserActivity", "checkUserMessageNum() 获取用户Id失败");
        } else {
            presenter.loadOrderCount();
            if ((((O2OMainActivity) getActivity()).getMessageCount() > 0)) {
                ViewUtils.setIcon(titleRightView, R.mipmap.title_msg_has);
            } else {
                ViewUtils.setIcon(titleRightView, R.mipmap.title_msg_no);
            }
        }
    }

    /**
     * Runs on the main thread because it changes the title view's icon. A value above zero shows
     * the has-messages icon; zero or below shows the empty one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserMessageNumAgainEvenBus(IntHolder numHolder) {
        if (numHolder.getValue() > 0) {
            ViewUtils.setIcon(titleRightView, R.mipmap.title_msg_has);
        } else {
            ViewUtils.setIcon(titleRightView, R.mipmap.title_msg_no);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guests see an overlay and have all three badges hidden, because refreshMessageIcon skips
        // the order-count request for them and the last user's counts would otherwise stay
        // visible.
        if (User.getUserID()) {//登陆后跟游客显示不同的页面
            userfragementLay.setVisibility(View.GONE);
        } else {
            userfragementLay.setVisibility(View.VISIBLE);
            refundBadge.hide();
            deliveryBadge.hide();
            obligationBadge.hide();
        }
        loadUserImage();
        refreshUserName();//用来修改用户名
        refreshMessageIcon();
        // Runs for guests and logged-in users alike, so the referral list is reloaded on every
        // resume.
        presenter.loadReferralBonusMoney();
    }

    @Override
    public void showOrderCount(GetStatisticsBillReponse orderCount) {
        // Each count gets its own badge. A value above zero is shown as its number, for example 3
        // shows "3", and zero or less hides the badge.
        int refundCount = MoneyUtils.toInt(orderCount.getRefundCount());
        if (refundCount > 0) {
            refundBadge.setText(refundCount + "");
            refundBadge.show(true);
        } else {
            refundBadge.hide();
        }
        int unpayCount = MoneyUtils.toInt(orderCount.getUnpayCount());
        if (unpayCount > 0) {
            obligationBadge.setText(unpayCount + "");
            obligationBadge.show(true);
        } else {
            obligationBadge.hide();
        }
        int unreceiptCount = MoneyUtils.toInt(orderCount.getUnreceiptCount());
        if (unreceiptCount > 0) {
            deliveryBadge.setText(unreceiptCount + "");
            deliveryBadge.show(true);
        } else {
            deliveryBadge.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the scanned text is read from the "result" extra. A
        // cancelled scan does nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                String result_string = bundle.getString("result");
                handleScanResult(result_string);
                break;
        }
    }

    // Scanned codes of the shop's own login pages go to the web login, anything else opens in the web view
    private void handleScanResult(String result_string) {
        // A null scan result is ignored. For the web view the raw scanned text also serves as the
        // page title, and both targets get it as the "url" extra.
        if (result_string != null) {
            Intent intent;
            if (!isShopLoginUrl(result_string)) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", result_string);
            } else {
                intent = new Intent(context, WebLoginActivity.class);
            }
            intent.putExtra("url", result_string);
            startActivity(intent);
        }
    }

    private static boolean isShopLoginUrl(String value) {
        Uri uri = Uri.parse(value.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        // Text that does not parse as a full URL, such as a plain product code, has no scheme or
        // host and is sent to the web view.
        if (scheme == null || host == null || path == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // The host is lowercased with the root locale so the comparison does not depend on the
        // device language.
        host = host.toLowerCase(Locale.ROOT);
        boolean shopHost = host.equals("mall.example") || host.endsWith(".mall.example")
                || host.equals("store.example") || host.endsWith(".store.example");
        return shopHost && path.startsWith("/sm");
    }
}
