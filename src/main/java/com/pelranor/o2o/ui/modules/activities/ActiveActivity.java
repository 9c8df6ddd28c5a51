/*
 * Shows a grid of goods for one activity, identified by the "id" and "name" intent extras that
 * start() sets. onCreate registers the screen with MyApplication and looks up the views. initData
 * then sets the paging state, binds an adapter over goodsList, calls loadMore once and attaches a
 * scroll listener that calls loadMore again whenever the last item is on screen. The back button
 * and initViews both close the screen through finishActivity.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Goods;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.adapters.ActiveGoodsAdapter;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivity extends BaseActivity {

    private GridView gridView;

    private String activityId;
    private String imageUrl;
    private String activityName;

    private int currentPage;
    private int pageSize;
    /**
     * A fifth of the screen width: on a 1080 px wide screen it is 216 px.
     */
    private int columnWidth;

    /**
     * firstLoad decides whether loadMore starts a load or reports that everything is loaded. While
     * loadingMore is true, loadMore does nothing, and endToastShown limits the all-loaded toast to
     * one showing.
     */
    private boolean firstLoad;
    private boolean allLoaded;
    private boolean loadingMore;
    private boolean endToastShown;

    private List<Goods> goodsList;
    private ActiveGoodsAdapter adapter;
    private LoadingDialog loadingDialog;

    private TextView backButton2;
    private Context context2;

    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);

        MyApplication.addActivity(this);
        findViews();
        initData();
        initListeners();
    }

    private void findViews() {
        gridView = (GridView) findViewById(R.id.active_gridview);
        bannerView = (ImageView) findViewById(R.id.active_banner);
        backButton2 = (TextView) findViewById(R.id.title_back);
    }

    private void initData() {
        firstLoad = true;
        context2 = this;
        loadingDialog = new LoadingDialog(context2);
        activityId = getIntent().getStringExtra("id");
        activityName = getIntent().getStringExtra("name");
        goodsList = new ArrayList<Goods>();
        allLoaded = false;
        endToastShown = false;
        columnWidth = ScreenUtils.getScreenWidth(context2) / 5;
        adapter = new ActiveGoodsAdapter(ActiveActivity.this, goodsList);
        gridView.setAdapter(adapter);
        currentPage = 1;
        pageSize = 20;

        // Runs before the scroll listener is attached, so this is the call that shows the loading
        // dialog while firstLoad is still true.
        loadMore();

        ((TextView) findView(R.id.title_name)).setText(activityName);
        if (imageUrl == null) {
            bannerView.setImageResource(R.drawable.default_banner);
        }
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible item is the last adapter item: with 20 items and
                // items 12 to 19 visible, 12 + 8 == 20. With an empty grid, 0 + 0 == 0 also holds.
                boolean scrollToEnd = firstVisibleItem + visibleItemCount == totalItemCount;
                if (scrollToEnd) {
                    loadMore();
                }
            }
        });
    }

    private void initListeners() {
        backButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
    }

    /**
     * 根据商品数目调整高度（计算）
     */
    private void adjustGridHeight() {
        // Rows are the goods count divided by two, rounded up, and each row gets 225 dp. For
        // example, 5 goods give 3 rows and 675 dp, converted to pixels.
        int goodsCount = goodsList.size();
        int row;
        if (goodsCount % 2 == 0) {
            row = goodsCount / 2;
        } else {
            row = goodsCount / 2 + 1;
        }
        int scale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics());
        int height = row * scale;

        // The cast requires the grid's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        param.height = height;
        gridView.setLayoutParams(param);
    }

    /**
     * Synchronized on the activity. While firstLoad is true, the first call sets loadingMore and
     * shows the dialog, and later calls return at once while loadingMore stays set. With firstLoad
     * false, only the first call shows the all-loaded toast.
     */
    private synchronized void loadMore() {
        if (!loadingMore) {
            if (!firstLoad) {
                if (!endToastShown) {
                    ToastUtils.show("商品已加载完成...");
                    endToastShown = true;
                }
            } else {
                loadingMore = true;
                loadingDialog.show();

            }
        }
    }

    /**
     * Puts the activity id and name into the "id" and "name" extras that initData reads.
     */
    public static void start(Context context, String id, String name) {
        Intent intent = new Intent(context, ActiveActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        finishActivity(ActiveActivity.this);
    }
}
