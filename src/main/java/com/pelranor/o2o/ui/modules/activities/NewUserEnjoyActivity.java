/*
 * Shows a promotion page for one activity id. The page has a header image, a title and optional
 * rule text, all fetched from the activity-detail API, above a three-tab pager of product lists
 * sorted by sales, by descending price and by ascending price. onCreate builds the three list
 * fragments and the adapter, wires the views, then requests the detail. The adapter is attached to
 * the ViewPager and bound to the tabs only when that request succeeds. A server or network failure
 * swaps the content for a reload fragment whose button repeats the same request, and selecting a
 * page tells its fragment to load its first page.
 */
package com.pelranor.o2o.ui.modules.activities;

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
import com.pelranor.o2o.ui.modules.fragments.NewUserEnjoyFragment;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.ui.views.customer_views.RuleDialog;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.SnackbarUtils;
import com.pelranor.o2o.utils.TransitionUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class NewUserEnjoyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ReloadDataFragment.OnReloadButtonClickListener {
    private FragmentPagerAdapter pagerAdapter;
    private SimpleDraweeView headerImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private NewUserEnjoyFragment saleFragment;
    private NewUserEnjoyFragment priceDescFragment;
    private NewUserEnjoyFragment priceAscFragment;
    private View contentView;
    private LoadingDialog2 loadingDialog;
    private View fragmentContainer;
    private ReloadDataFragment reloadFragment;

    /**
     * Rule text shown by the rule dialog, taken from the activity detail; it stays null until a
     * request succeeds.
     */
    private String description;
    private ImageButton ruleButton;
    private RuleDialog ruleDialog;
    private List<Fragment> fragments;
    private String[] tabTitles;
    private static final String EXTRA_ACTIVITY_ID = "NewUserEnjoyActivity.ACTIVITY_ID";
    /**
     * Default activity id, used only when the starting intent carries no EXTRA_ACTIVITY_ID.
     */
    private String activityId = "ed2d7f7b0210401ead35708359ff5fe5";

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_enjoy);
        MobclickAgent.onEvent(this, "new_user_activity_home_page");
        // hasExtra is true even for an extra put as null, so start(activity, null) replaces the
        // default id with null.
        if (getIntent().hasExtra(EXTRA_ACTIVITY_ID)) {
            activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        }
        // Created once up front so showReload can put it into the container on any failure, with
        // the reload click already routed to onReload.
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        initToolbar("");
        // initFragments must run before setupViews, which reads tabTitles and fragments.size();
        // loadActivityDetail runs last because it uses the dialog and views found in setupViews.
        initFragments();
        setupViews();
        loadActivityDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragments != null) {
            fragments.clear();
        }
        fragments = null;
        saleFragment = null;
        priceDescFragment = null;
        priceAscFragment = null;
    }

    /**
     * Shows the loading dialog and requests the detail for the current activityId; the same method
     * serves the first load and every reload.
     */
    private void loadActivityDetail() {
        showLoading();
        ActivityDetailRequest request = new ActivityDetailRequest();
        request.setActivityId(activityId);
        ApiImpl.getInstance().getActivityDetail(request, new CallBack<ActivityDetail>() {
            @Override
            public void onSuccess(ActivityDetail detail, ResponseData<ActivityDetail> responseData, String msg) {
                // A response can arrive after the user has left, so each callback touches views
                // only while the activity is not finishing.
                if (!isFinishing()) {
                    hideLoading();
                    setTitleText(detail.getActivityTitle());
                    // A null or empty description hides the rule button, so the dialog is never
                    // offered with no text.
                    updateRuleButton(detail.getDescription());
                    description = detail.getDescription();
                    // The image path is passed through ImageUrlUtils.getSizedUrl with a size
                    // argument of 8 before being parsed as a Uri for Fresco.
                    headerImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(detail.getImgPath(), 8)));
                    showContent();
                    // The adapter is attached here rather than in setupViews, so list fragments
                    // are only created once the detail has loaded; after a reload the same adapter
                    // is simply set again.
                    viewPager.setAdapter(pagerAdapter);
                    // setupWithViewPager rebuilds the tabs from the adapter's page titles,
                    // replacing the three tabs added in setupViews.
                    tabLayout.setupWithViewPager(viewPager);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                if (!isFinishing()) {
                    hideLoading();
                    showReload();
                }
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable t, String info) {
                if (!isFinishing()) {
                    hideLoading();
                    showReload();
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both a missing and a blank description hide the
     * button.
     */
    private void updateRuleButton(String description) {
        if (TextUtils.isEmpty(description)) {
            hideRuleButton();
        } else {
            showRuleButton();
        }
    }

    /**
     * Anchors the snackbar on the main content view.
     */
    public void showMessage(String msg) {
        SnackbarUtils.show(contentView, msg);
    }

    /**
     * Fills the header image, title and rule text from a banner object, using the same image
     * sizing as the detail response.
     */
    private void showBanner(NewUserEnjoyBanner banner) {
        headerImage.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(banner.getPicPath(), 8)));
        setTitleText(banner.getName());
        description = banner.getDescription();
    }

    /**
     * The fragments list and tabTitles are index-aligned (0 sales, 1 price descending, 2 price
     * ascending); the adapter and onPageSelected both index them by pager position, so they must
     * stay in the same order.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        saleFragment = NewUserEnjoyFragment.newInstance(PriceTabView.SORT_BY_SALE_AMOUNT.intValue(), activityId);
        priceDescFragment = NewUserEnjoyFragment.newInstance(PriceTabView.SORT_BY_PRICE_DESC.intValue(), activityId);
        priceAscFragment = NewUserEnjoyFragment.newInstance(PriceTabView.SORT_BY_PRICE_ASC.intValue(), activityId);
        fragments.add(saleFragment);
        fragments.add(priceDescFragment);
        fragments.add(priceAscFragment);
        tabTitles = new String[]{getString(R.string.select_by_sale_mount),
                getString(R.string.select_by_price_desc),
                getString(R.string.select_by_price_asc)};
        // The adapter reads the fragments list and tabTitles created just above, so it must be
        // built after them.
        pagerAdapter = new NewUserEnjoyPagerAdapter(getSupportFragmentManager());
    }

    private void setupViews() {
        loadingDialog = new LoadingDialog2(this);
        ruleDialog = new RuleDialog(this);
        contentView = findViewById(R.id.activity_container);
        headerImage = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        fragmentContainer = findViewById(R.id.fragment_container);
        ruleButton = (ImageButton) findViewById(R.id.btn_rule);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        // With three fragments the limit is 2, so every page stays alive and switching tabs never
        // destroys a list.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setOnPageChangeListener(this);
        ruleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the rule button is registered with this listener, in setupViews.
        switch (v.getId()) {
            case R.id.btn_rule:
                showRuleDialog();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((NewUserEnjoyFragment) fragments.get(position)).loadFirstPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showRuleDialog() {
        // Prevents a second show call while the dialog is already open.
        if (!ruleDialog.isShowing()) {
            ruleDialog.showRule(description);
        }
    }

    public void showRuleButton() {
        if (!ruleButton.isShown()) {
            ruleButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRuleButton() {
        if (ruleButton.isShown()) {
            ruleButton.setVisibility(View.GONE);
        }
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
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content, shows the container and puts the reload fragment into it;
     * commitAllowingStateLoss lets this run even when the callback arrives after the activity's
     * state was saved.
     */
    private void showReload() {
        fragmentContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
    }

    /**
     * Passes the activity id as an extra and plays the shared enter transition on the calling
     * activity.
     */
    public static void start(Activity activity, String activityId) {
        Intent intent = new Intent(activity, NewUserEnjoyActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }


    @Override
    public void onReload() {
        loadActivityDetail();
    }

    /**
     * Serves pages from the activity's fragments list and tabTitles, so it reports three pages
     * whose titles match the tab order.
     */
    class NewUserEnjoyPagerAdapter extends FragmentPagerAdapter {

        public NewUserEnjoyPagerAdapter(FragmentManager fm) {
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
            return tabTitles[position];
        }
    }
}
