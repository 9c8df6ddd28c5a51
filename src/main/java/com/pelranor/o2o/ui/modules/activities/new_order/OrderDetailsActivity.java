/*
 * Shows the details screen for one order. On every resume it reads the order number from the
 * launching intent, asks OrderDetailsPresenter to load it, and draws what the presenter returns
 * through the view callbacks for goods, status, address and totals. The status callback branches
 * on status codes "0" to "5". It decides which action buttons show and stores the data each click
 * needs as view tags, which onClick later reads back to call the presenter or open the logistics,
 * refund-detail and customer-service screens. With no network the content is swapped for a reload
 * area whose buttons rerun onResume, and results from other screens update the presenter state
 * that handleBackKey returns.
 */
package com.pelranor.o2o.ui.modules.activities.new_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.dao.pojo.response.OrderGoods;
import com.pelranor.o2o.dao.pojo.response.OrderReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.OrderTradeActivity;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.CustomerServiceActivity;
import com.pelranor.o2o.ui.modules.activities.new_refund_detail.RefundDetailsActivity;
import com.pelranor.o2o.ui.modules.adapters.OrderDetailsAdapter;
import com.pelranor.o2o.ui.modules.adapters.OrderGoodsListener;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.modules.order_details.OrderDetailsPresenter;
import com.pelranor.o2o.ui.modules.order_details.OrderDetailsView;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.ListViewUtils;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.NetworkUtils;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

/**
 * Acts as the OrderDetailsView for the presenter and as the one click listener for the title back
 * view, the action buttons and the logistics row.
 */
public class OrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, OrderDetailsView {


    /**
     * Intent extra key for a free-form parameter that start() stores next to the order number.
     */
    public static final String EXTRA_PARAMETER = "INTO_PARAMETER_KEY";

    /**
     * Intent extra key holding the order number that onResume passes to the presenter.
     */
    public static final String EXTRA_ORDER_NUMBER = "INTO_PARAMETER_ORDERNUMBER_KEY";

    /**
     * Intent extra key for the screen type, compared with TYPE_PRE_SALE to decide how the back
     * view leaves.
     */
    public static final String EXTRA_TYPE = "TYPE_KEY";

    private TextView orderNumberTv, orderTimeTv, sendOutTv, actualMoneyTv, goodsCountTv,
            consigneeTv, phoneTv, addressTv, titleBackTv, goodsMoneyTv, invoiceTv,
            discountTv, freightTv, waitPayTitleTv, waitPayContentTv,
            payTimeTv, logisticsMessageTv, logisticsTimeTv, preorderTimeTv;

    private ListView listView;
    private Button confirmButton, deleteButton, checkLogisticsButton, refundButton, retryButton;
    private RelativeLayout logisticsLayout;
    private LoadingDialog2 loadingDialog;
    private OrderDetailsPresenter presenter;
    private OrderDetailsAdapter adapter;
    /**
     * Stays -1 until onResume reads EXTRA_TYPE. Bundle.getInt gives 0 when the key is absent, as
     * it is for intents built by start().
     */
    private int type = -1;
    /**
     * Set only when a payment result reports an update. handleBackKey then returns it to the
     * caller, and the pay-time text falls back to it when the status view gets no order.
     */
    private String payDoneTime;

    /**
     * Type value for which the back view returns a result through handleBackKey instead of just
     * finishing.
     */
    public static final int TYPE_PRE_SALE = 1;
    /**
     * Cached on the first showOrderStatus call and reused later when a customer-service success
     * redraws the status without a reload.
     */
    private OrderReponse order;

    private LinearLayout contentLayout;
    private FrameLayout reloadLayout;

    /**
     * Created in refreshView and placed in reloadLayout; its reload button reruns onResume.
     */
    private ReloadDataFragment reloadFragment;

    /**
     * States accepted by showRequestResult; any other int leaves both layouts as they are.
     */
    public static final int STATE_CONTENT = 0, STATE_ERROR = 1, STATE_EMPTY = 3;


