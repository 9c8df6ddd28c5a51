package com.pelranor.o2o.ui.modules.fragments.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.request.SearchGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类商品列表: the goods of one category, sorted by the tab the user picks, page by page, with
 * quick add to cart as on the search screen.
 */
public class NewCategoryListActivity extends BaseActivity implements CategorySearchView, View.OnClickListener, SearchGoodsAdapter.GoodsActionListener {

    private static final String EXTRA_CATEGORY_ID = "CATEGORY_ID";
    private static final String EXTRA_ALIAS_NAME = "ALIAS_NAME";
    private static final int PAGE_SIZE = 20;

    private CategoryGoodsPresenter presenter;
    private SearchGoodsAdapter adapter;
    private List<SearchGoodsItem> goods = new ArrayList<>();
    private TextView footerText;
    private View emptyView;
    private TextView selectedTab;
    private LoadingDialog2 loadingDialog;
    private FastBuyDialog fastBuyDialog;
    private GoodsReponse selectedGoods;
    private String categoryId;
    private String sort = null;
    private int desc = 1;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Context context, String categoryId, String aliasName) {
        Intent intent = new Intent(context, NewCategoryListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_ALIAS_NAME, aliasName);
        context.startActivity(intent);
        if (context instanceof android.app.Activity) {
            TransitionUtil.enterAnimation((android.app.Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category_list);
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        initToolbar(getIntent().getStringExtra(EXTRA_ALIAS_NAME));
        loadingDialog = new LoadingDialog2(this);
        emptyView = findView(R.id.new_category_empty);
        ListView listView = findView(R.id.new_category_goods_list);
        View footer = LayoutInflater.from(this).inflate(R.layout.load_more_layout, listView, false);
        footerText = (TextView) footer.findViewById(R.id.loading_tv);
        listView.addFooterView(footer, null, false);
        adapter = new SearchGoodsAdapter(this, null, goods, null, null, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore && !loading && goods.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadGoods();
                }
            }
        });
        int[] tabs = {R.id.new_category_sort_default, R.id.new_category_sort_sale, R.id.new_category_sort_price_desc, R.id.new_category_sort_price_asc};
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        presenter = new CategoryGoodsPresenter(ApiImpl.getInstance());
        presenter.attachView(this);
        presenter.start();
        selectTab((TextView) findView(R.id.new_category_sort_default), null, 1);
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v == selectedTab) {
            return;
        }
        switch (v.getId()) {
            case R.id.new_category_sort_default:
                selectTab((TextView) v, null, 1);
                break;
            case R.id.new_category_sort_sale:
                selectTab((TextView) v, "sales", 1);
                break;
            case R.id.new_category_sort_price_desc:
                selectTab((TextView) v, "price", 1);
                break;
            case R.id.new_category_sort_price_asc:
                selectTab((TextView) v, "price", 0);
                break;
        }
    }

    /**
     * 切换排序并从第一页重新加载
     */
    private void selectTab(TextView tab, String sort, int desc) {
        if (selectedTab != null) {
            selectedTab.setTextColor(getResources().getColor(R.color.text_primary_color));
        }
        tab.setTextColor(getResources().getColor(R.color.main_color));
        selectedTab = tab;
        this.sort = sort;
        this.desc = desc;
        page = 1;
        hasMore = true;
        goods.clear();
        adapter.notifyDataSetChanged();
        loading = false;
        loadGoods();
    }

    private void loadGoods() {
        loading = true;
        footerText.setText(R.string.dmc_list_loading);
        SearchGoodsRequest request = new SearchGoodsRequest();
        request.setCategoryId(categoryId);
        request.setSort(sort);
        request.setDesc(desc);
        request.setPage(page);
        request.setPageSize(PAGE_SIZE);
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        presenter.searchGoods2(request, page);
    }

    @Override
    public void showSearchGoods(BaseListReponse<SearchGoodsItem> result, int requestPage) {
        // 切换排序后, 旧排序的结果不再使用
        if (requestPage != page || !loading) {
            return;
        }
        loading = false;
        List<SearchGoodsItem> items = result == null ? null : result.getItems();
        if (items != null) {
            goods.addAll(items);
        }
        hasMore = items != null && items.size() >= PAGE_SIZE;
        page++;
        footerText.setText(hasMore ? R.string.load_more : R.string.load_complete);
        emptyView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGoodsClick(SearchGoodsItem item) {
        GoodsDetailActivity.startGoodsDetail(this, item);
    }

    @Override
    public void onAddToCart(SearchGoodsItem item) {
        // 预售与秒杀商品只能在详情页购买
        if ("PRE_SALE".equals(item.getType()) || "PANIC_BUY".equals(item.getType())) {
            GoodsDetailActivity.startGoodsDetail(this, item);
            return;
        }
        if (!User.getUserID()) {
            ToastUtils.show(getString(R.string.login_first));
            LoginActivity.start(this);
            return;
        }
        selectedGoods = item;
        if ("1".equals(item.getExistExtra())) {
            loadingDialog.show();
            presenter.loadGoodsProperties(item);
        } else {
            showAttributes(null, null);
        }
    }

    @Override
    public void showAttributes(HashMap<String, List<String>> attrs, List<AttributePOJO> searchAttribute) {
        fastBuyDialog = new FastBuyDialog(this, selectedGoods, attrs, searchAttribute, 0);
        fastBuyDialog.setListener(new FastBuyDialog.FastBuyListener() {
            @Override
            public void onClose() {
                fastBuyDialog.dismiss();
            }

            @Override
            public void onAddToCart(GoodsReponse goods, int count) {
                presenter.addToCart(goods, count);
            }

            @Override
            public void onBuyNow(GoodsReponse goods, int count) {
            }
        });
        fastBuyDialog.show();
    }

    /**
     * 商品属性请求结束
     */
    public void onPropertyRequestFinished() {
        loadingDialog.dismiss();
    }

    /**
     * 加载失败
     */
    @Override
    public void showLoading2() {
        loading = false;
        loadingDialog.dismiss();
        footerText.setText(R.string.loading_goods_fail);
        emptyView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 加入购物车成功
     */
    @Override
    public void hideLoading2() {
        fastBuyDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getApi() {
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        presenter.detachView();
        super.onDestroy();
    }
}
