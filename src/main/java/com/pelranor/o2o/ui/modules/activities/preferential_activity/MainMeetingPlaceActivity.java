/*
 * Shows a promotion page as a pull-to-refresh list of advert rows filled from one content request.
 * The presenter drives the screen through the PreferentialActivityView callbacks. showLoading
 * binds the views and builds the adapter, showAdActivity rebuilds the shared advertItems list and
 * refreshes the adapter, and showMessage switches to the reload layout. The refreshing flag and
 * the loading dialog track a pending request, and scrolling past one screen height reveals a
 * go-to-top button. Advert taps come back from the adapter through onAdvertClick and go to
 * AdvertClickHandler.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.request.GetAdActivityRequest;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.bi_qiang_list.BiRobListActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

public class MainMeetingPlaceActivity extends BaseActivity implements View.OnClickListener,
        MainMeetingPlaceRecycleAdapter.AdvertClickListener, PreferentialActivityView {

    private Context context;

    private RecyclerView recyclerView;

    private MainMeetingPlaceRecycleAdapter adapter;

    private AdvertClickHandler adClickHandler;

    private LoadingDialog2 loadingDialog;

    private SimpleDraweeView mustRobButton;

    /**
     * Running sum of vertical scroll deltas, compared with screenHeight to toggle the go-to-top
     * button.
     */
    int scrollOffset = 0;

    private ImageButton goTopButton;

    private RelativeLayout reloadLayout;
    private RelativeLayout dataLayout;
    private TextView errorButton;
    private SwipeRefreshLayout swipeLayout;
    private int screenHeight;
    private TextView titleBackView;
    private TextView noDataBackView;
    /**
     * Set when a pull-to-refresh starts a request and cleared when a result or failure arrives, so
     * repeated pulls do not stack requests.
     */
    boolean refreshing = false;

    private PreferentialActivityPresenter presenter;

    /**
     * Row data shared with the adapter: null until the first response, and after that the same
     * list object is reused.
     */
    private List<AdvertItems> advertItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_preferential_main_list);

        context = this;

        adClickHandler = new AdvertClickHandler();

        loadingDialog = new LoadingDialog2(context);

        Api api = ApiImpl.getInstance();

        presenter = new PreferentialActivityPresenter(api);

        // attachView comes before start and the first request; onDestroy undoes it with
        // detachView.
        presenter.attachView(this);

        presenter.start();

        requestAdActivity();

    }

    @Override
    protected void startActivityWithBundle(Class<? extends Activity> activity, Bundle extras) {
        super.startActivityWithBundle(activity, extras);
    }

    /**
     * Looks up and configures every view the other callbacks use and creates the adapter, so it
     * has to run before showMessage, showAdActivity or any listener, all of which use these
     * fields.
     */
    @Override
    public void showLoading() {

        titleBackView = (TextView) findViewById(R.id.title_back_meeting);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        reloadLayout = (RelativeLayout) findViewById(R.id.reload_second_content);

        // The parent of title_lay is hidden so the reload layout's whole title row disappears;
        // noDataBackView acts as the back control instead.
        LinearLayout titleLayout = (LinearLayout) reloadLayout.findViewById(R.id.title_lay).getParent();
        titleLayout.setVisibility(View.GONE);

        noDataBackView = (TextView) findViewById(R.id.no_data_title_back);

        dataLayout = (RelativeLayout) findViewById(R.id.view_data);

        errorButton = (TextView) findViewById(R.id.error_dialog_button);

        goTopButton = (ImageButton) findViewById(R.id.go_top);


        mustRobButton = (SimpleDraweeView) findViewById(R.id.must_rob_good_btn);
        // Both buttons start hidden; bindResponse and the scroll listener decide when they appear.
        mustRobButton.setVisibility(View.INVISIBLE);
        goTopButton.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.main_meeting_place_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // advertItems is normally still null here, which the adapter reports as zero rows until
        // showAdActivity assigns a list.
        adapter = new MainMeetingPlaceRecycleAdapter(advertItems, context, this);

        recyclerView.setAdapter(adapter);
        setListeners();
    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainMeetingPlaceActivity.class);
        activity.startActivity(intent);
        TransitionUtil.enterAnimation(activity);
    }

    private void setListeners() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls are ignored while the request from an earlier pull is still pending.
                if (!refreshing) {
                    refreshing = true;
                    requestAdActivity();
                }
            }
        });

        goTopButton.setOnClickListener(this);
        mustRobButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks distance from the top; with screenHeight 1920, reaching 2000 shows the
                // button and scrolling back 100 to 1900 hides it.
                scrollOffset += dy;

                if (scrollOffset >= screenHeight)
                    showGoTop();
                else
                    hideGoTop();
            }

        });

        // Both back controls call initViews, which passes this activity to finishActivity.
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        noDataBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
    }

    /**
     * Shows the loading dialog unless it is already showing; a null dialog means onCreate has not
     * created it yet, so nothing happens.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog == null) return;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog if it is showing, the counterpart of hideLoading.
     */
    @Override
    public void getApi() {
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {

    }

    /**
     * The message is not used; the spinner stops and refreshing is cleared so the next pull can
     * request again, and the reload layout replaces the data layout.
     */
    @Override
    public void showMessage(String message) {
        refreshing = false;
        swipeLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        noDataBackView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies page-level settings from the response and switches from the reload layout back to
     * the data layout, ending any refresh.
     */
    private void bindResponse(AdActivityResponse response) {

        // A non-empty color must be a form Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(response.getColor())) {
            swipeLayout.setBackgroundColor(Color.parseColor(response.getColor()));
        }

        // The must-rob button appears only when isView is set and not "0", and its image then
        // comes from the response's imgPath.
        if (TextUtils.isEmpty(response.getIsView()) || response.getIsView().equals("0")) {
            mustRobButton.setVisibility(View.INVISIBLE);
        } else {
            mustRobButton.setVisibility(View.VISIBLE);
            mustRobButton.setImageURI(Uri.parse(response.getImgPath()));
        }
        swipeLayout.setRefreshing(false);
        refreshing = false;
        dataLayout.setVisibility(View.VISIBLE);
        noDataBackView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAdActivity(AdActivityResponse response) {

        // A null response is handled like a failure and shows the reload layout.
        if (response == null) {
            showMessage(null);
        } else {
            bindResponse(response);
            if (advertItems == null) {
                advertItems = new ArrayList<>();
            }
            // Clearing before adding replaces the earlier rows, so a refresh does not append a
            // second copy.
            advertItems.clear();
            if (response.getItems() != null) {
                List<AdvertItems> data = response.getItems();
                if (data != null) {
                    advertItems.addAll(data);
                }
            }
            // A sentinel row numbered FOOTER is always appended and the adapter maps it to the
            // footer type, so a response with no items still shows one row.
            AdvertItems items = new AdvertItems();
            items.setNumber("FOOTER");
            items.setName("没有更多啦");
            advertItems.add(items);
            // Needed on the first response because the adapter was built with a null list; later
            // calls hand it the same object again.
            adapter.items = advertItems;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            // Retrying from the error layout takes the same request path but leaves refreshing
            // untouched.
            case R.id.error_dialog_button:
                requestAdActivity();
                break;
            case R.id.must_rob_good_btn:
                BiRobListActivity.start((FragmentActivity) context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the presenter and drops the list and RecyclerView references this activity
        // holds.
        presenter.detachView();
        presenter = null;
        if (advertItems != null) advertItems.clear();
        advertItems = null;
        recyclerView.removeAllViews();
        recyclerView = null;
    }

    /**
     * Every load goes through here with the number ZHC, whether it is the first load, a
     * pull-to-refresh or a retry; the returned items carry numbers that the adapter maps to row
     * layouts.
     */
    private void requestAdActivity() {
        GetAdActivityRequest request = new GetAdActivityRequest();
        request.setNumber("ZHC");
        presenter.loadAdActivity(request);
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    public void onAdvertClick(Adverts adverts) {
        adClickHandler.handleAdvert((Activity) context, adverts);
    }

    /**
     * Runs on every scroll event; the visibility check skips setVisibility when the button is
     * already in the wanted state.
     */
    protected synchronized void showGoTop() {
        if (goTopButton.getVisibility() != View.VISIBLE) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    protected synchronized void hideGoTop() {
        if (goTopButton.getVisibility() != View.INVISIBLE) {
            goTopButton.setVisibility(View.INVISIBLE);
        }
    }
}
