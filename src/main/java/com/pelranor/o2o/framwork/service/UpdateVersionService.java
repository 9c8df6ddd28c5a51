package com.pelranor.o2o.framwork.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本安装包: downloads the APK named by the extra "downloadUrl" into the app folder
 * (ImageDownloader.appPath) and hands it to the package installer. The main screen and the about
 * screen find it running by its class name, so the name must stay.
 */
public class UpdateVersionService extends Service {
    private static final String APK_NAME = "update.apk";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (downloadUrl == null || downloadUrl.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ToastUtils.show("正在下载新版本");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(downloadUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk == null) {
                            ToastUtils.show("下载失败，请稍后重试");
                        } else {
                            install(apk);
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Returns the downloaded file, or null when the request or the write fails.
     */
    private File download(String downloadUrl) {
        File dir = new File(ImageDownloader.appPath);
        dir.mkdirs();
        File apk = new File(dir, APK_NAME);
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                response.close();
            }
            return apk;
        } catch (IOException e) {
            e.printStackTrace();
            apk.delete();
            return null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
