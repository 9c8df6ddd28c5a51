/*
 * Hosts the flash-sale screen. Three fragments share one container and are all added hidden: the
 * flash-buy content, a loading view and a reload view. FlashBuyFragment decides which one is
 * visible by calling back through FlashBuyCallback (showLoading, showContent, showReload). The
 * reload button hides the reload view, shows loading and asks the flash-buy fragment to fetch
 * again.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.fragments.FlashBuyFragment;
import com.pelranor.o2o.ui.modules.fragments.LoadingFragment;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.utils.TransitionUtil;
import com.umeng.analytics.MobclickAgent;

public class RobGoodsActivity extends BaseActivity implements FlashBuyFragment.FlashBuyCallback, ReloadDataFragment.OnReloadButtonClickListener {
    private FlashBuyFragment flashBuyFragment;
    private ReloadDataFragment reloadFragment;
    private FragmentManager fragmentManager;
    private Fragment loadingFragment;
    private static final String TAG_FLASH_BUY = "flash_buy_fragment";
    private static final String TAG_RELOAD = "reload_fragment";
    private static final String TAG_LOADING = "loading_fragment";

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_goods);
        initToolbar(getString(R.string.falshbuy_litmit_rob_buy));
        fragmentManager = getSupportFragmentManager();
        flashBuyFragment = (FlashBuyFragment) fragmentManager.findFragmentByTag(TAG_FLASH_BUY);
        reloadFragment = (ReloadDataFragment) fragmentManager.findFragmentByTag(TAG_RELOAD);
        loadingFragment = fragmentManager.findFragmentByTag(TAG_LOADING);
        // When all three tagged fragments are found, the activity is being recreated and only the
        // reload listener needs rebinding; the early return also skips the analytics event, so
        // that event is recorded only on a fresh start.
        if (flashBuyFragment != null && reloadFragment != null && loadingFragment != null) {
            reloadFragment.setOnReloadButtonClickListener(this);
            return;
        }
        // If any of the three is missing, all three are created anew and added in a single
        // transaction.
        flashBuyFragment = FlashBuyFragment.newInstance();
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        loadingFragment = new LoadingFragment();
        fragmentManager
                .beginTransaction()
                .add(R.id.container, flashBuyFragment, TAG_FLASH_BUY)
                .add(R.id.container, reloadFragment, TAG_RELOAD)
                .add(R.id.container, loadingFragment, TAG_LOADING)
                .hide(loadingFragment).hide(flashBuyFragment).hide(reloadFragment)
                .commitAllowingStateLoss();
        MobclickAgent.onEvent(this, "flash_sale");
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RobGoodsActivity.class);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    @Override
    public void showLoading() {
        // Only reveals the loading view and leaves the other two fragments as they are;
        // showContent and showReload are what hide it again.
        fragmentManager.beginTransaction().show(loadingFragment).commitAllowingStateLoss();
    }

    @Override
    public void showContent() {
        fragmentManager.beginTransaction().show(flashBuyFragment)
                .hide(reloadFragment).hide(loadingFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showReload() {
        fragmentManager.beginTransaction().show(reloadFragment)
                .hide(flashBuyFragment).hide(loadingFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onReload() {
        // Hides the reload view and shows loading before the fetch starts; reloadData then reports
        // its result through showContent or showReload.
        fragmentManager.beginTransaction().hide(reloadFragment)
                .show(loadingFragment).commitAllowingStateLoss();
        flashBuyFragment.reloadData();
    }

    @Override
    protected void onDestroy() {
        // Drops the flash-buy fragment reference after the base class has finished its own
        // teardown.
        super.onDestroy();
        flashBuyFragment = null;
    }
}
