/*
 * Shows the detail screen for one after-sales request (a refund, a return or an exchange), chosen
 * by the type extra that start passes in. onCreate creates the presenter, binds the views through
 * showLoading, then initIntentData sets the title and label prefixes and asks the presenter for
 * the detail. The presenter answers through the RefundDetailsView methods: hideLoading opens the
 * loading dialog, getApi closes it, showDetail fills every field and the goods list, and
 * showRetryDialog offers to resend the same request after a network failure. The reason and
 * explain builders get a label in initIntentData that showDetail then completes.
 */
package com.pelranor.o2o.ui.modules.activities.new_refund_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.request.GetAfterSaleDetailRequest;
import com.pelranor.o2o.dao.pojo.response.GetAfterSaleDetailReponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderDetailsActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialog;
import com.pelranor.o2o.ui.views.customer_views.ErrorDialogListener;
import com.pelranor.o2o.utils.RecyclerViewDividerLinerLayoutItemDecoration;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.ViewUtils;

public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener ,RefundDetailsView{

    /**
     * Bundle keys written by start and read back by initIntentData, so both sides must use these
     * same constants.
     */
    public static String EXTRA_ORDER_ID = "RefundDetailsActivityKey_orderId";
    public static String EXTRA_GOODS_ID = "RefundDetailsActivityKey_goodsId";
    public static String EXTRA_TYPE = "RefundDetailsActivityKey_type";
    public static String EXTRA_AFTER_SALES_ID = "RefundDetailsActivityKey_afterSalesId";

    private TextView statusText;
    private TextView moneyTitleText;
    private TextView timeTitleText;
    private TextView typeText;
    private TextView moneyText;
    private TextView reasonText;
    private TextView explainText;
    private TextView orderNumberText;
    private TextView timeText;
    private RecyclerView goodsRecyclerView;
    /**
     * Replaced by a new adapter each time showDetail runs.
     */
    private RefundDetailsGoodsAdapter goodsAdapter;
    private ErrorDialog confirmDialog;
    private RefundDetailsPresenter presenter;
    private LoadingDialog2 loadingDialog;
    /**
     * Kept so the retry dialog can resend the exact request. It stays null when the order id extra
     * is empty, because no fetch is made then.
     */
    private GetAfterSaleDetailRequest request;

    String TYPE_CODE_DEFAULT = "1";
    /**
     * 退款成功
     */
    String STATUS_REFUND_SUCCESS = "3";
    /**
     * 换货中
     */
    String STATUS_EXCHANGE_PENDING = "2";
    /**
     * 换货成功
     */
    String STATUS_EXCHANGE_SUCCESS = "4";

    /**
     * 退款状态
     */
    String TYPE_REFUND = "0";
    /**
     * 退货状态
     */
    String TYPE_RETURN = "1";
    /**
     * 换货状态
     */
    String TYPE_EXCHANGE = "2";

    /**
     * 新订单号
     */
    String newOrderId;
    /**
     * Set together with newOrderId in showDetail and passed to OrderDetailsActivity when the
     * view-order button is tapped. Both stay null until a detail arrives.
     */
    String newOrderNo;

    /**
     * Each builder starts with a type-specific label from initIntentData, and showDetail appends
     * the response text to it. initIntentData must therefore run first for the label to lead the
     * line.
     */
    StringBuilder refundReasonBuilder = new StringBuilder();
    StringBuilder explainBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);

        // The presenter's constructor calls showLoading, so the views are bound as soon as the
        // presenter exists.
        presenter = new RefundDetailsPresenter(this);

        // Binds the views again before initIntentData, whose exchange branch hides moneyText and
        // so needs it bound.
        showLoading();

        initIntentData();

    }

    /**
     * 启动activity
     * @param context
     * @param orderId
     */
    public static void start(Context context, String orderId,String goodsId,String type,String afterSalesId){
        // context must be an Activity. The transition call at the end casts it, and any other
        // Context throws ClassCastException.
        Intent intent = new Intent(context, RefundDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORDER_ID, orderId);
        bundle.putString(EXTRA_GOODS_ID, goodsId);
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_AFTER_SALES_ID, afterSalesId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_center);
    }

    private void initIntentData(){
        // With no extras the method does nothing, so no request is sent and the loading dialog is
        // never opened.
        if (getIntent().getExtras() != null){
            String orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
            String goodsId = getIntent().getExtras().getString(EXTRA_GOODS_ID);
            String type = getIntent().getExtras().getString(EXTRA_TYPE);
            String afterSalesId = getIntent().getExtras().getString(EXTRA_AFTER_SALES_ID);

            Resources resources = getResources();
            // Type "0" is a refund and "1" a return. Anything else, including a null type, falls
            // to the exchange branch.
            if (TYPE_REFUND.equals(type)){
                ((TextView)findViewById(R.id.title_name)).setText("退款详情");
                refundReasonBuilder.append(resources.getString(R.string.refund_details_reason));
                explainBuilder.append(resources.getString(R.string.refund_details_explain));
            }
            else if (TYPE_RETURN.equals(type)){
                ((TextView)findViewById(R.id.title_name)).setText("退货详情");
                refundReasonBuilder.append(resources.getString(R.string.refund_details_return_reason));
                explainBuilder.append(resources.getString(R.string.refund_details_return_explain));
            }
            else {//换货
                ((TextView)findViewById(R.id.title_name)).setText("换货详情");
                refundReasonBuilder.append(resources.getString(R.string.refund_details_exchange_reason));
                explainBuilder.append(resources.getString(R.string.refund_details_exchange_explain));
                // Exchanges have no refund amount line, so the money row is hidden. This relies on
                // showLoading having bound moneyText already.
                moneyText.setVisibility(View.GONE);
            }

            // Only the order id is checked. Goods id, type and after-sales id may be null and are
            // put into the request as they are.
            if (TextUtils.isEmpty(orderId)){
                ToastUtils.show("查询出了小意外，请稍后再试吧");
            }
            else{
                request = new GetAfterSaleDetailRequest();
                request.setSkuId(goodsId);
                request.setAfterSalesId(afterSalesId);
                request.setOrderId(orderId);
                request.setType(type);

                presenter.fetchDetail(request);
            }
        }
    }

    @Override
    public void showLoading() {
        // Despite its name, binds the screen's views, sets up the goods list and both click
        // targets, and creates the loading dialog.
        statusText = (TextView) findView(R.id.refund_details_title_status);
        moneyTitleText = (TextView) findView(R.id.refund_details_title_money);
        timeTitleText = (TextView) findView(R.id.refund_details_title_time);
        typeText = (TextView) findView(R.id.refund_details_type);
        moneyText = (TextView) findView(R.id.refund_details_money);
        reasonText = (TextView) findView(R.id.refund_details_reason);
        explainText = (TextView) findView(R.id.refund_details_explain);
        orderNumberText = (TextView) findView(R.id.refund_details_order_number);
        timeText = (TextView) findView(R.id.refund_details_time);
        goodsRecyclerView = (RecyclerView)findView(R.id.refund_details_goods);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.addItemDecoration(new RecyclerViewDividerLinerLayoutItemDecoration(this, LinearLayoutManager.VERTICAL));
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.refund_details_look_order).setOnClickListener(this);
        loadingDialog = new LoadingDialog2(this);
}

    @Override
    public void hideLoading() {
        // Opens the loading dialog; fetchDetail calls this before each request.
        loadingDialog.show();
    }

    @Override
    public void getApi() {
        // Closes the loading dialog; the presenter calls this on every callback path.
        loadingDialog.cancel();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void initViews() {
        // Finishes the screen through finishActivity. Used by the back button and by the retry
        // dialog's back action.
        finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back://返回：
                initViews();
                break;
            case R.id.refund_details_look_order:
                // Uses the new order fields saved by showDetail. The button's row is only made
                // visible when the response carries a new order id or number.
                OrderDetailsActivity.start(this, newOrderId, newOrderNo);
                break;
        }
    }

    @Override
    public void showDetail(GetAfterSaleDetailReponse refundDetail) {
        Resources resources = getResources();
        newOrderId = refundDetail.getNewOrderId();
        newOrderNo = refundDetail.getNewOrderNo();

        //退款状态
        String checkStatus = refundDetail.getCheckStatus();
        //退款换货成功：显示“退款成功”、“换货成功”文字并使用相同样式
        //其余：显示“换货处理中”、“退款处理中”
        if (STATUS_EXCHANGE_SUCCESS.equalsIgnoreCase(checkStatus) || STATUS_REFUND_SUCCESS.equalsIgnoreCase(checkStatus) ){
            // Status "3" (refund) and "4" (exchange) share the success icon. The comparison
            // ignores case, and a null status matches neither.
            ViewUtils.setIcon(statusText, R.mipmap.refundetail_succes);
            if (STATUS_EXCHANGE_SUCCESS.equalsIgnoreCase(checkStatus)){
                // For a completed exchange, the view-order row shows only when newOrderId is
                // present.
                if(!TextUtils.isEmpty(newOrderId)) {
                    findViewById(R.id.refund_details_look_order_lay).setVisibility(View.VISIBLE);//如果存在换货，显示查看换货订单
                }
                statusText.setText("换货成功");
            }
            else{
                statusText.setText("退款成功");
            }
        }
        else if(STATUS_EXCHANGE_PENDING.equals(checkStatus)){
            ViewUtils.setIcon(statusText, R.mipmap.refundetail_exchange_goods);
            statusText.setText("换货处理中");
            // For a pending exchange, the row's visibility depends on the new order number rather
            // than on the id.
            if(!TextUtils.isEmpty(refundDetail.getNewOrderNo())) {
                findViewById(R.id.refund_details_look_order_lay).setVisibility(View.VISIBLE);//如果存在换货，显示查看换货订单
            }
        }
        else{
            // Any other status, including null or empty, is shown as a refund in progress.
            ViewUtils.setIcon(statusText, R.mipmap.refundetail_refund);
            statusText.setText("退款处理中");
        }

        /**
         * 设置退款成功日期
         */
        if (TextUtils.isEmpty(refundDetail.getRefundDate())){
            // Without a refund date, the money title falls back to the server's status title and
            // the time title is hidden.
            moneyTitleText.setText(refundDetail.getCheckStatusTitle());
            timeTitleText.setVisibility(View.GONE);
        }
        else{
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(resources.getString(R.string.refund_details_title_money));
            // The resource string is a format whose placeholder is filled with the refund amount.
            String moneyTitle = String.format(titleBuilder.toString(), refundDetail.getRefundAmount());
            moneyTitleText.setText(moneyTitle);
            // The builder is cleared and reused to build the time title: the label followed by the
            // date.
            titleBuilder.delete(0, titleBuilder.length());
            titleBuilder.append(resources.getString(R.string.refund_details_title_time)).append(refundDetail.getRefundDate());
            timeTitleText.setText(titleBuilder.toString());
        }

        int color = getResources().getColor(R.color.gray808080);
        // 只给标签部分着色
        String typeLabel = resources.getString(R.string.refund_details_type);
        String type = typeLabel + refundDetail.getServiceTypeContent();
        typeText.setText(SpannableUtils.colorSpan(type, color, 0, typeLabel.length(), 0));

        String discountFormat = resources.getString(R.string.refund_details_money);
        String discount = String.format(discountFormat, refundDetail.getRefundAmount());
        // The colored span starts just after the first full-width colon of the format string, not
        // of the formatted text. This gives the same index as long as the placeholder follows the
        // colon. For example, with the format "金额：%s" the colon is at index 2, so coloring starts
        // at 3 and runs to the end, covering the amount. With no colon, indexOf gives -1, coloring
        // starts at 0 and the whole line is colored.
        moneyText.setText(SpannableUtils.colorSpan(discount, getResources().getColor(R.color.main_color), discountFormat.indexOf("：") + 1, discount.length(), 0));

        // Appends to the label put in by initIntentData, and the whole line, label and content, is
        // grayed.
        refundReasonBuilder.append(refundDetail.getReasonContent());
        String reason = refundReasonBuilder.toString();
        reasonText.setText(SpannableUtils.colorSpan(reason, color, 0, reason.length(), 0));

        explainBuilder.append(refundDetail.getDesc());
        String explain = explainBuilder.toString();
        explainText.setText(SpannableUtils.colorSpan(explain, color, 0, explain.length(), 0));

        String orderNumberLabel = resources.getString(R.string.refund_details_order_number);
        String orderNumber = orderNumberLabel + refundDetail.getOrderNo();
        orderNumberText.setText(SpannableUtils.colorSpan(orderNumber, color, 0, orderNumberLabel.length(), 0));

        String timeLabel = resources.getString(R.string.refund_details_time);
        String time = timeLabel + refundDetail.getApplyDate();
        timeText.setText(SpannableUtils.colorSpan(time, color, 0, timeLabel.length(), 0));

        // A new adapter is built from each response and reads the goods list and status itself.
        goodsAdapter = new RefundDetailsGoodsAdapter(refundDetail);
        goodsRecyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public void showRetryDialog() {
        // The dialog is built once and reused on later network failures.
        if (confirmDialog == null){
            confirmDialog = new ErrorDialog(this, new ErrorDialogListener() {
                @Override
                public void onRetry() {
                   // Resends the same request object. This path is reached only after fetchDetail
                   // has been called, so request is set.
                   presenter.fetchDetail(request);
                   confirmDialog.dismiss();
                }

                @Override
                public void onBack() {
                    // Closes the screen the same way as the title back button.
                    initViews();
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }
}