    /**
     * Builds the loading dialog, presenter and adapter before presenter.initialize(), so the
     * presenter and adapter exist when later callbacks and onResume use them. The data load itself
     * waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        MyApplication.addActivity(this);
        loadingDialog = new LoadingDialog2(this);
        presenter = new OrderDetailsPresenter(this, this);
        adapter = new OrderDetailsAdapter(this);
        presenter.initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts a fresh load each time the screen resumes: on return from any screen it opened, and
     * when the retry button or the reload fragment calls it directly. With no network it shows a
     * toast and switches to the error layout; with no extras it does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                String orderNumber = getIntent().getExtras().getString(EXTRA_ORDER_NUMBER);

                presenter.loadOrderDetail(orderNumber);
                // The type is read after the load request is sent; a missing EXTRA_TYPE yields 0.
                type = getIntent().getExtras().getInt(EXTRA_TYPE);


            }
        } else {
            ToastUtils.show(getString(R.string.net_work_error_msg));
            showRequestResult(STATE_ERROR);
        }

    }

    /**
     * Marks the presenter busy, so a showGoods call that arrives after the screen is gone skips
     * touching the adapter and list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setBusy(true);
    }

    @Override
    public void initView(View v) {

    }

    /**
     * Uses views that refreshView looks up, so refreshView has to run first or these calls hit
     * null fields.
     */
    @Override
    public void loadData() {
        titleBackTv.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkLogisticsButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Every branch reads data that showOrderStatus or refreshView stored as view tags, so a click
     * acts on the state drawn by the last status call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                // A pre-sale entry hands the refresh flag, state and pay time back through
                // handleBackKey. Any other type just finishes, including the 0 read from an intent
                // built by start().
                switch (type) {
                    case TYPE_PRE_SALE:
                        handleBackKey();
                        break;
                    default:
                        this.finish();
                }
                break;
            case R.id.activity_orderDetails_confirm_btn:
                if (v.getTag(R.id.order_delete_staus) != null) {

                    // The status tag is one of "PAY", "ALREADCANCEL" or "DELETE", set by
                    // showOrderStatus. String concatenation turns a missing name tag into the text
                    // "null" rather than throwing.
                    presenter.onOrderAction(v.getTag(R.id.order_delete_staus) + "", v.getTag(R.id.order_delete_name) + "");

                } else if (v.getTag(R.id.order_refund_detial) != null) {

                    // Here the action key is the numeric resource id turned into text, paired with
                    // the refund-detail tag.
                    presenter.onOrderAction(String.valueOf(R.id.order_refund_detial), v.getTag(R.id.order_refund_detial).toString());
                } else {
                    ToastUtils.show(getString(R.string.order_detail_order_invalid));
                }
                break;
            // Same routing as the confirm button. Both buttons use the same tag keys, so whichever
            // one carries a status tag sends that action.
            case R.id.activity_orderDetails_delect_btn://删除订单
                if (v.getTag(R.id.order_delete_staus) != null) {

                    presenter.onOrderAction(v.getTag(R.id.order_delete_staus) + "", v.getTag(R.id.order_delete_name) + "");

                } else if (v.getTag(R.id.order_refund_detial) != null) {

                    presenter.onOrderAction(String.valueOf(R.id.order_refund_detial), v.getTag(R.id.order_refund_detial).toString());
                } else {
                    ToastUtils.show(getString(R.string.order_detail_order_invalid));
                }
                break;
            case R.id.activity_orderDetails_ckwl_btn://查看物流
                // The order id tag is stored by statuses that have logistics and cleared when the
                // logistics record has an empty description. Without it a toast reports that there
                // is no logistics info.
                if (v.getTag(R.id.order_ckwl_detial) != null) {
                    OrderTradeActivity.start(this, v.getTag(R.id.order_ckwl_detial).toString());
                } else {
                    //该订单暂无物流信息
                    ToastUtils.show(getString(R.string.order_detail_no_wlmsg));
                }
                break;
            case R.id.activity_orderDetails_refund://退款详情

                // The order id tag is present only for ordinary orders awaiting receipt. Exchange,
                // pre-sale and panic-buy orders have it cleared and get a notice dialog with the
                // stored message instead.
                if (v.getTag(R.id.activity_orderDetails_refund) != null) {

                    // Passes status, order number and order id. The three trailing nulls leave out
                    // the single goods item, goods list and trigger count that the per-item path
                    // in showGoods supplies.
                    presenter.openCustomerService(v.getTag(R.id.order_staus).toString(), v.getTag(R.id.order_number).toString(), v.getTag(R.id.activity_orderDetails_refund).toString(), null, null, null);
                } else {
                    presenter.showDialog(this, "温馨提示", v.getTag(R.id.order_refund_msg).toString(), "我知道啦", "取消");
                }
                break;
            case R.id.fragment_preorder_again_network://重新加载数据


                // Retrying reruns the whole resume path, including the network check and a fresh
                // load.
                onResume();
                break;
            case R.id.layout_wl_msg://物流跳转

                // The logistics row is made visible only in the same step that stores the order id
                // tag on it, so a visible row carries an id to open.
                OrderTradeActivity.start(this, v.getTag(R.id.order_ckwl_detial).toString());

                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view the other callbacks write to and attaches the adapter. Each call adds
     * another ReloadDataFragment to fl_reload.
     */
    @Override
    public void refreshView() {

        listView = (ListView) findViewById(R.id.activity_orderDetails_listview);
        titleBackTv = (TextView) findViewById(R.id.title_back);
        orderNumberTv = (TextView) findViewById(R.id.activity_orderDetails_order_tv);
        orderTimeTv = (TextView) findViewById(R.id.activity_orderDetails_time_tv);
        sendOutTv = (TextView) findViewById(R.id.activity_orderDetails_send_out_tv);
        goodsCountTv = (TextView) findViewById(R.id.activity_orderDetails_number_tv);
        actualMoneyTv = (TextView) findViewById(R.id.activity_orderDetails_money_tv);
        confirmButton = (Button) findViewById(R.id.activity_orderDetails_confirm_btn);
        deleteButton = (Button) findViewById(R.id.activity_orderDetails_delect_btn);
        checkLogisticsButton = (Button) findViewById(R.id.activity_orderDetails_ckwl_btn);

        consigneeTv = (TextView) findViewById(R.id.activity_orderDetails_consignee);
        phoneTv = (TextView) findViewById(R.id.activity_orderDetails_phone);
        addressTv = (TextView) findViewById(R.id.activity_orderDetails_address);
        invoiceTv = (TextView) findViewById(R.id.activity_orderDetails_Invoice);
        // The adapter was built in onCreate, so it exists here; later showGoods calls only swap
        // its items.
        listView.setAdapter(adapter);

        ((TextView) findView(R.id.title_name)).setText(R.string.order_detail_title);

        goodsMoneyTv = (TextView) findViewById(R.id.order_detail_money_goods);
        discountTv = (TextView) findViewById(R.id.order_detail_discount);
        freightTv = (TextView) findViewById(R.id.order_detail_freight);

        waitPayTitleTv = (TextView) findViewById(R.id.order_detail_wait_pay_ll_title);
        waitPayContentTv = (TextView) findViewById(R.id.order_detail_wait_pay_ll_content);

        refundButton = (Button) findViewById(R.id.activity_orderDetails_refund);
        payTimeTv = (TextView) findViewById(R.id.activity_orderDetails_pay_time);

        logisticsLayout = (RelativeLayout) findViewById(R.id.layout_wl_msg);
        logisticsMessageTv = (TextView) findViewById(R.id.tv_wl_message);
        logisticsTimeTv = (TextView) findViewById(R.id.tv_wl_time);

        preorderTimeTv = (TextView) findViewById(R.id.activity_orderDetails_preorder_time_tv);

        contentLayout = (LinearLayout) findViewById(R.id.layout_order_detail);
        retryButton = (Button) findViewById(R.id.fragment_preorder_again_network);
        reloadLayout = (FrameLayout) findViewById(R.id.fl_reload);

        reloadFragment = new ReloadDataFragment();
        // The fragment sits inside reloadLayout, whose visibility showRequestResult toggles, so
        // the fragment itself is shown once and never hidden here.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_reload,
                reloadFragment).show(reloadFragment).commit();
        reloadFragment
                .setOnReloadButtonClickListener(new ReloadDataFragment.OnReloadButtonClickListener() {
                    @Override
                    public void onReload() {

                        onResume();

                    }
                });


    }

