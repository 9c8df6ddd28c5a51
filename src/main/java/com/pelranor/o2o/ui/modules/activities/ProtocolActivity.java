/*
 * Shows one of three static pages, the user agreement, the about page or the registration
 * agreement, in a WebView chosen by the int extra "agreement". A background thread checks whether
 * the remote page answers with HTTP 200 and picks either that URL or a bundled asset page. The
 * choice is then posted to a main-thread Handler, which loads it into the WebView. The
 * WebViewClient keeps every navigation inside the WebView and shows the loading dialog from page
 * start until the page finishes or fails.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.NetworkUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class ProtocolActivity extends BaseActivity {
    private WebView webView;
    private WebViewClient webViewClient;
    /**
     * These values are compared with the "agreement" extra; any value other than 1 or 3 falls
     * through to the registration agreement.
     */
    public static int TYPE_USER_AGREEMENT = 1;// 用户使用协议
    public static int TYPE_REGIST_AGREEMENT = 2;// 注册协议
    public static int TYPE_ABOUT = 3;// 关于我们
    private LoadingDialog2 loadingDialog;
    private int agreementType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_protocol);
        MyApplication.addActivity(this);
        webView = (WebView) findViewById(R.id.webView);
        loadingDialog = new LoadingDialog2(this);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show("加载失败");

            }
        };
        webView.setWebViewClient(webViewClient);
        // A missing "agreement" key yields 0, which matches neither 1 nor 3, so the registration
        // agreement is shown.
        agreementType = getIntent().getExtras().getInt("agreement");

        // falls back to the bundled asset page when the remote page is not reachable
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status-code check does network I/O, so it runs on this thread; only the
                // Handler touches the WebView.
                Message msg = new Message();
                Bundle b = new Bundle();
                if (agreementType == TYPE_USER_AGREEMENT) {
                    if (HttpURLConnection.HTTP_OK != NetworkUtils.getStatusCode(UrlBuilder.USE_WEB)) {
                        b.putString("url", "file:///android_asset/dmc_use_agreement.htm");
                    } else {
                        b.putString("url", UrlBuilder.USE_WEB);
                    }

                } else if (agreementType == TYPE_ABOUT) {
                    if (HttpURLConnection.HTTP_OK != NetworkUtils.getStatusCode(UrlBuilder.ABOUT_WEB)) {
                        b.putString("url", "file:///android_asset/about_we/about.htm");
                    } else {
                        b.putString("url", UrlBuilder.ABOUT_WEB);
                    }
                } else {
                    if (HttpURLConnection.HTTP_OK != NetworkUtils.getStatusCode(UrlBuilder.REGIST_WEB)) {
                        b.putString("url", "file:///android_asset/dmc_regist_agreement.htm");
                    } else {
                        b.putString("url", UrlBuilder.REGIST_WEB);
                    }
                }
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }).start();
        // The title follows the same three-way choice as the URL, so the header always matches the
        // page that loads.
        setTitleRes(agreementType == TYPE_USER_AGREEMENT ? R.string.about_user_agreement : agreementType == TYPE_ABOUT ? R.string.about_we : R.string.regist_agreement_titlename);
    }

    /**
     * Sets the header text and makes the back label close the screen through initViews.
     */
    private void setTitleRes(int id) {
        TextView backView = (TextView) findView(R.id.title_back);
        TextView nameView = (TextView) findView(R.id.title_name);
        nameView.setText(id);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * handleMessage runs where the WebView may be used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = msg.getData().getString("url");
            webView.loadUrl(url);
        }
    };

    /**
     * Reads the whole asset into one string by concatenating lines without line separators; any
     * exception is printed and null is returned.
     */
    public String readAssetFile(String fileName) {
        String html = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));

            BufferedReader bufrederReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufrederReader.readLine()) != null)
                Result += line;
            if (bufrederReader != null) {
                bufrederReader.close();
            }
            if (inputReader != null) {
                inputReader.close();
            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }


    @Override
    public void initViews() {
        finishActivity(this);
    }
}
