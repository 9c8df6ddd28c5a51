/*
 * Confirms a login on a web page for the signed-in user. The target address comes from the "url"
 * extra with the user's id appended. The login button sends it through ApiImpl.scanLogin, showing
 * a loading dialog until one of the three callbacks answers. Only a successful call closes the
 * screen. The back and cancel views close it at once without sending anything.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.ToastUtils;

public class WebLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String MSG_LOGIN_SUCCESS = "登录成功";
    public static final String MSG_LOGIN_FAIL = "登录失败,请检查您的网络信息.";
    public static final String TITLE_WEB_LOGIN = "网页登录";
    //url
    private String url;
    //控件
    private Button loginButton;//登陆按钮
    private TextView cancelLoginView;//取消登录按钮
    //数据
    private LoadingDialog2 loadingDialog;
    private MessageDialog errorDialog;
    //头部文字
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblogin);
        MyApplication.addActivity(this);

        url = getIntent().getStringExtra("url");
        // Without the extra, url stays null and is passed to scanLogin as is; otherwise a url
        // ending in /scan becomes /scan/42 for user id 42.
        if(url!=null){
            // User.userInfo must already be set here, since getId is called on it.
            url += "/"+ User.userInfo.getId();
        }
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog2(this);

        // Built once and reused for every refused login; OK only dismisses it, and the No action
        // does nothing.
        errorDialog = new MessageDialog(this, "网页提示", "加载网页失败",true, new MessageDialog.MessageDialogListener() {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(Dialog dialog) {

            }
        });
        cancelLoginView = (TextView) findViewById(R.id.tv_cancle_login);
        cancelLoginView.setOnClickListener(this);
        ((TextView)findView(R.id.title_name)).setText(TITLE_WEB_LOGIN);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_login:
                loadingDialog.show();
                // The merchant site confirms the login for this user; a refusal shows the error
                // dialog, an unreachable site the failure message, and the screen stays.
                ApiImpl.getInstance().scanLogin(url, new CallBack<Void>() {
                    @Override
                    public void onSuccess(Void data, ResponseData responseData, String message) {
                        // Each callback dismisses the loading dialog first, so it never stays up
                        // whichever way the call ends.
                        loadingDialog.dismiss();
                        ToastUtils.show(MSG_LOGIN_SUCCESS);
                        finish();
                    }

                    @Override
                    public void onFailed(String message, ResponseData responseData) {
                        loadingDialog.dismiss();
                        errorDialog.show();
                    }

                    @Override
                    public void onNetWorkFailed(retrofit2.Call errorType, Throwable error, String message) {
                        loadingDialog.dismiss();
                        ToastUtils.show(MSG_LOGIN_FAIL);
                    }
                });
                break;
            case R.id.tv_cancle_login:
                finish();
                break;
        }
    }

    @Override
    public void initViews() {

    }

}
