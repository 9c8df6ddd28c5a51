/*
 * Shows the screen after an order is paid, filling the address, consignee, phone and paid amount
 * from the order response passed in the launching intent, and linking to the order list. onCreate
 * sets the layout, then initViews finds the views before showOrderInfo writes into them, so those
 * two calls must stay in that order. The activity is the click listener for both the title back
 * button and the order-list link.
 */
package com.pelranor.o2o.ui.modules.activities.new_pay_success;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.ConfirmOrderReponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.utils.SpannableUtils;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key under which the caller must put a Serializable ConfirmOrderReponse; showOrderInfo
     * reads it back with the same key.
     */
    public static final String ORDER_KEY = "PaySuccessActivity_ORDER_Key";

    private TextView addressView;
    private TextView goOrderListView;
    private TextView moneyView;
    private TextView nameView;
    private TextView phoneView;
    private TextView remindView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succcess);

        initViews();
        showOrderInfo();
    }

    public void initViews() {
        addressView = (TextView) findView(R.id.paysuccess_address);
        goOrderListView = (TextView) findView(R.id.paysuccess_go_order_list);
        moneyView = (TextView) findView(R.id.paysuccess_monry);
        nameView = (TextView) findView(R.id.paysuccess_name);
        phoneView = (TextView) findView(R.id.paysuccess_phone);
        remindView = (TextView) findView(R.id.paysuccess_remind);

        goOrderListView.setOnClickListener(this);

        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleView = (TextView) findView(R.id.title_name);
        titleView.setText("付款成功");

    }

    private void showOrderInfo() {
        Bundle bundle = getIntent().getExtras();
        ConfirmOrderReponse response = (ConfirmOrderReponse) bundle.getSerializable(ORDER_KEY);
        // If no order is stored under the key the cast yields null, and the four order fields keep
        // whatever text the layout gives them.
        if (response != null) {
            addressView.setText(response.getAddressInfo());
            nameView.setText("收货人：" + response.getConsignName());
            phoneView.setText(response.getConsignPhone());

            // The red span runs from index 4 to the end of the string, covering the colon and the
            // whole amount; for "实付金额：25.00" the length is 10, so characters 4 to 9 turn red.
            String content = "实付金额：" + response.getTotalPrice();
            // 金额部分标红
            moneyView.setText(SpannableUtils.colorSpan(content, getResources().getColor(R.color.red), 4, content.length(), 0));
        }
        // The reminder string resource is rendered as HTML, and it is set whether or not an order
        // was found.
        remindView.setText(Html.fromHtml(getResources().getString(R.string.paysuccess_remind)));
    }

    @Override
    public void handleBackKey() {
        finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the order-list text register this listener, so any id other
        // than title_back means the order-list link.
        int id  = v.getId();
        if (id == R.id.title_back) {
            handleBackKey();
        } else {
            Intent intent = new Intent(this, OrderListActivity.class);
            Bundle bundle = new Bundle();
            // Opens the order list on the TAB_WAIT_RECEIPT tab, then finish() drops this screen so
            // going back from the list skips it.
            bundle.putInt(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_WAIT_RECEIPT);
            intent.putExtras(bundle);
            startIntentActivity(intent);
            finish();
        }
    }
}
