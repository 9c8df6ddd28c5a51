/*
 * Shows the goods of one activity in a single sort order, loading one page of PAGE_SIZE at a time.
 * The sort and the activity id come from the newInstance arguments. The sales-order list loads
 * itself once the activity is created, while the other lists load when loadInitialData is called.
 * The adapter's footer binding triggers load-more through onLoadMoreBound. A failure swaps the
 * list for a child ReloadDataFragment whose button reloads page 1, and item clicks go to the
 * GoodsSelectListener set with setOnFragmentListener.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.GetActivityGListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.adapters.ActivityGoodsItemAdapter;
import com.pelranor.o2o.ui.views.customer_views.PriceTabView;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ActivityGoodsItemFragment extends Fragment implements ActivityGoodsItemAdapter.OnGoodsClickListener, ReloadDataFragment.OnReloadButtonClickListener {
    /**
     * Page size sent with every goods request.
     */
    public static final int PAGE_SIZE = 20;
    private static final String KEY_LIST_TYPE = "LIST_TYPE";
    private static final String KEY_ACTIVITY_ID = "ACTIVITY_ID";
    /**
     * Sort order of this list, read from the arguments. Sales order sends an empty sort and the
     * price orders send "price", with desc 1 only for high-to-low.
     */
    private int listType = PriceTabView.SORT_BY_SALE_AMOUNT;
    private String activityId;
    /**
     * True until loadInitialData first runs. It makes that method act only once, and makes
     * clearGoods do nothing before any load.
     */
    private boolean initialLoadPending = true;
    private boolean loading = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<GoodsReponse> goodsList;
    private ActivityGoodsItemAdapter adapter;
    private View rootView;
    /**
     * Record count from the latest successful response, compared with goodsList.size() each time
     * the footer is bound.
     */
    private int totalCount;
    private int page;
    private ImageButton fab;
    private ReloadDataFragment reloadFragment;
    private View fragmentContainer;
    private GoodsSelectListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ActivityGoodsItemFragment() {
    }

    public static ActivityGoodsItemFragment newInstance(int type, String activityId) {
        ActivityGoodsItemFragment fragment = new ActivityGoodsItemFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, type);
        args.putString(KEY_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(KEY_LIST_TYPE);
            activityId = getArguments().getString(KEY_ACTIVITY_ID);
        }
        goodsList = new ArrayList<>();
        // One reload fragment is created per instance and reused each time an error is shown; its
        // button calls onReload.
        reloadFragment = ReloadDataFragment.newInstance("", "");
        reloadFragment.setOnReloadButtonClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_goods_item, container, false);
        rootView = view;
        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        fragmentContainer = view.findViewById(R.id.fragment_container);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityGoodsItemAdapter(goodsList, this);
        recyclerView.setAdapter(adapter);

        fab = (ImageButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFab();
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows once the first visible item is past index 2.
                int offset = layoutManager.findFirstVisibleItemPosition();
                if (offset > 2) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });
        return view;
    }

    /**
     * When this page becomes visible after its views exist, the list scrolls smoothly back to the
     * top. Before onCreateView, recyclerView is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the sales-order list starts loading by itself; lists in other sort orders wait for
        // loadInitialData.
        if (listType == PriceTabView.SORT_BY_SALE_AMOUNT) {
            loadInitialData();
        }
    }

    /**
     * Starts the first load only once. The task sleeps 200 ms off the main thread, and then
     * onPostExecute, which AsyncTask runs on the main thread, requests page 1.
     */
    public synchronized void loadInitialData() {
        if (initialLoadPending) {
            initialLoadPending = false;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    loadGoods(true);
                }
            }.execute();
        }
    }

    public void showFab() {
        if (!fab.isShown()) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    public void hideFab() {
        if (fab.isShown()) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the item as an ordinary-activity goods item before passing it on; without a listener
     * the click does nothing else.
     */
    @Override
    public void onGoodsClick(View view, GoodsReponse data, int position) {
        LogUtils.log("tag", "click:" + data + ",position:" + position);
        data.setType("ORDINARY_ACTIVITY");
        if (listener != null) {
            listener.onGoodsSelected(data);
        }
    }

    public void setOnFragmentListener(GoodsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sends a broadcast with the main activity's receiver action, then starts the main activity.
     */
    private void openMainPage() {
        Intent intent = new Intent(getActivity(), O2OMainActivity.class);
        Intent broadIntent = new Intent("com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity.mToMainPageReceiver");
        getActivity().sendBroadcast(broadIntent);
        getActivity().startActivity(intent);
    }

    @Override
    public synchronized void onLoadMoreBound(TextView footerView, View contentView) {
        LogUtils.log("滚动到底部", "商品集合数量:" + goodsList.size() + ",服务器总记录数:" + totalCount);
        if (goodsList.size() == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            if (!contentView.isShown()) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (totalCount > goodsList.size()) {
                footerView.setText(R.string.loading_more_goods);
                loadGoods(false);
            } else {
                footerView.setText(R.string.no_more_goods);
            }
        }
    }

    /**
     * Same paging rule as the detail page. refresh restarts at page 1, otherwise the next page is
     * requested, and a failed load-more steps page back so the same page is requested again. Calls
     * made while a request is pending do nothing.
     */
    private void loadGoods(final boolean refresh) {
        if (!loading) {
            loading = true;
            if (refresh) {
                page = 1;
            } else {
                page++;
            }
            GetActivityGListRequest request = new GetActivityGListRequest();
            request.setSort(listType == PriceTabView.SORT_BY_SALE_AMOUNT ? "" : "price");
            request.setDesc(listType == PriceTabView.SORT_BY_PRICE_DESC ? 1 : 0);
            request.setActivityId(activityId);
            request.setCityId(User.getAddressInstance().getPriorityCityId());
            request.setPage(page);
            request.setPageSize(PAGE_SIZE);
            ApiImpl.getInstance().getActivityGoods(request, new CallBack<BaseListReponse<GoodsReponse>>() {
                @Override
                public void onSuccess(BaseListReponse<GoodsReponse> result, ResponseData<BaseListReponse<GoodsReponse>> data, String msg) {
                    // Responses are applied only while FragmentUtils.isFragmentActive reports this
                    // fragment active, and loading is reset only in that case.
                    if (FragmentUtils.isFragmentActive(ActivityGoodsItemFragment.this)) {
                        totalCount = result.getRecordCount();
                        if (refresh) {
                            goodsList.clear();
                        }
                        goodsList.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        loading = false;
                        showList();
                    }
                }

                @Override
                public void onFailed(String msg, ResponseData<BaseListReponse<GoodsReponse>> data) {
                    if (FragmentUtils.isFragmentActive(ActivityGoodsItemFragment.this)) {
                        loading = false;
                        showError(msg);
                        if (!refresh) page--;
                    }
                }

                @Override
                public void onNetWorkFailed(Call type, Throwable e, String msg) {
                    if (FragmentUtils.isFragmentActive(ActivityGoodsItemFragment.this)) {
                        loading = false;
                        showError(e.getMessage());
                        if (!refresh) page--;
                    }
                }
            });
        }
    }

    /**
     * Empties the list only after the first load has started; before that nothing has been loaded.
     */
    public void clearGoods() {
        if (!initialLoadPending) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The reload button restarts from page 1.
     */
    @Override
    public void onReload() {
        loadGoods(true);
    }

    /**
     * Reverses showError once a page has arrived.
     */
    private void showList() {
        fragmentContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the list for the reload fragment and hides the back-to-top button.
     * commitAllowingStateLoss lets the swap go through even after the host has saved its state. A
     * toast shows the message only when it is not empty.
     */
    private void showError(String msg) {
        if (FragmentUtils.isFragmentActive(this)) {
            fragmentContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, reloadFragment).commitAllowingStateLoss();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * Drops the list and adapter references when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        goodsList = null;
        adapter = null;

    }

    /**
     * Receives the goods item the user selected in this list.
     */
    public interface GoodsSelectListener {
        void onGoodsSelected(GoodsReponse item);
    }

}
