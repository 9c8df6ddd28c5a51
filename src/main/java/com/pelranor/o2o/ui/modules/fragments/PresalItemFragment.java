/*
 * Shows one presale category's goods in a paged, pull-to-refresh list and routes taps through
 * PreSalePresenter. onCreate builds the presenter from the preId argument and attaches this
 * fragment as its view. onTitleClick binds widgets, the adapter and the flash-buy receiver, and
 * the other view methods rely on those fields. The first page is requested in onActivityCreated
 * when preId is empty, otherwise when the page first becomes visible. Later pages come from
 * onFooterBind, and onDestroy unregisters the receiver and detaches the presenter.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;
import com.pelranor.o2o.framwork.receiver.FlashBuyReceiver;
import com.pelranor.o2o.ui.modules.adapters.PresalItemAdapter;
import com.pelranor.o2o.ui.modules.presale.PreSalePresenter;
import com.pelranor.o2o.ui.modules.presale.PreSaleView;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售商品
 */
public class PresalItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FlashBuyReceiver.FlashBuyListener, PreSaleView, PresalItemAdapter.OnPresaleClickListener {
    public static final String ARG_PRE_ID ="PARAM_PREID";
    public static final int SCROLL_THRESHOLD = 5;
    private SwipeRefreshLayout refreshLayout;  //刷新
    private RecyclerView recyclerView;
    private PresalItemAdapter adapter;  //适配器
    private LinearLayoutManager layoutManager;
    private PreSalePresenter presenter;
    private Context context;
    private ImageButton goTopButton; //返回top
    private FlashBuyReceiver flashBuyReceiver;  //广播
    private List<PreSaleGoodsReponse> goods;  //商品数据
    private String preId;
    private View loadingLayout;
    private View noDataView;
    private Button retryButton;
    private boolean dataRequested;

    public static PresalItemFragment newInstance(String  preId){
        PresalItemFragment  pif = new PresalItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRE_ID, preId);
        pif.setArguments(bundle);
        return pif;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments preId stays null; "".equals(null) is false, so loading then waits for
        // setUserVisibleHint as for any non-empty id.
        if (getArguments() !=null){
            preId = getArguments().getString(ARG_PRE_ID);
        }
        presenter = new PreSalePresenter(ApiImpl.getInstance(), "PRE_SALE", preId);
        presenter.attachView(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presalitem,container,false);
        presenter.onBackClick(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty preId loads at once and marks dataRequested, so setUserVisibleHint's check
        // skips this page.
        if ("".equals(preId)){
            hideLoading();
            presenter.loadGoodsList(true);
            dataRequested = true;
        }
    }



    /**
     * 显示商品数据
     */
    @Override
    public void showGoodsList(List<PreSaleGoodsReponse> list) {
        // Appends rather than replaces; earlier pages stay, and only showLoadingState(true) clears
        // them.
        this.goods.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载时清空列表并回到顶部
     */
    @Override
    public void showLoadingState(boolean isRloading) {

        // With isRloading true the old goods are dropped and the view jumps to the top, so the
        // next showGoodsList starts a fresh list.
        if (isRloading) {
            goods.clear();
            recyclerView.scrollToPosition(0);
        }
    }



    @Override
    public void onTitleClick(View view) {
        //初始化
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyle_view);
        goTopButton = (ImageButton)view.findViewById(R.id.go_top);
        noDataView = view.findViewById(R.id.no_data_view);
        retryButton = (Button) view.findViewById(R.id.btn_regetData);
        loadingLayout = view.findViewById(R.id.loading_layout);

        goTopButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        //刷新设置
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // An existing list is kept so a rebuilt view still shows goods already loaded; onDestroy
        // is what nulls it.
        if (goods == null) {
            goods = new ArrayList<PreSaleGoodsReponse>();
        }
        adapter = new PresalItemAdapter(goods,getActivity(),this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        //注册广播
        if (flashBuyReceiver == null) {
            flashBuyReceiver = new FlashBuyReceiver(this);
            IntentFilter filter = new IntentFilter("com.pelranor.o2o.ui.modules.fragments.FlashBuyFragment.FlashBuyReceiver");
            getActivity().registerReceiver(flashBuyReceiver,filter);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                // Example: first visible position 6 shows the go-top button, position 3 hides it;
                // the threshold is 5.
                if (layoutManager.findFirstVisibleItemPosition() >= SCROLL_THRESHOLD){
                    showGoTop();
                }else {
                    hideGoTop();
                }
            }
        });
        // getApi hides the loading layout and showEmpty shows the list, so the screen starts on
        // the list rather than the loading or no-data view.
        getApi();
        showEmpty();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Despite its name, this makes the loading layout visible when it is gone.
        if (loadingLayout.getVisibility() == View.GONE){
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getApi() {
        // Hides the loading layout if it is visible; the check skips redundant visibility changes.
        if (loadingLayout.getVisibility() == View.VISIBLE){
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Shows the list and hides the no-data view, and also clears the loading layout and
        // refresh spinner.
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        getApi();
        stopRefreshing();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
        getApi();
        stopRefreshing();
        // An error toasts the message, ends both loading indicators and swaps the list for the
        // no-data view with its retry button.
        showErrorView();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showErrorView() {
        noDataView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        hideGoTop();
    }

    /**
     * 页面加载延迟
     */
    public void startLoading(){
        // The null check lets this run before onTitleClick has bound refreshLayout.
        if (refreshLayout != null){
            refreshLayout.setRefreshing(true);
        }
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A 200 ms pause on a background thread; onPostExecute then requests the first
                    // page on the main thread.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                presenter.loadGoodsList(true);
                dataRequested = true;
            }
        }.execute();
    }

    public void hideNoData(){
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!"".equals(preId)){
            // Loads only on the first time the page becomes visible; dataRequested stops later
            // visibility changes from reloading.
            if (isVisibleToUser && dataRequested == false) {
                startLoading();
            }
        }
    }

