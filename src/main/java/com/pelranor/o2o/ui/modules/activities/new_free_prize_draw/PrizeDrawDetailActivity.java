/*
 * Shows one free prize draw's details above a paged list of activities, with a title bar that
 * fades in as the list scrolls. A presenter is attached in onCreate and loads data, and its
 * results come back through the PrizeDrawDetailView callbacks, which stop the spinners, store the
 * data and push it into the adapter. The refreshing flag is shared by pull-to-refresh, scroll
 * paging and those callbacks, so only one load runs at a time. The stored prizeResponse feeds the
 * header buttons, sharing and the later reloads of the detail.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.ShareData;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.share.ShareHelper;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.PrizeResultDialog;
import com.pelranor.o2o.ui.views.customer_views.ShareDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PrizeDrawDetailActivity extends BaseActivity implements PrizeDrawDetailView {


    public static String PRIZE_DETAIL_KEY = "prize_detail";
    /**
     * Intent extra key read in onCreate to get the draw id that every detail reload uses.
     */
    public static String PRIZE_ID_EXTRA = "prize_id";

    RecyclerView prizeDetailList;
    SwipeRefreshLayout refreshLayout;
    // 适配器
    PrizeDrawDetailAdapter adapter;

    PrizeDrawDetailPresenter presenter;
    // 进度条提示框
    LoadingDialog2 loadingDialog;
    TextView infoText;
    /**
     * Holds this activity as a Context; the login launch casts it back to Activity to apply the
     * slide transition.
     */
    Context context9;

    // 抽奖
    GetPrizeDrawResponse prizeResponse;
    /**
     * Stays null until the first non-empty activity page arrives, then collects every page loaded
     * since the last refresh.
     */
    List<DmcActivityInfo> activityList;

    String prizeId;
    RelativeLayout titleLayout;

    TextView titleName;
    ImageView backButton8;
    ImageView shareButton;
    /**
     * Derived from scroll distance on a 0–255 scale and snapped to 255 once it passes 215.
     */
    float titleAlpha;
    ImageButton goTopButton;

    LinearLayoutManager layoutManager;


    boolean shareShown = false;

    float iconAlpha = 0;
    /**
     * Running total of every dy from onScrolled, so it tracks the list's vertical offset in pixels
     * from the top.
     */
    float scrollY = 0;
    /**
     * Set when a pull-to-refresh or next-page load starts and cleared in showPrizeDetail and
     * showDmcData, so repeated triggers cannot start overlapping loads.
     */
    boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_draw_detail);
        MyApplication.addActivity(this);
        prizeId = getIntent().getStringExtra(PRIZE_ID_EXTRA);
        context9 = this;
        // The view is attached before start() so the presenter has a view to call back into.
        presenter = new PrizeDrawDetailPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK so it can deliver callbacks after the
        // user comes back from the platform's app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, for example after logging in, so the detail and the
        // first activity page are always fetched fresh; true makes showDmcData replace the list.
        presenter.loadPrizeDetail(prizeId);
        presenter.loadDmcData(true);
    }

    @Override
    public void initViews() {
        // The back button routes here; it only hands this activity to the base class's
        // finishActivity.
        this.finishActivity(this);
    }




    @Override
    public void showLoading() {
        // The dialog is created and then shown at once, because hideLoading shows it whenever it
        // exists and is not already showing.
        loadingDialog = new LoadingDialog2(this);
        hideLoading();



        titleLayout = (RelativeLayout) findViewById(R.id.draw_detail_title_lay);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_draw_prize_detail_recyclerView_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("免费抽奖详情");

        // Hidden while the bar is transparent; applySolidTitle makes it visible.
        titleName.setVisibility(View.INVISIBLE);


        backButton8 = (ImageView) findViewById(R.id.title_back);
        backButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        shareButton = (ImageView) findViewById(R.id.title_right_view);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        //recycler view
        prizeDetailList = (RecyclerView) findViewById(R.id.activity_prize_draw_detail_list);
        goTopButton = (ImageButton) findViewById(R.id.go_top);

        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prizeDetailList.smoothScrollToPosition(0);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        prizeDetailList.setLayoutManager(layoutManager);
        // activityList and prizeResponse may still be null at this point; the adapter gets the
        // real data later through setPrizeDraw and setActivities.
        adapter = new PrizeDrawDetailAdapter(activityList, prizeResponse, this, this);
        adapter.notifyDataSetChanged();
        prizeDetailList.setAdapter(adapter);

        // 绑定动作事件
        bindListeners();
    }


    public void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a load is in flight is ignored, and the spinner then stays until
                // that load's callback stops it.
                if (!refreshing) {
                    refreshing = true;
                    presenter.loadPrizeDetail(prizeId);
                    presenter.loadDmcData(true);
                }
            }
        });

        adapter.setViewListener(new PrizeDrawDetailAdapter.PrizeDrawClickListener() {
            @Override
            public void onHeaderFirstClick() {
                // Logged-in users request their raffle number for the loaded draw, and the result
                // comes back in showMyNumber; anyone else is sent to the login screen.
                if (User.getUserID()) {
                    presenter.loadPrizeMyNumber(prizeResponse.getId());
                } else {
                    Intent intent = new Intent(context9, LoginActivity.class);
                    context9.startActivity(intent);
                    ((Activity) context9).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            }

            @Override
            public void onHeaderSecondClick() {
                // Sharing also requires login; showShareDialog then does nothing until a draw with
                // an id has loaded.
                if (User.getUserID()) {
                    showShareDialog();
                } else {
                    Intent intent = new Intent(context9, LoginActivity.class);
                    context9.startActivity(intent);
                    ((Activity) context9).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }

            }

            @Override
            public void onActivityClick(View view, DmcActivityInfo activity) {
                openActivityItem(view, activity);
            }
        });

        prizeDetailList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // dy is only the change since the last event, so it is added to a running total.
                scrollY = scrollY + dy;

                // Example with a 100px title bar: at scrollY 50, iconAlpha = (1 - 0.5) * 200 = 100
                // and titleAlpha = 0.5 * 255 = 127.5, so the bar stays transparent; at scrollY 90,
                // titleAlpha = 229.5, which is over 215 and becomes 255, so the bar turns solid.
                iconAlpha = (1 - (scrollY / ((float) titleLayout.getHeight())))*200;
                titleAlpha = scrollY / ((float) titleLayout.getHeight()) * 255f;
                if (titleAlpha > 215) titleAlpha = 255f;
                // The else-if pairs with this outer if, so when scrollY is exactly the title
                // height neither branch runs and the title keeps its last look.
                if(scrollY < titleLayout.getHeight())
                    if (titleAlpha > 215) {
                        applySolidTitle();
                    } else {
                        applyTransparentTitle();
                    }
                else if(scrollY > titleLayout.getHeight()) {
                    applySolidTitle();

                    // When the last adapter item is visible, the next page is requested with false
                    // so it is appended, the flag blocks further requests, and the loading dialog
                    // is shown.
                    if (!refreshing && layoutManager.findLastVisibleItemPosition() >= (adapter.getItemCount() - 1)) {
                        presenter.loadDmcData(false);
                        refreshing = true;
                        hideLoading();
                    }
                    // The go-to-top button shows only after more than one screen height of
                    // scrolling, and it is updated only while scrolled past the title bar.
                    if (scrollY > getResources().getDisplayMetrics().heightPixels) {
                        goTopButton.setVisibility(View.VISIBLE);
                    } else {
                        goTopButton.setVisibility(View.GONE);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    public void applyTransparentTitle() {
        // mutate() gives this view its own copy of the drawable state, so changing the alpha does
        // not affect other views that use the same background resource.
        titleLayout.getBackground().mutate().setAlpha((int)titleAlpha );
        backButton8.setBackgroundResource(R.mipmap.yuandi);
        backButton8.getBackground().setAlpha((int)iconAlpha);
        shareButton.getBackground().setAlpha((int)iconAlpha);
        shareButton.setBackgroundResource(R.mipmap.yuandi1);
        titleName.setVisibility(View.INVISIBLE);
    }
    /**
     * The opaque bar with dark icons and a visible title, used once the fade passes its threshold
     * or the list scrolls past the bar.
     */
    public void applySolidTitle(){
        titleLayout.getBackground().setAlpha(255);
        backButton8.getBackground().setAlpha((int) titleAlpha);
        shareButton.getBackground().setAlpha((int) titleAlpha);
        shareButton.setBackgroundResource(R.mipmap.yuandi1_black);
        backButton8.setBackgroundResource(R.mipmap.yuandi_black);

        titleName.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoading() {
        // Shows the loading dialog only when it has been created and is not already on screen, so
        // repeated calls do not stack dialogs.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void getApi() {
        // Dismisses the loading dialog; each data callback calls this first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the fields are nulled; the delayed task in onRefresh2
        // checks presenter for null so that it does nothing after this point.
        super.onDestroy();
        // 释放绑定的V层
        presenter.detachView();
        adapter.refreshHeadView();
        loadingDialog = null;
        presenter = null;
        prizeDetailList = null;
        adapter = null;
    }

    private void showShareDialog() {
        // Sharing needs the loaded draw's id, title and share links, so nothing opens before a
        // detail with a non-empty id has arrived.
        if (prizeResponse != null && !TextUtils.isEmpty(prizeResponse.getId())) {
            new ShareDialog(context9, new ShareDialog.ShareListener() {
                @Override
                public void shareType(SHARE_MEDIA shareMedia) {
                    // Every platform the user picks gets fresh share data built from the current
                    // draw: its title, share URL and share image, plus fixed text.
                    ShareHelper shareHelper = new ShareHelper(PrizeDrawDetailActivity.this);
                    ShareData shareData = new ShareData();
                    shareData.setTitle(prizeResponse.getTitle());
                    shareData.setUrl(prizeResponse.getShareUrl());
                    shareData.setContent("免费抽奖");
                    UMImage image = new UMImage(MyApplication.getAppContext(), prizeResponse.getShareImage());
                    shareData.setUmImage(image);
                    shareHelper.setShareListener(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            LogUtils.log("tag", "onResult");
                            ToastUtils.show("分享成功啦");
                            // A successful share is recorded with the presenter, and
                            // showShareRecord then reloads the detail so the header shows the
                            // update.
                            presenter.recordShareToFriend2(prizeResponse.getId());
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                            LogUtils.log("tag", "onError");
                            ToastUtils.show("分享出错啦");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {
                            LogUtils.log("tag", "onCancel");
                            ToastUtils.show("取消分享");
                        }
                    });
                    shareHelper.share2(shareMedia, shareData);
                }
            }).show();
            shareShown = true;
        }
    }

    @Override
    public void showMyNumber(GetPrizeDrawResponse myNumber) {
        // The detail is reloaded so the header reflects the new entry, and the result dialog opens
        // only when a raffle number came back; its share action reuses showShareDialog.
        if (prizeResponse != null) {
            presenter.loadPrizeDetail(prizeResponse.getId());
            if (myNumber != null && !TextUtils.isEmpty(myNumber.getRaffleNo())) {
                PrizeResultDialog dialog;
                dialog = new PrizeResultDialog(context9, myNumber, new PrizeResultDialog.OnShareListener() {
                    @Override
                    public void onShare() {
                        showShareDialog();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void showPrizeDetail(GetPrizeDrawResponse prizeResponse) {
        // Dismisses the dialog, clears the load guard and stops the spinner before storing the
        // response that the header and share actions read.
        getApi();
        refreshing = false;
        refreshLayout.setRefreshing(false);
        this.prizeResponse = prizeResponse;
        adapter.setPrizeDraw(prizeResponse);
        adapter.refreshData();
    }

    @Override
    public void showDmcData(GetDmcDataReponse response, boolean isRefresh) {
        refreshing = false;
        getApi();
        refreshLayout.setRefreshing(false);
        // A null or empty page leaves the list unchanged, so paging past the end only resets the
        // flags.
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            if (activityList == null) {
                activityList = new ArrayList<DmcActivityInfo>();
            }
            // Example: a refresh returning 10 items clears the list and leaves 10; the next page
            // of 10 is appended, giving 20.
            if (isRefresh) {
                activityList.clear();
            }
            activityList.addAll(response.getItems());
            adapter.setActivities(activityList);
            adapter.refreshData();
        }
    }

    @Override
    public void showShareRecord(GetPrizeDrawResponse prizeResponse) {
        // Ignores the argument and reloads the detail using the stored draw's id.
        if (this.prizeResponse != null) {
            presenter.loadPrizeDetail(this.prizeResponse.getId());
        }
    }

    @Override
    public void onRefresh2() {
        // 延迟一秒后重新加载抽奖详情
        Timer timer = new Timer();
        // The task runs on the Timer's own background thread after 1000 ms, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadPrizeDetail(prizeId);
                }
            }
        }, 1000);
    }

    /**
     * Every tap is logged to Umeng first; status 0 shows an ended-activity message, statuses 1 and
     * 2 open the activity detail, and any other status does nothing.
     */
    public void openActivityItem(View view, DmcActivityInfo activity) {
        MobclickAgent.onEvent(this, "featured_sale");
        if (activity.getStatus() == 0) {
            ToastUtils.show(getResources().getString(R.string.activity_end_thanks_focus));
        }
        //和进行中的一样
        if (activity.getStatus() == 1) {
            ActivityDetailActivity.start(this, activity.getActivityId());
        }

        if (activity.getStatus() == 2) {
            ActivityDetailActivity.start(this, activity.getActivityId());
        }
    }
}
