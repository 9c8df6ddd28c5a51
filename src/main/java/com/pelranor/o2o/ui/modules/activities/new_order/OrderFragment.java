/*
 * Shows one tab of orders in a pull-to-refresh ListView with a header, a load-more footer and a
 * go-to-top button, and acts as the view for its own OrderListPresenter. onCreateView builds the
 * presenter, which calls back into initView and loadData. onActivityCreated then creates the
 * loading dialog, starts the first load and registers a receiver for status broadcasts. Reloads
 * come from a swipe, the retry and empty buttons, the reload panel, and a successful detail or pay
 * result. Scrolling to the bottom requests the next page while the loadingMore flag is clear.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.ui.modules.adapters.OrderListAdapter;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.GoTop;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.dialogs;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.NetworkUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * 待收货,全部fragment
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends Fragment implements View.OnClickListener,
		OrderListView, com.pelranor.o2o.ui.views.customer_views.ErrorDialogListener {

	private SwipeRefreshLayout refreshLayout;

	// 显示列表的ListView
	private ListView listView;

	// 提供数据支撑的adapter
	private OrderListAdapter adapter;

	private LinearLayout dataLayout;

	private RelativeLayout networkErrorLayout, noDataLayout;

	private GoTop goTop;

	private LoadingDialog2 loadingDialog;

	// 重新获取数据的按钮
	private Button retryButton;

	private Button noDataButton;

	private TextView loadingText;

	private LayoutInflater inflater;

	/**
	 * Guards the bottom-of-list check in onScroll. The presenter clears it after a full page and
	 * sets it after an empty later page or any failure, which stops paging until a reload
	 * succeeds.
	 */
	private boolean loadingMore;

	/**
	 * Created anew in each onCreateView, with this fragment as both the view and the host.
	 */
	private OrderListPresenter presenter;


	/**
	 * Registered on the activity in onActivityCreated and unregistered in onDestroy.
	 */
	private UpdataStaus updateStatusReceiver;

	/**
	 * Tab passed in by the activity: 0 all, 1 waiting for payment, 2 waiting for receipt. The
	 * no-argument constructor leaves it at 0.
	 */
	private int orderType = 0;

	private FrameLayout reloadContainer;
	private ReloadDataFragment reloadFragment;

	/**
	 * Boolean extra that a result Intent sets to ask this list to reload.
	 */
	public static final String EXTRA_ORDER_UPDATED ="ORDER_ISUPDATE";


	/**
	 * 申明订单状态延Intent传递Key
	 */
	public static final String EXTRA_ORDER_STATUS = "ORDER_STATUS";

	/**
	 * 申明支付完成时间Intent传递key
	 */
	public static final String EXTRA_PAY_DONE_TIME = "payDoneTime";

	/**
	 * Broadcast action whose Intent carries the new status under EXTRA_ORDER_STATUS.
	 */
	public static final String ACTION_ORDER_STATE_CHANGED = "UPDATASTATE";

	public OrderFragment() {
		super();
	}

	public OrderFragment(int orderType) {
		super();
		this.orderType = orderType;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		presenter = new OrderListPresenter(getActivity(),this, this,orderType);

		View root = inflater.inflate(
				R.layout.fragment_preorder, container, false);
		// The inflater is stored before initializeWithView because initView inflates the header
		// and footer with it.
		this.inflater = inflater;
		presenter.initializeWithView(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is created here, after onCreateView, because loadOrders may show it at once
		// through setLoading.
		loadingDialog = new LoadingDialog2(getActivity());
		//加载对应数据
		loadOrders();

		//注册订单状态更新广播
		updateStatusReceiver = new UpdataStaus();
		registerUpdateReceiver();
	}

	private void loadOrders(){
		// Loads only while the fragment is marked visible to the user; otherwise nothing happens.
		if(getUserVisibleHint()){
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				presenter.reloadOrders(orderType);
			} else {
				// With no network the reload panel is shown and the swipe spinner stopped, and the
				// presenter is never called.
				showViewState(1);
				refreshLayout.setRefreshing(false);
				ToastUtils.show("网络不可用，请检查您的网络设置！");
			}
		}
	}

	private void registerUpdateReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ORDER_STATE_CHANGED);
		getActivity().registerReceiver(updateStatusReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the presenter's list means a later failed request shows the network-error
		// state, since that branch tests for a null list.
		presenter.setReset(true);
		//销毁该fragment,取消注册广播
		getActivity().unregisterReceiver(updateStatusReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view
				.findViewById(R.id.fragment_preorder_refresh_listview);
		dataLayout = (LinearLayout) view.findViewById(R.id.fragment_data_layout);
		goTop = (GoTop) view.findViewById(R.id.fragment_preorder_index_back_top);
		retryButton = (Button) view.findViewById(R.id.fragment_preorder_again_network);
		noDataButton = (Button) view.findViewById(R.id.fragment_preorder_noBtn);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.fragment_preorder_no_data);
		networkErrorLayout = (RelativeLayout) view.findViewById(R.id.fragment_preorder_network_error);
		adapter = new OrderListAdapter(getActivity(), presenter);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_preorder_refresh_layout);
		reloadContainer = (FrameLayout) view.findViewById(R.id.fl_reload);
		//绑定GoTop
		goTop.bindListView(listView, 3, 100);

		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		View headerView = inflater.inflate(
				R.layout.order_headerview, null, false);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		View footerView = inflater.inflate(R.layout.load_more_layout, null);
		loadingText = (TextView) footerView.findViewById(R.id.loading_tv);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		//设置监听
		setupScrollListener(footerView);
		setupRefreshListener();

		// Header and footer rows are both counted in the totalItemCount that onScroll sees.
		listView.addFooterView(footerView);

		// An existing ReloadDataFragment is reused when the child manager already holds one, so a
		// recreated view does not add a second.
		reloadFragment = (ReloadDataFragment) getChildFragmentManager().findFragmentById(R.id.fl_reload);
		if (reloadFragment == null) {
			reloadFragment = new ReloadDataFragment();
			getChildFragmentManager().beginTransaction().add(R.id.fl_reload,reloadFragment).show(reloadFragment).commit();
		}
		reloadFragment.setOnReloadButtonClickListener(new ReloadDataFragment.OnReloadButtonClickListener() {
			@Override
			public void onReload() {
				loadOrders();
			}
		});
	}


	/**
	 * 设置scroll监听
	 * @param loadMoreView
	 */
	private void setupScrollListener(final View loadMoreView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滑动状态改变时回调
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				//滑动时回调
				LogUtils.log("firstVisibleItem", firstVisibleItem + "firstVisibleItem");
				LogUtils.log("visibleItemCount", visibleItemCount + "visibleItemCount");
				LogUtils.log("totalItemCount", totalItemCount + "totalItemCount");
				// The bottom test fires when the last row, here the footer, is on screen. For
				// example, first 15 plus visible 7 equals a total of 22.
				goTop.updateVisibility(firstVisibleItem);
				//滑动到底部并且当前没有在加载
				if (firstVisibleItem + visibleItemCount == totalItemCount &&
						totalItemCount > 0 && !loadingMore) {
					// A next page is requested only when the previous page came back full, with a
					// loadedCount of 20. Afterwards loadingMore ends up true either way, so
					// repeated scroll callbacks wait until the presenter's success clears it.
					if (presenter.getLoadedCount() == 20) {
						//上一页已加载满,准备加载下一页
						//修改page页码+1
						presenter.setPage(presenter.getPage() + 1);
						//调用presenter中的方法,加载该页数据
						presenter.loadPage(orderType,
								presenter.getPage());
						//设置是否正在加载为false
						setLoadingMore(false);
					}
					//设置为正在加载
					loadingMore = true;
				}
			}
		});
	}

	/**
	 * 设置界面刷新监听
	 */
	private void setupRefreshListener(){
		// A pull-to-refresh reloads from page 1 through loadOrders.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders();
			}
		});
	}

	/**
	 * Only wires the retry and empty-state buttons; the first request starts from
	 * onActivityCreated.
	 */
	@Override
	public void loadData() {
		// 设置点击监听
		retryButton.setOnClickListener(this);

		noDataButton.setOnClickListener(this);

	}

	@Override
	public void setLoading(boolean loading) {
		// The blocking dialog is skipped during a swipe refresh so that the two indicators never
		// show together.
		if (loading) {
			if(!loadingDialog.isShowing() && !refreshLayout.isRefreshing()){
				loadingDialog.show();
			}
		} else if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// Ignores its argument and always stops the spinner.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	@Override
	public void initViews() {

	}

	@Override
	public void showViewState(int viewType) {
		// 0 data, 1 reload panel, 2 empty, 3 all hidden. networkErrorLayout is not toggled here;
		// the error case uses reloadContainer.
		switch (viewType) {
			case 0:
				// 显示数据
				noDataLayout.setVisibility(View.GONE);
				dataLayout.setVisibility(View.VISIBLE);
				reloadContainer.setVisibility(View.GONE);
				break;
			case 1:
				// 网络错误
				dataLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				reloadContainer.setVisibility(View.VISIBLE);
				break;
			case 2:
				// 空数据
				dataLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				reloadContainer.setVisibility(View.GONE);
				break;
			case 3:
				// 全部隐藏
				dataLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				reloadContainer.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void showOrders(List<OrderReponse> orders) {
		// Receives the presenter's list, which is null after an empty first page that returned no
		// item list.
		adapter.setItems(orders);
	}

	@Override
	public void onClick(View v) {
		// Both the retry button and the empty-state button trigger a fresh load.
		switch (v.getId()) {
			case R.id.fragment_preorder_again_network:
			case R.id.fragment_preorder_noBtn:
				loadOrders();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the detail and pay screens that the presenter starts. A reload
		// happens only on RESULT_OK with EXTRA_ORDER_UPDATED true.
		if(requestCode == 1&&resultCode == FragmentActivity.RESULT_OK){
			if(data.getBooleanExtra(EXTRA_ORDER_UPDATED,false)){
				loadOrders();
			}
		}
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void onBack() {

	}

	/**
	 * 订单状态更新及时向Presenter传递订单状态
	 */
	public class UpdataStaus extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// The status is applied to the presenter's selected row, so it relies on
			// selectedPosition having been set when that row's action started.
			if(ACTION_ORDER_STATE_CHANGED.equals(action)){
				presenter.updateOrderStatus(intent.getStringExtra(EXTRA_ORDER_STATUS));
			}

		}
	}
	@Override
	public void showProgress(boolean show) {
		// The dialog is shown with the operation message only if it is not already visible; hiding
		// is likewise conditional.
		if(show){
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
				loadingDialog.setLoadingText("正在为您执行操作,请稍候...");
			}
		}else{
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
}
