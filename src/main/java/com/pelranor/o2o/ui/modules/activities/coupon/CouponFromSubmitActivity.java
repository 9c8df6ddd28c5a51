package com.pelranor.o2o.ui.modules.activities.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.request.CouponRequest;
import com.pelranor.o2o.dao.pojo.response.GetVouchersReponse;

/**
 * 选择优惠券: the coupons usable for the order's goods (couponStatus 3). A tap returns the chosen
 * coupon as the Serializable "PARAM_COUPON" with result code 100.
 */
public class CouponFromSubmitActivity extends CouponActivity implements AdapterView.OnItemClickListener {
    public static final int RESULT_COUPON = 100;
    private static final String EXTRA_GOODS = "PARAM_GOODS";

    /**
     * jsonItems: the order's goods, gift lines left out, as a JSON array of ShoppingCartItem.
     */
    public static void start(Activity activity, String jsonItems) {
        Intent intent = new Intent(activity, CouponFromSubmitActivity.class);
        intent.putExtra(EXTRA_GOODS, jsonItems);
        activity.startActivityForResult(intent, RESULT_COUPON);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "选择优惠券";
    }

    @Override
    protected int[] getCouponStatuses() {
        return new int[]{3};
    }

    @Override
    protected CouponRequest buildRequest(int couponStatus) {
        CouponRequest request = super.buildRequest(couponStatus);
        request.setGoodsList(getIntent().getStringExtra(EXTRA_GOODS));
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("PARAM_COUPON", (GetVouchersReponse) vouchersList.get(position));
        setResult(RESULT_COUPON, intent);
        finishActivity(this);
    }
}
