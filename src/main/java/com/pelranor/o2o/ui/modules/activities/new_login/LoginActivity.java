/*
 * Login screen with two modes, kept in loginMode: 1 for account and password, 0 for phone and SMS
 * code. onClick handles every button. Requesting a code records in sentPhone the number the code
 * went to. Pressing commit first asks for the phone-state permission, then validates the fields
 * for the current mode. If the fields pass, it disables the controls and hands a LoginRequest to
 * LoginPresenter. The presenter answers through onLoginResult, which re-enables the controls. On
 * success it also broadcasts, finishes the screen and runs any pending User.loginCallBack.
 */
package com.pelranor.o2o.ui.modules.activities.new_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.request.LoginRequest;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.framwork.receiver.FlashBuyReceiver;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionCallback;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionManager;
import com.pelranor.o2o.ui.modules.activities.new_find_password.FindPasswordActivity;
import com.pelranor.o2o.ui.modules.activities.new_regist.RegistActivity;
import com.pelranor.o2o.utils.CheckCodeTimer;
import com.pelranor.o2o.utils.DeviceUtils;
import com.pelranor.o2o.utils.InputValidator;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LoginView{
    private LinearLayout phoneLayout;
    private LinearLayout pwdLayout;
    private EditText accountEdit;
    private EditText pwdEdit;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView commitButton;
    private TextView codeButton;
    private TextView changeModeButton;
    private TextView forgetButton;
    private TextView backButton11;
    private TextView registButton;

    private ImageView codeClearButton;
    private ImageView pwdClearButton;

    /**
     * The screen starts in password mode (1). The value is also sent as the request's type field.
     */
    private int loginMode = 1;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.addActivity(this);
        presenter = new LoginPresenter(this);
        setupViews();
    }

    //初始化控件
    private void setupViews(){
        phoneLayout = findView(R.id.login_phone_lay);
        pwdLayout = findView(R.id.login_pwd_lay);
        commitButton= findView(R.id.login_comit);

        //手机号码
        phoneEdit = findView(R.id.login_phone);
        //pwd
        pwdEdit = findView(R.id.login_pwd_pwd);
        //用户名
        accountEdit = findView(R.id.login_pwd_name);
        //验证码
        codeEdit = findView(R.id.login_code);

        commitButton = findView(R.id.login_comit);
        codeButton = findView(R.id.login_code_btn);
        changeModeButton = findView(R.id.login_change_mode);
        forgetButton = findView(R.id.login_forget);
        codeClearButton = findView(R.id.login_code_phone_clear);
        pwdClearButton = findView(R.id.login_pwd_phone_clear);

        // The title back button finishes the screen through initViews rather than the system back
        // path.
        backButton11 = findView(R.id.title_back);
        ((TextView)findViewById(R.id.title_name)).setText("登录");
        backButton11.setOnClickListener(this);
        registButton = findView(R.id.login_reigist);
        registButton.setOnClickListener(this);
        findViewById(R.id.title_lay).setBackgroundResource(R.color.transparent);

        codeButton.setOnClickListener(this);
        changeModeButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
        codeClearButton.setOnClickListener(this);

        // Both watched fields share afterTextChanged, which chooses its clear button by the
        // current mode, not by which field changed.
        phoneEdit.addTextChangedListener(this);
        accountEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.login_code_btn://获取验证码
                final String phone = phoneEdit.getText().toString().trim();
                //校验手机号
                if (!InputValidator.isValidPhone(phone))
                    break;

                codeButton.setText("正在获取");
                // The listener is removed so repeated taps cannot start overlapping requests. It
                // is put back only on countdown end or on error.
                codeButton.setOnClickListener(null);
                //获取验证码请求
                CheckCodeTimer codeTimer = new CheckCodeTimer();
                codeTimer.requestCheckCode(phone, 2, codeButton, new CheckCodeTimer.CheckCodeListener() {
                    @Override
                    public void onCodeSent(String response) {
                        // The number is recorded only once a code has actually been sent.
                        // Code-mode login later compares the phone field against it.
                        sentPhone = phone;
                    }

                    @Override
                    public void onCountdownFinished() {
                        codeButton.setText(getResources().getString(R.string.login_code_btn_again));
                        codeButton.setOnClickListener(LoginActivity.this);
                    }

                    @Override
                    public void onCodeError(String message) {
                        ToastUtils.show(message);
                        codeButton.setText("重新获取");
                        codeButton.setOnClickListener(LoginActivity.this);
                    }
                });
                break;
            case R.id.login_forget:
                startActivitySingleTop(FindPasswordActivity.class);
                break;
            case R.id.login_comit:
                // Login proceeds only inside onAllGranted. If the permission is denied or needs a
                // rationale, only the prompt is shown and no request is sent.
                PermissionManager.getInstance().request(LoginActivity.this, new String[]{"android.permission.READ_PHONE_STATE"},4, new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        String phone = "";
                        String pwd = "";
                        String code = "";
                        // A value of 1 means the inputs for the current mode passed. Every failed
                        // check leaves it at 0 and nothing is sent.
                        int resultNum = 0;
                        if(loginMode == 0){
                            phone = phoneEdit.getText().toString();
                            code = codeEdit.getText().toString();
                            // 验证码登录时密码与验证码字段都提交验证码
                            pwd = code;
                            // sentPhone stays empty until a code has been sent from this screen,
                            // so pressing commit first shows this toast and sends nothing.
                            if(TextUtils.isEmpty(sentPhone)){
                                ToastUtils.show("非常抱歉，该验证码失效,请重新获取验证码吧^-^");
                            }else {
                                if (!InputValidator.isValidPhone(phone)) {
                                    resultNum = 0;
                                } else if (!InputValidator.isValidVerifyCode(code, phone, sentPhone)) {
                                    resultNum = 0;
                                } else{
                                    // For example, a code is sent to number A and the field is
                                    // then edited to B. The mismatch toast is shown and login
                                    // stops.
                                    if (!sentPhone.equals(phone)) {
                                        ToastUtils.show("手机号与获取验证码的手机号不同！");
                                        resultNum = 0;
                                    }else
                                        resultNum = 1;
                                }
                            }
                        }else{
                            phone = accountEdit.getText().toString();
                            pwd = pwdEdit.getText().toString();
                            if(!InputValidator.isValidPhone(phone)){
                                resultNum =0;
                            }else if(!InputValidator.isValidPassword(pwd)){
                                resultNum = 0;
                            }else{
                                resultNum = 1;
                                // Only a password that passed validation is hashed. In code mode,
                                // pwd stays the raw code.
                                pwd = Md5Utils.md5(pwd);
                            }
                        }

                        if(resultNum == 1){
                            // This disables the controls until the result arrives. onLoginResult
                            // calls toggleControls again to re-enable them, so the two calls must
                            // stay paired.
                            toggleControls();
                            commitButton.setText("登录中..");
                            LoginRequest loginRequest = new LoginRequest();
                            loginRequest.setPhone(phone);
                            loginRequest.setDeviceNo(DeviceUtils.getDeviceId());
                            loginRequest.setSysType(1);
                            loginRequest.setPassword(pwd);
                            // The code field always receives pwd: the MD5 hash in password mode,
                            // or the SMS code in code mode.
                            loginRequest.setCode(pwd);
                            loginRequest.setType(loginMode);
                            presenter.login2(loginRequest);
                        }
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        ToastUtils.show(getString(R.string.get_permission_prompt));
                    }

                    @Override
                    public void onNeedRationale(String... permissions) {
                        ToastUtils.show(getString(R.string.get_permission_prompt));
                    }
                });
                break;
            case R.id.login_change_mode:
                String text = "";
                // Switching shows the other mode's layout, and the button text then names the mode
                // a further tap would switch back to.
                if(loginMode == 1){
                    loginMode = 0;
                    phoneLayout.setVisibility(View.VISIBLE);
                    pwdLayout.setVisibility(View.GONE);
                    text = "密码登录";
                }else{
                    loginMode = 1;
                    phoneLayout.setVisibility(View.GONE);
                    pwdLayout.setVisibility(View.VISIBLE);
                    text="手机快捷登录";
                }
                changeModeButton.setText(text);
                break;
            case R.id.login_reigist:
                startActivitySingleTop(RegistActivity.class);
                break;
            case R.id.title_back:
                initViews();
                break;
            case R.id.login_pwd_phone_clear:
            case R.id.login_code_phone_clear:
                // One handler serves both clear buttons and picks the field by mode. Clearing
                // accountEdit also empties pwdEdit through afterTextChanged.
                if(loginMode == 1)
                    accountEdit.setText("");
                else
                    phoneEdit.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        User.loginCallBack = null; // it serves the one login it was set for, done or left
        setContentView(R.layout.activity_null);
    }

    /**
     * Starts empty, so code-mode login is refused until onCodeSent has stored a number.
     */
    private String sentPhone = "";
    @Override
    public void onLoginResult(boolean isSuccess) {
        // This undoes the toggle made at commit, whatever the outcome.
        toggleControls();
        if(isSuccess){
            FlashBuyReceiver.sendCancelBroadcast(this);
            //登录成功，发送广播
            sendBroadcast(new Intent("com.pelranor.o2o.ui.modules.fragments.PresalFragment.mBroadcastReceiver"));
            initViews();
            // The callback runs after finishActivity has been requested. onDestroy later clears
            // it, so each callback is used for one login.
            if(User.loginCallBack != null){
                User.loginCallBack.loginResult();
            }
            commitButton.setText("登录");
        }else{
            commitButton.setOnClickListener(LoginActivity.this);
            commitButton.setText("登录");
        }
    }

    @Override
    public void initViews() {
        // Any visible toast is cancelled before the screen closes.
        ToastUtils.cancel();
        finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While commit is disabled, which is between sending the request and getting the
            // result, the back key is swallowed.
            if(!commitButton.isEnabled()){
                return true;//不让退出
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Each call flips the enabled states instead of setting them, so an unpaired extra call leaves
     * the controls inverted.
     */
    public void toggleControls(){
        commitButton.setEnabled(!commitButton.isEnabled());
        backButton11.setEnabled(!backButton11.isEnabled());
        registButton.setEnabled(!registButton.isEnabled());
        forgetButton.setEnabled(!forgetButton.isEnabled());
        changeModeButton.setEnabled(!changeModeButton.isEnabled());
    }
    /**
     * The context must be an Activity, because it is cast to one to apply the slide-in transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_center);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length()>0){
            if(loginMode == 1){
                pwdClearButton.setVisibility(View.VISIBLE);
            }else{
                codeClearButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(loginMode == 1){
                pwdClearButton.setVisibility(View.GONE);
                // When the account field is emptied in password mode, the password is cleared as
                // well.
                pwdEdit.setText("");
            }else{
                codeClearButton.setVisibility(View.GONE);
            }
        }
    }
}
