/*
 * Runs a product search screen with a text field, a recommendation panel and a paged, sortable
 * result list. The panel holds up to eight hot words and the saved history. Searches start from
 * the keyboard, the search button or a history row, go through doSearch or searchKeyword, and
 * reach searchGoods3; sort tabs go through resetAndSearch, and scrolling to the footer asks for
 * the next page. Each request carries a number from requestSeq, and a reply numbered below the
 * current value is dropped, so an older page cannot mix into a newer list. Adding to cart checks
 * goods type, stock and login, fetches attributes when the goods has extras, and opens a
 * FastBuyDialog that posts the cart request.
 */
package com.pelranor.o2o.ui.modules.fragments.index;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.new_system.PropertyResponse;
import com.pelranor.o2o.dao.pojo.request.AddShoppingCartRequest;
import com.pelranor.o2o.dao.pojo.request.FindPropertyRequest;
import com.pelranor.o2o.dao.pojo.request.SearchGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetHotWordsReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SearchGoodsItem;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.adapters.SearchHistoryAdapter;
import com.pelranor.o2o.ui.modules.adapters.SearchHotAdapter;
import com.pelranor.o2o.ui.modules.fragments.Category.SearchGoodsAdapter;
import com.pelranor.o2o.ui.views.customer_views.GoTop;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog.FastBuyDialog;
import com.pelranor.o2o.utils.LocalDataCache;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles its own clicks by view id in onClick and receives row actions from SearchGoodsAdapter
 * through onGoodsClick and onAddToCart.
 */
