/*
 * Popup-window form of the update prompt, inflating the same dialog_version layout and reporting
 * through VersionDialog.UpdateListener. The constructor does all the setup: a full-size animated
 * window, the release notes and size text, the parsed force flag and the two button listeners, so
 * a caller only needs to show it. onClick notifies the listener and dismisses the popup. Then, if
 * the checkbox is ticked, it stores the version code under the same preference key that
 * VersionDialog writes a boolean to.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.views.customer_views.VersionDialog;
import com.pelranor.o2o.utils.PreferenceHelper;

/**
 * 版本更新窗口
 */
public class VersionPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView titleText, contentText, sizeText;
    private CheckBox ignoreCheckBox;
    private Button updateButton, cancelButton;
    private int versionCode;
    private boolean forceUpdate = false;
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    VersionDialog.UpdateListener listener;

    /**
     * 构造版本更新弹窗
     */
    public VersionPopupWindow(Context context, int versionCode, String versionSize, String forceUpdate, String updateContent, VersionDialog.UpdateListener updateListener) {
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size comes from setWidth and setHeight.
        View root = View.inflate(context, R.layout.dialog_version, null);
        // 设置弹窗的View
        this.setAnimationStyle(R.style.PopupAnimation);
        // It is sized to match its parent in both directions and is focusable unless the update is
        // forced, so it takes key events while it is showing.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(root);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.update();
        this.listener = updateListener;
        this.versionCode = versionCode;
        // 绑定视图
        titleText = (TextView) root.findViewById(R.id.version_dialog_title);
        contentText = (TextView) root.findViewById(R.id.version_dialog_content);
        contentText.setText(updateContent);
        sizeText = (TextView) root.findViewById(R.id.version_dialog_size);
        // Only the size text and the release notes are filled in; the title keeps the layout's own
        // text and no version name is shown.
        sizeText.setText("新版本大小:" + versionSize);
        ignoreCheckBox = (CheckBox) root.findViewById(R.id.version_dialog_isCheck);
        updateButton = (Button) root.findViewById(R.id.version_dialog_update);
        cancelButton = (Button) root.findViewById(R.id.version_dialog_cancel);
        // forceUpdate must be non-null; only "1" marks a forced update.
        this.forceUpdate = forceUpdate.equals("1") ? true : false;
        if (this.forceUpdate) {
            cancelButton.setText("退出");
            // Not focusable, so the back key does not close a forced update without onCancel.
            this.setFocusable(false);
        }
        // 事件监听
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    private void bindViews(View root) {
        titleText = (TextView) root.findViewById(R.id.version_dialog_title);
        contentText = (TextView) root.findViewById(R.id.version_dialog_content);
        sizeText = (TextView) root.findViewById(R.id.version_dialog_size);
        ignoreCheckBox = (CheckBox) root.findViewById(R.id.version_dialog_isCheck);
        updateButton = (Button) root.findViewById(R.id.version_dialog_update);
        cancelButton = (Button) root.findViewById(R.id.version_dialog_cancel);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Both buttons dismiss the popup; cancel reaches onCancel only when the update is forced.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.version_dialog_cancel:
                if (forceUpdate) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.version_dialog_update:
                listener.onUpdate();
                dismiss();
                break;
            default:
                break;
        }
        // 保存忽略逻辑
        if (ignoreCheckBox.isChecked()) {
            PreferenceHelper.getInstance().putInt("KEY_IGNORE_APP_UP_VERSION", versionCode);
        }
    }

}
