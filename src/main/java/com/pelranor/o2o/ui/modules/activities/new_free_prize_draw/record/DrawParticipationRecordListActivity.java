/*
 * Screen listing a prize draw's participation records, with pull-to-refresh, load-more on scroll,
 * a back-to-top button and a draw button on the empty state. The draw comes from the intent extra,
 * and showLoading builds all views and the adapter. The presenter's loadRecords results return
 * through showRecords, which merges pages into the list the adapter shares. The draw button asks
 * the presenter for a raffle number (or opens login); showPrizeInfo merges the result into the
 * shared draw and shows a result dialog, whose share action leads to the share dialog and a share
 * report to the server.
 */
package com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record;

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
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.ShareData;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.DrawPrizeUserRecordItem;
import com.pelranor.o2o.dao.pojo.response.GetPrizeDrawResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.share.ShareHelper;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.PrizeDrawDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.PrizeResultDialog;
import com.pelranor.o2o.ui.views.customer_views.ShareDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class DrawParticipationRecordListActivity extends BaseActivity implements DrawParticipationRecordView {
    RecyclerView recyclerView;
    TextView backButton;
    TextView titleText;

    /**
     * Null until the first non-empty page; after that it is the same list the adapter reads.
     */
    List<DrawPrizeUserRecordItem> records;
    /**
     * Read from the intent in onCreate; later calls dereference it, so the extra must be present.
     */
    GetPrizeDrawResponse prizeDraw;
    DrawParticipationRecordAdapter adapter;
    DrawParticipationRecordPresenter presenter;
    Context activityContext;
    LoadingDialog2 loadingDialog;
    SwipeRefreshLayout refreshLayout;
    ImageButton goTopButton;    //返回顶部

    /**
     * loading blocks overlapping page requests, and hasMore stops load-more after a short or empty
     * page.
     */
    private boolean loading;   // 加载动态标志。
    private boolean hasMore;   // 加载更多标志。

    /**
     * Adjusted on load-more and on failures; the page actually requested comes from the
     * presenter's own counter.
     */
    public int page = 1;
    /**
     * Running vertical scroll offset, summed from onScrolled deltas.
     */
    int scrollY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_prize_paticipation_record);

        MyApplication.addActivity(this);
        prizeDraw = (GetPrizeDrawResponse) this.getIntent().getSerializableExtra(PrizeDrawDetailActivity.PRIZE_DETAIL_KEY);
        // showLoading sets up the views and the adapter here, and must run before loadRecords so
        // that showRecords finds an adapter and a refresh layout. The loading dialog is dismissed
        // in showRecords.
        showLoading();
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        activityContext = this;
        presenter = new DrawParticipationRecordPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        presenter.loadRecords(prizeDraw.getId(), true);
    }

    @Override
    public void getApi() {

    }

    @Override
    public void showLoading() {
        backButton = (TextView) this.findViewById(R.id.title_back);
        titleText = (TextView) this.findViewById(R.id.title_name);
        // Back closes the screen through initViews, which finishes the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        titleText.setText(getString(R.string.draw_paticipation_record_title));
        recyclerView = (RecyclerView) this.findViewById(R.id.activity_prize_draw_paticipation_record_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_draw_prize_detail_recyclerView_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        goTopButton = (ImageButton) findViewById(R.id.go_top);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // records is still null here, so the adapter shows only the empty row until the first page
        // arrives.
        adapter = new DrawParticipationRecordAdapter(records, prizeDraw, new DrawParticipationRecordAdapter.OnDrawClickListener() {
            @Override
            public void onDrawClick() {
                // When User.getUserID() is true the presenter requests a raffle number; otherwise
                // the login screen opens with a slide-in animation.
                if (User.getUserID()) {
                    presenter.loadPrizeNumber(prizeDraw.getId());
                } else {
                    Intent intent = new Intent(activityContext, LoginActivity.class);
                    startActivity(intent);
                    ((Activity) activityContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loading = false;
        hasMore = true;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires on a scroll-state change once the last visible adapter position
                // reaches records.size(). Because position 0 is the title, that is the last
                // record's position: with 20 records the positions run 0 to 20, and seeing
                // position 20 triggers the next page.
                if (!loading && hasMore && records != null) {
                    if (records.size() <= layoutManager.findLastVisibleItemPosition()) {
                        page++;
                        loading = true;
                        presenter.loadRecords(prizeDraw.getId(), false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;

                // The back-to-top button appears once the summed offset exceeds one screen height,
                // e.g. after more than 1920 px of scrolling on a 1920 px tall screen.
                if (scrollY > MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels) {
                    goTopButton.setVisibility(View.VISIBLE);
                } else {
                    goTopButton.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh=true makes the presenter restart at page 1 and makes showRecords clear
                // the list before appending.
                presenter.loadRecords(prizeDraw.getId(), true);
            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first lets presenter callbacks that arrive later see isViewAttached as false.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRecords(BaseListReponse<DrawPrizeUserRecordItem> response, boolean isRefresh) {
        // Runs for success, empty and failed results alike, so the dialog and the refresh spinner
        // always stop.
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            if (records == null) {
                records = new ArrayList<>();
            }
            if (isRefresh) {
                records.clear();
            }

            records.addAll(response.getItems());

            // 20 matches the presenter's page size: a full page of 20 keeps hasMore true, while a
            // page of 7 items marks the last one.
            if (response.getItems().size() < 20) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else if (response != null && (response.getItems() == null || response.getItems().size() == 0)) {
            //没有更多记录了
            hasMore = false;
            // Rolls back the increment made by load-more, since no page was consumed.
            page--;
        } else {
            //请求出错页码减回去
            page--;
        }
        loading = false;
        // The list may have just been created above, so it is handed to the adapter again before
        // notifying.
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPrizeInfo(GetPrizeDrawResponse response) {
        if (response != null) {
            if (prizeDraw != null) {
                // Flags are copied only when the response carries them; otherwise the earlier
                // values stay.
                if (!TextUtils.isEmpty(response.getEnableShare())) {
                    prizeDraw.setEnableShare(response.getEnableShare());
                }

                if (!TextUtils.isEmpty(response.getEnableDraw())) {
                    prizeDraw.setEnableDraw(response.getEnableDraw());
                }

                // Raffle numbers are kept in one comma-joined string. The first is stored as "A";
                // a later "B" gives "A,B".
                if (TextUtils.isEmpty(prizeDraw.getRaffleNo())) {
                    prizeDraw.setRaffleNo(response.getRaffleNo());
                } else {
                    prizeDraw.setRaffleNo(prizeDraw.getRaffleNo() + "," + response.getRaffleNo());
                }

            }
            PrizeResultDialog dialog = new PrizeResultDialog(activityContext, response, new PrizeResultDialog.OnShareListener() {
                @Override
                public void onShare() {
                    showShareDialog();
                }
            });
            dialog.show();
            // Rebinds position 0, which is the empty row when there are no records, so its draw
            // button re-reads enableDraw.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onPrizeChecked(GetPrizeDrawResponse response) {

    }

    private void showShareDialog() {
        // Sharing needs the draw id, which is also reported to the server after a successful
        // share.
        if (prizeDraw != null && !TextUtils.isEmpty(prizeDraw.getId())) {
            ShareDialog dialog = new ShareDialog(activityContext, new ShareDialog.ShareListener() {
                @Override
                public void shareType(SHARE_MEDIA type) {
                    ShareHelper helper = new ShareHelper(DrawParticipationRecordListActivity.this);
                    ShareData shareData = new ShareData();
                    shareData.setTitle(prizeDraw.getTitle());
                    shareData.setUrl(prizeDraw.getShareUrl());
                    shareData.setContent("免费抽奖");
                    shareData.setUmImage(new UMImage(MyApplication.getAppContext(), prizeDraw.getShareImage()));
                    helper.setShareListener(new UMShareListener() {
                        // On a successful share the presenter records it on the server under the
                        // draw id.
                        @Override
                        public void onResult(SHARE_MEDIA media) {
                            LogUtils.log("tag", "onResult");
                            ToastUtils.show("分享成功啦");
//                            更改分享状态
                            presenter.shareToFriend(prizeDraw.getId());
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, Throwable throwable) {
                            LogUtils.log("tag", "onError");
                            ToastUtils.show("分享出错啦");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA media) {
                            LogUtils.log("tag", "onCancel");
                            ToastUtils.show("取消分享");
                        }
                    });
                    helper.share2(type, shareData);
                }
            });
            dialog.show();
        }
    }

}
