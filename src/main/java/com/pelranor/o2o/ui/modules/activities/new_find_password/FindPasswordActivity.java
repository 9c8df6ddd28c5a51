/*
 * Two-step password reset screen. While the commit button reads "下一步", pressing it only requests a
 * verification code. Once the code is sent, the phone field is hidden, the password section is
 * shown and the button becomes "完成". In that state commit validates the inputs, MD5-hashes the new
 * password and submits through FindPasswordPresenter. showResult then toasts the message and
 * closes the screen on success. The commit button is enabled only while the phone field holds
 * exactly 11 characters.
 */
package com.pelranor.o2o.ui.modules.activities.new_find_password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.request.FindPasswordRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.ProtocolActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.RotateLoadingDialog;
import com.pelranor.o2o.utils.CheckCodeTimer;
import com.pelranor.o2o.utils.InputValidator;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.PhoneUtils;
import com.pelranor.o2o.utils.ToastUtils;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener ,FindPasswordView,TextWatcher{

    private EditText phoneInput;
    private EditText confirmPasswordInput;
    private EditText passwordInput;
    private EditText codeInput;
    private EditText recommendInput;
    private TextView codeButton;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    private Button commitButton;
    private TextView bottomLinkText;
    private TextView phoneTipText;
    private FindPasswordPresenter presenter;
    /**
     * Number the last code was sent to, set in onCodeSent. isValidVerifyCode compares it against
     * the number currently entered.
     */
    private String phone;

    /**
     * Shown just before submitting and dismissed in showResult, whatever the result.
     */
    private RotateLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_new);
        MyApplication.addActivity( this);
        // The presenter receives this activity as its FindPasswordView and reports back through
        // showResult.
        presenter = new FindPasswordPresenter(this);
        bindViews();
    }


    /**
     *
     * findViewById
     */
    private void bindViews() {
        phoneInput = (EditText) findView(R.id.regist_phone);
        passwordInput = (EditText) findView(R.id.regist_pwd);
        codeInput = (EditText) findView(R.id.regist_code);
        recommendInput = (EditText) findView(R.id.regist_recommend);
        codeButton = (TextView) findView(R.id.regist_code_btn);
        agreementText = (TextView) findView(R.id.regist_agreement);
        commitButton = (Button) findView(R.id.regist_comit);
        agreementCheckBox = (CheckBox) findView(R.id.regist_agreement_chengckbox);
        agreementText = (TextView) findView(R.id.regist_agreement);
        confirmPasswordInput = (EditText) findView(R.id.regist_pwd_again);
        bottomLinkText = (TextView) findView(R.id.regist_bottom_log);
        phoneTipText = (TextView) findView(R.id.regist_phone_tx);
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        confirmPasswordInput.setOnClickListener(this);
        bottomLinkText.setOnClickListener(this);
        // Only the phone field feeds the TextWatcher callbacks, which enable or disable the commit
        // button.
        phoneInput.addTextChangedListener(this);
        TextView back = (TextView) findView(R.id.title_back);
        TextView title = (TextView) findView(R.id.title_name);
        title.setText("找回密码");
        back.setOnClickListener(this);
        loadingDialog = new RotateLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_code_btn:
                final String phoneNumber = phoneInput.getText().toString();
                // A code is requested only for a valid phone. Otherwise the button label stays
                // unchanged.
                if (InputValidator.isValidPhone(phoneNumber)) {
                    codeButton.setText("正在获取");
                    new CheckCodeTimer()
                            .requestCheckCode(
                                    phoneNumber,
                                    1,
                                    codeButton,
                                    new CheckCodeTimer.CheckCodeListener() {
                                        @Override
                                        public void onCodeSent(String equipment) {
                                            // phone is recorded on every successful send. The
                                            // layout switch below runs only while the button still
                                            // reads "下一步", so resends after that only update
                                            // phone.
                                            phone = phoneNumber;
                                            if ("下一步".equals(commitButton.getText().toString())) {
                                                findViewById(R.id.regist_bottom_log_lay).setVisibility(View.GONE);
                                                phoneInput.setVisibility(View.GONE);
                                                findViewById(R.id.regist_password_lay).setVisibility(View.VISIBLE);
                                                // This local variable shadows the field and reads
                                                // the input again to build the masked tip.
                                                String phone = phoneInput.getText().toString();
                                                phoneTipText.setText("已发送验证码到你的手机：" + PhoneUtils.maskPhoneNumber(phone));
                                                phoneTipText.setVisibility(View.VISIBLE);
                                                commitButton.setText("完成");
                                            }
                                        }

                                        @Override
                                        public void onCountdownFinished() {
                                            codeButton.setText("再次获取");
                                            // The countdown end and a send error both re-attach
                                            // this activity as the code button's listener, so it
                                            // can be pressed again.
                                            codeButton.setOnClickListener(FindPasswordActivity.this);
                                        }

                                        @Override
                                        public void onCodeError(String errorMessage) {
                                            ToastUtils.show(errorMessage);
                                            codeButton.setText("重新获取");
                                            codeButton.setOnClickListener(FindPasswordActivity.this);
                                        }
                                    });
                }
                break;
            case R.id.regist_bottom_log:
            case R.id.title_back:
                // The bottom link and the title back button both close the screen through
                // initViews.
                initViews();
                break;
            case R.id.regist_agreement:
                Bundle b = new Bundle();
                b.putInt("PARAM_MODE",
                        ProtocolActivity.TYPE_REGIST_AGREEMENT);
                b.putString("PARAM_TITLE",
                        getString(R.string.about_user_agreement));
                startActivityWithBundle(WebViewActivity.class, b);
                break;
            case R.id.regist_comit:
                if ("下一步".equals(commitButton.getText().toString())) {
                    // In the first step commit reuses the code button's click path, so the same
                    // phone check and listener apply.
                    codeButton.performClick();
                } else {


                    // 获取手机号码
                    String phone = phoneInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    // 验证码
                    String vcode = codeInput.getText().toString();
                    String password_a = confirmPasswordInput.getText().toString();

                    // The && chain stops at the first failing check. isAgreementChecked, and its
                    // toast, runs only when phone, password and code all pass.
                    if (
                            InputValidator.isValidPhone(phone)
                                    &&
                                    InputValidator.isValidPassword(password)
                                    &&
                                    InputValidator.isValidVerifyCode(vcode, phone, this.phone)
                                    &&
                                    isAgreementChecked()
                    ){
                        // The mismatch check runs after the validators, and break leaves the
                        // switch before the dialog is shown or a request is built.
                        if(!password_a.equals(password)){
                            ToastUtils.show("您两次输入的密码不相同，请检查.");
                            break;
                        }

                        loadingDialog.show();
                        FindPasswordRequest request = new FindPasswordRequest();
                        request.setPhone(phone);
                        // The MD5 of the confirmation entry is sent, which equals password at this
                        // point. The code is sent as typed.
                        request.setNewPwd(Md5Utils.md5(password_a));
                        request.setVcode(vcode);
                        presenter.submitFindPassword(request);
                    }

                }
                break;
        }
    }

    /**
     * When unchecked it toasts a hint. It returns the checkbox state in both branches.
     */
    private boolean isAgreementChecked() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show("请阅读使用协议后，点击已阅读协议");
            return agreementCheckBox.isChecked();
        }
        return agreementCheckBox.isChecked();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showResult(boolean success, String message) {
        ToastUtils.show(message);
        loadingDialog.dismiss();
        if(success) {
            initViews();
        }
    }

    @Override
    public void initViews() {
        // initViews passes this activity to finishActivity. Both a successful reset and the back
        // or bottom link end here.
        finishActivity( this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, ten digits disable the button and set btn_up_color, and an eleventh digit
        // enables it and sets btn_down_color.
        if(editable.toString().length() == 11){
            commitButton.setEnabled(true);
            commitButton.setBackgroundResource(R.drawable.btn_down_color);
        }else{
            commitButton.setEnabled(false);
            commitButton.setBackgroundResource(R.drawable.btn_up_color);
        }
    }
}
