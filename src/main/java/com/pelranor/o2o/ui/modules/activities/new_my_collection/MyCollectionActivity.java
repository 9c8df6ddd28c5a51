/*
 * Shows the collection list screen: a RecyclerView backed by MyCollectionAdapter inside a
 * pull-to-refresh layout, under a title bar whose right-hand button switches the adapter between
 * normal mode and checkbox mode. Clicks go through onClick, which reads and sets the adapter's
 * selectAll flag and keeps the button's label in step with it.
 */
package com.pelranor.o2o.ui.modules.activities.new_my_collection;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseActivity;

public class MyCollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Holds the checked and edit-mode state; the title button's label is derived from its
     * selectAll flag.
     */
    private MyCollectionAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView edit;

    @Override
    public void goBack() {
        finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Runs after setContentView, since each findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    public void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.my_collection);
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view_collection));
        edit = (TextView) findViewById(R.id.title_right_view);
        edit.setVisibility(View.VISIBLE);
        edit.setText(R.string.userinfo_edit);

        findViewById(R.id.title_back).setOnClickListener(this);
        edit.setOnClickListener(this);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        adapter = new MyCollectionAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refresh_collection));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                goBack();
                break;
            case R.id.title_right_view:
                // Flips edit mode, then reads the new value. If the flag goes from false to true,
                // the checkboxes appear and the label shows done; pressing again hides them and
                // restores the edit label.
                adapter.setSelectAll(!adapter.getSelectAll());
                edit.setText(adapter.getSelectAll() ? R.string.done : R.string.userinfo_edit);
                break;
            case R.id.tv_select_all:
                // checkAll only marks positions without refreshing the rows. The following
                // setSelectAll(true) calls notifyDataSetChanged, which redraws every row as
                // checked and visible. Without that second call the new checks would not show
                // until the rows were rebound.
                adapter.checkAll();
                adapter.setSelectAll(true);
                edit.setText(R.string.done);
                break;
        }
    }
}
