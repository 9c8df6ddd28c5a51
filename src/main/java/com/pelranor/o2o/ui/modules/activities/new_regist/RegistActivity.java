/*
 * Drives a two-step phone sign-up screen. In the first step the user types an 11-digit phone
 * number and the commit button requests an SMS code. Once the code is sent, the phone field is
 * hidden, the password section appears and the button is relabelled for registration. Input is
 * checked with InputValidator, the password is MD5-hashed into a RegistRequest, and
 * RegistPresenter performs the SMS and register calls, reporting back through the RegistView
 * callbacks. Widget lookup happens in showLoading, which the presenter's constructor calls, so the
 * presenter must be created after setContentView.
 */
package com.pelranor.o2o.ui.modules.activities.new_regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.request.RegistRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.ProtocolActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.RotateLoadingDialog;
import com.pelranor.o2o.utils.DeviceUtils;
import com.pelranor.o2o.utils.InputValidator;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.PhoneUtils;
import com.pelranor.o2o.utils.ToastUtils;

public class RegistActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, RegistView {

    public static final int MODE_REGIST = 0;
    public static final int MODE_FIND_PASSWORD = 1;
    public static final String EXTRA_ACTIVITY_TYPE = "ACTIVITY_TYPE";

    public static final String TITLE_REGIST = "注册";
    public static final String TITLE_FIND_PASSWORD = "找回密码";

    public static final String MSG_CHECK_NETWORK = "请检查您的网络";


    RegistPresenter presenter;

    // UI组件
    private EditText phoneEdit;             // 手机号
    private EditText passwordEdit;          // 密码
    private EditText passwordAgainEdit;     // 确认密码
    private EditText codeEdit;              // 验证码
    private EditText recommendEdit;         // 推荐号码
    private TextView codeButton;            // 验证码按钮-获取验证码
    private CheckBox agreementCheckBox;     // 协议勾选-是否同意
    private TextView agreementView;         // 协议Web页面
    private Button commitButton;             // 下一步/注册
    private TextView bottomLogView;         // 登录按钮

    private TextView phoneTipView;          // 验证码发送提示

    private SmsReceiver smsReceiver;        // 短信广播接收器


    // 逻辑操作

    private boolean enabled = true;

