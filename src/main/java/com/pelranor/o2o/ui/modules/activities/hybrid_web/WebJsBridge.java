package com.pelranor.o2o.ui.modules.activities.hybrid_web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.response.NativeResponse;
import com.pelranor.o2o.ui.modules.activities.bi_qiang_list.BiRobListActivity;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.google.gson.Gson;

/**
 * Object exposed to page JavaScript that turns web calls into native actions on the main thread:
 * opening a clicked advert or the grab list screen.
 */
public class WebJsBridge {
    private Context context;
    private Handler handler;
    public static final String INTERFACE_NAME = "dmc";
    private WebView webView;

    public WebJsBridge(Context context,WebView webView) {
        this.context = context;
        // Created without a Looper argument, so it posts to the thread that built the bridge,
        // which is the main thread when it is made in onCreate.
        handler = new Handler();
        this.webView = webView;
    }

    /**
     * 网页广告点击事件回调
     */
    @JavascriptInterface
    public void onAdvertListener(final String data,final String callback) {
        Log.e("tag","data:" + data);
        // Methods marked JavascriptInterface run on a WebView thread, so UI work is posted to the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                NativeResponse response = new NativeResponse();
                try{
                    // Bad JSON or a failing handler is caught and records result 1 instead of 0.
                    Adverts adverts = gson.fromJson(data,Adverts.class);
                    new AdvertClickHandler().handleAdvert((Activity) context,adverts);
                    response.setResult(0);
                }catch (Exception e){
                    e.printStackTrace();
                    response.setResult(1);
                }
            }
        });
    }

    @JavascriptInterface
    public void onGrabListener(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The context must be a FragmentActivity here, and an Activity for adverts.
                BiRobListActivity.start((FragmentActivity) context);
            }
        });
    }
}
