/*
 * Settings screen that opens the profile, security, address and about screens, toggles push
 * notifications, clears cached images and browsing history, and logs out. Row clicks are
 * dispatched by view id in onClick. The push flag is stored in NewsSettingSharedPreferences and
 * applied through JPush in onCheckedChanged. Cache clearing takes two phases: once storage
 * permission is granted, SettingPresenter.loadCacheInfo measures the cache and calls back
 * onCacheInfo, whose confirm dialog then calls clearCache. Logout also asks for confirmation, and
 * a successful result finishes the activity.
 */
package com.pelranor.o2o.ui.modules.activities.new_setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.sqlite.NewsSettingSharedPreferences;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.UserSafeActivity;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionCallback;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionManager;
import com.pelranor.o2o.ui.modules.activities.new_about.AboutActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_address.ExpressListActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_info.UserInfoActivity;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.ToastUtils;

import java.text.DecimalFormat;

import cn.jpush.android.api.JPushInterface;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SettingView {
    private CheckBox switchBtn;

    private SettingPresenter presenter;
    private NewsSettingSharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        MyApplication.addActivity(this);

        presenter = new SettingPresenter(this);

        // The preferences must exist before initViews21, which reads the saved push flag.
        spf = NewsSettingSharedPreferences.getInstance(MyApplication.getAppContext());
        initViews21();
    }

    private void initViews21() {
        LinearLayout layout = (LinearLayout) findView(R.id.setting_activity_lay);
        // Every direct LinearLayout child of the settings list gets this activity as its click
        // listener, so rows need no separate wiring; children of other types are skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LinearLayout) {
                layout.getChildAt(i).setOnClickListener(this);
            }
        }
        switchBtn = (CheckBox) findViewById(R.id.switch_btn);
        switchBtn.setOnCheckedChangeListener(this);
        // The listener is attached first, so restoring a saved flag that differs from the layout's
        // initial state runs onCheckedChanged and reapplies the push state.
        switchBtn.setChecked(spf.getFlag());
        findViewById(R.id.setting_activity_set_message).setOnClickListener(this);
        TextView titleName = (TextView) findView(R.id.title_name);
        titleName.setText("设置中心");
        findViewById(R.id.title_back).setOnClickListener(this);
        ((Button) findView(R.id.activity_user_go_login)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                initViews();
                break;
            case R.id.setting_activity_userinfo:
                startActivitySingleTop(UserInfoActivity.class);
                break;
            case R.id.setting_activity_usersafety:
                startActivitySingleTop(UserSafeActivity.class);
                break;
            case R.id.setting_activity_set_message:
                // Tapping the message row flips the checkbox; setChecked also fires
                // onCheckedChanged, which stores the flag and starts or stops push.
                if (switchBtn.isChecked()) {
                    switchBtn.setChecked(false);
                    spf.setFlag(false);
                } else {
                    switchBtn.setChecked(true);
                    spf.setFlag(true);
                }
                break;
            case R.id.setting_activity_address:
                startActivitySingleTop(ExpressListActivity.class);
                break;
            case R.id.setting_activity_clear:

                // Storage permission, requested with code 1, gates the scan: loadCacheInfo runs
                // only when it is granted and then reports back through onCacheInfo.
                PermissionManager.getInstance().request(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},1, new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        presenter.loadCacheInfo();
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
            case R.id.setting_activity_about_us:
                startActivitySingleTop(AboutActivity.class);
                break;
            case R.id.activity_user_go_login:

                new MessageDialog(
                        this,
                        "温馨提示",
                        "登出之后，下次进入需要重新登录！",
                        false,
                        new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onOkClick(Dialog dialog) {
                                // logout reports through onLogoutResult, which closes this screen
                                // on success.
                                presenter.logout();

                                dialog.dismiss();
                            }

                            @Override
                            public void onNoClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                ).show();

                break;
        }
    }

    @Override
    public void onLogoutResult(boolean result) {
        if(result) initViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is saved before JPush is told to resume or stop, so the stored setting follows
        // every change, including programmatic ones.
        spf.setFlag(isChecked);
        if (isChecked) {
            JPushInterface.resumePush(MyApplication.getAppContext());
        } else {
            JPushInterface.stopPush(MyApplication.getAppContext());
        }
    }

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    public void onCacheInfo(double fileSize, int viewCount) {

        // When there is nothing to clean, a toast is shown instead of a dialog; this needs both a
        // non-positive size and no history entries.
        if (fileSize <= 0 && viewCount < 1) {
            ToastUtils.show("已经没有垃圾数据了");
        } else {
            String value;
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            // Sizes arrive in kb; above 1000 they are shown in Mb with two decimals. For example,
            // 2048.5 / 1024 is about 2.0005 and prints as "2.00Mb", while 512.25 stays "512.25kb".
            if (fileSize > 1000) {
                value = decimalFormat.format(fileSize / 1024) + "Mb";
            } else {
                value = fileSize + "kb";
            }

            new MessageDialog(
                    this,
                    "温馨提示",
                    "将删除" + value + "缓存的图片和 " + viewCount + " 条历史商品浏览信息.",
                    false,
                    new MessageDialog.MessageDialogListener() {

                        @Override
                        public void onOkClick(Dialog dialog) {
                            // clearCache relies on the GoodsDao that was created by the
                            // loadCacheInfo call behind this dialog.
                            presenter.clearCache();

                            ToastUtils.show("清除成功！");
                            dialog.dismiss();
                        }

                        @Override
                        public void onNoClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
            ).show();
        }
    }
}
