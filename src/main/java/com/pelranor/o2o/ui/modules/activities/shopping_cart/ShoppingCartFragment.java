/*
 * Shows the shopping cart as a view driven by ShoppingCartPresenter. A new presenter is created in
 * every onResume, bound to the inflated root view and asked to load the cart; the ShoppingCartView
 * methods here are how results reach the screen: filling the adapter, setting the select-all box,
 * printing totals and switching among cartLayout, cartContainer and the reload container.
 * Pull-to-refresh, the reload button, the reload fragment, being shown again and resuming all go
 * through loadCartData, which checks the network first. inputFlag decides whether the back button
 * shows and whether the main activity's badge is updated.
 */
package com.pelranor.o2o.ui.modules.activities.shopping_cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetShoppingCartGoodsReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.NetworkUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * 购物车Fragment
 */
public class ShoppingCartFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShoppingCartView {//接口复写

	/**
	 * Values passed to setCartCount to pick which container is visible.
	 */
	public static final int STATE_CONTENT = 0x0000;//状态 内容
	public static final int STATE_LOADING = 0x0001;//状态 显示重新加载
	public static final int STATE_ERROR = 0x0002;
	public static final int STATE_EMPTY = 0x0003;

	public static final int MODE_VIEW = 0;//浏览模式
	public static final int MODE_EDIT = 1;//编辑模式

	SwipeRefreshLayout refreshLayout;//刷新类
	private ShoppingCartPresenter presenter;//购物车对象
	private ListView goodsListView;//商品列表
	private CheckBox selectAllBox;//选定控件
	private Button settlementButton;//结算按钮
	private Button reloadButton;//重新获取数据按钮
	private TextView totalText;//合计
	private TextView deliveryFeeText;//运送费
	private ShoppingCartAdapter goodsAdapter;//填充器
	private RelativeLayout cartContainer;
	private LinearLayout cartLayout;//购物车容器
	private RelativeLayout emptyView;//空View
	private LoadingDialog2 loadingDialog;//加载过渡
	private View rootView;//创建View

	private TextView backButton;//返回按钮
	private TextView titleText;//TITLE文字
	private TextView clearButton;//清空按钮

	/**
	 * Stays 0 unless the arguments carry a nonzero INPUT_FLAG. At 0 the back button is hidden and
	 * setBatchCount updates the main activity.
	 */
	private int inputFlag = 0;//输入标志

