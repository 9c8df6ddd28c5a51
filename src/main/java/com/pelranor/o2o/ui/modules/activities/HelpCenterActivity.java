/*
 * Help center menu whose entries (feedback, common questions, customer service and back) all go
 * through one onClick switch. Common questions opens WebViewActivity with a title and URL in a
 * Bundle. Customer service asks for the CALL_PHONE permission and, once it is granted, dials the
 * service number directly; back finishes the screen.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.feed_back.FeedBackActivity;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionCallback;
import com.pelranor.o2o.ui.modules.activities.get_permission_activity.PermissionManager;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;

/**
 * Description ： 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView questionText;
    private TextView customerServiceText;
    private TextView feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_center);
        MyApplication.addActivity(this);

        initViews3();
        findViewById(R.id.help_feedback).setOnClickListener(this);
    }

    private void initViews3() {
        questionText = findView(R.id.help_question);
        customerServiceText = findView(R.id.help_customer_service);
        feedbackText = findView(R.id.help_feedback);

        TextView titleBack = findView(R.id.title_back);
        TextView titleName = findView(R.id.title_name);
        titleName.setText("帮助中心");
        titleBack.setOnClickListener(this);

        // 设置联系客服高亮
        String custServiceText = "联系客服  (8:00 - 20:00)";
        customerServiceText.setText(SpannableUtils.colorSpan(custServiceText, 0, 6, custServiceText.length(), 10));
        customerServiceText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        questionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_feedback:// 反馈按钮点击
                startActivitySingleTop(FeedBackActivity.class);
                break;
            case R.id.help_question:// 常见问题点击
                Bundle bundle = new Bundle();
                // The page title and address are passed under the PARAM_TITLE and PARAM_URL keys.
                bundle.putString("PARAM_TITLE", "常见问题");
                bundle.putString("PARAM_URL", UrlBuilder.Q_All);
                startActivityWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.help_customer_service:// 联系客服按钮点击
                // Request code 3 identifies this request to PermissionManager; the call is placed
                // only from onAllGranted, so nothing is dialled until CALL_PHONE is held.
                PermissionManager.getInstance().request(this, new String[]{Manifest.permission.CALL_PHONE}, 3, new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        // ACTION_CALL places the call without opening the dialer first, which is
                        // why CALL_PHONE is required; the number comes from the
                        // customer_service_phone string resource.
                        final Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.customer_service_phone)));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        // A plain denial and a case that needs a rationale both show the same
                        // prompt, and no call is made.
                        ToastUtils.show(getString(R.string.get_permission_prompt));
                    }

                    @Override
                    public void onNeedRationale(String... permissions) {
                        ToastUtils.show(getString(R.string.get_permission_prompt));
                    }
                });
                break;
            case R.id.title_back:// 后退按钮点击
                // initViews finishes this activity.
                initViews();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the activity; the back button reaches it through onClick.
     */
    @Override
    public void initViews() {
        finishActivity(this);
    }
}
