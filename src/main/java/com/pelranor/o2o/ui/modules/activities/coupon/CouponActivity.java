package com.pelranor.o2o.ui.modules.activities.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.Vouchers;
import com.pelranor.o2o.dao.pojo.request.CouponRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetVouchersReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.adapters.VouchersAdapter;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的优惠券: the user's unused, used and expired coupons (couponStatus 0, 1, 2), in that order.
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    protected final List<Vouchers> vouchersList = new ArrayList<>();
    protected ListView listView;
    private VouchersAdapter vouchersAdapter;
    private View listLayout;
    private View noDataView;
    private View emptyView;
    private List<Vouchers> loadedList;
    private LoadingDialog2 loadingDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CouponActivity.class));
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        MyApplication.addActivity(this);
        loadingDialog = new LoadingDialog2(this);
        TextView rightTitleView = findView(R.id.title_right_view);
        rightTitleView.setText("");
        ViewUtils.setIcon(rightTitleView, R.drawable.title_home);
        rightTitleView.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_regetData).setOnClickListener(this);
        ((TextView) findView(R.id.title_name)).setText(getTitleText());
        listLayout = findViewById(R.id.listview_layout);
        noDataView = findViewById(R.id.no_data_view);
        listView = findView(R.id.listview);
        vouchersAdapter = new VouchersAdapter(this, vouchersList);
        listView.setAdapter(vouchersAdapter);
        emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        loadData();
    }

    protected String getTitleText() {
        return "我的优惠券";
    }

    /**
     * The couponStatus values listed, one request each, in order.
     */
    protected int[] getCouponStatuses() {
        return new int[]{0, 1, 2};
    }

    protected CouponRequest buildRequest(int couponStatus) {
        CouponRequest request = new CouponRequest();
        request.setUid(User.userInfo.getId());
        request.setCouponStatus(couponStatus);
        return request;
    }

    private void loadData() {
        loadedList = new ArrayList<>();
        loadingDialog.show();
        loadStatus(0);
    }

    private void loadStatus(final int index) {
        ApiImpl.getInstance().getVouchersList(buildRequest(getCouponStatuses()[index]), new CallBack<BaseListReponse<GetVouchersReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GetVouchersReponse> response, ResponseData<BaseListReponse<GetVouchersReponse>> responseData, String msg) {
                if (response != null && response.getItems() != null) {
                    loadedList.addAll(response.getItems());
                }
                if (index + 1 < getCouponStatuses().length) {
                    loadStatus(index + 1);
                } else {
                    vouchersList.clear();
                    vouchersList.addAll(loadedList);
                    showList(true);
                }
            }

            @Override
            public void onFailed(String msg, ResponseData responseData) {
                ToastUtils.show(msg);
                showList(false);
            }

            @Override
            public void onNetWorkFailed(Call call, Throwable t, String msg) {
                ToastUtils.show("网络超时！请稍后重试吧^-^");
                showList(false);
            }
        });
    }

    private void showList(boolean loaded) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loaded) {
            vouchersAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
        }
        listLayout.setVisibility(loaded ? View.VISIBLE : View.GONE);
        noDataView.setVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
    public void initViews() {
        finishActivity(this);
    }
}
