/*
 * Shows the user's bill for a month of the current year. On create it builds the month choices,
 * asks UserBillPresenter for the current month and renders the response into totals and a list.
 * Scrolling to the bottom requests the selected month again and appends the result, until a
 * response under 200 rows marks the end. Picking another month empties the adapter and reloads,
 * and showBill takes that empty adapter as its signal to restart from the top. The refreshing
 * flag, cleared in setLoading(false), keeps at most one scroll-triggered request running.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_bill;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetUserBillReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MonthPickerDialog;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBillActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, BillView, MonthPickerDialog.MonthPickerListener {
    private ListView billList;
    private TextView dateText, consumptionText, selectMonthText, selectMonthConsumptionText, integralText;
    private TextView arrowLine, noDataText;
    private BillAdapter billAdapter;
    private UserBillPresenter presenter;
    private LoadingDialog2 loadingDialog;
    private int page = 1;
    /**
     * Set once a response returns fewer than 200 rows. While it is true, reaching the list bottom
     * only shows a toast and detaches the scroll listener.
     */
    private boolean noMoreData = false;
    /**
     * Guards against overlapping scroll loads. It is set before loadBill and cleared only in
     * setLoading(false).
     */
    private boolean refreshing = false;
    private MonthPickerDialog monthDialog;
    private List<String> months;
    /**
     * Maps a picker position to the two-digit month string sent in requests, so position 2 gives
     * "03".
     */
    private SparseArray<String> monthValues;
    int monthNumber = 1;
    private int offset = 0;
    private String totalSum = "0";

    /**
     * year stays the current year, while month is replaced by each picker choice; together they
     * form the request period.
     */
    String year;
    String month;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill);
        MyApplication.addActivity(this);
        presenter = new UserBillPresenter(this);
        initViews22();
        initData();
    }

    /**
     * initMonths must run first, because it sets year and month for the first request and fills
     * months before the dialog receives it.
     */
    private void initData() {
        initMonths();
        presenter.loadBill(year + "-" + month);
        String y = DateUtils.formatNow("yyyy\nMM月");
        dateText.setText(SpannableUtils.makeSpan(0, 0, 12, 18, y));
        monthDialog = new MonthPickerDialog(this, months, this);
    }


    /**
     * Builds one entry per month from 1 to the current month. For a current month of "03",
     * monthNumber is 3, months gets three labels, and monthValues maps 0, 1 and 2 to "01", "02"
     * and "03", padding months below 10 with a zero.
     */
    private List<String> initMonths() {
        months = new ArrayList<>();
        monthValues = new SparseArray<String>();
        year = DateUtils.formatNow("yyyy");
        month = DateUtils.formatNow("MM");

        monthNumber = Integer.parseInt(month);
        for (int i = 1; i <= monthNumber; i++) {
            months.add(i + "月");
            if (i < 10) {
                monthValues.put(i - 1, "0" + i);
            } else {
                monthValues.put(i - 1, i + "");
            }
        }

        return months;
    }

    private void initViews22() {
        consumptionText = (TextView) findView(R.id.mybill_consumption);
        dateText = (TextView) findView(R.id.mybill_date);
        integralText = (TextView) findView(R.id.mybill_integral);
        billList = (ListView) findView(R.id.mybill_list);
        selectMonthText = (TextView) findView(R.id.mybill_select_montn);
        selectMonthConsumptionText = (TextView) findView(R.id.mybill_select_montn_consumption);
        arrowLine = (TextView) findView(R.id.arr_line);
        noDataText = (TextView) findView(R.id.user_bill_no_data);
        billList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        loadingDialog = new LoadingDialog2(this);

        dateText.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_back)).setOnClickListener(this);
        ((TextView) findView(R.id.title_name)).setText("我的账单");
        billList.setOnScrollListener(this);
        billList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        consumptionText.setText(SpannableUtils.makeSpan(0, 0, 12, 18, "历史总消费\n" + "¥0"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mybill_date:
                monthDialog.show();
                break;
            // The back control calls initViews, which finishes this activity.
            case R.id.title_back:
                initViews();
                break;
        }
    }


    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Acts only when scrolling stops with the final row visible, that is when the last
            // visible position equals count minus one.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (noMoreData) {
                    ToastUtils.show("这已是" + monthNumber + "月全部消费记录");
                    // Removing the listener stops repeated toasts. showBill reattaches it when a
                    // newly selected month loads into the emptied adapter.
                    billList.setOnScrollListener(null);
                } else {
                    if (!refreshing) {
                        refreshing = true;
                        ToastUtils.show("正在刷新,请稍后。");
                        presenter.loadBill(year + "-" + month);
                    }
                }
            }
        }
    }


    /**
     * Picks one of four paths by response and adapter state. An empty order list shows the no-data
     * state and forces the month total to "0" without touching the adapter. The first non-empty
     * response creates and attaches the adapter. A response after a month change, when
     * onMonthSelected has emptied the adapter, reattaches scrolling, recomputes noMoreData from
     * the 200-row threshold and scrolls to the top. Any other response is appended.
     */
    @Override
    public void showBill(GetUserBillReponse reponse) {
        Log.e("userBill", reponse + "");
        totalSum = reponse.getTotalSum();
        String totalMonth = reponse.getTotalMonth();

        if (reponse.getOrderList().size() == 0) {
            ToastUtils.show(month + "月未有消费哦");
            totalMonth = "0";
            setHasData(false);
        } else if (billAdapter == null) {
            billAdapter = new BillAdapter(this);
            billAdapter.setItems(reponse.getOrderList());
            billList.setAdapter(billAdapter);
            setHasData(true);
            if (reponse.getOrderList().size() < 200) {
                noMoreData = true;
            }
        } else if (billAdapter.getItems().size() == 0) {
            billList.setOnScrollListener(this);
            if (reponse.getOrderList().size() < 200) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            billAdapter.addItems(reponse.getOrderList());
            billAdapter.notifyDataSetChanged();

            billList.setSelection(0);
            if (reponse.getOrderList().size() > 0) {
                setHasData(true);
            } else {
                setHasData(false);
            }

        } else {
            billAdapter.addItems(reponse.getOrderList());
            billAdapter.notifyDataSetChanged();
        }
        // selectMonthText is rewritten on every path to month plus the suffix that onMonthSelected
        // compares against.
        selectMonthText.setText(month + "月");
        consumptionText.setText(SpannableUtils.makeSpan(0, 0, 12, 18, "历史总消费\n" + "¥" + totalSum));

        selectMonthConsumptionText.setText("本月已消费：¥" + totalMonth);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {

    }

    /**
     * Called by the presenter around each request. Hiding also clears refreshing, so a failed load
     * does not block later scroll loads.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            refreshing = false;
            loadingDialog.dismiss();
        }
    }

    /**
     * Switches to the picked month. The dismiss sits inside a try, so an exception there does not
     * stop the switch.
     */
    @Override
    public void onMonthSelected(int position) {
        if (monthDialog.isShowing()) {
            try {
                monthDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        month = monthValues.get(position);
        // Reloads only when the pick differs from the month last rendered. Position 1 yields "02",
        // which is matched against a selectMonthText of "02月".
        if (!selectMonthText.getText().toString().trim().equals(monthValues.get(position) + "月")) {
            if (billAdapter != null) {
                // Clearing the items in place sends the next showBill into its reset branch.
                billAdapter.getItems().clear();
                billAdapter.notifyDataSetChanged();
            }
            presenter.loadBill(year + "-" + month);
        }

        dateText.setText(SpannableUtils.makeSpan(0, 0, 13, 18, year + "\n" + month + "月"));
    }

    @Override
    public void initViews() {
        finishActivity(UserBillActivity.this);
    }


    class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mybill_month_item, parent, false);
                textView = (TextView) convertView.findViewById(R.id.month_text);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(months.get(position));
            return convertView;
        }
    }

    /**
     * Shows arrowLine when there is data and the no-data text otherwise, so exactly one of them is
     * visible.
     */
    public void setHasData(boolean hasData) {
        if (hasData) {
            arrowLine.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            arrowLine.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }
}
