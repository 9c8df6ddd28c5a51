package com.pelranor.o2o.ui.modules.fragments;

import android.content.Context;
import android.content.IntentFilter;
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
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.receiver.FlashBuyReceiver;
import com.pelranor.o2o.ui.modules.adapters.FlashBuyAdapter;
import com.pelranor.o2o.ui.modules.presale.PreSalePresenter;
import com.pelranor.o2o.ui.modules.presale.PreSaleView;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购列表. The hosting activity implements FlashBuyCallback and shows this list, its loading
 * view or its reload view as told. Login, logout and remind changes arrive through
 * FlashBuyReceiver.
 */
public class FlashBuyFragment extends Fragment implements PreSaleView, FlashBuyReceiver.FlashBuyListener,
        FlashBuyAdapter.OnFlashBuyClickListener, SwipeRefreshLayout.OnRefreshListener {

    public interface FlashBuyCallback {
        void showLoading();

        void showContent();

        void showReload();
    }

    private FlashBuyCallback callback;
    private PreSalePresenter presenter;
    private FlashBuyReceiver flashBuyReceiver;
    private SwipeRefreshLayout refreshLayout;
    private FlashBuyAdapter adapter;
    private List<PreSaleGoodsReponse> goods = new ArrayList<>();

    public static FlashBuyFragment newInstance() {
        return new FlashBuyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (FlashBuyCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PreSalePresenter(ApiImpl.getInstance(), "PANIC_BUY", "");
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_buy, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.flash_buy_refresh);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.flash_buy_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FlashBuyAdapter(goods, getActivity(), this);
        recyclerView.setAdapter(adapter);
        flashBuyReceiver = new FlashBuyReceiver(this);
        getActivity().registerReceiver(flashBuyReceiver, new IntentFilter(FlashBuyReceiver.ACTION_FLASH_BUY));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback.showLoading();
        presenter.loadGoodsList(true);
    }

    public void reloadData() {
        presenter.loadGoodsList(true);
    }

    @Override
    public void onRefresh() {
        presenter.loadGoodsList(true);
    }

    @Override
    public void showLoadingState(boolean refresh) {
        if (refresh) {
            goods.clear();
        }
    }

    @Override
    public void showGoodsList(List<PreSaleGoodsReponse> items) {
        if (items != null) {
            goods.addAll(items);
        }
        adapter.notifyDataSetChanged();
        callback.showContent();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
        refreshLayout.setRefreshing(false);
        if (goods.isEmpty()) {
            callback.showReload();
        }
    }

    @Override
    public void onFooterBound(TextView textView) {
        if (goods.size() < presenter.getTotalCount()) {
            textView.setText(R.string.load_more);
            presenter.loadGoodsList(false);
        } else {
            textView.setText(R.string.load_complete);
        }
    }

    @Override
    public void onItemClick(View v, PreSaleGoodsReponse item, int position) {
        int status = Integer.parseInt(item.getIsPANICBUY());
        boolean soldOut = item.getIsAllowFlag() == 0
                || Integer.parseInt(item.getPresaleCount()) >= Integer.parseInt(item.getLimit());
        if (status == 2 || (status == 1 && soldOut)) {
            presenter.openGoodsSalOut(getActivity(), item);
        } else {
            presenter.openGoodsDetail(getActivity(), item);
        }
    }

    /**
     * 抢购中: 去购买; 未开始: 设置或取消提醒
     */
    @Override
    public void onBuyClick(View v, PreSaleGoodsReponse item, int position) {
        if ("0".equals(item.getIsPANICBUY())) {
            presenter.toggleRemind(item, getActivity());
        } else {
            presenter.openGoodsDetail(getActivity(), item);
        }
    }

    /**
     * 提醒状态改变: from the presenter and from FlashBuyReceiver, with the activity id and
     * "REMIND" or "CANCEL".
     */
    @Override
    public void onRemind(String activityId, String type) {
        for (PreSaleGoodsReponse item : goods) {
            if (item.getActivityId() != null && item.getActivityId().equals(activityId)) {
                item.setIsRemind("REMIND".equals(type) ? "1" : "0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 登录或退出后重新加载
     */
    @Override
    public void onCancel() {
        presenter.loadGoodsList(true);
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void getApi() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(flashBuyReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
