// Stand-in for the hot-update SDK's update flow (org.zenlavia.pack), missing from the tree, made of the SDK's own
// pieces: ask the server, download the plugin it offers, report the result, tell the listener on the main thread.
package org.zenlavia.pack;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PluginLoader;
import com.zenlavia.packersdk.PackerManager;
import com.zenlavia.packersdk.data.DownloadConfig;
import com.zenlavia.packersdk.data.DownloadInfo;
import com.zenlavia.packersdk.net.DownloadPlugCmd;
import com.zenlavia.packersdk.net.SendDownloadInfoCmd;
import com.zenlavia.packersdk.net.listeners.OnCheckVersionInfoListener;
import com.zenlavia.packersdk.net.listeners.OnHotDownloadListener;
import com.zenlavia.packersdk.net.listeners.OnUpdataListener;
import com.zenlavia.packersdk.net.requests.SendHotUpdateRequest;

public class UpdateHelper {
    /** How the last download went: "patch" or "full" (DownloadPlugCmd sets it). */
    public static String downloadMode;

    public void start(final OnUpdataListener listener) {
        PackerManager.getInstance().checkVersionInfo(new OnCheckVersionInfoListener() {
            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(msg);
            }

            @Override
            public void onResponse(DownloadConfig config, DownloadInfo download) {
                final LoaderInstance frame = PluginLoader.getInstance().getFrame();
                new DownloadPlugCmd().downloadPlug(frame, download, new OnHotDownloadListener() {
                    @Override
                    public void onFailure(String error) {
                        finish(frame, error, null, listener);
                    }

                    @Override
                    public void onProgress(String url, String path, long current, long max) {
                    }

                    @Override
                    public void onSuccess(String url, String path) {
                        finish(frame, null, path, listener);
                    }
                });
            }
        });
    }

    private static void finish(LoaderInstance frame, final String error, final String path, final OnUpdataListener listener) {
        try {
            SendHotUpdateRequest report = new SendHotUpdateRequest();
            report.setResult(error == null ? "success" : "fail");
            report.setError_msg(error == null ? "" : error);
            report.setInstall_version(frame.getHostVersionCode());
            report.setPlug_version(frame.getCurrent());
            report.setPolicy_download(downloadMode);
            SendDownloadInfoCmd.sendHotUpdate(report);
        } catch (Exception e) {
            Logger.log(AppUtils.getStackTrace(e));
        }
        PackerManager.getInstance().runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) listener.onSuccess(path);
                else listener.onFailure(error);
            }
        });
    }
}
