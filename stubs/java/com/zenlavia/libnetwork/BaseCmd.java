// Stand-in for the hot-update SDK's network library (com.zenlavia.libnetwork), which no registry serves: POSTs a
// command's request fields as a form with OkHttp and answers on OkHttp's thread.
package com.zenlavia.libnetwork;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenlavia.packersdk.net.HotPackerRequestBase;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.zenlavia.pack.HttpResponse;
import org.zenlavia.pack.JsonCallback;

public class BaseCmd {
    /**
     * Scheme and host ("http://127.0.0.1:8080/") that the commands' URLs are sent to instead of their own, as
     * ApiImpl.BASE_URL does for the shop; null: as written.
     */
    public static String BASE_URL = null;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /** The request's fields as form fields; a map field (custom) gives one form field per entry. */
    protected void firePostCommand(String url, HotPackerRequestBase request, final JsonCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(request).getAsJsonObject().entrySet()) {
            if (!field.getValue().isJsonObject()) {
                form.add(field.getKey(), field.getValue().getAsString());
                continue;
            }
            for (Map.Entry<String, JsonElement> entry : field.getValue().getAsJsonObject().entrySet()) {
                form.add(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if (BASE_URL != null) url = url.replaceFirst("^https?://[^/]+/", BASE_URL);
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse result = new HttpResponse(response.body().string());
                if (response.isSuccessful()) callback.onSuccess(response.code(), result, response.message());
                else callback.onFailure(response.code(), result, response.message());
            }
        });
    }
}