    /**
     * Skipped entirely once onDestroy has marked the presenter busy. The adapter gets the order
     * status before the items, then the list is measured, and a fresh listener is bound that
     * captures this order response.
     */
    @Override
    public void showGoods(final OrderReponse orderResponse, List<OrderGoods> goods) {
        if (!presenter.isBusy()) {
            adapter.setStatus(orderResponse.getStatus());
            adapter.setItems(goods);
            ListViewUtils.measureListViewFullHeight(listView, mContext);
            adapter.setShonClickListener(new OrderGoodsListener() {
                @Override
                public void onGoodsSelected(final OrderGoods goods) {

                    // In every order type, a goods status other than "0" opens the refund detail
                    // for that SKU with its after-sales type and id. Only status "0" leads to the
                    // type-specific handling below.
                    if (orderResponse.getType().equals("EXCHANGE_ORDER")) {//兑换订单
                        if (!"0".equals(goods.getGoodsStatus())) {
                            RefundDetailsActivity.start(OrderDetailsActivity.this, orderResponse.getOrderId(), goods.getSkuId(), goods.getAfterSalesType(), goods.getAfterSalesId());
                        } else {
                            // Exchange orders show the order's own type message, while pre-sale
                            // and panic-buy orders show a fixed after-sale notice.
                            presenter.showDialog(OrderDetailsActivity.this, "温馨提示", orderResponse.getTypeContent(), "我知道啦", "取消");

                        }
                    } else if ("PRE_SALE".equals(orderResponse.getType()) || "PANIC_BUY".equals(orderResponse.getType())) {//预购单、秒杀订单
                        if (!"0".equals(goods.getGoodsStatus())) {
                            RefundDetailsActivity.start(OrderDetailsActivity.this, orderResponse.getOrderId(), goods.getSkuId(), goods.getAfterSalesType(), goods.getAfterSalesId());
                        } else {
                            presenter.showDialog(OrderDetailsActivity.this, "温馨提示", getResources().getString(R.string.presell_limtsell_aftersale_msg), "我知道啦", "取消");

                        }
                    } else {
                        if (!"0".equals(goods.getGoodsStatus())) {
                            LogUtils.log("getGoodsStatus", goods.getGoodsStatus());
                            RefundDetailsActivity.start(OrderDetailsActivity.this, orderResponse.getOrderId(), goods.getSkuId(), goods.getAfterSalesType(), goods.getAfterSalesId());
                        } else {
                            // Ordinary orders decide by the after-service status. "0" shows the
                            // server's message, "1" opens customer service for this item with the
                            // full goods list, and any other value ignores the tap.
                            if ("0".equals(orderResponse.getAfterServiceStatus())) {
                                presenter.showDialog(OrderDetailsActivity.this, "温馨提示", orderResponse.getAfterServiceMsg(), "我知道啦", "取消");


                            } else if ("1".equals(orderResponse.getAfterServiceStatus())) {

                                presenter.openCustomerService(orderResponse.getStatus(), orderResponse.getOrderNumber(), orderResponse.getOrderId(), goods, orderResponse.getGoods(), orderResponse.getTriggerNum());

                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * First resets logistics, preorder time, the refund button and the action tags, then one
     * branch per status code sets visibility, texts and tags. A status matching none of "0" to
     * "5", such as "CHARGEBACKAPPLY", keeps only these resets.
     */
    @Override
    public void showOrderStatus(final String status, OrderReponse r) {
        // 物流、查看物流、预售时间置为不可见
        logisticsLayout.setVisibility(View.GONE);
        checkLogisticsButton.setVisibility(View.GONE);
        preorderTimeTv.setVisibility(View.GONE);
        //设置退款按钮默认不可见
        setRefundVisible(0);
        //订单状态tag
        deleteButton.setTag(R.id.order_staus, status);
        // Only the first order seen is kept, so later calls with a new response do not replace the
        // cached order.
        if (order == null) {
            order = r;
        }
        // Clearing these tags stops an action stored for an earlier status from being sent by a
        // button reused in the new one.
        confirmButton.setTag(R.id.order_delete_staus, null);
        confirmButton.setTag(R.id.activity_orderDetails_refund, null);
        deleteButton.setTag(R.id.order_delete_staus, null);
        deleteButton.setTag(R.id.activity_orderDetails_refund, null);
        if (status.equals("0")) {//待付款
            checkLogisticsButton.setVisibility(View.GONE);
            waitPayContentTv.setVisibility(View.VISIBLE);

            deleteButton.setText(getString(R.string.order_list_order_cancle));
            deleteButton.setTag(R.id.order_delete_staus, "ALREADCANCEL");
            deleteButton.setTag(R.id.order_delete_name, getString(R.string.order_list_order_cancle));
            deleteButton.setVisibility(View.VISIBLE);

            confirmButton.setText(getString(R.string.order_list_go_pay));
            confirmButton.setTag(R.id.order_delete_staus, "PAY");

            confirmButton.setVisibility(View.VISIBLE);

            waitPayTitleTv.setText(R.string.order_detail_wait_buyer_pay);
            Drawable drawable = getResources().getDrawable(R.drawable.order_wait_pay);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            if (r != null) {
                // The order's overdue hours fill the placeholder in the pay-deadline message; with
                // no order a fixed message is used.
                waitPayContentTv.setText(String.format(getString(R.string.order_detail_wait_pay_msg), r.getOverHours()));
            } else {
                waitPayContentTv.setText(R.string.order_detail_wait_pay_msg1);
            }

            payTimeTv.setVisibility(View.GONE);
            setRefundVisible(0);
            /*预售加入预售时间*/
            if (r.getType().equals("PRE_SALE") && !TextUtils.isEmpty(r.getSendTime())) {

                // Pre-sale orders with a non-empty send time also show the advance delivery time.
                preorderTimeTv.setVisibility(View.VISIBLE);
                preorderTimeTv.setText(getString(R.string.goods_detail_advance_send_time) + r.getSendTime());

            }

        } else if (status.equals("1")) {//待收货

            waitPayContentTv.setVisibility(View.VISIBLE);
            waitPayTitleTv.setText(getString(R.string.order_list_wait_receipt));
            Drawable drawable = getResources().getDrawable(R.drawable.order_wait_goods);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            waitPayContentTv.setText(R.string.order_detail_head_send);

            deleteButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            checkLogisticsButton.setVisibility(View.VISIBLE);
            // The logistics row shows only when the record has a description. An empty description
            // clears the check-logistics tag, so that button shows the no-info toast.
            if (r.getOrderLineRecord() != null) {
                if (!TextUtils.isEmpty(r.getOrderLineRecord().getDesc())) {
                    LogUtils.log("getOrderLineRecord", "getOrderLineRecord不等于空");
                    logisticsLayout.setVisibility(View.VISIBLE);
                    logisticsMessageTv.setText(r.getOrderLineRecord().getDesc());
                    logisticsTimeTv.setText(r.getOrderLineRecord().getTime());
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, r.getOrderId());
                    logisticsLayout.setTag(R.id.order_ckwl_detial, r.getOrderId());
                } else {
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, null);
                }
            }

            /*预售加入预售时间*/
            if (r.getType().equals("PRE_SALE") && !TextUtils.isEmpty(r.getSendTime())) {

                preorderTimeTv.setVisibility(View.VISIBLE);
                preorderTimeTv.setText(getString(R.string.goods_detail_advance_send_time) + r.getSendTime());

            }
            payTimeTv.setVisibility(View.VISIBLE);
            if (r != null) {
                // An empty pay time prints as blank after the label.
                payTimeTv.setText(getString(R.string.order_detail_pay_done_time) + " " + (TextUtils.isEmpty(r.getPayTime()) ? "" : r.getPayTime()));
            } else {
                payTimeTv.setText(getString(R.string.order_detail_pay_done_time) + " " + payDoneTime);
            }
            String oids = r != null ? r.getOrderId() : null;
            String onumber = r != null ? r.getOrderNumber() : null;
            // These three tags feed the refund button's click, which passes status, order number
            // and order id to customer service.
            refundButton.setTag(R.id.activity_orderDetails_refund, oids);
            refundButton.setTag(R.id.order_number, onumber);
            refundButton.setTag(R.id.order_staus, r.getStatus());

            // The refund button is shown, then hidden again if any goods item has status "1" or
            // "3". For example, statuses ["0", "3"] hide it and ["0", "0"] keep it.
            setRefundVisible(1);
            //设置退款可见与隐藏
            for (OrderGoods good : r.getGoods()) {
                if ("1".equals(good.getGoodsStatus()) || "3".equals(good.getGoodsStatus())) {
                    setRefundVisible(0);
                    break;
                }
            }
            // These order types clear the order id tag, so a refund tap shows the stored notice
            // message instead of opening customer service.
            if (r.getType().equals("EXCHANGE_ORDER")) {
                refundButton.setTag(R.id.activity_orderDetails_refund, null);
                refundButton.setTag(R.id.order_refund_msg, r.getTypeContent());
            } else if (r.getType().equals("PRE_SALE") || r.getType().equals("PANIC_BUY")) {
                refundButton.setTag(R.id.activity_orderDetails_refund, null);
                refundButton.setTag(R.id.order_refund_msg, getResources().getString(R.string.presell_limtsell_aftersale_msg));
            }


        } else if (status.equals("4")) {//交易成功

            waitPayContentTv.setVisibility(View.VISIBLE);
            waitPayTitleTv.setText( R.string.order_list_order_finish);
            Drawable drawable = getResources().getDrawable(R.drawable.refund_details_success);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            waitPayContentTv.setText(R.string.order_detail_welcome);

            List<OrderGoods> goods = r.getGoods();

            //  商品状态为 1 或 2 时不显示删除
            confirmButton.setVisibility(View.GONE);
            deleteButton.setText(R.string.order_list_delete_order);
            deleteButton.setTag(R.id.order_delete_staus, "DELETE");
            deleteButton.setTag(R.id.order_delete_name, getString(R.string.order_list_delete_order));
            deleteButton.setVisibility(View.VISIBLE);

            // For finished orders the check-logistics tag is set up front. It is cleared below
            // only when a logistics record exists with an empty description.
            checkLogisticsButton.setVisibility(View.VISIBLE);
            checkLogisticsButton.setTag(R.id.order_ckwl_detial, r.getOrderId());
            logisticsLayout.setTag(R.id.order_ckwl_detial, r.getOrderId());
            checkLogisticsButton.setTag(R.id.order_ckwl_name, getString(R.string.order_detail_check_wl));
            confirmButton.setVisibility(View.GONE);

            // Delete is hidden if any goods item has status "1" or "2". For ["0", "2"] it is
            // hidden; for ["0", "0"] it stays.
            for (OrderGoods g : goods) {
                if ("1".equals(g.getGoodsStatus()) || "2".equals(g.getGoodsStatus())) {
                    deleteButton.setVisibility(View.GONE);
                    break;
                }
            }
            if (r.getOrderLineRecord() != null) {
                if (!TextUtils.isEmpty(r.getOrderLineRecord().getDesc())) {
                    LogUtils.log("getOrderLineRecord", "getOrderLineRecord不等于空");
                    logisticsLayout.setVisibility(View.VISIBLE);
                    logisticsMessageTv.setText(r.getOrderLineRecord().getDesc());
                    logisticsTimeTv.setText(r.getOrderLineRecord().getTime());
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, r.getOrderId());
                    logisticsLayout.setTag(R.id.order_ckwl_detial, r.getOrderId());
                } else {
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, null);
                }
            }
            if (r != null) {
                payTimeTv.setVisibility(View.VISIBLE);
                payTimeTv.setText(getString(R.string.order_detail_pay_done_time) + " " + (TextUtils.isEmpty(r.getPayTime()) ? "" : r.getPayTime()));
            }

        } else if (status.equals("5")) {//已取消


            waitPayContentTv.setVisibility(View.VISIBLE);
            waitPayTitleTv.setText(getString(R.string.order_list_already_cancle));
            Drawable drawable = getResources().getDrawable(R.drawable.order_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            if (r != null) {
                // AUTOCANCEL gets the timeout text. ACTIVITYCANCEL, and every other cause except
                // AUTOSIGN and ACTIVITYSIGN, get the user-cancel text. The two sign causes leave
                // the previous text in place.
                if ("AUTOCANCEL".equals(r.getOperateCause())) {
                    waitPayContentTv.setText(R.string.order_detail_cancel_out_time);
                } else if ("ACTIVITYCANCEL".equals(r.getOperateCause())) {
                    waitPayContentTv.setText(R.string.order_detail_cancel_user_cancle);
                } else if (!"AUTOSIGN".equals(r.getOperateCause()) && !"ACTIVITYSIGN".equals(r.getOperateCause())) {
                    waitPayContentTv.setText(R.string.order_detail_cancel_user_cancle);
                }
            }
            confirmButton.setVisibility(View.GONE);
            deleteButton.setText(R.string.order_list_delete_order);
            deleteButton.setTag(R.id.order_delete_staus, "DELETE");
            deleteButton.setTag(R.id.order_delete_name, getString(R.string.order_list_delete_order));
            deleteButton.setVisibility(View.VISIBLE);

            payTimeTv.setVisibility(View.GONE);
            setRefundVisible(0);
        } else if (status.equals("3")) {//交易关闭

            waitPayTitleTv.setText(R.string.order_list_trans_close);
            Drawable drawable = getResources().getDrawable(R.drawable.order_fail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            // Closed orders hide the content line and show the pay time instead.
            waitPayContentTv.setVisibility(View.GONE);
            if (r != null) {
                payTimeTv.setVisibility(View.VISIBLE);
                payTimeTv.setText(getString(R.string.order_detail_pay_done_time) + " " + (TextUtils.isEmpty(r.getPayTime()) ? "" : r.getPayTime()));
            }
            setRefundVisible(0);
            checkLogisticsButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            deleteButton.setText(R.string.order_list_delete_order);
            deleteButton.setTag(R.id.order_delete_staus, "DELETE");
            deleteButton.setTag(R.id.order_delete_name, getString(R.string.order_list_delete_order));
            deleteButton.setVisibility(View.VISIBLE);
            if (r.getOrderLineRecord() != null) {
                if (!TextUtils.isEmpty(r.getOrderLineRecord().getDesc())) {
                    LogUtils.log("getOrderLineRecord", "getOrderLineRecord不等于空");
                    logisticsLayout.setVisibility(View.VISIBLE);
                    logisticsMessageTv.setText(r.getOrderLineRecord().getDesc());
                    logisticsTimeTv.setText(r.getOrderLineRecord().getTime());
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, r.getOrderId());
                    logisticsLayout.setTag(R.id.order_ckwl_detial, r.getOrderId());
                } else {
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, null);
                }
            }
        } else if (status.equals("2")) {//已申请退款

            waitPayTitleTv.setText(R.string.order_list_refund_applying);
            Drawable drawable = getResources().getDrawable(R.drawable.icn_refund);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            waitPayTitleTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
            waitPayContentTv.setVisibility(View.VISIBLE);
            waitPayContentTv.setText( R.string.order_detail_welcome);
            if (r != null) {
                payTimeTv.setVisibility(View.VISIBLE);
                payTimeTv.setText(getString(R.string.order_detail_pay_done_time) + " " + (TextUtils.isEmpty(r.getPayTime()) ? "" : r.getPayTime()));
            }
            setRefundVisible(0);

            // Check logistics stays visible while a refund is pending. Its click depends on the
            // order id tag stored by this or an earlier status call.
            checkLogisticsButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            if (r.getOrderLineRecord() != null) {
                if (!TextUtils.isEmpty(r.getOrderLineRecord().getDesc())) {
                    LogUtils.log("getOrderLineRecord", "getOrderLineRecord不等于空");
                    logisticsLayout.setVisibility(View.VISIBLE);
                    logisticsMessageTv.setText(r.getOrderLineRecord().getDesc());
                    logisticsTimeTv.setText(r.getOrderLineRecord().getTime());
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, r.getOrderId());
                    logisticsLayout.setTag(R.id.order_ckwl_detial, r.getOrderId());
                } else {
                    checkLogisticsButton.setTag(R.id.order_ckwl_detial, null);
                }
            }
        }
    }

    /**
     * 退款按钮是否显示
     */
    private void setRefundVisible(int isVisible) {
        // 0 hides the button and 1 shows it; other values change nothing. The current visibility
        // is checked first, so showing only happens from GONE, and a button that is INVISIBLE
        // stays that way.
        switch (isVisible) {
            case 0:
                if (refundButton.getVisibility() == View.VISIBLE) {
                    refundButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (refundButton.getVisibility() == View.GONE) {
                    refundButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A null address leaves the previous texts. The shown address is the base address joined
     * directly to its detail with no separator.
     */
    @Override
    public void showAddress(GetDeliveryAddressReponse address, String s1, String s2) {
        if (address != null) {
            consigneeTv.setText("收货人：" + address.getName());
            phoneTv.setText(address.getPhone());

            String add = address.getAddress() + address.getAddressInfo();
            addressTv.setText(add);
        }
    }

    /**
     * Android calls this before onResume when the screen comes back, so the reload in onResume
     * follows. Request code 1 with RESULT_OK is a payment result; the customer-service code with a
     * success flag marks the order as refund-applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == RESULT_OK) {

                presenter.setNeedRefresh(true);
                presenter.setOrderState(data.getStringExtra("ORDER_STATUS"));

                if (data.getBooleanExtra("ORDER_ISUPDATE", false)) {
                    // Stamps the current local time as the pay time, which handleBackKey returns
                    // and the status view uses when it has no order.
                    payDoneTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                    showOrderStatus("ALREADYPAY", null);

                }

            } else if (requestCode == CustomerServiceActivity.REQUEST_CODE_DEFAULT && data.getBooleanExtra("ORDER_DETAILS_IS_SUCCESS", false)) {
                //申请成功返回此页 refresh
                presenter.setNeedRefresh(true);
                presenter.setOrderState("CHARGEBACKAPPLY");
                // Updates the cached order in place. That field is set by the first
                // showOrderStatus call, so this path relies on the status having been drawn once.
                order.setStatus("CHARGEBACKAPPLY");
                showOrderStatus("CHARGEBACKAPPLY", order);
            }
        }
    }

    /**
     * Price and total are parsed with Double.valueOf, so both must be numeric strings. An empty
     * coupon price shows as a zero discount, and freight is always shown as zero.
     */
    @Override
    public void showOrderInfo(OrderReponse order, String goodCount, String total) {

        sendOutTv.setText(R.string.order_detail_send_mode);
        String rmb = getResources().getString(R.string.rmb_sign);
        orderTimeTv.setText(String.format("确认订单时间: %s", order.getTime()));
        orderNumberTv.setText(String.format("订单号：%s", order.getOrderNumber()));
        goodsCountTv.setText("共" + goodCount + "件商品");
        goodsMoneyTv.setText(rmb + MoneyUtils.formatMoney(Double.valueOf(order.getPrice())));

        if (TextUtils.isEmpty(order.getCouponPrice())) {
            discountTv.setText("-" + rmb + "0.00");
        } else {
            discountTv.setText("-" + rmb + MoneyUtils.formatMoney(order.getCouponPrice()));
        }

        freightTv.setText("+" + rmb + MoneyUtils.formatMoney(0.00));
        String str = "实付款:" + MoneyUtils.formatMoney(Double.valueOf(total));
        // The color span starts at index 4, the length of the "实付款:" label, so only the amount is
        // colored. For a total of "12.5" the label stays plain and the formatted amount after it
        // takes the main color.
        actualMoneyTv.setText(SpannableUtils.colorSpan(str, getResources().getColor(R.color.main_color), 4, str.length(), 0));
        // Only "0" means no invoice; any other value, including null, shows one.
        invoiceTv.setText("0".equals(order.getIsInvoice()) ? "发票信息：无" : "发票信息：有");

    }

    /**
     * Returns the presenter's refresh flag and order state under ORDER_ISUPDATE and ORDER_STATUS,
     * the same keys onActivityResult reads from the payment screen, plus the stamped pay time.
     */
    @Override
    public void handleBackKey() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ORDER_ISUPDATE", presenter.isNeedRefresh());
        resultIntent.putExtra("ORDER_STATUS", presenter.getOrderState());
        resultIntent.putExtra("payDoneTime", payDoneTime);
        setResult(RESULT_OK, resultIntent);
        finishActivity(OrderDetailsActivity.this);
    }

    /**
     * Checks isShowing first, so repeated calls with the same flag neither show the dialog twice
     * nor dismiss one that is already closed.
     */
    @Override
    public void setLoading2(boolean isBusy) {
        if (isBusy) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        } else {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    /**
     * Error shows the reload area in place of the content; empty hides both.
     */
    @Override
    public void showRequestResult(int state) {
        switch (state) {
            case STATE_CONTENT:
                contentLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);

                break;
            case STATE_ERROR:
                contentLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);

                break;
            case STATE_EMPTY:
                contentLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts only the parameter and the order number. Without EXTRA_TYPE the screen's type becomes
     * 0, so its back view simply finishes.
     */
    public static void start(Context context, String parameter, String orderNumber) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAMETER, parameter);
        bundle.putString(EXTRA_ORDER_NUMBER, orderNumber);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
