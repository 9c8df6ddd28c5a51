/*
 * Lets the user pay an existing order through one of two payment channels: it asks the server for
 * a charge and hands that charge to the Pingpp payment SDK. Order data comes from the launching
 * intent's extras. Pressing pay disables navigation, shows a loader and sends a PayRequest through
 * PayRequester, which answers in onChargeReady. A non-empty charge starts the SDK payment, whose
 * outcome returns in onActivityResult and is shown in a dialog; confirming a successful result
 * runs initViews and opens PaySuccessActivity. initViews also governs leaving the screen: it
 * either returns at once or first shows a deadline reminder when an overtime extra was passed.
 */
package com.pelranor.o2o.ui.modules.activities.new_pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.request.PayRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay_success.PaySuccessActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.NumberGenerator;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.io.Serializable;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PayCallback {

    /**
     * Keys for the launching intent's extras: the order number, quantity text, money and overtime
     * are read as strings, and EXTRA_ORDER is read as a Serializable and passed on to the success
     * screen.
     */
    public static final String EXTRA_TOTAL_MONEY = "TOTAL_MONEY_KEY";//金额
    public static final String EXTRA_TOTAL_NUMBER = "TOTAL_NUMBER_KEY";//商品数量文本
    public static final String EXTRA_ORDER_NUMBER = "ORDER_NUMBER_KEY";//订单编号
    public static final String EXTRA_ORDER_OVERTIME = "ORDER_OVERTIME";//超时时间
    public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE_KEY";
    public static final String EXTRA_ORDER_DETAILS = "ORDER_DETAILS_KEY";//是否从订单详情进入
    public static final String EXTRA_ORDER = "ORDER_KEY";//订单

    /**
     * EXTRA_INTO picks where initViews goes. INTO_FROM_DETAIL (0) finishes with a result, and
     * INTO_FROM_LIST (1) opens the main screen. Bundle.getInt returns 0 for a missing key, so a
     * caller that omits this extra is treated as coming from the detail screen.
     */
    public static final String EXTRA_INTO = "INTO_KEY";// 从哪进入的
    public static final int INTO_FROM_LIST = 1;// 从订单列表
    public static final int INTO_FROM_DETAIL = 0;// 从订单详情

    private LoadingDialog2 loadingHelper;
    /**
     * Built with this activity as its PayCallback, so every server reply arrives in onChargeReady.
     */
    private PayRequester payRequester;

    private TextView numberText;
    private TextView moneyText;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private Button payButton;
    private TextView titleBack;

    private String orderNumber;

    private final String CHANNEL_WECHAT = "wx";
    private final String CHANNEL_ALIPAY = "alipay";

    /**
     * Starts as the alipay channel and only changes when a radio button becomes checked in
     * onCheckedChanged.
     */
    private String payType = CHANNEL_ALIPAY;

    /**
     * 超时提示对话框
     */
    MessageDialog timeoutDialog;

    /**
     * 标识订单是否已更新
     */
    private boolean orderUpdated;

    /**
     * 订单超时时间
     */
    private String overtime;

    /**
     * 标识支付是否成功
     */
    private boolean paySucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        MyApplication.addActivity(this);
        // Setup and all later handlers read the order data from the intent extras, so without
        // extras the activity is finished before any view or requester is created.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishActivity(this);
            return;
        }
        payRequester = new PayRequester(this);
        setupViews();
        bindListeners();
    }

    /**
     * 交易订单号
     */
    private String tradeNumber;


    /**
     * 查找控件并填充订单信息
     */
    private void setupViews() {
        titleBack = (TextView) findViewById(R.id.title_back);
        numberText = (TextView) findViewById(R.id.activity_pay_number_tv);
        moneyText = (TextView) findViewById(R.id.activity_pay_money_tv);
        alipayRadio = (RadioButton) findViewById(R.id.activity_pay_alipay_rb);
        wechatRadio = (RadioButton) findViewById(R.id.activity_pay_wechat_rb);
        alipayLayout = (LinearLayout) findViewById(R.id.activity_pay_alipay_layout);
        wechatLayout = (LinearLayout) findViewById(R.id.activity_pay_wechat_layout);
        wechatRadio = (RadioButton) findViewById(R.id.activity_pay_wechat_rb);
        payButton = (Button) findViewById(R.id.activity_pay);

        ((TextView) findView(R.id.title_name)).setText(R.string.activity_pay);
        // The order number is kept as the back button's tag.
        titleBack.setTag(getIntent().getExtras().getString(EXTRA_ORDER_NUMBER));
        numberText.setText(getIntent().getExtras().getString(EXTRA_TOTAL_NUMBER));
        // The money extra is formatted by MoneyUtils and followed by the yuan unit 元.
        moneyText.setText(MoneyUtils.formatMoney(getIntent().getExtras().getString(EXTRA_TOTAL_MONEY)) + "元");
        // A non-empty overtime makes initViews show the payment-deadline reminder instead of
        // leaving straight away.
        overtime = getIntent().getExtras().getString(EXTRA_ORDER_OVERTIME);
        // 生成交易订单号码
        tradeNumber = NumberGenerator.generate();
        loadingHelper = new LoadingDialog2(PayActivity.this);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        titleBack.setOnClickListener(this);
        alipayRadio.setOnCheckedChangeListener(this);
        wechatRadio.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        // Tapping anywhere in a channel row checks that row's radio button through onClick.
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pay_alipay_layout:
                alipayRadio.setChecked(true);
                break;
            case R.id.activity_pay_wechat_layout:
                wechatRadio.setChecked(true);
                break;
            case R.id.activity_pay:
                // Disabling the back title and the pay button stops double submission. Through
                // onKeyDown it also swallows the hardware back key until onChargeReady or
                // onActivityResult enables them again.
                setButtonsEnabled(false);
                loadingHelper.setLoadingVisible(true);
                // The order number is read from the extras again on each press and sent with the
                // currently selected channel.
                orderNumber = getIntent().getExtras().getString(EXTRA_ORDER_NUMBER);
                // 请求charge
                PayRequest request = new PayRequest();
                request.setOrderNumber(orderNumber);
                request.setPayType(payType);
                payRequester.sendPayRequest(request);
                break;
            case R.id.title_back:
                // The title back button goes through initViews, which decides between returning a
                // result, going to the main screen or showing the deadline reminder.
                initViews();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The buttons are enabled again for any returned request, before the request code is
        // checked.
        setButtonsEnabled(true);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 错误信息
                String errorMsg = data.getExtras().getString("error_msg");
                // 错误原因
                String extraMsg = data.getExtras().getString("extra_msg");

                String resultShow = "";
                // pay_result is compared case-insensitively with success, cancel and fail. Each
                // branch sets the dialog title and may replace the error and extra messages before
                // showPayResult joins them.
                if ("success".equalsIgnoreCase(result)) {
                    // 支付成功
                    resultShow = "付款成功！";
                    // paySucceeded makes the result dialog's OK and initViews leave without the
                    // reminder, and orderUpdated is sent back as ORDER_ISUPDATE.
                    paySucceeded = true;
                    orderUpdated = true;
                    // The user is marked as no longer new ("0") and the user info is saved as JSON
                    // under userInfo, but only when it was not "0" already.
                    if (!"0".equals(User.userInfo.getIsNewUser())) {
                        User.userInfo.setIsNewUser("0");
                        PreferenceHelper.getInstance().putString("userInfo", new Gson().toJson(User.userInfo));
                    }
                } else if ("cancel".equalsIgnoreCase(result)) {
                    // 支付取消
                    resultShow = "付款失败";
                    errorMsg = "用户取消付款";
                } else if ("fail".equalsIgnoreCase(result)) {
                    // 支付失败
                    resultShow = "付款失败";
                    errorMsg = "支付请求失败";
                    // A wx_err_code:-1 in extra_msg is replaced by a hint to install WeChat.
                    if (extraMsg.contains("wx_err_code:-1")) {
                        extraMsg = "请先安装微信吧^-^";
                    }
                } else {
                    resultShow = "付款失败";
                    // For any other result value, the same WeChat hint replaces errorMsg when
                    // extra_msg holds the WeChat code or errorMsg mentions "wx", and the extra
                    // message is cleared.
                    if (extraMsg.contains("wx_err_code:-1") || errorMsg.contains("wx")) {
                        errorMsg = "请先安装微信吧^-^";
                        extraMsg = "";
                    }
                }
                showPayResult(resultShow, errorMsg, extraMsg);
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled activity result is reported as a network problem with a retry hint.
                showPayResult("网络异常", "付款失败", "请稍后再试");
            }
        }
    }

    /**
     * 显示支付返回结果
     *
     * @param title
     * @param errorMsg
     * @param extraMsg
     */
    public void showPayResult(String title, String errorMsg, String extraMsg) {
        String msg = title;
        // Only non-empty messages are appended, each on its own line. For example, title 付款失败,
        // error 用户取消付款 and an empty extra give a two-line message.
        if (errorMsg.length() != 0) {
            msg += "\n" + errorMsg;
        }
        if (extraMsg.length() != 0) {
            msg += "\n" + extraMsg;
        }

        // This local dialog shadows the timeoutDialog field, so each result gets a new dialog and
        // the deadline reminder stays separate.
        MessageDialog timeoutDialog = new MessageDialog(this, "付款提示", msg, true, new MessageDialog.MessageDialogListener() {

            @Override
            public void onOkClick(Dialog dialog) {
                ((MessageDialog) dialog).setBlockBack(false);
                dialog.dismiss();

                // OK navigates only after a success. It packs the order extra and the detail flag
                // for PaySuccessActivity, runs the success branch of initViews and then starts the
                // success screen.
                if (paySucceeded) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PaySuccessActivity_ORDER_Key", (Serializable) getIntent().getExtras().get(PayActivity.EXTRA_ORDER));
                    if (getIntent().getExtras() != null) {
                        bundle.putBoolean("ORDER_DETAILS_KEY", getIntent().getExtras().getBoolean("ORDER_DETAILS_KEY"));
                    }
                    initViews();
                    startActivityWithBundle(PaySuccessActivity.class, bundle);
                }

            }

            @Override
            public void onNoClick(Dialog dialog) {
                ((MessageDialog) dialog).setBlockBack(false);
                dialog.dismiss();
            }
        });
        // Outside touches do not cancel the dialog. Back blocking is turned on here and turned off
        // again in both button handlers before dismissing.
        timeoutDialog.setCanceledOnTouchOutside(false);
        timeoutDialog.setBlockBack(true);
        timeoutDialog.show();
    }

    @Override
    public void initViews() {
        // Three outcomes: after a success it leaves at once; without success and with no overtime
        // it also leaves at once; without success but with an overtime it shows a reminder whose
        // OK leaves.
        if (!paySucceeded) {
            if (TextUtils.isEmpty(overtime)) {
                // From the detail screen it finishes with a result, and from the list it opens the
                // main screen. Any other EXTRA_INTO value does nothing, so the user stays here.
                switch (getIntent().getExtras().getInt(EXTRA_INTO)) {
                    case INTO_FROM_DETAIL:
                        Intent openIntent = new Intent();
                        openIntent.putExtra("ORDER_ISUPDATE", orderUpdated);
                        // ORDER_STATUS is ALREADYPAY in every branch of this method; whether
                        // payment actually succeeded is carried only by ORDER_ISUPDATE.
                        openIntent.putExtra("ORDER_STATUS", "ALREADYPAY");
                        setResult(RESULT_OK, openIntent);
                        finishActivity(PayActivity.this);
                        break;
                    case INTO_FROM_LIST:
                        startMainActivity();
                        break;
                }
            } else {
                // The reminder is built once and reused on later back presses. Its text puts the
                // overtime string inside the payment-deadline sentence.
                if (timeoutDialog == null) {
                    timeoutDialog = new MessageDialog(this, "温馨提示", "请" + overtime + "付款，过时之后系统将自动取消该订单！\n感谢您的支持。", false, new MessageDialog.MessageDialogListener() {
                        @Override
                        public void onOkClick(Dialog dialog) {
                            // OK leaves the screen in the same way as the other branches; No only
                            // dismisses the reminder, so the user can still pay.
                            paySucceeded = false;
                            dialog.dismiss();
                            //判断是从那里进来的，如果是从订单详情进入，就回到订单详情，如果是从订单列表进入，就是主页
                            switch (getIntent().getExtras().getInt(EXTRA_INTO)) {
                                case INTO_FROM_DETAIL:
                                    Intent openIntent = new Intent();
                                    openIntent.putExtra("ORDER_ISUPDATE", orderUpdated);
                                    openIntent.putExtra("ORDER_STATUS", "ALREADYPAY");
                                    setResult(RESULT_OK, openIntent);
                                    finishActivity(PayActivity.this);
                                    break;
                                case INTO_FROM_LIST:
                                    startMainActivity();
                                    break;
                            }
                        }

                        @Override
                        public void onNoClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    timeoutDialog.setCanceledOnTouchOutside(false);
                }
                timeoutDialog.show();
            }
        } else {
            //判断是从那里进来的，如果是从订单详情进入，就回到订单详情，如果是从订单列表进入，就是主页
            switch (getIntent().getExtras().getInt(EXTRA_INTO)) {
                case INTO_FROM_DETAIL:
                    Intent openIntent = new Intent();
                    openIntent.putExtra("ORDER_ISUPDATE", orderUpdated);
                    openIntent.putExtra("ORDER_STATUS", "ALREADYPAY");
                    setResult(RESULT_OK, openIntent);
                    finishActivity(PayActivity.this);
                    break;
                case INTO_FROM_LIST:
                    startMainActivity();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.activity_pay_alipay_rb:
                // Checking one radio button unchecks the other here. That unchecking call enters
                // this method again with isChecked false, which changes nothing.
                if (isChecked) {
                    payType = CHANNEL_ALIPAY;
                    wechatRadio.setChecked(false);
                }
                break;
            case R.id.activity_pay_wechat_rb:
                if (isChecked) {
                    alipayRadio.setChecked(false);
                    payType = CHANNEL_WECHAT;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pay button is disabled, meaning a charge request or payment is in progress,
        // the back key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !payButton.isEnabled()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons are switched together, and onKeyDown reads the pay button's state to decide
     * whether back is allowed.
     */
    private void setButtonsEnabled(boolean enabled) {
        titleBack.setEnabled(enabled);
        payButton.setEnabled(enabled);
    }

    @Override
    public void onChargeReady(String charge, String message) {
        // An empty charge means the request failed: the message is shown as a toast and the
        // buttons are enabled again. Otherwise the charge goes to Pingpp.createPayment, and the
        // buttons stay disabled until onActivityResult.
        if (TextUtils.isEmpty(charge)) {
            setButtonsEnabled(true);
            ToastUtils.show(message);
        } else {
            Pingpp.createPayment(this, charge);
        }
        // The loader is hidden in both cases.
        loadingHelper.setLoadingVisible(false);
    }
}