public class NewSearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchGoodsAdapter.GoodsActionListener {
    /**
     * One dialog shared by the hot-word, search and property requests; whichever reply closes it
     * first does so through hideLoading.
     */
    private LoadingDialog2 loadingDialog;
    //放大镜旁边的取消按钮
    private TextView backView;
    //搜索输入框
    private EditText searchEdit;
    //清除按钮
    private ImageView clearButton;
    //搜索按钮
    private TextView searchButton;
    //放大镜所在的布局
    private LinearLayout titleSelectLayout;
    //推荐布局（包括热门推荐和搜索历史）
    private LinearLayout recommendLayout;
    //热门推荐的网格布局
    private GridView hotGridView;
    //搜索历史布局
    private LinearLayout historyLayout;
    //搜索历史列表
    private ListView historyListView;
    //清除历史按钮
    private TextView historyClearView;
    //热门搜索词的Adapter
    private SearchHotAdapter hotWordAdapter;
    //热门搜索词
    private List<String> hotWords;
    //搜索历史的Adapter
    private SearchHistoryAdapter historyAdapter;
    //搜索历史
    private String[] historyArray;
    //商品数据
    private List<SearchGoodsItem> goodsItems;
    //商品列表的Adapter
    private SearchGoodsAdapter goodsAdapter;
    //排序字段：null为综合，"sales"为销量，"price"为价格
    private String sort = null;
    //是否降序：1为降序，0为升序
    private int desc = 1;
    //列表单页请求的条数（20）
    private int pageSize = 20;
    //列表的页码（从1开始）
    private int page = 1;
    //搜索关键字
    private String keyword;
    //搜索类型码：0综合，1销量，2价格从高到低，3价格从低到高
    private int sortType = 0;
    //默认搜索码
    private int sortDefault = 0;
    //销量搜索码
    private int sortSale = 1;
    //价格从高到低搜索码
    private int sortPriceHighLow = 2;
    //价格从低到高搜索码
    private int sortPriceLowHigh = 3;
    //综合(MULTIPLE)排序布局
    private LinearLayout multipleSortBottom;
    //综合排序标记
    private TextView multipleSortText;
    //销量(SALE)排序布局
    private LinearLayout saleSortBottom;
    //销量排序标记
    private TextView saleSortText;
    //价格从高到低排序布局
    private LinearLayout priceHighLowBottom;
    //价格从高到低排序标记
    private TextView priceHighLowText;
    //价格从低到高排序布局
    private LinearLayout priceLowHighBottom;
    //价格从低到高排序标记
    private TextView priceLowHighText;
    //列表底部的加载更多布局
    private View footerView;
    //加载更多状态显示
    private TextView footerText;
    //是否正在加载更多
    private boolean loadingMore = false;
    //加载更多状态提示信息
    private String noMoreText,loadingMoreText,loadFailText;
    //商品列表
    private ListView contentListView;
    //回到顶部按钮
    private GoTop goTop;
    //是否显示历史
    private boolean historyShown = true;
    //屏幕宽度
    private int screenWidth;
    //动画
    private ObjectAnimator translationAnimator;
    //本地化历史搜索关键字
    private LocalDataCache searchHistory;
    //无商品布局
    private LinearLayout noGoodsLayout;
    //有商品布局
    private LinearLayout contentLayout;
    //当前显示的选项卡文字
    private TextView selectedSortText;
    //当前显示的选项底部布局
    private LinearLayout selectedSortBottom;
    //滚动加载更多时使用的请求码
    private final int scrollRequestCode = 555;
    //点击搜索时使用的请求码
    private final int searchRequestCode = 666;
    //屏幕上下文
    private Context context;
    private String pendingKeyword = "";
    //是否还有更多
    private boolean hasMore = true;
    //请求序号，用于忽略过期的搜索结果
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        // Views are looked up first because initData configures them and bindListeners attaches
        // listeners to them.
        initViews();
        //添加数据
        initData();
        //绑定事件
        bindListeners();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog2(this);
        backView = (TextView) findViewById(R.id.main_title_back);
        backView.setVisibility(View.VISIBLE);
        searchEdit = (EditText) findViewById(R.id.main_title_select_txt);
        clearButton = (ImageView) findViewById(R.id.main_title_select_clear);
        searchButton = (TextView) findViewById(R.id.main_title_right_view);
        titleSelectLayout = (LinearLayout) findViewById(R.id.main_title_select_lay);
        recommendLayout = (LinearLayout) findViewById(R.id.new_search_recommend);
        hotGridView = (GridView) findViewById(R.id.new_search_hot_gridview);
        historyLayout = (LinearLayout) findViewById(R.id.new_search_history_layout);
        historyListView = (ListView) findViewById(R.id.new_search_history_listview);
        historyClearView = (TextView) findViewById(R.id.new_search_history_clear);
        noGoodsLayout = (LinearLayout) findViewById(R.id.new_search_no_goods_layout);
        contentLayout = (LinearLayout) findViewById(R.id.new_search_content);
        saleSortBottom = (LinearLayout) findViewById(R.id.category_sort_sale_bottom);
        multipleSortBottom = (LinearLayout) findViewById(R.id.category_sort_multiple_bottom);
        multipleSortText = (TextView) findViewById(R.id.category_sort_multiple);
        saleSortText = (TextView) findViewById(R.id.category_sort_sale);
        priceHighLowBottom = (LinearLayout) findViewById(R.id.category_sort_price_high_low_bottom);
        priceHighLowText = (TextView) findViewById(R.id.category_sort_price_high_low);
        priceLowHighBottom = (LinearLayout) findViewById(R.id.category_sort_price_low_high_bottom);
        priceLowHighText = (TextView) findViewById(R.id.category_sort_price_low_high);
        contentListView = (ListView) findViewById(R.id.new_search_content_listview);
        goTop = (GoTop) findViewById(R.id.new_search_gotop);
    }

    private void initData() {
        // context and screenWidth are read later by showHistory, which slides the panel by
        // screenWidth + 20 pixels.
        context = this;
        screenWidth = ScreenUtils.getScreenWidth(context);
        searchHistory = new LocalDataCache();
        titleSelectLayout.setVisibility(View.VISIBLE);
        searchButton.setText("搜索");
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setTextSize(14f);
        // The footer is added with isSelectable false before setAdapter, so it sits at position
        // goodsItems.size(), right after the goods rows.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_loading_more, null, true);
        footerText = (TextView) footerView.findViewById(R.id.footer_loading_more_data);
        noMoreText = getResources().getString(R.string.no_more_goods);
        loadingMoreText = getResources().getString(R.string.loading_more_goods);
        loadFailText = getResources().getString(R.string.loading_goods_fail);
        hotWords = new ArrayList<>();
        hotWordAdapter = new SearchHotAdapter(this, hotWords);
        hotGridView.setAdapter(hotWordAdapter);
        // Hot words and history load once here; history is loaded again each time
        // showHistory(true) slides the panel in.
        loadHotWords();
        loadHistory();
        goodsItems = new ArrayList<>();
        goodsAdapter = new SearchGoodsAdapter(null, this, goodsItems, null, null, this);
        contentListView.addFooterView(footerView, null, false);
        contentListView.setAdapter(goodsAdapter);
        goTop.bindListView(contentListView,8-2,100);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        historyClearView.setOnClickListener(this);
        multipleSortText.setOnClickListener(this);
        saleSortText.setOnClickListener(this);
        priceHighLowText.setOnClickListener(this);
        priceLowHighText.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // The clear icon shows only while the field has text; setText calls from searchKeyword and
        // the clear button also pass through this watcher.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard search action starts a search, and returning false does
                    // not consume the event.
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        break;
                }
                return false;
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // historyArray is the array last handed to the history adapter by loadHistory, so
                // a row position indexes the keyword shown in that row.
                searchKeyword(historyArray[position]);
            }
        });
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGoodsClick(goodsItems.get(position));
            }
        });
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No request is made while a page is in flight or once paging has ended.
                if ((loadingMore) || !(hasMore)) {
                    return;
                }
                int lastItemPosition = contentListView.getLastVisiblePosition();
                // The footer follows the items, so with 20 items it is at position 20 and
                // lastItemPosition >= 20 means it is on screen; the request fires only after
                // scrolling stops there.
                if (scrollState == SCROLL_STATE_IDLE && lastItemPosition >= goodsItems.size()) {
                    if (hasMore) {
                        loadingMore = true;
                        // Raising requestSeq makes any reply still pending count as stale.
                        requestSeq++;
                        searchGoods3(sortType, keyword, scrollRequestCode, requestSeq);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                goTop.updateVisibility(firstVisibleItem);
            }
        });
    }

    /**
     * Starts a new search for keyword: shows it in the field with the cursor at the end, selects
     * the default tab with a null sort, clears the list and returns to page 1. It then slides the
     * panel away and hides both the list and the no-goods layout until the reply decides which one
     * to show.
     */
    public void searchKeyword(String keyword) {
        sort = null;
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        // updateSortTab reads the previous selectedSortText to un-highlight it, so it has to run
        // before the fields are replaced.
        updateSortTab(multipleSortText, multipleSortBottom);
        selectedSortText = multipleSortText;
        selectedSortBottom = multipleSortBottom;
        sortType = sortDefault;
        goodsItems.clear();
        page = 1;
        this.keyword = keyword;
        recommendLayout.setVisibility(View.INVISIBLE);
        showHistory(false);
        contentListView.setVisibility(View.INVISIBLE);
        noGoodsLayout.setVisibility(View.INVISIBLE);
        requestSeq++;
        searchGoods3(sortSale, this.keyword, searchRequestCode, requestSeq);
    }

    private void loadHotWords() {
        loadingDialog.show();
        ApiImpl.getInstance().getHotWords(new CallBack<BaseListReponse<GetHotWordsReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GetHotWordsReponse> bodyBean, ResponseData<BaseListReponse<GetHotWordsReponse>> responseObject, String apiUrl) {
                // At most eight words are kept: a reply of 12 items gives count 8, one of 5 gives
                // 5.
                int count = bodyBean.getItems().size() > 8 ? 8 : bodyBean.getItems().size();
                for (int i = 0; i < count; i++) {
                    hotWords.add(bodyBean.getItems().get(i).getKeyWord());
                }
                if (hotWords.size() > 0) {
                    hotWordAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

            @Override
            public void onFailed(String failMsg, ResponseData responseCode) {
                hideLoading();
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String apiUrl) {
                hideLoading();
            }
        });
    }

    private void doSearch() {
        // Input of only spaces gives a toast; other text is saved to history untrimmed and
        // searched.
        String keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword.trim())) {
            searchHistory.addSearchHistory(keyword);
            searchKeyword(keyword);
        } else {
            ToastUtils.show("请输入你要搜索的商品");
        }
    }

    /**
     * The request reads page, pageSize, sort, desc and this.keyword from fields, plus the priority
     * city. seq is compared with requestSeq when a reply arrives, and requestCode decides on
     * failure whether the rows already shown stay visible.
     */
    private void searchGoods3(int type, String keyword, final int requestCode, final int seq) {
        // The blocking dialog appears only for page 1 of a non-scroll load; later pages show
        // progress in the footer text only.
        if (!loadingMore) {
            if (!loadingDialog.isShowing()) {
                if (page == 1)
                    loadingDialog.show();
            }
        }
        footerText.setText(loadingMoreText);
        SearchGoodsRequest request = new SearchGoodsRequest();
        request.setDesc(desc);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setTitle(this.keyword);
        request.setSort(sort);
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        ApiImpl.getInstance().searchGoods(request, new CallBack<BaseListReponse<SearchGoodsItem>>() {
            @Override
            public void onSuccess(BaseListReponse<SearchGoodsItem> bodyBean, ResponseData<BaseListReponse<SearchGoodsItem>> responseObject, String apiUrl) {
                // The dialog is closed before the staleness check, so a dropped reply still clears
                // it.
                hideLoading();
                // Example: a sort tap raises requestSeq to 4 while a scroll reply numbered 3 is
                // pending; that reply returns here and neither page nor the list changes.
                if (seq < requestSeq) {
                    return;
                }
                // page advances only for a current reply, so the next scroll load asks for the
                // page after the one just shown.
                page++;
                List<SearchGoodsItem> goodsItems = bodyBean.getItems();
                if (goodsItems != null) {
                    // A short page ends paging: 20 items keep hasMore true, while 7 items set it
                    // false and switch the footer to the no-more text.
                    if (goodsItems.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // New items are appended to the accumulated list behind the adapter.
                    NewSearchActivity.this.goodsItems.addAll(goodsItems);
                    goodsAdapter.notifyDataSetChanged();
                    if (pageSize > goodsItems.size()) {
                        hasMore = false;
                        footerText.setText(noMoreText);
                    } else {
                        hasMore = true;
                    }
                    // An empty accumulated list shows the no-goods layout; otherwise the result
                    // layout and list become visible.
                    if (NewSearchActivity.this.goodsItems.size() < 1) {
                        noGoodsLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        noGoodsLayout.setVisibility(View.INVISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        contentListView.setVisibility(View.VISIBLE);
                    }
                    // A scroll load clears its flag and keeps the scroll position; a new search or
                    // sort jumps back to the first row.
                    if (loadingMore) {
                        loadingMore = false;
                    } else {
                        contentListView.setSelection(0);
                    }
                } else {
                    // A reply with null items ends paging. The current list and layouts stay as
                    // they are, unless the list is empty, which shows the no-goods layout.
                    hasMore = false;
                    if (NewSearchActivity.this.goodsItems.size() < 1) {
                        noGoodsLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(String failMsg, ResponseData responseCode) {
                // Any failure stops further scroll loads. A failed scroll load keeps the rows
                // already shown, while a failed search or sort request shows the no-goods layout.
                hasMore = false;
                if (requestCode != scrollRequestCode) {
                    noGoodsLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                footerText.setText(loadFailText);
                hideLoading();
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String apiUrl) {
                // Paging stops here too, and only a non-scroll request swaps in the no-goods
                // layout.
                hasMore = false;
                if (requestCode != scrollRequestCode) {
                    noGoodsLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                hideLoading();
            }
        });
    }

    /**
     * 关闭加载提示
     */
    private void hideLoading() {
        // The isShowing check lets every reply path call this, even after another reply has
        // already closed the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Highlights the tab for sortText. With no tab recorded yet, only the new tab is coloured.
     * Picking the tab already selected changes nothing. Otherwise the old tab returns to black
     * text on white, and the new tab gets the main colour and orange underline.
     */
    private void updateSortTab(TextView sortText, LinearLayout sortBottom) {
        if (selectedSortText == null) {
            sortText.setTextColor(getResources().getColor(R.color.main_color));
            sortBottom.setBackgroundResource(R.drawable.bottom_line_orange);
        } else {
            if (sortText.getId() != selectedSortText.getId()) {
                selectedSortText.setTextColor(getResources().getColor(R.color.black));
                selectedSortBottom.setBackgroundResource(R.color.white);
                sortText.setTextColor(getResources().getColor(R.color.main_color));
                sortBottom.setBackgroundResource(R.drawable.bottom_line_orange);
            }
        }
    }

    /**
     * 重置列表并重新搜索
     */
    private void resetAndSearch() {
        // Resets paging so the scroll listener can load again and the footer shows loading; the
        // keyword and the sort and desc that onClick set just before are kept.
        hasMore = true;
        loadingMore = false;
        goodsItems.clear();
        footerText.setText(loadingMoreText);
        page = 1;

        requestSeq++;
        searchGoods3(sortType, keyword, searchRequestCode, requestSeq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                handleBackKey();
                break;
            case R.id.main_title_select_txt:
                // Tapping the field brings the recommendation panel back.
                showHistory(true);
                break;
            case R.id.new_search_recommend:
                // A tap on the panel hides it only when results are on screen to return to.
                if ((contentListView.getVisibility() == View.VISIBLE)
                        && (goodsItems.size() > 0)) {
                    showHistory(false);
                }
                break;
            case R.id.main_title_select_clear:
                searchEdit.setText("");
                break;
            case R.id.main_title_right_view:
                doSearch();
                break;
            case R.id.new_search_history_clear:
                // Stored history is cleared and its list hidden; showHistory later makes the list
                // visible again and reloads it.
                searchHistory.clearSearchHistory();
                historyLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.category_sort_sale:
                // Each sort tab acts only when it differs from the tab recorded by searchKeyword
                // or an earlier tap, compared by view id. Sales and high-to-low send desc 1,
                // low-to-high sends desc 0, and the default tab sends a null sort.
                if (!(selectedSortText.getId() == R.id.category_sort_sale)) {
                    sort = "sales";
                    sortType = sortSale;
                    desc = 1;
                    page = 1;
                    resetAndSearch();
                    // updateSortTab reads the old selection, so selectedSortText and
                    // selectedSortBottom are reassigned only after it.
                    updateSortTab(saleSortText, saleSortBottom);
                    selectedSortText = saleSortText;
                    selectedSortBottom = saleSortBottom;
                }
                break;
            case R.id.category_sort_price_high_low:
                if (!(selectedSortText.getId() == R.id.category_sort_price_high_low)) {
                    sort = "price";
                    desc = 1;
                    sortType = sortPriceHighLow;
                    page = 1;
                    resetAndSearch();
                    updateSortTab(priceHighLowText, priceHighLowBottom);
                    selectedSortText = priceHighLowText;
                    selectedSortBottom = priceHighLowBottom;
                }
                break;
            case R.id.category_sort_price_low_high:
                if (!(selectedSortText.getId() == R.id.category_sort_price_low_high)) {
                    sort = "price";
                    desc = 0;
                    sortType = sortPriceLowHigh;
                    page = 1;
                    resetAndSearch();
                    updateSortTab(priceLowHighText, priceLowHighBottom);
                    selectedSortText = priceLowHighText;
                    selectedSortBottom = priceLowHighBottom;
                }
                break;
            case R.id.category_sort_multiple:
                if (!(selectedSortText.getId() == R.id.category_sort_multiple)) {
                    sort = null;
                    sortType = sortDefault;
                    page = 1;
                    resetAndSearch();
                    updateSortTab(multipleSortText, multipleSortBottom);
                    selectedSortText = multipleSortText;
                    selectedSortBottom = multipleSortBottom;
                }
                break;
        }
    }

    private void loadHistory() {
        historyArray = searchHistory.getSearchHistory();
        // With no saved history, an existing history list is emptied. The adapter is created once
        // and then reused.
        if (historyArray != null && historyArray.length >= 1) {
            if (historyAdapter == null) {
                historyAdapter = new SearchHistoryAdapter(this, historyArray);
                historyListView.setAdapter(historyAdapter);
                // The layout is made visible only when the adapter is first created; later loads
                // just swap in the new array.
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyAdapter.setKeywords(historyArray);
                historyAdapter.notifyDataSetChanged();
            }
        } else if (historyAdapter != null) {
            historyArray = new String[0];
            historyAdapter.setKeywords(historyArray);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBackKey() {
        // Back from the title bar and the base class back handling both close this activity
        // through finishActivity.
        finishActivity(this);
    }

    /**
     * Makes the panel and history visible and hides both result layouts, then slides the panel.
     * show=true reloads history and moves the panel from screenWidth + 20 pixels down to 0;
     * show=false moves it from its current offset to screenWidth + 20. On a 1080-pixel-wide screen
     * that offset is 1100. While an animation is running, the visibilities still change, but no
     * new animation starts and historyShown keeps its value.
     */
    private void showHistory(boolean show) {
        noGoodsLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        if ((translationAnimator == null) ||
                (!translationAnimator.isStarted())) {
            historyShown = show;
            if (show) {
                loadHistory();
                translationAnimator = ObjectAnimator.ofFloat(
                        recommendLayout, "translationY",
                        screenWidth + 20, 0);
            } else {
                translationAnimator = ObjectAnimator.ofFloat(
                        recommendLayout, "translationY",
                        screenWidth + 20);
            }
            translationAnimator.setDuration(500);
            translationAnimator.start();
        }
    }

    @Override
    public void onGoodsClick(SearchGoodsItem goodsReponse) {
        GoodsDetailActivity.startGoodsDetail(this, goodsReponse);
    }

    @Override
    public void onAddToCart(SearchGoodsItem goodsReponse) {
        // Row items reach the cart flow as GoodsReponse, the type tryAddToCart and the quick-buy
        // dialog work with.
        tryAddToCart((GoodsReponse) goodsReponse);
    }
    /**
     * Set by tryAddToCart before the stock and login checks, and read by showFastBuyDialog as the
     * goods the dialog shows.
     */
    GoodsReponse selectedGoods;


    public void tryAddToCart(GoodsReponse goodsReponse) {
        // Pre-sale and panic-buy goods open the detail page instead of the quick-buy dialog.
        if(goodsReponse.getType().equals("PRE_SALE")||goodsReponse.getType().equals("PANIC_BUY")){
            GoodsDetailActivity.startGoodsDetail(this, goodsReponse);
            return;
        }
        selectedGoods = goodsReponse;
        // storageNum is a numeric string, and a value below 1 stops the flow with a toast.
        if (Integer.parseInt(goodsReponse.getStorageNum()) < 1) {
            ToastUtils.show(getResources().getString(R.string.storage_no_enough));
            return;
        }
        // Without a logged-in user the login screen opens and the flow ends here.
        if(!User.getUserID()){
            ToastUtils.show("请先登录");
            LoginActivity.start(this);
            return;
        }
        checkProperties(goodsReponse);
    }

    private void checkProperties(GoodsReponse goodsReponse) {
        // existExtra "1" means attributes are fetched before the dialog opens; any other value
        // opens the dialog at once without attribute data.
        if (goodsReponse.getExistExtra().equals("1")) {
            loadingDialog.show();
            loadProperties(goodsReponse);
        } else {
            showFastBuyDialog((HashMap<String, List<String>>) null, (List<AttributePOJO>) null);
        }
    }
    public void loadProperties(GoodsReponse goodsReponse) {
        FindPropertyRequest request=new FindPropertyRequest();
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setActivityId(goodsReponse.getActivityId());
        request.setGoodsId(goodsReponse.getGoodsId());
        ApiImpl.getInstance().findGoodsProperty(request,new CallBack<PropertyResponse>() {
            @Override
            public void onSuccess(PropertyResponse bodyBean, ResponseData<PropertyResponse> responseObject, String apiUrl) {
                // A non-null body builds the attribute map, which opens the dialog; a null body or
                // an empty list only closes the loading dialog.
                if (bodyBean != null) {
                    List<AttributePOJO> attributePOJOList = bodyBean.getItems();
                    buildAttributeMap(attributePOJOList);
                }
                hideLoading();
            }

            @Override
            public void onFailed(String failMsg, ResponseData responseCode) {
                ToastUtils.show(failMsg);
                hideLoading();
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String apiUrl) {
                ToastUtils.show("网络连接超时！请稍后再试吧。");
                hideLoading();
            }
        });
    }

    /**
     * Turns attribute rows into one list of distinct values per attribute name. Names come from
     * the first row's comma-separated attrNames, and the j-th comma part of each row's attrValues
     * belongs to name j, kept once in first-seen order. Example: names "color,size" with rows
     * "red,S", "red,M", "blue,S" give color=[red, blue] and size=[S, M]. Each row's attrValues
     * must have at least as many parts as there are names.
     */
    private void buildAttributeMap(List<AttributePOJO> attributePOJOList) {
        if (attributePOJOList == null || attributePOJOList.isEmpty()) return;
        // LinkedHashMap keeps the attribute names in the order attrNames lists them.
        LinkedHashMap<String, List<String>> attributesMap = new LinkedHashMap<>();
        String[] attrNames = attributePOJOList.get(0).getAttrNames().split(",");
        for (int j = 0; j < attrNames.length; j++) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < attributePOJOList.size(); i++) {
                String value = attributePOJOList.get(i).getAttrValues().split(",")[j];
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
            attributesMap.put(attrNames[j], values);
        }
        showFastBuyDialog(attributesMap, attributePOJOList);
    }


    /**
     * Sends the chosen activity, SKU and count for the logged-in user. On success the quick-buy
     * dialog is closed; on failure it stays open and a toast is shown.
     */
    public void addToCart(GoodsReponse goodsReponse, int count) {
        AddShoppingCartRequest addShoppingCartRequest=new AddShoppingCartRequest();
        addShoppingCartRequest.setActivityId(goodsReponse.getActivityId());addShoppingCartRequest.setSkuId(goodsReponse.getSkuId());
        addShoppingCartRequest.setUid(User.userInfo.getId());
        addShoppingCartRequest.setCount(count);
        ApiImpl.getInstance().addShoppingCart(addShoppingCartRequest,new CallBack<Void>() {
            @Override
            public void onSuccess(Void bodyBean, ResponseData<Void> responseObject, String apiUrl) {
                ToastUtils.show("添加购物车成功");
                fastBuyDialog.dismiss();
            }

            @Override
            public void onFailed(String failMsg, ResponseData responseCode) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }

            @Override
            public void onNetWorkFailed(Call errorType, Throwable throwable, String apiUrl) {
                ToastUtils.show("添加购物车失败，请稍后再试吧。");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The shared loading dialog is closed before the activity is torn down.
        hideLoading();

        super.onDestroy();
    }

    /**
     * Replaced each time showFastBuyDialog runs; the close listener and a successful addToCart
     * dismiss the latest one.
     */
    FastBuyDialog fastBuyDialog;

    /**
     * Opens a new quick-buy dialog for selectedGoods, with the attribute map and rows or with
     * nulls when the goods has no extras. Closing just dismisses it, and adding to cart passes the
     * chosen goods and count to addToCart.
     */
    public void showFastBuyDialog(HashMap<String, List<String>> attributesMap, final List<AttributePOJO> attributes) {
        hideLoading();
        fastBuyDialog = new FastBuyDialog(this, selectedGoods, attributesMap, attributes, 0);
        fastBuyDialog.setListener(new FastBuyDialog.FastBuyListener() {
            @Override
            public void onClose() {
                fastBuyDialog.dismiss();
            }

            @Override
            public void onAddToCart(GoodsReponse selectedGoods, int count) {
                addToCart(selectedGoods, count);
            }

            @Override
            public void onBuyNow(GoodsReponse selectedGoods, int count) {
            }
        });
        fastBuyDialog.show();
    }

}
