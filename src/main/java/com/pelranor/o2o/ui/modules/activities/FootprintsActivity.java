/*
 * Lists up to PAGE_SIZE goods from GoodsDao, queried on an AsyncTask so the work stays off the
 * main thread. onCreate binds the adapter to an empty list and starts the task. Its onPostExecute
 * either shows the empty view or appends the results and refreshes the adapter. Tapping a row
 * opens the goods detail screen through onGoodsClick, the right title button goes to the main
 * screen, and back closes this one.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.sqlite.GoodsDao;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.adapters.FootprintAdapter;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ViewUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FootprintsActivity extends BaseActivity implements
		View.OnClickListener, FootprintAdapter.OnFootprintClickListener{
	public static final int PAGE_SIZE = 20;
	private TextView rightButton;
	private TextView backButton3;
	private FootprintAdapter adapter;
	private ListView listView;
	private View emptyView;
	private List<GoodsReponse> goodsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprints);	
		MyApplication.addActivity(this);
		findViews();
		loadFootprints();
		((TextView)findView(R.id.title_name)).setText("我的足迹");
		ViewUtils.setIcon(rightButton, R.drawable.title_home);
	}

	private void loadFootprints() {
		goodsList = new ArrayList<GoodsReponse>();
		adapter = new FootprintAdapter(goodsList,this, this);
		// The adapter is bound before the query, so results appended to goodsList later only need
		// notifyDataSetChanged.
		listView.setAdapter(adapter);
		final GoodsDao goodsDao = new GoodsDao(MyApplication.getAppContext());
        new AsyncTask(){
        
			@Override
			protected Object doInBackground(Object... params) {
				// execute passes a Void[] as the whole varargs array, so the cast holds.
				return queryGoods((Void[])params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showGoods((List<GoodsReponse>) result);
			}
				
			protected List<GoodsReponse> queryGoods(Void... params) {
				List<GoodsReponse> goodsResult = new ArrayList<GoodsReponse>();
				try {
					// On SQLException the trace is printed and the empty list is returned, which
					// leads to the empty view.
					goodsResult = goodsDao.getGoodsList(PAGE_SIZE);
				} catch (SQLException e) {
					e.printStackTrace();
					return goodsResult;
				}
				LogUtils.log("mFootPrints",""+goodsList);
				return goodsResult ;
			}

			protected void showGoods(List<GoodsReponse> result) {
                super.onPostExecute(result);
                LogUtils.log("footPrints",""+result);
                // An empty result hides the list and shows no_data_view. Otherwise the list is
                // shown and the results are appended.
                if (result.size() == 0) {
                	listView.setVisibility(View.GONE);
    				emptyView.setVisibility(View.VISIBLE);
    			} else {
    				listView.setVisibility(View.VISIBLE);
    				emptyView.setVisibility(View.GONE);
    				goodsList.addAll(result);
    				adapter.notifyDataSetChanged();
    			}
			}
		}.execute(new Void[0]);
	}


	private void findViews() {
		backButton3 = (TextView) findViewById(R.id.title_back);
		rightButton = (TextView) findViewById(R.id.title_right_view);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (View) findViewById(R.id.no_data_view);
		rightButton.setOnClickListener(this);
		backButton3.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
			case R.id.title_back:
				//关闭Activity
				initViews();
				break;
			// The button that onCreate gives the home icon.
			case R.id.title_right_view:
				startMainActivity();
				break;
	
			default:
				break;
		}

	}

	@Override
	public void onGoodsClick(GoodsReponse goods) {
		LogUtils.log("tag", "goods:"+goods);
		GoodsDetailActivity.startGoodsDetail(this ,goods);
	}

	@Override
	public void initViews() {
		finishActivity(FootprintsActivity.this);
	}

}
