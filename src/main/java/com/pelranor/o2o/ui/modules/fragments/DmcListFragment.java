package com.pelranor.o2o.ui.modules.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.DmcActivityInfo;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetDmcDataRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetDmcDataReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.adapters.DmcListAdapter;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 活动列表: banner adverts on top, then the activities page by page. The hosting DmcFragment is
 * told through DmcListListener whether to show the list, the loading view or the reload view.
 */
public class DmcListFragment extends Fragment implements DmcListAdapter.OnDmcItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String ADVERT_NUMBER = "DMC_BANNER";
    private static final int PAGE_SIZE = 10;

    private DmcListListener listener;
    private SwipeRefreshLayout refreshLayout;
    private DmcListAdapter adapter;
    private List<DmcActivityInfo> activities = new ArrayList<>();
    private List<Adverts> adverts = new ArrayList<>();
    private int page = 0;
    private boolean loading;
    private boolean noMoreData;

    public interface DmcListListener {
        void showLoading();

        void showList();

        void showReload();
    }

    public static DmcListFragment newInstance() {
        return new DmcListFragment();
    }

    public void setOnFragmentListener(DmcListListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dmc_list, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.dmc_list_refresh);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dmc_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DmcListAdapter(activities, adverts, getActivity());
        adapter.setOnDmcListAdapterListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.showLoading();
        refresh();
    }

    /**
     * 重新加载广告与第一页活动
     */
    public void refresh() {
        loadAdverts();
        loadActivities(true);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void loadAdverts() {
        GetAdvertRequest request = new GetAdvertRequest();
        request.setNumber(ADVERT_NUMBER);
        ApiImpl.getInstance().getAdverts(request, new CallBack<BaseListReponse<AdvertItems>>() {
            @Override
            public void onSuccess(BaseListReponse<AdvertItems> result, ResponseData<BaseListReponse<AdvertItems>> responseData, String message) {
                adverts.clear();
                if (result != null && result.getItems() != null) {
                    for (AdvertItems items : result.getItems()) {
                        adverts.addAll(items.getAdverts());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error, ResponseData<BaseListReponse<AdvertItems>> responseData) {
            }

            @Override
            public void onNetWorkFailed(Call call, Throwable t, String error) {
            }
        });
    }

    private void loadActivities(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        final int requestPage = refresh ? 1 : page + 1;
        GetDmcDataRequest request = new GetDmcDataRequest();
        request.setPage(requestPage);
        request.setPageSize(PAGE_SIZE);
        ApiImpl.getInstance().getDmcData(request, new CallBack<GetDmcDataReponse>() {
            @Override
            public void onSuccess(GetDmcDataReponse result, ResponseData<GetDmcDataReponse> responseData, String message) {
                loading = false;
                page = requestPage;
                if (refresh) {
                    activities.clear();
                }
                List<DmcActivityInfo> items = result == null ? null : result.getItems();
                if (items != null) {
                    activities.addAll(items);
                }
                noMoreData = items == null || items.size() < PAGE_SIZE;
                showResult();
            }

            @Override
            public void onFailed(String error, ResponseData<GetDmcDataReponse> responseData) {
                onLoadFailed(error);
            }

            @Override
            public void onNetWorkFailed(Call call, Throwable t, String error) {
                onLoadFailed(error);
            }
        });
    }

    private void onLoadFailed(String error) {
        loading = false;
        ToastUtils.show(error);
        if (activities.isEmpty()) {
            noMoreData = true;
            listener.showReload();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showResult() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
        listener.showList();
    }

    @Override
    public void onActivityClick(View v, DmcActivityInfo activity, int position) {
        // 0 已结束, 1 进行中, 2 即将开始
        if (activity.getStatus() == 0) {
            ToastUtils.show(getString(R.string.activity_end_thanks_focus));
        } else {
            ActivityDetailActivity.start(getActivity(), activity.getActivityId());
        }
    }

    @Override
    public void onFooterBound(TextView textView) {
        if (noMoreData) {
            textView.setText(R.string.load_complete);
        } else {
            textView.setText(R.string.dmc_list_loading);
            loadActivities(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshLayout = null;
    }
}
