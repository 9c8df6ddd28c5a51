/*
 * Lists the user's vouchers, and in select mode returns a tapped voucher to the caller. Passing
 * the USE_VOUCHERS extra turns on select mode; without it the list is view-only and its items
 * ignore taps. onCreate looks up the views, builds the adapter on an empty list, then calls
 * loadData. A valid tap sets RESULT_OK with the voucher under "data_return" and finishes.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Vouchers;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.adapters.VouchersAdapter;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.NetDialog;
import com.pelranor.o2o.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity
        implements View.OnClickListener,AdapterView.OnItemClickListener{
    public static final String EXTRA_USE_VOUCHERS = "USE_VOUCHERS";//使用价格的优惠券
    public static final String EXTRA_LIMIT_COUNT = "LITMIT_COUNT";//使用优惠券价格的限制
    //控件
    private TextView titleView;
    private TextView rightTitleView;
    private ListView listView;
    //数据类
    private List<Vouchers> vouchersList;//数据列表
    private VouchersAdapter vouchersAdapter;//数据列表的adapter
    private View listLayout;
    private View noDataView;
    private View emptyView;
    private Button reloadButton;
    private boolean isViewOnly;//是否只显示
    private LoadingDialog2 loadingDialog;
    private NetDialog dialogHelper;
    private double limitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        MyApplication.addActivity(this);
        loadingDialog = new LoadingDialog2(this);
        dialogHelper = new NetDialog(this);

        Intent intent = getIntent();
        String useVouchers = intent.getStringExtra(EXTRA_USE_VOUCHERS);
        limitCount = intent.getDoubleExtra(EXTRA_LIMIT_COUNT, 0.00);
        // Only whether the extra is present matters, not its value.
        if(useVouchers == null){
            isViewOnly = true;
        }else{
            isViewOnly = false;
        }

        initViews6();
        initList();
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // The list starts empty, so the ListView shows emptyView until items are added.
        vouchersList = new ArrayList<Vouchers>();
        vouchersAdapter = new VouchersAdapter(this,vouchersList);
        listView.setAdapter(vouchersAdapter);
        listView.setEmptyView(emptyView);
        // Item clicks are only wired in select mode, so onItemClick never runs when the list is
        // view-only.
        if(!isViewOnly){
            listView.setOnItemClickListener(this);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Runs once from onCreate and again each time the reload button is pressed.
        loadingDialog.show();
        if(!isViewOnly){
        }
    }

    //初始化控件(6)
    private void initViews6() {
        // Must run before initList, which uses listView and emptyView.
        rightTitleView = (TextView) findViewById(R.id.title_right_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_view);
        listLayout = findViewById(R.id.listview_layout);
        noDataView = findViewById(R.id.no_data_view);
        reloadButton = (Button) findViewById(R.id.btn_regetData);

        rightTitleView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        ViewUtils.setIcon(rightTitleView,R.drawable.title_home);
        ((TextView)findView(R.id.title_name)).setText("我的优惠");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back ends the screen through initViews, the right-hand title icon opens the main
        // activity, and reload calls loadData again.
        switch (v.getId()){
            case R.id.title_back:
                initViews();
                break;
            case R.id.title_right_view:
                startMainActivity();
                break;
            case R.id.btn_regetData:
                loadData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vouchers vouchers = vouchersList.get(position);
        // Used or expired vouchers get a toast and the screen stays open; any other status,
        // including null, is accepted.
        if("YETUSE".equals(vouchers.getStatus())||
                "YETTIMEOUT".equals(vouchers.getStatus())){
            //已经使用或者过期
            Toast.makeText(this,"此优惠券无效。",Toast.LENGTH_SHORT).show();
            return ;
        }
        //使用该优惠券
        Intent intent = new Intent();
        // This putExtra overload exists only because Vouchers can be put in an Intent as a
        // Serializable or Parcelable.
        intent.putExtra("data_return",vouchers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }
}
