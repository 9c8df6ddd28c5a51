/*
 * Shows the trade records of one order, whose id comes from the starting intent. An order fragment
 * and a reload fragment share one container and are both added hidden. The order fragment reports
 * progress through OnOrderTradeListener (showLoading, onLoadSucceeded, onLoadFailed), and the
 * activity answers by toggling which fragment is visible and showing or dismissing the loading
 * dialog. On recreation both fragments are looked up by tag and reused, so they are not added a
 * second time.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.fragments.OrderTradeFragment;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.TransitionUtil;

public class OrderTradeActivity extends BaseActivity implements OrderTradeFragment.OnOrderTradeListener, ReloadDataFragment.OnReloadButtonClickListener {
    private OrderTradeFragment orderFragment;
    private static final String EXTRA_ORDER_ID = "PARAM_ORDERID";
    private static final String TAG_ORDER_FRAGMENT = "order_trade_fragment";
    private static final String TAG_RELOAD_FRAGMENT = "reload_data_fragment";
    private LoadingDialog2 loadingDialog;
    private FragmentManager fragmentManager;
    private ReloadDataFragment reloadFragment;
    private String orderId;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_trade);
        initToolbar(getString(R.string.order_trade_title));
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        loadingDialog = new LoadingDialog2(this);
        fragmentManager = getSupportFragmentManager();
        orderFragment = (OrderTradeFragment) fragmentManager.findFragmentByTag(TAG_ORDER_FRAGMENT);
        reloadFragment = (ReloadDataFragment) fragmentManager.findFragmentByTag(TAG_RELOAD_FRAGMENT);
        // If either tagged fragment is missing, both are created afresh and added together, each
        // hidden until the first load reports its result.
        if (orderFragment == null || reloadFragment == null) {
            orderFragment = OrderTradeFragment.newInstance(orderId);
            reloadFragment = ReloadDataFragment.newInstance("", "");
            fragmentManager.beginTransaction()
                    .add(R.id.container, orderFragment, TAG_ORDER_FRAGMENT)
                    .add(R.id.container, reloadFragment, TAG_RELOAD_FRAGMENT)
                    .hide(orderFragment).hide(reloadFragment)
                    .commitAllowingStateLoss();
        }
        // Set on every onCreate because a fragment restored by tag does not keep a listener
        // pointing at this new activity instance.
        reloadFragment.setOnReloadButtonClickListener(this);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void onLoadSucceeded() {
        loadingDialog.dismiss();
        fragmentManager.beginTransaction().show(orderFragment).hide(reloadFragment).commitAllowingStateLoss();
    }

    @Override
    public void onLoadFailed() {
        loadingDialog.dismiss();
        fragmentManager.beginTransaction().hide(orderFragment).show(reloadFragment).commitAllowingStateLoss();
    }

    @Override
    public void onReload() {
        loadingDialog.show();
        orderFragment.loadOrderTrades();
        fragmentManager.beginTransaction().hide(reloadFragment).commitAllowingStateLoss();
    }

    /**
     * The context must be an Activity, because it is cast to one to play the enter transition.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderTradeActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
        TransitionUtil.enterAnimation((Activity) context);
    }
}
