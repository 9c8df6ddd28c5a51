/*
 * Shows a promotion's detail page as one RecyclerView, filled by ActivityDetailAdapter, with a big
 * banner, banner items, a start-time or countdown row, an in-list sort tab row and two-column
 * goods rows, plus a pinned copy of the sort tabs above the list. ActivityDetailPresenter drives
 * it: this class implements ActivityDetailView, and the presenter calls back into showHeaderItems,
 * showGoods, showActivityDetail and the loading, refresh and error methods. The adapter and this
 * class share the activityItems and goodsItems lists, so they are changed in place and followed by
 * notifyDataSetChanged. The countdown, start-time, footer tab and no-goods view fields are filled
 * only when the adapter creates their rows, so the methods that write to them rely on those rows
 * existing.
 */
package com.pelranor.o2o.ui.modules.activities.dmc_activity_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.ActivityDetail;
import com.pelranor.o2o.dao.pojo.ActivityDetailItem;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.RuleDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动商品详情页
 */

public class ActivityDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener
        , SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ActivityDetailAdapter.ActivityDetailAdapterListener
        , ActivityDetailView, ReloadDataFragment.OnReloadButtonClickListener {

    /**
     * Intent extra key that start() writes and onCreate reads back; activityId stays null when the
     * extra is absent.
     */
    public static final String ACTIVITY_ID_EXTRA = "PARAM_ACTIVITY_ID";
    /**
     * First-visible adapter position past which the back-to-top button appears.
     */
    public static final int SCROLL_THRESHOLD = 10;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TabLayout topTabs, footerTabs;

    private ImageButton fab, ruleButton;

    private ActivityDetailPresenter presenter;

    private String activityId;
    /**
     * Set while the twin TabLayout is being synced, so the re-entrant onTabSelected call skips the
     * reload.
     */
    private boolean tabSwitchIgnored = false;
    /**
     * Three sort titles shared by the pinned tabs and the in-list tabs in the same order, so a tab
     * position means the same sort in both.
     */
    private String[] tabTitles;

    private View activityContainer, noGoodsLayout, fragmentContainer, dataView;

    private ReloadDataFragment reloadFragment;

    private LoadingDialog2 loadingDialog;
    private RuleDialog ruleDialog;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Created once by startCountdown and cleared only by stopCountdown.
     */
    private Timer countdownTimer;

    private ActivityDetailAdapter adapter;

    /**
     * The adapter holds these same list instances, so their contents are replaced, never the
     * references, or the adapter would stop seeing updates.
     */
    private List<ActivityDetailItem> activityItems;
    private List<GoodsReponse> goodsItems;
    private LinearLayout leftTimeLayout, readySalLayout;
    private TextView leftDayText, leftHourText, leftMinuteText, leftSecondText, readySalText;

    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail3);
        // Views and the adapter must exist before the presenter starts, because its callbacks
        // write to them.
        initViews7();
        MobclickAgent.onEvent(this, "common_activity_home_page");
        if (getIntent().hasExtra(ACTIVITY_ID_EXTRA)) {
            activityId = getIntent().getStringExtra(ACTIVITY_ID_EXTRA);
        }

        presenter = new ActivityDetailPresenter(ApiImpl.getInstance(), activityId);
        presenter.attachView(this);
        presenter.start();

        // Starts the first data load while the loading dialog opened in initViews7 is already
        // showing.
        presenter.refresh();
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    public void initViews7() {
        initToolbar("");
        tabTitles = new String[3];
        tabTitles[0] = getString(R.string.select_by_sale_mount);
        tabTitles[1] = getString(R.string.select_by_price_desc);
        tabTitles[2] = getString(R.string.select_by_price_asc);
        fab = (ImageButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        loadingDialog = new LoadingDialog2(this);
        ruleDialog = new RuleDialog(this);
        activityContainer = findViewById(R.id.activity_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        ruleButton = (ImageButton) findViewById(R.id.btn_rule);
        activityItems = new ArrayList<>();
        goodsItems = new ArrayList<>();
        // The adapter keeps references to both lists, so later in-place changes here are what it
        // renders.
        adapter = new ActivityDetailAdapter(activityItems, goodsItems, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        fragmentContainer = findViewById(R.id.fragment_container2);
        dataView = findViewById(R.id.data_view);
        ruleButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
        topTabs = (TabLayout) findViewById(R.id.top_tabs);
        topTabs.addTab(topTabs.newTab().setText(tabTitles[0]));
        topTabs.addTab(topTabs.newTab().setText(tabTitles[1]));
        topTabs.addTab(topTabs.newTab().setText(tabTitles[2]));
        // The in-list footer tabs get the same listener later; onTabSelected keeps both sets on
        // the same position.
        topTabs.setOnTabSelectedListener(this);
        showLoading();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the first visible position. With n banner items the in-list tab row sits
                // at n + 2, so once it or a later row is first the pinned tabs take over; with
                // three items that happens from position 5.
                int lastPosition = layoutManager.findFirstVisibleItemPosition();
                if (lastPosition >= activityItems.size() + 1 + 1) {
                    showTabs();
                } else {
                    hideTabs();
                }

                if (lastPosition > SCROLL_THRESHOLD) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });
    }

    private void showReadySal() {
        if (readySalLayout.getVisibility() == View.GONE) {
            readySalLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideReadySal() {
        if (readySalLayout.getVisibility() == View.VISIBLE) {
            readySalLayout.setVisibility(View.GONE);
        }
    }

    private void showLeftTime() {
        if (leftTimeLayout.getVisibility() == View.GONE) {
            leftTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLeftTime() {
        if (leftTimeLayout.getVisibility() == View.VISIBLE) {
            leftTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reformats the server start time from yyyy-MM-dd HH:mm:ss into month, day and time text with
     * a red suffix. An empty start time leaves the row as it was, and an unparsable one hides the
     * row.
     */
    private void bindReadyTime(ActivityDetail activityDetail) {
        if (TextUtils.isEmpty(activityDetail.getStartTime())) {
            return;
        }

        SimpleDateFormat defaultFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = defaultFormater.parse(activityDetail.getStartTime());
            SimpleDateFormat selfFormat = new SimpleDateFormat("MM月dd日HH:mm");
            String formattedTime = selfFormat.format(startTime);
            readySalText.setText(Html.fromHtml(formattedTime + " 开售<font color='red'>(即将开始)</font>"));
        } catch (ParseException e) {
            e.printStackTrace();
            hideReadySal();
        }
    }

    @Override
    public void onItemClick(View v, ActivityDetailItem item, int position) {
        // Banner taps carry only ids, so a GoodsReponse is built with the ordinary-activity type
        // for the presenter's click handling.
        GoodsReponse goods = new GoodsReponse();
        goods.setType("ORDINARY_ACTIVITY");
        goods.setGoodsId(item.getGoodsId());
        goods.setActivityId(item.getActivityId());
        presenter.onGoodsClick(this, goods);
    }

    @Override
    public void onReadyFooterViewListener(View view) {
        // Runs when the adapter creates the tab row; until then footerTabs and noGoodsLayout are
        // null, and onTabSelected and the no-goods methods use them.
        noGoodsLayout = view.findViewById(R.id.no_goods_tips_layout);
        footerTabs = (TabLayout) view.findViewById(R.id.tabs);
        footerTabs.addTab(footerTabs.newTab().setText(tabTitles[0]));
        footerTabs.addTab(footerTabs.newTab().setText(tabTitles[1]));
        footerTabs.addTab(footerTabs.newTab().setText(tabTitles[2]));
        footerTabs.setOnTabSelectedListener(this);
    }

    /**
     * Called when the adapter inflates the left-time row. showActivityDetail and the countdown write
     * to these views, so they need that row to exist first.
     */
    @Override
    public void onReadeyLeftTimeListener(View view) {
        readySalLayout = (LinearLayout) view.findViewById(R.id.ready_sal_layout);
        readySalText = (TextView) view.findViewById(R.id.tv_ready_sal);

        leftTimeLayout = (LinearLayout) view.findViewById(R.id.left_time_layout);
        leftDayText = (TextView) view.findViewById(R.id.tv_left_day);
        leftHourText = (TextView) view.findViewById(R.id.tv_left_hour);
        leftMinuteText = (TextView) view.findViewById(R.id.tv_left_minute);
        leftSecondText = (TextView) view.findViewById(R.id.tv_left_second);
    }

    @Override
    public void onGoodsClick(GoodsReponse goodsDetail, View view) {
        goodsDetail.setType("ORDINARY_ACTIVITY");
        presenter.onGoodsClick(this, goodsDetail);
    }

    @Override
    public void onFooterBind(TextView loadingText) {
        // Binding the load-more row is what drives paging: the adapter calls this each time that
        // row is bound at the end of the list.
        View parentLayout = (View) loadingText.getParent();
        if (presenter.getTotalCount() == 0) {
            parentLayout.setVisibility(View.INVISIBLE);
        }

        if (parentLayout.getVisibility() == View.INVISIBLE) {
            parentLayout.setVisibility(View.VISIBLE);
        }

        // With a total of 20 and 20 shown, the no-more text appears; with 25 and 20 shown, the
        // presenter is asked for the next page. With nothing loaded the row is hidden.
        if (presenter.getTotalCount() <= goodsItems.size()) {
            loadingText.setText(R.string.no_more_goods);
            if (goodsItems.size() == 0) {
                parentLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            loadingText.setText(R.string.loading_more_goods);
            presenter.loadMoreGoods();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                recyclerView.scrollToPosition(0);
                // The list is back at its top, so the button and pinned tabs are hidden right
                // away.
                hideFab();
                hideTabs();
                break;
            case R.id.btn_rule:
                showRuleDialog();
                break;
            default:
                break;
        }
    }

    public void showRuleDialog() {
        if (!ruleDialog.isShowing()) {
            // The rule text comes from the presenter's current activity detail; the isShowing
            // check keeps a second dialog from opening.
            ruleDialog.showRule(presenter.getActivityDetail2().getDescription());
        }
    }

    @Override
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {
        fragmentContainer.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }

        // The error path swaps the data view for the reload fragment; commitAllowingStateLoss lets
        // the swap go through even when the callback arrives after the activity state is saved.
        dataView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2,
                reloadFragment).commitAllowingStateLoss();
    }

    @Override
    public void onReload() {
        // A reload moves progress from the swipe spinner to the blocking dialog; showRefreshing
        // checks that dialog so both do not run together.
        hideRefreshing();
        showLoading();
        presenter.refresh();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showDescription() {
        if (!ruleButton.isShown()) {
            ruleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDescription() {
        if (ruleButton.isShown()) {
            ruleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHeaderItems(List<ActivityDetailItem> items, String headerImageUrl) {
        // Refilled in place because the adapter holds this list; the header URL is stored for the
        // big banner at position 0.
        activityItems.clear();
        activityItems.addAll(items);
        adapter.setHeaderText(headerImageUrl);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showActivityDetail(ActivityDetail data) {
        // Status 0 shows the start-time row; 1 hides it and starts the countdown, whose row is
        // visible only when isAPPTime is 1 but which ticks either way; 2 hides both. Any other
        // value leaves the rows unchanged.
        if (data.getActivityStatus() == 0) {
            hideLeftTime();
            showReadySal();
            bindReadyTime(data);
        } else if (data.getActivityStatus() == 1) {
            if (data.getIsAPPTime() == 1) {
                showLeftTime();
            } else {
                hideLeftTime();
            }
            hideReadySal();
            startCountdown();
        } else if (data.getActivityStatus() == 2) {
            hideReadySal();
            hideLeftTime();
        }
    }

    private void showTabs() {
        if (topTabs.getVisibility() == View.GONE) {
            topTabs.setVisibility(View.VISIBLE);
        }
    }

    private void hideTabs() {
        if (topTabs.getVisibility() == View.VISIBLE) {
            topTabs.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoods(List<GoodsReponse> items, boolean isSwitchSelect) {
        // A sort switch replaces the goods; otherwise the new page is appended after those already
        // shown.
        if (isSwitchSelect) {
            goodsItems.clear();
        }
        goodsItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearGoods() {
        goodsItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer row is bound again by showGoods, so only the swipe spinner of a refresh is left
     * to stop once a page has arrived.
     */
    @Override
    public void hideLoadMore() {
        hideRefreshing();
    }

    @Override
    public void showLoadMoreFailed() {
        ToastUtils.show(getString(R.string.loading_goods_fail));
    }

    /**
     * The blocking dialog already shows progress, so the swipe spinner only runs without it.
     */
    @Override
    public void showRefreshing() {
        if (!loadingDialog.isShowing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void getApi() {
        hideLoading();
    }

    @Override
    public void scrollToGoods() {
        // The big banner, n banner items and the countdown row put the in-list tab row at n + 2,
        // which is 5 for three items, so the goods start just below it.
        int position = activityItems.size() + 1 + 1;
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void showFab() {
        if (fab.getVisibility() == View.GONE) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFab() {
        if (fab.getVisibility() == View.VISIBLE) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkGoodsEmpty() {
        // The empty case also notifies the adapter, so the footer is bound again with nothing
        // loaded.
        if (goodsItems.size() != 0) {
            hideNoGoods();
        } else {
            showNoGoods();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoGoods() {
        if (noGoodsLayout.getVisibility() == View.GONE) {
            noGoodsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoGoods() {
        if (noGoodsLayout.getVisibility() == View.VISIBLE) {
            noGoodsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNoGoodsShowing() {
        return noGoodsLayout.getVisibility() == View.VISIBLE;
    }

    private void startCountdown() {
        // The null check means repeated showActivityDetail calls share one timer.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The Timer fires on its own thread, so the views and the presenter's detail
                    // are touched only inside this UI-thread runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Remaining seconds live in the presenter's activity detail and are
                            // decremented there each tick, so that object holds the countdown
                            // state. For example, 90061 splits into 1 day, 1 hour, 1 minute and 1
                            // second.
                            long currentTime = presenter.getActivityDetail2().getLeftSecond();
                            long currentDay = currentTime / 86400;
                            long currentHour = (currentTime % 86400) / 3600;
                            long currentMinute = (currentTime % 3600) / 60;
                            long currentSecond = (currentTime % 60) / 1;

                            // At zero or below, the timer is cancelled and all four fields show
                            // the over text.
                            if (currentTime <= 0) {
                                countdownTimer.cancel();
                                leftDayText.setText(R.string.activity_detail_lefttime_over);
                                leftHourText.setText(R.string.activity_detail_lefttime_over);
                                leftMinuteText.setText(R.string.activity_detail_lefttime_over);
                                leftSecondText.setText(R.string.activity_detail_lefttime_over);
                            } else {
                                leftDayText.setText(formatTime(currentDay));
                                leftHourText.setText(formatTime(currentHour));
                                leftMinuteText.setText(formatTime(currentMinute));
                                leftSecondText.setText(formatTime(currentSecond));
                            }
                            presenter.getActivityDetail2().setLeftSecond(currentTime - 1);
                        }
                    });
                }
            };
            // First tick runs at once, then once per second.
            countdownTimer.schedule(task, 0, 1000);
        }
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public String formatTime(long time) {
        // Pads to two digits: 7 gives 07, and 12 stays 12.
        return time >= 10 ? "" + time : "0" + time;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any lock from an earlier resume is released before a new one is taken, so each resume
        // leaves one newly acquired lock.
        releaseWakeLock();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                , "DPA");
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its task from posting to this destroyed activity's views.
        stopCountdown();
        releaseWakeLock();
        System.gc();
        presenter.detachView();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Launch helper: puts the id under ACTIVITY_ID_EXTRA, then applies the shared enter
     * transition.
     */
    public static void start(Activity activity, String activityId) {
        Intent intent = new Intent(activity, ActivityDetailActivity.class);
        intent.putExtra(ACTIVITY_ID_EXTRA, activityId);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // selecting the twin tab below re-enters here; that second call must not reload
        if (tabSwitchIgnored) {
            tabSwitchIgnored = false;
        } else {
            // For example, a tap on top tab 1 finds the flag false, sets it and reloads with sort
            // 1; footerTabs.getTabAt(1).select() then re-enters for the footer tab, finds the flag
            // set and clears it without reloading. Selecting tabs that are already selected goes
            // to onTabReselected, which does nothing, so the sync stops there.
            tabSwitchIgnored = true;
            LogUtils.log("tag", "调接口更新数据");
            presenter.onSortChanged(position);
        }
        footerTabs.getTabAt(position).select();
        topTabs.getTabAt(position).select();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
