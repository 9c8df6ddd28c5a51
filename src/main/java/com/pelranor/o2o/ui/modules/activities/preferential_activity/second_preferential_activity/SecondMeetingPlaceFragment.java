/*
 * Shows one activity page as a RecyclerView with pull-to-refresh and serves as the
 * SecondMeetingPlaceView for its own SecondMeetingPlacePresenter. onCreate reads the page number
 * from the arguments and attaches the presenter. onCreateView has the presenter call back into
 * initViews, and onActivityCreated starts the first load; pull-to-refresh and the host's reload
 * also go through loadData. Presenter callbacks set the background, feed the adapter, toggle a
 * loading dialog and tell the hosting activity which fragment to show. The hosting activity must
 * implement SecondMeetingPlaceHost.
 */
package com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.response.AdActivityResponse;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.ToastUtils;

/**
 * SecondMeetingPlaceFragment
 * <p/>
 * 二见面活动
 */
public class SecondMeetingPlaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SecondMeetingPlaceView {
    private static final String ARG_NUMBERS = "numbers";
    private static final String ARG_PARAM2 = "param2";

    private String numbers;
    private String param2;
    private String backgroundColor;

    private SecondMeetingPlaceAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingDialog2 loadingDialog;
    private int screenHeight;
    private ImageButton goTopButton;
    private SecondMeetingPlacePresenter presenter;
    private LinearLayout emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            numbers = getArguments().getString(ARG_NUMBERS);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        // Each fragment has its own presenter, attached on create and detached in onDestroy.
        presenter = new SecondMeetingPlacePresenter(ApiImpl.getInstance());
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_meeting_place, container, false);
        // The presenter only forwards to initViews, so the views exist before onActivityCreated
        // calls loadData.
        presenter.initViews(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.ll_data_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_second_meeting);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_second_meeting);
        goTopButton = (ImageButton) view.findViewById(R.id.ib_go_top);
        adapter = new SecondMeetingPlaceAdapter(getActivity());
        loadingDialog = new LoadingDialog2(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        screenHeight = ScreenUtils.getScreenHeight((Context) getActivity());
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This is a running total of vertical scroll. dy is negative when scrolling up, so the
            // button hides again once the total drops below screenHeight; for example, scrolling
            // 1920 down and then 100 up on a 1920 px screen leaves 1820.
            int scrolledDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                if (scrolledDistance >= screenHeight) {
                    showGoTop();
                } else {
                    hideGoTop();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * param1 is stored under ARG_NUMBERS and read back as numbers in onCreate; loadData sends it
     * as the page number.
     */
    public static SecondMeetingPlaceFragment newInstance(String param1, String param2) {
        SecondMeetingPlaceFragment fragment = new SecondMeetingPlaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NUMBERS, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showActivity(AdActivityResponse response) {
        // A missing color, or one that Color.parseColor rejects, falls back to R.color.gray2. For
        // example, "#FF0000" gives red, while "red-ish" throws and takes the fallback.
        backgroundColor = response.getColor();
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                recyclerView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception ignore) {
                ignore.printStackTrace();
                recyclerView.setBackgroundColor(getResources().getColor(R.color.gray2));
            }
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.gray2));
        }

        adapter.updateData(response);
        // The adapter's new section counts take effect when this makes the list call getItemCount
        // again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
    }

    /**
     * The presenter calls this at the start of loadActivity. It shows the loading dialog unless
     * the dialog is already up or the swipe spinner is running, so a pull-to-refresh shows only
     * the spinner.
     */
    @Override
    public void hideLoading() {
        if (!loadingDialog.isShowing() && !refreshLayout.isRefreshing())
            loadingDialog.show();
    }

    @Override
    public void getApi() {
        // Called first in every attached callback; it dismisses the dialog shown by hideLoading.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        // On success this stops the spinner and has the host show the content fragment, even after
        // showEmpty2.
        stopRefreshing();
        ((SecondMeetingPlaceHost) getActivity()).showContent();
    }

    @Override
    public void showEmpty2() {
        // Replaces the refresh layout with the empty layout.
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // On failure this shows a toast, stops the spinner and switches the host to its reload
        // fragment.
        ToastUtils.show(msg);
        stopRefreshing();
        ((SecondMeetingPlaceHost) getActivity()).showReload();
    }

    @Override
    public void showTitle(String title) {
        ((SecondMeetingPlaceHost) getActivity()).updateTitle(title);
    }

    private void stopRefreshing() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    public void loadData() {
        presenter.loadActivity(numbers);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void showGoTop() {
        if (!goTopButton.isShown()) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideGoTop() {
        if (goTopButton.isShown()) {
            goTopButton.setVisibility(View.GONE);
        }
    }
}
