package com.pelranor.o2o.ui.modules.activities.new_web_activity;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.dao.pojo.ShareData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.share.ShareHelper;
import com.pelranor.o2o.ui.modules.activities.ProtocolActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.js_bridge.WebJsBridge;
import com.pelranor.o2o.ui.views.customer_views.ShareDialog;
import com.pelranor.o2o.utils.NetworkUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.HttpURLConnection;

/**
 * 通用网页: shows the page of PARAM_URL (or "url" from a scan) under PARAM_TITLE (or "title").
 * PARAM_MODE 1, 2 and 3 (the ProtocolActivity.TYPE_* values) show the user agreement, the
 * registration agreement and the about page instead, falling back to the bundled asset page when
 * the server page does not answer 200. Modes 4 (invite friends) and 5 (partner) are server pages
 * given by PARAM_URL. Pages reach the app through WebJsBridge: a share sheet and back to home.
 */
public class WebViewActivity extends BaseActivity implements WebJsBridge.WebJsCallback, ShareDialog.ShareListener {
    public static final String PARAM_URL = "PARAM_URL";
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_MODE = "PARAM_MODE";
    /**
     * The name pages call the bridge by, the same as the hybrid page's bridge.
     */
    private static final String JS_NAME = "dmc";

    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private ShareData shareData;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_test);
        MyApplication.addActivity(this);
        Intent intent = getIntent();
        title = intent.hasExtra(PARAM_TITLE) ? intent.getStringExtra(PARAM_TITLE) : intent.getStringExtra("title");
        String url = intent.hasExtra(PARAM_URL) ? intent.getStringExtra(PARAM_URL) : intent.getStringExtra("url");
        int mode = intent.getIntExtra(PARAM_MODE, 0);
        initToolbar(title);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(WebViewActivity.this);
            }
        });
        progressBar = findView(R.id.progress);
        progressBar.setMax(100);
        webView = findView(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                findViewById(R.id.btn_close).setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without a given title the page's own title is shown.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    setTitleText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtils.show("加载失败");
            }
        });
        webView.addJavascriptInterface(new WebJsBridge(this), JS_NAME);
        if (mode == ProtocolActivity.TYPE_USER_AGREEMENT) {
            loadAgreement(UrlBuilder.USE_WEB, "dmc_use_agreement.htm");
        } else if (mode == ProtocolActivity.TYPE_REGIST_AGREEMENT) {
            loadAgreement(UrlBuilder.REGIST_WEB, "dmc_regist_agreement.htm");
        } else if (mode == ProtocolActivity.TYPE_ABOUT) {
            loadAgreement(UrlBuilder.ABOUT_WEB, "about_we/about.htm");
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Checks the server page off the main thread; loads it when it answers 200, else the asset.
     */
    private void loadAgreement(final String webUrl, final String assetPage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = HttpURLConnection.HTTP_OK == NetworkUtils.getStatusCode(webUrl)
                        ? webUrl : "file:///android_asset/" + assetPage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Called by the page through the bridge, off the main thread.
     */
    @Override
    public void showShareDialog(String title, String description, String link) {
        final ShareData data = new ShareData();
        data.setTitle(title);
        data.setContent(description);
        data.setUrl(link);
        data.setUmImage(new UMImage(this, R.drawable.dmc_log));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareData = data;
                new ShareDialog(WebViewActivity.this, WebViewActivity.this).show();
            }
        });
    }

    @Override
    public void shareType(SHARE_MEDIA type) {
        new ShareHelper(this).share2(type, shareData);
    }

    @Override
    public void goHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startMainActivity();
                finish();
            }
        });
    }

    /**
     * Back goes back in the page history first, then closes the page.
     */
    @Override
    public void initViews() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            initViews();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
