/*
 * Shows one category's goods in a two-column grid that requests further pages from getSimilarGoods
 * as the user scrolls down, and lets the adapter's goods callback open a quick-buy dialog that
 * adds an item to the cart. onCreateView builds the views, the adapter and the scroll listener,
 * then requests the first page. appendGoods merges each successful page into the shared goods list
 * and keeps a single loading pseudo-item at its end while updating page, itemCount and hasMore.
 * onGoodsClick leads through checkPropertiesThenAdd, optionally loadProperties and
 * buildAttributeMap, to showFastBuyDialog, whose add-to-cart action calls addToCart and reports
 * the count to the CartCountListener. The activity stored by onAttach must exist before
 * onCreateView, because the dialogs and the adapter are built with it.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.adapters.FragmentIndexScrollContentAdapter;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialog;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexFragmentContent extends Fragment implements FragmentIndexScrollContentAdapter.OnGoodsActionListener{
    private static final String KEY_PARAM1="param1";
    private static final String KEY_PARAM2="param2";
    public static final String TYPE_ONE="one";
    public static final String TYPE_TWO="two";

    private static final int MAX_COUNT=50;
    /**
     * Category and home type are read from the arguments in onCreate; homeType stays 1 when no
     * arguments were set.
     */
    private String categoryId;
    private int homeType = 1;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FragmentIndexScrollContentAdapter adapter;
    private View rootView;
    private Activity activity;
    private boolean isPending;
    private boolean viewCreated;
    private LoadingDialog2 loadingDialog;
    private ErrorDialog attrDialog;
    private CartCountListener cartListener;
    GoodsReponse selectedGoods;
    FastBuyDialog fastBuyDialog;
    /**
     * The same list instance is handed to the adapter, so a change here shows once the adapter is
     * notified; its last element is always loadingItem after setup.
     */
    private List<GoodsReponse> goodsList;
    private Api api;
    /**
     * Footer pseudo-item whose name shows the paging status: loading, load error or load complete.
     */
    private GoodsReponse loadingItem;
    private Resources resources;
    private int pageSize = 10;
    /**
     * One-based number of the next page to request; it only advances on a successful response, so
     * a failed page is requested again on the next attempt.
     */
    private int page = 1;
    /**
     * Number of real goods, without the footer, as of the last successful page; the scroll
     * listener compares the last visible position against it.
     */
    private int itemCount;
    private boolean hasMore = true;
    private boolean isLoadingMore = false;
    private int loadedCount = 0;
    public boolean loadDisabled = false;


    /**
     * param1 becomes the category id sent with every goods request, and param2 the home type sent
     * with it and checked before logging the analytics event.
     */
    public static IndexFragmentContent newInstance(String param1,int param2) {
        IndexFragmentContent fragment = new IndexFragmentContent();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM1, param1);
        args.putInt(KEY_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public void setCartListener(CartCountListener listener){
        cartListener=listener;
    }
    public IndexFragmentContent() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString(KEY_PARAM1);
            homeType= getArguments().getInt(KEY_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_index_fragment_content, container, false);
        initViews();
        initAdapter();
        initScrollListener();
        viewCreated = true;
        // When the adapter holds at most the footer alone, paging restarts from page 1 with more
        // pages assumed.
        if (adapter.goodsList != null && adapter.goodsList.size() <= 1) {
            page = 1;
            hasMore = true;
        }
        loadGoods();
        return rootView;
    }

    private void initViews() {
        loadingDialog = new LoadingDialog2(activity);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.index_fragment_scroll_content);
    }

    private void initAdapter() {
        resources=rootView.getResources();
        api =ApiImpl.getInstance();
        loadingItem=new GoodsReponse();
        loadingItem.setName(resources.getString(R.string.loading_more_goods));
        goodsList=new ArrayList<>();
        layoutManager=new GridLayoutManager(getContext(),2);

        //设置GridLayoutManager的sizeLookup，使类型为9的条目独占一行
        adapter = new FragmentIndexScrollContentAdapter(activity, goodsList,this);
        // The lookup reads the adapter field when it is called, so it consults the adapter
        // attached below. View type 9 fills both columns of the two-span grid; every other type, 8
        // included, takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 8) {
                    return 1;
                } else if (adapter.getItemViewType(position) == 9) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter=new FragmentIndexScrollContentAdapter(activity, goodsList,this);
        recyclerView.setAdapter(adapter);

        //添加底部的loadingItem
        goodsList.add(loadingItem);
    }
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy){
                super.onScrolled(recyclerView,dx,dy);
                int lastitem=layoutManager.findLastVisibleItemPosition();
                // Fires only on a downward scroll once the last real item is visible. Example:
                // with 10 goods loaded, itemCount is 10 and the footer sits at position 10, so
                // seeing position 9 loads page 2. Before the first page arrives itemCount is 0, so
                // any downward scroll qualifies; isLoadingMore stops a second request while one is
                // running.
                if(hasMore&&!isLoadingMore&&lastitem>=itemCount-1&&dy>0){
                    isLoadingMore=true;
                    loadGoods();
                }
            }
        });
    }
    private void loadGoods() {
        // After disableLoading every call here does nothing, whether it comes from onCreateView or
        // from scrolling.
        if (!loadDisabled) {
            loadingItem.setName(resources.getString(R.string.loading_more_goods));
            adapter.refreshLastItem();
            GetSimilarGoodsRequest request=new GetSimilarGoodsRequest();
            request.setCategoryId(categoryId);
            request.setCityId(User.getAddressInstance().getPriorityCityId());
            request.setPage(page);
            request.setPageSize(pageSize);
            //传入首页type
            request.setHomeType(homeType);
            api.getSimilarGoods(request, new CallBack<BaseListReponse<GoodsReponse>>() {
                @Override
                public void onSuccess(BaseListReponse<GoodsReponse> response, ResponseData<BaseListReponse<GoodsReponse>> data, String msg) {
                    // Incremented before appendGoods so the next scroll asks for the following
                    // page.
                    page++;
                    appendGoods(response);
                    isLoadingMore=false;
                }
                @Override
                public void onFailed(String msg, ResponseData data) {
                    // Clearing the flag lets the next downward scroll retry the same page, because
                    // page was not advanced.
                    isLoadingMore=false;
                    loadingItem.setName("没有获取到数据，请稍后再试");
                    adapter.notifyDataSetChanged();
                }
                @Override
                public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String msg) {
                    isLoadingMore=false;
                    loadingItem.setName("没有获取到数据，请稍后再试");
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * The footer is taken out before the new goods are appended and put back afterwards, so it
     * stays the last entry.
     */
    private void appendGoods(BaseListReponse<GoodsReponse> response) {
        List<GoodsReponse> goodsReponseList = response.getItems();
        //先移除最后的loadingItem
        goodsList.remove(loadingItem);

        if (goodsReponseList != null) {
            goodsList.addAll(goodsReponseList);
        }
        // Counted while the footer is out of the list, so itemCount and loadedCount cover real
        // goods only.
        itemCount = goodsList.size();
        //服务器总记录数
        int totalSize = response.getRecordCount();
        loadedCount = itemCount;
        Log.i("onLazyLoad","ordiorydata--totalsize--"+loadedCount+"---updatedata mdatas--"+goodsList.size());
        // Paging stops on a missing or empty page, or once the loaded total reaches the server's
        // record count. Example: 25 records with pageSize 10 finish after page 3, when loadedCount
        // is 25.
        if(response.getItems()==null ||(response.getItems()!=null && response.getItems().size()<1)||(loadedCount>=totalSize)){
            hasMore=false;
            loadingItem.setName(resources.getString(R.string.load_complete));
        }
        //添加最后的loadingItem
        goodsList.add(loadingItem);

        adapter.notifyDataSetChanged();
    }




    /**
     * The stored activity is what initViews, initAdapter and the dialogs use, so it must be set
     * before the view is created.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onGoodsClick(GoodsReponse goods) {
        this.selectedGoods = goods;
        if (Integer.parseInt(goods.getStorageNum()) < 1) {
            ToastUtils.show(getResources().getString(R.string.storage_no_enough));
            return;
        }
        if (!User.getUserID()) {
            ToastUtils.show("请先登录");
            LoginActivity.start((Context) activity);
            return;
        }
        //check property
        checkPropertiesThenAdd(goods);
    }

    @Override
    public void onCartClick(GoodsReponse reponse) {
        reponse.setGoodsId(reponse.getGoodsId());
        reponse.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(activity, reponse);
        if(homeType==1){
            MobclickAgent.onEvent(getActivity(), "home_page_recommend");
        }

    }
    /**
     * Goods whose existExtra is "1" need their attributes fetched first, with the loading dialog
     * shown meanwhile; any other value opens the dialog at once with no attribute map.
     */
    private void checkPropertiesThenAdd(GoodsReponse goodsReponse){
        if (goodsReponse.getExistExtra().equals("1")) {
            //查询商品属性
            loadingDialog.show();
            loadProperties(goodsReponse);
        } else {
            showFastBuyDialog(null,null);
        }
    }
    /**
     * The loading dialog is dismissed on all three outcomes. Only a success with a non-null
     * response that has items opens the quick-buy dialog, through buildAttributeMap; errors show
     * the server message instead.
     */
    public void loadProperties(GoodsReponse goodsReponse) {
        FindPropertyRequest request=new FindPropertyRequest();
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setActivityId(goodsReponse.getActivityId());
        request.setGoodsId(goodsReponse.getGoodsId());
        ApiImpl.getInstance().findGoodsProperty(request, new CallBack<PropertyResponse>() {
            @Override
            public void onSuccess(PropertyResponse response, ResponseData<PropertyResponse> data, String msg) {
                if (response != null) {
                    List<AttributePOJO> items = response.getItems();
                    buildAttributeMap(items);
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onFailed(String msg, ResponseData data) {
                ToastUtils.show(msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable arg1, String msg) {
                ToastUtils.show(msg);
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * An empty or null list shows nothing. Each item's attrValues must have at least as many
     * comma-separated values as the first item's attrNames. Values are grouped by position and
     * kept in first-seen order. Example: names "color,size" with items "red,S", "red,M" and
     * "blue,S" give color=[red,blue] and size=[S,M].
     */
    private void buildAttributeMap(List<AttributePOJO> list) {
        if (list == null || list.isEmpty()) return;
        //展示fastbuy对话框，并把商品属性传递进去
        HashMap<String,List<String>> map=new HashMap<>();
        //拿到所有分组属性名
        String[] attrNames=list.get(0).getAttrNames().split(",");
        for(int i=0;i<attrNames.length;i++){
            List<String> attributes=new ArrayList<>();
            for(int t=0;t<list.size();t++){
                AttributePOJO listItem=list.get(t);
                String[] attrValues=listItem.getAttrValues().split(",");
                String value=attrValues[i];
                if(!attributes.contains(value)){
                    attributes.add(value);
                }
            }
            // A name repeated in attrNames overwrites the earlier entry. The HashMap keeps no
            // order between names, only the value lists keep first-seen order.
            map.put(attrNames[i],attributes);
        }
        // Both the grouped values and the raw items are passed on to the dialog.
        showFastBuyDialog(map,list);
    }
    public void disableLoading() {
        loadDisabled = true;
    }

    /**
     * The count is final because the success callback reads it to notify cartListener. Only
     * success closes the quick-buy dialog; on either failure it stays open for another attempt.
     */
    public void addToCart(GoodsReponse goods, final int count){
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        request.setActivityId(goods.getActivityId());
        request.setSkuId(goods.getSkuId());
        request.setUid(User.userInfo.getId());
        request.setCount(count);
        ApiImpl.getInstance().addShoppingCart(request, new CallBack<Void>() {
            @Override
            public void onSuccess(Void response, ResponseData<Void> data, String msg) {
                ToastUtils.show("添加购物车成功");
                fastBuyDialog.dismiss();
                if(cartListener!=null){
                    cartListener.onAddedToCart(count);
                }
            }
            @Override
            public void onFailed(String msg, ResponseData data) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
            @Override
            public void onNetWorkFailed(Call type, Throwable e, String msg) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
        });
    }
    /**
     * Dismissing the loading dialog here also covers the path from loadProperties. Each call
     * creates a new dialog for selectedGoods and replaces the field, which onClose and addToCart
     * then dismiss.
     */
    public void showFastBuyDialog(HashMap<String, List<String>> values,List<AttributePOJO> data){
        loadingDialog.dismiss();
        fastBuyDialog=new FastBuyDialog(activity,selectedGoods,values,data,0);
        fastBuyDialog.setListener(new FastBuyDialog.FastBuyListener() {
            @Override
            public void onClose() {
                fastBuyDialog.dismiss();
            }
            @Override
            public void onAddToCart(GoodsReponse goods, int count) {
                addToCart(goods, count);
            }
            @Override
            public void onBuyNow(GoodsReponse goods, int count) {

            }
        });
        fastBuyDialog.show();
    }



    /**
     * onAddedToCart receives the count only after the server has confirmed the add.
     */
    public interface CartCountListener {
        public void onAddedToCart(int count);
    }
}