    /**
     * Counts every onCodeResult call, success or failure, and is only written to the log.
     */
    int smsRequestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_new);

        MyApplication.addActivity(this);

        presenter = new RegistPresenter(this);
    }

    /**
     * Phone number that the last successful SMS code was sent to, set in onCodeResult and null
     * until then; it is passed to InputValidator.isValidVerifyCode together with the typed phone
     * and code.
     */
    private String phoneNumber;
    @Override
    public void showLoading() {
        phoneEdit = (EditText) findView(R.id.regist_phone);
        passwordEdit = (EditText) findView(R.id.regist_pwd);
        codeEdit = (EditText) findView(R.id.regist_code);
        recommendEdit = (EditText) findView(R.id.regist_recommend);
        codeButton = (TextView) findView(R.id.regist_code_btn);

        agreementView = (TextView) findView(R.id.regist_agreement);
        commitButton = (Button) findView(R.id.regist_comit);
        agreementCheckBox = (CheckBox) findView(R.id.regist_agreement_chengckbox);
        agreementView = (TextView) findView(R.id.regist_agreement);

        passwordAgainEdit = (EditText) findView(R.id.regist_pwd_again);
        bottomLogView = (TextView) findView(R.id.regist_bottom_log);
        phoneTipView = (TextView) findView(R.id.regist_phone_tx);

        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        passwordAgainEdit.setOnClickListener(this);
        bottomLogView.setOnClickListener(this);

        // Only the phone field is watched, so afterTextChanged enables the commit button from the
        // phone length alone.
        phoneEdit.addTextChangedListener(this);

        TextView title = (TextView) findView(R.id.title_back);
        TextView titleName = (TextView) findView(R.id.title_name);
        titleName.setText(TITLE_REGIST);
        title.setOnClickListener(this);

        loadingDialog = new RotateLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        // Shows the loading dialog, which stays up until onRegisterResult calls getApi.
        loadingDialog.show();
    }

    @Override
    public void getApi() {
        // Dismisses the loading dialog at the end of onRegisterResult.
        loadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back arrow and the bottom login link both close this screen through
            // initViews.
            case R.id.title_back:
            case R.id.regist_bottom_log:
                // 返回上一页面
                initViews();
                break;
            case R.id.regist_code_btn:
                // 获取验证码
                String phoneNumber = phoneEdit.getText().toString();

                // An invalid number sends no request and leaves the button label unchanged.
                if (InputValidator.isValidPhone(phoneNumber)) {
                    // The label changes before the request, and the same view is handed to the
                    // presenter's timer.
                    codeButton.setText("正在获取");
                    presenter.requestSmsCode(phoneNumber, codeButton);
                }
                break;
            case R.id.regist_agreement:

                Bundle bundle = new Bundle();
                bundle.putInt("PARAM_MODE", ProtocolActivity.TYPE_REGIST_AGREEMENT);
                bundle.putString("PARAM_TITLE", getString(R.string.about_user_agreement));
                startActivityWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.regist_comit:

                // In the first step the button reads "下一步" and only triggers the code button, so
                // the phone is validated and an SMS is requested. Once the code is sent,
                // onCodeResult switches the label to "注册", and later clicks fall through to
                // submission.
                if ("下一步".equals(commitButton.getText().toString())) {
                    codeButton.performClick();
                    break;
                }

                // 提交注册请求
                // 验证
                String phone = phoneEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                String pwdAgain = passwordAgainEdit.getText().toString();
                String code = codeEdit.getText().toString();

                String ref = recommendEdit.getText().toString();

                // The checks run left to right and stop at the first failure, so the agreement
                // toast appears only after the phone, passwords and code pass.
                if (InputValidator.isValidPhone(phone)
                        && InputValidator.isValidPasswordConfirm(pwd, pwdAgain)
                        && InputValidator.isValidVerifyCode(code, phone, this.phoneNumber)
                        && isAgreementChecked())
                {
                    // 验证通过
                    // 向服务器提交注册请求
                    hideLoading();

                    RegistRequest request = new RegistRequest();

                    request.setPhone(phone);
                    // Only the MD5 digest of the password goes into the request; the confirm copy
                    // is used only for validation.
                    request.setPassword(Md5Utils.md5(pwd));
                    request.setVcode(code);
                    request.setRemoccendPhone(ref);
                    request.setDeviceNo(DeviceUtils.getDeviceId());

                    presenter.register2(request);

                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取协议勾选框状态，未勾选时提示
     */
    private boolean isAgreementChecked() {
        // When the box is unchecked a toast is shown and false is returned; both branches return
        // the live checkbox state.
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show("请阅读使用协议后，点击已阅读协议");
            return agreementCheckBox.isChecked();
        }

        return agreementCheckBox.isChecked();
    }

    // 逻辑操作
    // ----------------------------------------------------------

    // TextWatchListener
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 11 characters enables the button with the down-state background; any other
        // length, including an empty field or 12 digits, disables it.
        if(s.toString().length() == 11) {
            commitButton.setEnabled(true);
            commitButton.setBackgroundResource(R.drawable.btn_down_color);
        } else {
            commitButton.setEnabled(false);
            commitButton.setBackgroundResource(R.drawable.btn_up_color);
        }
    }
    // TextWatchListener
    // ----------------------------------------------------------

    // 短信广播接收
    class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String code = intent.getStringExtra("code");
            // A missing or empty "code" extra clears the field instead of passing null to setText.
            if (TextUtils.isEmpty(code)) {
                code = "";
            }

            codeEdit.setText(code);
        }
    }
    // 短信广播接收
    // ----------------------------------------------------------


    // 生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // Prevents registering a second receiver if onResume runs again before onStop has cleared
        // the field.
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string comes from resources, so only broadcasts with that same action reach
        // the receiver.
        filter.addAction(getString(R.string.sms_receiver));
        registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering and nulling here lets the next onResume register a fresh receiver; while
        // the screen is stopped, no code is filled in.
        unregisterReceiver(smsReceiver);
        smsReceiver = null;
    }
    // 生命周期
    // ----------------------------------------------------------

    @Override
    public void onCodeResult(boolean success, String msg, String phoneNumber, String bak1) {

        smsRequestCount += 1;

        LogUtils.log("请求短信多少次", smsRequestCount + "");

        if (success) {
            this.phoneNumber = phoneNumber;
            // The layout switch happens only on the first successful send; after the label becomes
            // "注册", a resend just updates phoneNumber.
            if ("下一步".equals(commitButton.getText().toString())) {
                findViewById(R.id.regist_bottom_log_lay).setVisibility(View.GONE);
                phoneEdit.setVisibility(View.GONE);
                findViewById(R.id.regist_password_lay).setVisibility(View.VISIBLE);
                // The number is masked by PhoneUtils before it is shown in the tip.
                phoneTipView.setText("已发送验证码到你的手机：" + PhoneUtils.maskPhoneNumber(phoneNumber));
                phoneTipView.setVisibility(View.VISIBLE);
                commitButton.setText("注册");
            }
        } else {
            // On failure the button offers another try, with this activity set back as its click
            // listener.
            codeButton.setText("重新获取");
            codeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onResendAvailable() {
        // Called when the presenter's countdown finishes; it relabels the button and restores this
        // activity as its listener so the next tap requests a new code.
        codeButton.setText("再次获取");
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onRegisterResult(boolean state, String msg) {

        // The toast carries either the fixed success text or the failure text supplied by the
        // presenter.
        ToastUtils.show(msg);

        // Success closes the screen; on failure the form stays filled for another attempt.
        if (state) initViews();

        getApi();
    }

    @Override
    public void initViews() {
        // Finishes this activity; the back arrow, the login link and a successful registration all
        // close the screen here.
        finishActivity(this);
    }



    // loading
    // --------
    private RotateLoadingDialog loadingDialog;
}
