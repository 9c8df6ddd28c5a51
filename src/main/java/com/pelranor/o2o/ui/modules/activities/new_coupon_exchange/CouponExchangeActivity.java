/*
 * Screen where the user enters a coupon code and submits it for checking. A non-empty code is
 * packed with the current user's id into a request and handed to the presenter, which reports back
 * through showResult, where a dialog shows the outcome. The title back view closes the screen by
 * way of initViews, and the rule link opens a web page inside WebViewActivity. In onCreate the
 * views are bound before initTitle runs, because titleName is null until binding fills it.
 */
package com.pelranor.o2o.ui.modules.activities.new_coupon_exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.request.CheckCouponCodeRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.CouponExchangeDialog;
import com.pelranor.o2o.utils.ToastUtils;

public class CouponExchangeActivity extends BaseActivity implements CouponExchangeView {

    @BindView(R.id.title_back)
    TextView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.coupon_exchange_code_ed)
    EditText couponExchangeCodeEd;
    @BindView(R.id.coupon_exchange_sub_btn)
    Button couponExchangeSubBtn;
    @BindView(R.id.coupon_exchange_rule_tx)
    TextView couponExchangeRuleTx;

    CouponExchangePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_exchange);
        ButterKnife.bind(this);
        MyApplication.addActivity(this);
        // The presenter keeps this activity as its view, so results come back here through
        // showResult.
        presenter = new CouponExchangePresenter(this);
        initTitle();
    }

    private void initTitle() {
        titleName.setText("兑换优惠券");
    }

    @OnClick({R.id.title_back, R.id.coupon_exchange_sub_btn, R.id.coupon_exchange_rule_tx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // Back is routed through initViews, which closes this screen.
                initViews();
                break;
            case R.id.coupon_exchange_sub_btn:
                String code = couponExchangeCodeEd.getText().toString();
                // Only a zero-length code is rejected here; a code of spaces such as "  " is not
                // empty and is still sent to the server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请先输入兑换码吧^-^");
                } else {
                    CheckCouponCodeRequest request = new CheckCouponCodeRequest();
                    // Assumes User.userInfo was filled in before this screen opened, because getId
                    // is read from it directly.
                    request.setUid(User.userInfo.getId());
                    request.setCouponCode(code);
                    presenter.checkCouponCode(request);
                }
                break;
            case R.id.coupon_exchange_rule_tx:
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_TITLE", "兑换规则");
                // The page name is appended straight to BASE_URL and no separator is added between
                // them.
                bundle.putString("PARAM_URL", ApiImpl.BASE_URL + "convertCouponRule.html");
                startActivityWithBundle(WebViewActivity.class,bundle);
                break;
        }
    }

    @Override
    public void initViews() {
        // This base-class hook closes the screen here instead of setting up views, and the title
        // back click relies on that.
        finishActivity(this);
    }

    @Override
    public void showResult(boolean isSuccess, String msg) {
        // Each result builds a new dialog, so two results in a row show two dialogs.
        CouponExchangeDialog dialog = new CouponExchangeDialog(this, isSuccess, msg);
        dialog.show();
    }
}
