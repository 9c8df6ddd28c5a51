// Stand-in for the hot-update SDK's downloader (org.zenlavia.pack), which no registry serves: an OkHttp GET into
// the request's file, reported on OkHttp's thread.
package org.zenlavia.pack;

import android.content.Context;

import com.zenlavia.libdownload.data.DownloadRequest;
import com.zenlavia.packersdk.net.OnDownloadPlugListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class HotDownloader {
    private static final HotDownloader INSTANCE = new HotDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public static HotDownloader getInstance() {
        return INSTANCE;
    }

    /** On a phone it listens for the system's download events; OkHttp needs none. */
    public void register(Context context) {
    }

    public void unregister(Context context) {
    }

    public void download(Context context, final DownloadRequest request, final OnDownloadPlugListener listener) {
        client.newCall(new Request.Builder().url(request.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dest = new File(request.getDestPath());
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure("HTTP " + response.code() + " " + request.getUrl());
                    return;
                }
                try (ResponseBody body = response.body(); BufferedSink sink = Okio.buffer(Okio.sink(dest))) {
                    long max = body.contentLength(), current = 0;
                    for (long n; (n = body.source().read(sink.buffer(), 8192)) != -1; ) {
                        current += n;
                        sink.emitCompleteSegments();
                        listener.onProgress(max > 0 ? (int) (current * 100 / max) : 0, request.getUrl(), dest.getPath(), current, max);
                    }
                } catch (IOException e) {
                    listener.onFailure(e.toString());
                    return;
                }
                listener.onSuccess(request.getUrl(), dest.getPath());
            }
        });
    }
}
