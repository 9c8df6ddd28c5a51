/*
 * Resets a forgotten password in two steps: the user first requests an SMS code for a phone number
 * through CheckCodeTimer, then submits the phone, the new password twice and the code to
 * ApiImpl.findPassword. While a request runs, its button is disabled by removing its click
 * listener; the failure callbacks put the listener back, and a successful reset finishes the
 * activity through initViews. sentPhone links the two steps, because it is set only when a code is
 * sent and submission is refused unless the phone field still matches it. While the activity is
 * resumed, a broadcast receiver can paste an incoming code into the code field.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.FindPasswordRequest;
import com.pelranor.o2o.dao.pojo.response.FindPwdResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.utils.CheckCodeTimer;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.PhoneUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private EditText pwdAgainInput;
    private TextView codeButton;
    private Button commitButton;
    private CodeReceiver codeReceiver;
    /**
     * Phone number that a code was last sent to; it stays null until the first onCodeSent, so
     * isCodeValid rejects every submission before then.
     */
    private String sentPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgetpwd);
        MyApplication.addActivity(this);

        initViews2();
    }

    private void initViews2() {
        phoneInput = findView(R.id.forget_phone);
        codeInput = findView(R.id.forget_code);
        pwdInput = findView(R.id.forget_pwd);
        pwdAgainInput = findView(R.id.forget_pwd_again);
        codeButton = findView(R.id.forget_code_btn);
        commitButton = findView(R.id.forget_comit);

        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        TextView titleBack = findView(R.id.title_back);
        TextView titleName = findView(R.id.title_name);
        titleName.setText("重置密码");
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_code_btn:// 获取验证码
                final String phone = phoneInput.getText().toString();

                if (isPhoneValid(phone)) {
                    // Detaching the listener stops repeated taps from sending several code
                    // requests; onCountdownFinished and onCodeError attach it again.
                    codeButton.setOnClickListener(null);
                    codeButton.setText("正在获取");

                    new CheckCodeTimer().requestCheckCode(phone, 1, codeButton, new CheckCodeTimer.CheckCodeListener() {
                        @Override
                        public void onCodeSent(final String code) {
                            // Recorded only when a code is actually sent, so a number typed in
                            // later cannot be submitted with a code that went to a different
                            // number.
                            sentPhone = phone;
                        }

                        @Override
                        public void onCountdownFinished() {
                            codeButton.setOnClickListener(ForgetActivity.this);
                            codeButton.setText("再次获取");
                        }

                        @Override
                        public void onCodeError(String msg) {
                            ToastUtils.show(msg);
                            codeButton.setText("重新获取");
                            codeButton.setOnClickListener(ForgetActivity.this);
                        }
                    });
                }
                break;

            case R.id.title_back:
                finishActivity(this);
                break;
            case R.id.forget_comit:// 提交
                // 验证手机号、密码、验证码
                final String phone2 = phoneInput.getText().toString();
                final String pwd = pwdInput.getText().toString();
                String pwdAgain = pwdAgainInput.getText().toString();
                String code = codeInput.getText().toString();

                // The && chain stops at the first failing check, so each tap shows at most one
                // toast; for example, an empty phone shows only the phone message even if both
                // password fields are empty too.
                if (isPhoneValid(phone2) && isPasswordValid(pwd, pwdAgain) && isCodeValid(code, phone2)) {

                    // Prevents duplicate submissions; both failure callbacks restore the listener
                    // and the label, while success closes the screen instead.
                    commitButton.setOnClickListener(null);
                    commitButton.setText("修改中..");

                    FindPasswordRequest request = new FindPasswordRequest();
                    request.setPhone(phone2);
                    // pwdAgain is hashed instead of pwd, which gives the same result because
                    // isPasswordValid has already required the two to be equal.
                    request.setNewPwd(Md5Utils.md5(pwdAgain));
                    request.setVcode(code);

                    ApiImpl.getInstance().findPassword(request, new CallBack<FindPwdResponse>() {
                        @Override
                        public void onSuccess(FindPwdResponse response, ResponseData<FindPwdResponse> responseData, String strResponse) {
                            ToastUtils.show("更改密码成功！");
                            // initViews finishes this activity.
                            initViews();
                        }

                        @Override
                        public void onFailed(String message, ResponseData<FindPwdResponse> responseData) {
                            ToastUtils.show(message);
                            commitButton.setText("修改");
                            commitButton.setOnClickListener(ForgetActivity.this);
                        }

                        @Override
                        public void onNetWorkFailed(Call type, Throwable throwable, String message) {
                            ToastUtils.show("请求超时，请稍后再试。");
                            commitButton.setText("修改");
                            commitButton.setOnClickListener(ForgetActivity.this);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private boolean isPhoneValid(String phone) {
        boolean valid = false;

        // An empty field fails first; otherwise the length test runs before PhoneUtils, so a
        // 10-digit entry is rejected without calling PhoneUtils.isMobileNumber, and an 11-digit
        // entry must also pass it.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空！");
        } else if (11 != phone.length() || !PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.show("请输入正确的大陆手机号码");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Only pwd is length-checked, and the equality test carries the rule over to pwdAgain; for
     * example, "12345" fails as too short, while "123456" with "123457" passes the length test and
     * fails the match.
     */
    private boolean isPasswordValid(String pwd, String pwdAgain) {
        boolean valid = false;

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.show("密码不能为空！");
        } else if (pwd.length() < 6) {
            ToastUtils.show("密码不能小于6位！");
        } else if (!pwd.equals(pwdAgain)) {
            ToastUtils.show("两次密码输入不相同！");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Requires exactly 6 characters and the same phone that the code was sent to; for example, a
     * code requested for number A with the field then changed to B is refused, and while sentPhone
     * is still null equals returns false, so the same message shows.
     */
    private boolean isCodeValid(String code, String phone) {
        boolean valid = false;

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空！");
        } else if (6 != code.length()) {
            ToastUtils.show("请输入6位验证码！");
        } else if (!phone.equals(sentPhone)) {
            ToastUtils.show("手机与获取验证码的手机号不相同");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 根据消息结果提示，并恢复提交按钮。
     */
    Handler handler = new Handler() {
        // what == 1 is the only success value: it shows success and finishes the screen through
        // initViews; every other value shows the failure toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtils.show("更改密码成功！");
                initViews();
            } else {
                ToastUtils.show("更改密码失败！");
            }
            commitButton.setText("修改");
            commitButton.setOnClickListener(ForgetActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A receiver is created on resume unless one is already registered, and unregistered in onStop.
        if (codeReceiver == null) {
            codeReceiver = new CodeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.pelranor.o2ozhiye.code");
            registerReceiver(codeReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the field to null lets the next onResume register a new receiver.
        unregisterReceiver(codeReceiver);
        codeReceiver = null;
    }

    /**
     * Fills the code field from the broadcast's "code" extra; it receives only while registered,
     * which is between onResume and onStop.
     */
    class CodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            codeInput.setText(intent.getStringExtra("code"));
        }
    }

    /**
     * Finishes the screen; the success callback and the handler's success branch both call it.
     */
    @Override
    public void initViews() {
        finishActivity(this);
    }
}
