/*
 * Modal app-update prompt showing the new version name, size and release notes, with update and
 * cancel buttons and a checkbox to ignore the update. The constructor parses the force flag and
 * stores the text. onCreate builds and fills the views and, for a forced update, hides the
 * checkbox and relabels cancel as exit. Clicks all go to onClick, which notifies the
 * UpdateListener where needed, saves the ignore choice and cancels the dialog.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ScreenUtils;

/**
 * 应用版本更新弹出dialog
 */
public class VersionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private UpdateListener listener;
    private Button updateButton, cancelButton;
    private TextView titleText, contentText, sizeText;
    private CheckBox ignoreCheckBox;
    private LinearLayout rootLayout;

    // 版本号
    private int versionCode;
    private String versionName;
    private String versionSize;
    private boolean forceUpdate;
    private String updateContent;

    /**
     * forceUpdate must be non-null because equals is called on it; only the exact string "1" makes
     * the update forced, so "0" or "true" do not.
     */
    public VersionDialog(Context context, UpdateListener listener, int versionCode, String versionName, String versionSize, String forceUpdate, String updateContent) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionSize = versionSize;
        this.forceUpdate = forceUpdate.equals("1") ? true : false;
        this.updateContent = updateContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version); // 请求自定义视图
        setCancelable(false); // 按返回键不可消失
        // 获取屏幕宽度，设置对话框的宽度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is set, to 85% of the screen; a 1080-pixel-wide screen gives 918.
        lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85); // width
        window.setAttributes(lp);
        // 绑定视图
        rootLayout = (LinearLayout) findViewById(R.id.version_dialog_layout);
        updateButton = (Button) findViewById(R.id.version_dialog_update);
        cancelButton = (Button) findViewById(R.id.version_dialog_cancel);
        ignoreCheckBox = (CheckBox) findViewById(R.id.version_dialog_isCheck);
        sizeText = (TextView) findViewById(R.id.version_dialog_size);
        titleText = (TextView) findViewById(R.id.version_dialog_title);
        contentText = (TextView) findViewById(R.id.version_dialog_content);
        // 设置事件监听
        rootLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setText("发现新的版本");
        sizeText.setText("新版本: v" + versionName + "\n" + "版本大小: " + versionSize);
        contentText.setText(updateContent);
        if (forceUpdate) {
            ignoreCheckBox.setVisibility(View.GONE);
            cancelButton.setText("退出");
        }
    }

    /**
     * 保存忽略更新状态
     */
    private void saveIgnoreChoice() {
        // Only a ticked box writes anything, and it always writes true; an unticked box leaves any
        // earlier saved value in place.
        if (ignoreCheckBox.isChecked()) {
            PreferenceHelper.getInstance().putBoolean("KEY_IGNORE_APP_UP_VERSION", true);
        }
    }

    /**
     * UI点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.version_dialog_layout:
                // 捕获事件，不用向下传递，点击空白处不响应
                return;
            // For a normal update, cancel only closes the dialog; the listener hears onCancel only
            // when the update is forced.
            case R.id.version_dialog_cancel:
                if (forceUpdate) {
                    listener.onCancel();
                }
                break;
            case R.id.version_dialog_update:
                listener.onUpdate();
                break;
            default:
                break;
        }
        // Reached after the cancel, update and default cases alike, so the ignore choice is saved
        // whichever button closed the dialog. For example, a non-forced cancel with the box ticked
        // notifies nobody, saves true and cancels.
        saveIgnoreChoice();
        cancel();
    }

    /**
     * 设置更新按钮的监听
     */
    public interface UpdateListener {
        /**
         * onUpdate follows the update button, and onCancel follows cancel only for a forced
         * update; VersionPopupWindow reports through the same interface.
         */
        void onUpdate();
        void onCancel();
    }

}
