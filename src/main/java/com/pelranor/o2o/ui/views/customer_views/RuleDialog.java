/*
 * Shows activity rules as HTML in a WebView inside a dialog with a close button. showRule stores
 * the content and shows the dialog. onCreate runs on the first show and loads the stored content;
 * later calls load directly into the existing WebView.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pelranor.o2o.R;

public class RuleDialog extends Dialog {

    private ImageButton closeButton;
    private WebView webView;
    private String content;

    public RuleDialog(Context context) {
        super(context);
    }

    public RuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activityruledialog);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        initWebView();
        // Uses the content stored by showRule, because onCreate runs during the first show call,
        // after the field has been set.
        webView.loadData(content, "text/html; charset=UTF-8", null);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog.this.dismiss();
            }
        });
    }

    /**
     * 初始化WebView组件
     */
    private void initWebView() {
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webView);
        }
    }

    public void showRule(String content) {
        this.content = content;
        // webView stays null until onCreate has run, so the first call relies on onCreate to load
        // the content.
        if (webView != null) {
            webView.loadData(content, "text/html; charset=UTF-8", null);
        }
        show();
    }

}
