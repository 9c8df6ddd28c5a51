package com.pelranor.o2o.ui.modules.activities.new_about;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.request.GetNewVersionRequest;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.framwork.service.UpdateVersionService;
import com.pelranor.o2o.ui.modules.activities.ProtocolActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.DateUtils;

import java.util.ArrayList;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionCheckListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 向上箭头
     **/
    private TextView titleBack;
    /**
     * 关于我们
     **/
    private TextView aboutWeView;
    /**
     * 检查版本
     **/
    private TextView checkVersionView;
    /**
     * 用户协议
     **/
    private TextView userAgreementView;

    /**
     * 版权信息TextView
     **/
    private TextView copyrightView;
    /**
     * Filled by loadPackageInfo; if the package lookup fails, they keep their defaults of 0 and
     * null.
     */
    private int versionCode;
    private String versionName;

    //起始年份
    private int startYear = 2015;
    /**
     * Built once in setupInfo and shown again each time a newer version is found; its update
     * button reads latestVersion at click time.
     */
    private AlertDialog.Builder updateDialogBuilder;
    /**
     * Set only in onVersionChecked, just before the dialog is shown, so the update button sees the
     * version that was just reported.
     */
    private SystemVersionResponse latestVersion;
    /**
     * True while a request is in flight; checkVersion sets it, and onVersionChecked, which every
     * VersionChecker callback branch calls, clears it.
     */
    private boolean checkingVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The checker must exist before the click listeners are bound, because the check version
        // click uses it.
        versionChecker = new VersionChecker(this);
        findViews();
        setupInfo();
        bindListeners();
    }

    /**
     * 初始化UI控件
     */
    private void findViews() {
        MyApplication.addActivity(this);
        titleBack = (TextView) findViewById(R.id.title_back);
        aboutWeView = (TextView) findView(R.id.about_we);
        checkVersionView = (TextView) findViewById(R.id.about_check_version);
        userAgreementView = (TextView) findViewById(R.id.about_user_agreement);
        copyrightView = (TextView) findView(R.id.Aabout_copyright);
        ((TextView) findView(R.id.title_name)).setText(R.string.setting_activity_about_us);
    }

    private VersionChecker versionChecker;

    /**
     * 加载具体信息
     */
    private void setupInfo() {
        context = this;
        // Runs first so that versionName and versionCode are set before the version text is built.
        loadPackageInfo();
        int currentYear = DateUtils.getCurrentYear();
        StringBuffer year = new StringBuffer();
        // If the current year is not after startYear, only startYear is shown; otherwise the text
        // is the literal start year, " - " and the current year.
        if (startYear >= currentYear) {
            year.append(startYear);
        } else {
            year.append("2015 - ");
            year.append(currentYear);
        }
        // For example, versionName "1.2" with versionCode 12 gives "1.2.12"; when BASE_URL lacks
        // the expected host fragment, "." and the test build string are added.
        StringBuffer version = new StringBuffer();
        version.append(versionName);
        version.append(".");
        version.append(versionCode);
        if (!ApiImpl.BASE_URL.contains("api.shop.example")) {
            version.append(".");
            version.append(getString(R.string.test_build_version));
        }
        // The about_copyright format gets the version text first and the year range second.
        copyrightView.setText(String.format(getResources().getString(R.string.about_copyright), version.toString(), year));
        updateDialogBuilder = new AlertDialog.Builder(this);
        updateDialogBuilder.setTitle("版本更新")
                .setMessage("发现新的版本，建议更新")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checking for a running service keeps a second tap from starting another
                        // download while one is in progress.
                        if (isUpdateServiceRunning()) {
                            ToastUtils.show("正在更新中");
                        } else {
                            Intent updateIntent = new Intent(AboutActivity.this, UpdateVersionService.class);
                            // latestVersion was set in onVersionChecked before the dialog was
                            // shown, so it holds the version found by the last check.
                            updateIntent.putExtra("downloadUrl", latestVersion.getDownload_url());
                            startService(updateIntent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        titleBack.setOnClickListener(this);
        checkVersionView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        aboutWeView.setOnClickListener(this);
    }

    private void checkVersion() {
        // Ignores taps while a check is pending, so only one request is in flight at a time.
        if (!checkingVersion) {
            checkingVersion = true;
            GetNewVersionRequest request = new GetNewVersionRequest();
            request.setSysType(1);
            // The code is sent as a string; VersionChecker parses it back to an int to compare it
            // with the remote code.
            request.setVersionCode(versionCode + "");
            versionChecker.requestVersion(request);
        }
    }

    public boolean isUpdateServiceRunning(){
        ActivityManager myManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Reads at most 30 running services, so a matching service beyond the first 30 is not
        // found and the method returns false.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for(int i = 0 ; i<runningService.size();i++){
            // Matches by the fully qualified class name of UpdateVersionService.
            if(runningService.get(i).service.getClassName().toString()
                    .equals("com.pelranor.o2o.framwork.service.UpdateVersionService")){
                return true;
            }
        }
        return false;
    }


    /**
     * 获取版本号
     */
    public void loadPackageInfo() {
        try {
            // Flags 0 requests only basic package info, which is enough for the version name and
            // code.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件监听
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // One bundle per click; only the two web page branches fill it, with a page mode from
        // ProtocolActivity and a title.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.about_check_version: {
                checkVersion();
                break;
            }
            case R.id.about_user_agreement: {
                bundle.putInt("PARAM_MODE", ProtocolActivity.TYPE_USER_AGREEMENT);
                bundle.putString("PARAM_TITLE", getString(R.string.about_user_agreement));
                startActivityWithBundle(WebViewActivity.class, bundle);
                break;
            }
            case R.id.about_we: {
                bundle.putInt("PARAM_MODE", ProtocolActivity.TYPE_ABOUT);
                bundle.putString("PARAM_TITLE", getString(R.string.about_we));
                startActivityWithBundle(WebViewActivity.class, bundle);
                break;
            }
            case R.id.title_back: {
                // The back arrow goes through initViews, which in this class finishes the
                // activity.
                initViews();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 关闭当前activity
     */
    @Override
    public void initViews() {
        finishActivity(this);
    }

    @Override
    public void onVersionChecked(boolean hasNewVersion, SystemVersionResponse versionData) {
        // The flag below is cleared whatever the result, so the user can check again after a
        // failed or negative check.
        if (hasNewVersion) {
            latestVersion = versionData;
            updateDialogBuilder.show();
        }
        checkingVersion = false;
    }
}
