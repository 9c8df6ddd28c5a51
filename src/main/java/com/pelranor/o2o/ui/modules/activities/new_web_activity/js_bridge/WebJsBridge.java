/*
 * Lets page JavaScript in a WebView call two methods, each forwarded to the WebJsCallback given at
 * construction.
 */
package com.pelranor.o2o.ui.modules.activities.new_web_activity.js_bridge;

import android.webkit.JavascriptInterface;

public class WebJsBridge {

    private WebJsCallback callback;

    public WebJsBridge(WebJsCallback callback) {
        this.callback = callback;
    }

    public interface WebJsCallback {

        void showShareDialog(String title, String description, String link);

        void goHome();

    }

    @JavascriptInterface
    public void toShareDialog(String title, String description, String link) {
        callback.showShareDialog(title, description, link);
    }

    @JavascriptInterface
    public void toHomePage() {
        if (callback != null) {
            callback.goHome();
        }
    }

}
