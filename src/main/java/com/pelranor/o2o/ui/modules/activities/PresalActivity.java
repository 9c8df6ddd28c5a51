/*
 * Shows pre-sale products grouped into category tabs. onCreate wires the views, then requests the
 * category list. On success the tabs are rebuilt with a leading all tab followed by one tab per
 * returned category, and the pager adapter supplies one PresalItemFragment per category id. A
 * server or network failure hides the pager and puts a reload fragment in the container, and its
 * button repeats the request. The categories list is shared by the tabs and the adapter, so it
 * must be filled before the adapter is attached.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.PreCategoryValues;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.PreCategory;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.fragments.PresalItemFragment;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class PresalActivity extends BaseActivity implements ReloadDataFragment.OnReloadButtonClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PresalPagerAdapter pagerAdapter;
    /**
     * One entry per tab, index-aligned with pager positions; it stays null until the first
     * successful response.
     */
    List<PreCategoryValues> categories;
    private View fragmentContainer;
    private Api api;
    private LoadingDialog2 loadingDialog;
    private ReloadDataFragment reloadFragment;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presal);
        initToolbar(getString(R.string.user_booking));
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        // ApiImpl is a shared instance, fetched once and kept for reloads.
        api = ApiImpl.getInstance();
        loadingDialog = new LoadingDialog2(this);
        setupViews();
        loadData();
        MobclickAgent.onEvent(this, "pre_sale");
    }

    private void loadData() {
        requestCategories();
    }

    private void requestCategories() {
        showLoading();
        // On a server failure the server's message is shown as a toast, or a default connection
        // message when that message is empty; a network failure only shows the reload view.
        api.getPreCategory(new CallBack<BaseListReponse<PreCategory>>() {
            @Override
            public void onSuccess(BaseListReponse<PreCategory> response, ResponseData<BaseListReponse<PreCategory>> baseResponse, String msg) {
                // hideLoading is only needed here, because both failure paths dismiss the dialog
                // inside showReload.
                hideLoading();
                showContent();
                List<PreCategory> preCategories = response.getItems();
                populateTabs(preCategories);
            }

            @Override
            public void onFailed(String s, ResponseData baseResponse) {
                showReload();
                ToastUtils.show(TextUtils.isEmpty(s) ? getString(R.string.net_connect_fail_text) : s);
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String info) {
                showReload();
            }
        });
    }

    private void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showContent() {
        fragmentContainer.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void showReload() {
        hideLoading();
        fragmentContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
    }

    private void populateTabs(List<PreCategory> preCategories) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // Cleared and refilled on every success, so a reload never leaves stale categories or
        // duplicate tabs.
        categories.clear();
        tabLayout.removeAllTabs();
        // leading "all" tab with an empty category id
        PreCategory preCategory = new PreCategory();
        preCategory.setId("");
        preCategory.setName("全部");
        PreCategoryValues preCategoryValues = new PreCategoryValues();
        preCategoryValues.setCategory(preCategory);
        categories.add(preCategoryValues);
        // Server order is kept after the all entry; for example, three returned categories give
        // four tabs, with the all tab at position 0.
        for (int i = 0; i < preCategories.size(); i++) {
            PreCategoryValues values = new PreCategoryValues();
            values.setCategory(preCategories.get(i));
            categories.add(values);
        }
        for (int i = 0; i < categories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).getCategory().getName()));
        }
        // With four tabs the limit is 3, so every page stays alive; an empty server list gives one
        // tab and a limit of 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(categories.size() - 1);
        // The adapter is attached only after categories is filled, because getCount and getItem
        // read it directly.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PresalPagerAdapter(getSupportFragmentManager());
        fragmentContainer = findViewById(R.id.fragment_container);
    }

    class PresalPagerAdapter extends FragmentPagerAdapter {

        public PresalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = categories.get(position).getFragment();
            return fragment == null ? PresalItemFragment.newInstance(categories.get(position).getCategory().getId()) : fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCategory().getName();
        }
    }

    @Override
    public void onReload() {
        loadData();
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses this screen when it is already at the top of the task,
     * instead of stacking a second copy.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PresalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categories != null) {
            categories.clear();
        }
        categories = null;
        System.gc();
    }
}