    protected synchronized void showGoTop(){
        // Both go-top helpers change visibility only when it differs, so frequent scroll callbacks
        // cause no redundant updates.
        if (goTopButton.getVisibility() != View.VISIBLE) {
            goTopButton.setVisibility(View.VISIBLE);
        }
    }

    protected synchronized void hideGoTop() {
        if (goTopButton.getVisibility() != View.GONE) {
            goTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onTitleClick and detaches the presenter so it stops calling
        // back into this fragment.
        getActivity().unregisterReceiver(flashBuyReceiver);
        presenter.detachView();
        if (goods != null) {
            goods.clear(); }
        goods = null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.go_top:
                recyclerView.scrollToPosition(0);
                view.setVisibility(View.GONE);
                break;
            case R.id.btn_regetData:
                // Retry hides the no-data view and the loading layout, then reloads from the first
                // page.
                hideNoData();
                getApi();
                presenter.loadGoodsList(true);
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        presenter.loadGoodsList(true);
    }

    @Override
    public void onFooterBind(TextView textView, View layout) {
        // Paging trigger: with total 25 and 20 goods, the footer shows load_more and requests the
        // next page; at 25 it shows load_complete. A zero total or empty list hides the footer.
        if (presenter.getTotalCount() != 0 && goods.size() != 0) {
            layout.setVisibility(View.VISIBLE);
            if (goods.size() < presenter.getTotalCount()) {
                textView.setText(getResources().getString(R.string.load_more));
                presenter.loadGoodsList(false);
            } else {
                textView.setText(getResources().getString(R.string.load_complete));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /** 预售点击购买 */
    @Override
    public void onBuyClick(View view, PreSaleGoodsReponse goods, int position) {
        presenter.openGoodsDetail(getActivity(),goods);
    }

    /** 预售点击跳详情 */
    @Override
    public void onDetailClick(View view, PreSaleGoodsReponse goods, int position) {
        // Integer.parseInt throws NumberFormatException if any of these strings is not a whole
        // number.
        int isPBuy = Integer.parseInt(goods.getIsPANICBUY());
        int limit = Integer.parseInt(goods.getLimit());
        int prebuyCount = Integer.parseInt(goods.getPresaleCount());
        // Checks run in order. Example: allow flag 1, isPBuy 1, limit 5: a presale count of 5
        // opens the sold-out screen, a count of 3 opens the detail screen.
        if (goods.getIsAllowFlag() == 0 && isPBuy != 0) {
            presenter.openGoodsSalOut(getActivity(),goods);
        } else if (isPBuy == 2) {
            presenter.openGoodsSalOut(getActivity(),goods);
        } else if (isPBuy == 1) {
            if (prebuyCount >= limit) {
                presenter.openGoodsSalOut(getActivity(),goods);
            } else {
                presenter.openGoodsDetail(getActivity(),goods);
            }
        } else {
            presenter.openGoodsDetail(getActivity(),goods);
        }
    }

    @Override
    public void onCancel() {
            // Reloads only when a first request was already made, so a page never loaded stays
            // unloaded.
            if (dataRequested){
                presenter.loadGoodsList(true);
            }
    }

    /** 提醒按钮点击 */
    @Override
    public void onRemind(String goodsId, String type) {

    }
}
