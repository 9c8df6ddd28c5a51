/*
 * Shows a wholesale activity page: a header image, a title and an optional rule dialog fetched by
 * activity id, above three tabs of goods lists sorted by sales, by price descending and by price
 * ascending. onCreate reads the id from the intent, builds the three WholeSaleListFragment
 * instances and the pager adapter, looks up the views, and then requests the activity detail. Only
 * when the detail arrives is the adapter attached to the ViewPager and the tabs bound. A failure
 * swaps the content for a ReloadDataFragment, whose reload button requests the detail again.
 * Fragments report failed list loads through showNoData, and selecting a page triggers that
 * fragment's one-time lazy load.
 */
package com.pelranor.o2o.ui.modules.activities.whole_sale_list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.NewUserEnjoyBanner;
import com.pelranor.o2o.dao.pojo.request.ActivityDetailRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.ui.views.customer_views.RuleDialog;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.SnackbarUtils;
import com.pelranor.o2o.utils.TransitionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewWholeSaleListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        WholeSaleListFragment.ListStateListener, ReloadDataFragment.OnReloadButtonClickListener{

    /**
     * Intent extra key that start writes and onCreate reads.
     */
    private static final String EXTRA_ACTIVITY_ID = "NewWholeSaleListActivity.ACTIVITY_ID";

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;
    private WholeSaleListFragment priceAscFragment;
    private WholeSaleListFragment priceDescFragment;
    private WholeSaleListFragment salesFragment;

    private String tabTitles[];
    private TabLayout tabLayout;

    private LoadingDialog2 loadingDialog;
    private RuleDialog ruleDialog;

    /**
     * Fallback id used when the launching intent has no EXTRA_ACTIVITY_ID. It is also handed to
     * the fragments, so its final value must be set before initFragments runs.
     */
    private String activityId = "ce65ae42d1be41bea208e4abcde2eef5";

    /**
     * Rule text for the rule dialog, taken from the detail response. When it is null or empty, the
     * rule button is hidden.
     */
    private String description;

    /**
     * Holds the normal page content and anchors snackbars. It is hidden in favour of
     * fragmentContainer when the detail request fails.
     */
    private View activityContainer;

    private View fragmentContainer;

    private SimpleDraweeView headerImage;

    private ImageButton ruleButton;

    /**
     * Created once in onCreate and reused, so each failure puts the same instance back into
     * fragment_container.
     */
    private ReloadDataFragment reloadFragment;

    /**
     * Shown by showNoData in place of dataContainer.
     */
    private View noDataGroup;

    private View dataContainer;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_sale_list);
        MobclickAgent.onEvent(this, "wholesale_activity_home_page");
        // The default id is overridden only when the extra is present, so a launch that bypasses
        // start still loads the fallback id.
        if(getIntent().hasExtra(EXTRA_ACTIVITY_ID)) {
            activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        }

        // Created before the first request, so a failed first load already has a fragment to show.
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);

        initToolbar("");
        // The order matters. initFragments fills fragments and tabTitles, which setupViews reads
        // for the tab texts and the offscreen limit. setupViews creates loadingDialog, which
        // showLoading inside loadActivityDetail needs.
        initFragments();
        setupViews();
        loadActivityDetail();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before destruction so it is not left attached to a finished window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Fetches the title, description and header image for activityId and keeps the loading dialog
     * up until a callback runs. onReload calls it again after a failure.
     */
    private void loadActivityDetail() {
        showLoading();
        ActivityDetailRequest request = new ActivityDetailRequest();
        request.setActivityId(activityId);
        ApiImpl.getInstance().getActivityDetail(request, new CallBack() {
            @Override
            public void onSuccess(Object object, ResponseData data, String message) {
                handleSuccess((ActivityDetail) object, data, message);
            }

            public void handleSuccess(ActivityDetail detail, ResponseData<ActivityDetail> data, String message) {
                // The response can arrive after the user has left. Returning early keeps the
                // callback from touching the views of a finishing activity.
                if(isFinishing()) {
                    return;
                }

                hideLoading();

                setTitleText(detail.getActivityTitle());
                // The same description both toggles the button and, stored below, feeds
                // showRuleDialog later.
                toggleRuleButton(detail.getDescription());
                description = detail.getDescription();
                // The image path goes through ImageUrlUtils.getSizedUrl before the Fresco view
                // loads it.
                headerImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(detail.getImgPath(), 8)));
                showContent();

                // The adapter is attached only after a successful detail load. The fragments'
                // views, and with them the sales tab's first list request, are therefore created
                // only from this point on.
                viewPager.setAdapter(pagerAdapter);
                // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, replacing
                // the three tabs that setupViews added.
                tabLayout.setupWithViewPager(viewPager);

                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message, ResponseData data) {
                if(isFinishing()) {
                    return;
                }
                hideLoading();
                // A server failure and a network failure both lead to the same reload screen.
                showEmptyState();
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable throwable, String message) {
                if(isFinishing()) {
                    return;
                }
                hideLoading();
                showEmptyState();
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing description also hides the button.
     */
    private void toggleRuleButton(String description) {
        if(TextUtils.isEmpty(description)) {
            hideRuleButton();
        } else {
            showRuleButton();
        }
    }

    public void showSnackbar(String msg) {
        SnackbarUtils.show(activityContainer, msg);
    }

    private void bindBanner(NewUserEnjoyBanner banner) {
        headerImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(banner.getPicPath(), 8)));
        setTitleText(banner.getName());
        description = banner.getDescription();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Tab order is sales, price descending, price ascending. The fragments list and tabTitles
        // must stay index-aligned, because the adapter and onPageSelected both look them up by
        // position.
        salesFragment = WholeSaleListFragment.newInstance(PriceTabView.SORT_BY_SALE_AMOUNT, activityId);
        priceDescFragment = WholeSaleListFragment.newInstance(PriceTabView.SORT_BY_PRICE_DESC, activityId);
        priceAscFragment = WholeSaleListFragment.newInstance(PriceTabView.SORT_BY_PRICE_ASC, activityId);
        // A fragment calls showNoData on this listener after a failed list load.
        priceAscFragment.setListener(this);
        priceDescFragment.setListener(this);
        salesFragment.setListener(this);
        fragments.add(salesFragment);
        fragments.add(priceDescFragment);
        fragments.add(priceAscFragment);

        tabTitles = new String[3];
        tabTitles[0] = getString(R.string.select_by_sale_mount);
        tabTitles[1] = getString(R.string.select_by_price_desc);
        tabTitles[2] = getString(R.string.select_by_price_asc);

        // The adapter reads this activity's fragments and tabTitles fields each time it is asked,
        // rather than copies of them.
        pagerAdapter = new WholeSaleListPagerAdapter(getSupportFragmentManager());
    }

    private void setupViews() {
        loadingDialog = new LoadingDialog2(this);
        ruleDialog = new RuleDialog(this);
        activityContainer = findViewById(R.id.activity_container);
        headerImage = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        fragmentContainer = findViewById(R.id.fragment_container);
        ruleButton = (ImageButton) findViewById(R.id.btn_rule);
        // These placeholder tabs are visible before the detail arrives.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));


        // With three fragments the limit is 2, so every page stays in memory and keeps its loaded
        // items and scroll position across tab switches.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // Page selections are routed to onPageSelected to trigger lazy loading.
        viewPager.setOnPageChangeListener(this);

        ruleButton.setOnClickListener(this);

        dataContainer = findViewById(R.id.data_container);
        noDataGroup = findViewById(R.id.no_data_group);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rule:
                showRuleDialog();
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each fragment's lazyLoad runs its request only on its first call, so switching back and
     * forth between tabs does not reload lists.
     */
    @Override
    public void onPageSelected(int position) {
        //将滚动的页的懒加载触发
        ((WholeSaleListFragment)fragments.get(position)).lazyLoad();
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }


    public void showRuleDialog() {
        // The guard keeps a second tap from reopening a dialog that is already showing.
        if(!ruleDialog.isShowing()) {
            ruleDialog.showRule(description);
        }
    }

    public void showRuleButton() {
        // isShown is also false while an ancestor is hidden; setting VISIBLE again in that case
        // changes nothing.
        if(!ruleButton.isShown()) {
            ruleButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRuleButton() {
        if(ruleButton.isShown()) {
            ruleButton.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    private void hideLoading() {
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showContent() {
        fragmentContainer.setVisibility(View.GONE);
        activityContainer.setVisibility(View.VISIBLE);
    }

    /**
     * commitAllowingStateLoss lets the replacement happen even when the callback arrives after the
     * activity state was saved, a case where commit would throw.
     */
    private void showEmptyState() {
        fragmentContainer.setVisibility(View.VISIBLE);
        activityContainer.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * creating a new one.
     */
    public static void start(Activity activity, String activityId) {
        Intent intent = new Intent(activity, NewWholeSaleListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    @Override
    public void onReload() {
        // The reload fragment stays visible until a successful response calls showContent, which
        // hides its container.
        loadActivityDetail();
    }

    /**
     * Called from a fragment's showMessage after a failed list request. It swaps the
     * activity-level dataContainer for noDataGroup.
     */
    @Override
    public void showNoData() {
        //显示暂无商品
        noDataGroup.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
    }

    /**
     * getItem returns the instances built in initFragments rather than creating new ones. The
     * listeners set there therefore belong to the fragments actually shown.
     */
    class WholeSaleListPagerAdapter extends FragmentPagerAdapter {

        public WholeSaleListPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 to 2 to match the three titles.
            return tabTitles[position];
        }
    }
}