	private FrameLayout reloadContainer;
    private ReloadDataFragment reloadFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. onResume hands this same view to the presenter.
		rootView = inflater.inflate(R.layout.shopping_cart_base, null,false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null){
			// Same key as ShoppingCartActivity.INPUT_FLAG_KEY; a missing key yields 0.
			inputFlag = getArguments().getInt("INPUT_FLAG");
		}else {
			inputFlag = 0;
		}
	}
	
	@Override
	public void initView(View view) {
		
		loadingDialog = new LoadingDialog2(getActivity());
		
		cartContainer = (RelativeLayout) view.findViewById(R.id.shopping_cart_relativelayout);
		emptyView = (RelativeLayout) view.findViewById(R.id.no_data_view);
		cartLayout = (LinearLayout) view.findViewById(R.id.shopping_cart_layout);
		goodsListView = (ListView) view.findViewById(R.id.shopping_cart_base_listview);
		selectAllBox = (CheckBox) view.findViewById(R.id.shopping_cart_base_control);
		settlementButton = (Button) view.findViewById(R.id.shopping_cart_base_Settlement_btn);
		reloadButton = (Button) view.findViewById(R.id.btn_regetData);
		totalText = (TextView) view.findViewById(R.id.shopping_cart_base_total_text);
		deliveryFeeText = (TextView) view.findViewById(R.id.shopping_cart_delivery_fee);
		reloadContainer = (FrameLayout) view.findViewById(R.id.fl_reload);
		
		goodsAdapter = new ShoppingCartAdapter(getActivity(), presenter);
		goodsListView.setAdapter(goodsAdapter);

		backButton = (TextView) view.findViewById(R.id.title_back);
		titleText = (TextView) view.findViewById(R.id.title_name);
		clearButton = (TextView) view.findViewById(R.id.title_right_view);
		// Back is hidden at flag 0 and shown otherwise. Its click casts the host to
		// ShoppingCartActivity, so a nonzero flag requires that host.
		if(inputFlag == 0){
			backButton.setVisibility(View.INVISIBLE);
		}else {
			backButton.setVisibility(View.VISIBLE);
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ShoppingCartActivity)getActivity()).handleBackKey();
			}
		});

		titleText.setText(R.string.shopping_cart_title);//设置标题的文字
		clearButton.setText(R.string.shopping_cart_clear);
		// getDimension returns pixels, and setTextSize(float) takes sp, so the value is converted
		// first.
		clearButton.setTextSize(ScreenUtils.px2sp(getActivity(), getResources().getDimension(R.dimen.text_size_middle)));
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(presenter.isGoodsListEmpty()){
					ToastUtils.show(getActivity().getResources().getString(R.string.shopping_cart_clear_msg));
				}else {
					presenter.requestClear();
				}
			}
		});
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_shoppingcart_refresh_layout);//下拉刷新
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		setupRefresh();
		
		//重新加载
	    // The reload fragment goes into fl_reload once, through this fragment's own manager. That
	    // container is shown only by STATE_LOADING.
	    reloadFragment = (ReloadDataFragment) getChildFragmentManager().findFragmentById(R.id.fl_reload);
	    if (reloadFragment == null) {
	        reloadFragment = new ReloadDataFragment();
	        getChildFragmentManager().beginTransaction().add(R.id.fl_reload,reloadFragment).show(reloadFragment).commit();
	    }
        // The listener is set on every initView call, including when an existing reload fragment
        // was found, so a reload always reaches this instance's loadCartData.
        reloadFragment.setOnReloadButtonClickListener(new ReloadDataFragment.OnReloadButtonClickListener() {
            @Override
            public void onReload() {
                loadCartData();
            }
        });
	}

	private void setupRefresh() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCartData();
				// A refresh also resets select-all to checked, as onResume and onHiddenChanged do.
				presenter.setSelectAllState(true);
			}
		});
	}
	
	@Override
	public void loadData() {
		
		// These listeners are attached here rather than in initView; until this runs, the
		// select-all box and the settle and reload buttons do nothing.
		selectAllBox.setOnCheckedChangeListener(this);
		settlementButton.setOnClickListener(this);//结算按钮
		reloadButton.setOnClickListener(this);//刷新按钮
        
	}
	
	@Override
	public void setLoading(boolean isLoading) {

		if(isLoading){
			// The dialog is skipped while the swipe spinner is already showing, so only one
			// loading indicator appears. Dismiss is guarded too, so a repeated false does no harm.
			if(!loadingDialog.isShowing() && !refreshLayout.isRefreshing())
				loadingDialog.show();
		}else {
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches hand the new state to calculateInBackground; unchecking also resets the
		// shown price and count to "0" at once.
		if (isChecked) {
			presenter.calculateInBackground(true);
		} else {
			presenter.calculateInBackground(false);
			presenter.setTotalPriceText("0");//合计金额
			presenter.setTotalCountText("0");//合计数量
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_regetData:
				loadCartData();
				break;
			case R.id.shopping_cart_base_Settlement_btn:
				presenter.submitOrder();
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("shoppingCartonResume", "onResume");
		// A new presenter is built on every resume and bound to rootView before loading, so state
		// held by the previous one is not carried over.
		presenter = new ShoppingCartPresenter(getActivity(), this);
		presenter.initializeWithView(rootView);
		loadCartData();
		presenter.setSelectAllState(true);
	}

	public void loadCartData() {
		// Offline, the reload container replaces the cart and the swipe spinner is stopped so it
		// does not keep spinning; online, the presenter loads with true.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			presenter.loadShoppingCart(true);
		} else {
			setCartCount(STATE_LOADING);
			refreshLayout.setRefreshing(false);
			ToastUtils.show("网络不可用，请检查您的网络设置！");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tells the presenter that the views it was bound to are gone.
		presenter.setDetached(true);
		System.gc();
	}
	
	@Override
	public void showMessage(String msg) {
		// msg is treated as an amount: MoneyUtils formats it, and the result is placed into the
		// discount-price string resource.
		String countText = MoneyUtils.formatMoney(msg);
		String totalText = String.format(getResources().getString(R.string.item_goods_discount_price), countText);
		this.totalText.setText(totalText);
	}
	
	@Override
	public void showError(String msg) {
		// For example, msg "3" labels the button "结算（3）".
		settlementButton.setText("结算（" + msg + "）");
	}
	
	@Override
	public void setCartCount(int cartCount) {
		// STATE_EMPTY hides both cart views but leaves reloadContainer as it was; any other value
		// changes nothing.
		switch (cartCount) {
			case STATE_CONTENT:
				cartLayout.setVisibility(View.VISIBLE);
				cartContainer.setVisibility(View.GONE);
				reloadContainer.setVisibility(View.GONE);
				break;

			case STATE_LOADING:
				cartContainer.setVisibility(View.GONE);
				cartLayout.setVisibility(View.GONE);
				reloadContainer.setVisibility(View.VISIBLE);
				break;

			case STATE_ERROR:
				cartLayout.setVisibility(View.GONE);
				cartContainer.setVisibility(View.VISIBLE);
				reloadContainer.setVisibility(View.GONE);
				break;

			case STATE_EMPTY:
				cartLayout.setVisibility(View.GONE);
				cartContainer.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void showCartGoods(List<GetShoppingCartGoodsReponse> arrayList) {
		goodsAdapter.setGoods(arrayList);
	}
	
	@Override
	public void setAllChecked(boolean checked) {
		// Detaching the listener keeps this programmatic change from reaching onCheckedChanged,
		// which would start another background calculation.
		selectAllBox.setOnCheckedChangeListener(null);
		selectAllBox.setChecked(checked);
		selectAllBox.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void showToast(String txt) {
		// Null or empty text leaves the delivery-fee line unchanged, hidden if it was never set.
		if(!TextUtils.isEmpty(txt)){
       		deliveryFeeText.setText(txt);
       		deliveryFeeText.setVisibility(View.VISIBLE);
       	}
	}
	
	@Override
	public void setEditMode(boolean hasFocus) {
		// The flag only starts or stops the swipe-refresh spinner.
		refreshLayout.setRefreshing(hasFocus);
	}
	
	@Override
	public void setBatchCount(int count) {
		// The badge count is forwarded only at flag 0, where the host must be O2OMainActivity for
		// the cast to succeed.
		if(inputFlag == 0)
			((O2OMainActivity)getActivity()).setUnreadCount(count);
	}
	
	@Override
	public void showGoodsDetail(GoodsReponse goodsPOJO) {
		GoodsDetailActivity.startGoodsDetail(getActivity(), goodsPOJO);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again reloads the cart with the presenter created in onResume and
		// re-checks select-all.
		if(!hidden){
			LogUtils.log("shoppingCartonHiddenChanged", "onHiddenChanged");
			loadCartData();
			presenter.setSelectAllState(true);
		}
	}
	
}
