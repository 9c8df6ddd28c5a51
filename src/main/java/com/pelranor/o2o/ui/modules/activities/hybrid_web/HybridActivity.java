/*
 * Shows one web page in a WebView, with the URL and title taken from the intent extras that start
 * writes. A progress bar tracks loading, and after each load the page title replaces the toolbar
 * text. A close button appears once the user leaves the starting URL. Back, from the key or the
 * toolbar button, walks the WebView history before leaving, and page scripts can call into the app
 * through WebJsBridge.
 */
package com.pelranor.o2o.ui.modules.activities.hybrid_web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.utils.TransitionUtil;

/**
 * 展示网页的 WebView 页面,并向网页提供 JavaScript 调用接口
 */
public class HybridActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extra keys written by start and read in onCreate.
     */
    public static final String EXTRA_URL = "PARAM_URL";
    public static final String EXTRA_TITLE = "PARAM_TITLE";
    private WebView webView;
    private String url;
    private ProgressBar progressBar;
    private LinearLayout container;
    private ImageButton closeButton;

    @Override
    public void initViews() {
        finishActivity(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_test);
        // The title and URL are read only when a non-empty URL extra is present.
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL))){
            initToolbar(getIntent().getStringExtra(EXTRA_TITLE));
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        webView = (WebView) findViewById(R.id.webview);
        container = (LinearLayout) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // backButton is not declared here, so it comes from BaseActivity.
        backButton.setOnClickListener(this);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Below 100 the bar is shown; at 100 it is hidden and reset to 0 so the next load
                // starts from empty.
                if(newProgress<100)
                    showProgress();
                else {
                    hideProgress();
                    progressBar.setProgress(0);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Compares against the URL the activity was opened with. On that page close is
                // hidden; on any page reached from it close is shown, so the user can leave
                // without stepping back through history.
                if(HybridActivity.this.url.equals(url))
                    hideCloseButton();
                else
                    showCloseButton();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitleText(view.getTitle());
            }
        });
        // Scripts in the page reach the bridge methods through the JavaScript object named by
        // INTERFACE_NAME.
        webView.addJavascriptInterface(new WebJsBridge(this,webView), WebJsBridge.INTERFACE_NAME);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 不显示缩放工具
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
    }

    public static void start(Activity activity,String url,String title){
        Intent intent = new Intent(activity,HybridActivity.class);
        intent.putExtra(EXTRA_URL,url);
        intent.putExtra(EXTRA_TITLE,title);
        activity.startActivity(intent);
        // Applies the push_left_in and push_center transition to the launch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView is destroyed to release its resources, then the
        // field is cleared.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * 系统Activity主动调用 KEYCODE_BACK 按钮相当于onbackpress,back返回网页上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists; otherwise default handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCloseButton(){
        // Visibility is written only when it would change.
        if(closeButton.getVisibility()!=View.VISIBLE)
            closeButton.setVisibility(View.VISIBLE);
    }

    private void hideCloseButton(){
        if(closeButton.getVisibility()!=View.GONE)
            closeButton.setVisibility(View.GONE);
    }

    public void showProgress(){
        if(progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        if(progressBar.getVisibility() != View.GONE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Works like the back key, but when no history is left it finishes with the exit
            // animation; the close button below finishes without one.
            case R.id.btn_back:
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    finish();
                    TransitionUtil.exitAnimation(this);
                }
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }
}
