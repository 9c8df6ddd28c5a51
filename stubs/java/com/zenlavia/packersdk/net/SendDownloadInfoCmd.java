// Stand-in for the hot-update SDK's report command (com.zenlavia.packersdk.net), not in the tree: posts the
// rollback, download-failure and update-result reports to the hot-update server; no reply field is read.
package com.zenlavia.packersdk.net;

import com.zenlavia.libnetwork.BaseCmd;
import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packersdk.data.DownloadInfo;
import com.zenlavia.packersdk.net.requests.SendDownloadInfoRequest;
import com.zenlavia.packersdk.net.requests.SendHotUpdateRequest;
import com.zenlavia.packersdk.net.requests.SendRollbackRequest;

import org.zenlavia.pack.AppUtils;
import org.zenlavia.pack.HttpResponse;
import org.zenlavia.pack.JsonCallback;
import org.zenlavia.pack.Logger;

public class SendDownloadInfoCmd extends BaseCmd {
    private static final String SERVER = "https://api.hotupdate.example/hotupdate/v4/";

    /** The record the plugin runtime leaves when a plugin version crashed and it rolled back. */
    public static class CrashJson {
        private String crash_version;
        private String crash_log;
        private String roll_back_environment;
        private String roll_back_time;
        private String roll_back_version;

        public String getCrash_version() {
            return crash_version;
        }

        public String getCrash_log() {
            return crash_log;
        }

        public String getRoll_back_environment() {
            return roll_back_environment;
        }

        public String getRoll_back_time() {
            return roll_back_time;
        }

        public String getRoll_back_version() {
            return roll_back_version;
        }
    }

    public void sendRollback(LoaderInstance instance, SendRollbackRequest request) {
        post("rollback.json", request);
    }

    public static void sendDownloadFail(String error, LoaderInstance instance, DownloadInfo info, String url) {
        sendFail("download", error, instance, info, url);
    }

    public static void sendDiffFail(String error, LoaderInstance instance, DownloadInfo info, String url) {
        sendFail("diff", error, instance, info, url);
    }

    public static void sendHotUpdate(SendHotUpdateRequest request) {
        new SendDownloadInfoCmd().post("result.json", request);
    }

    private static void sendFail(String code, String error, LoaderInstance instance, DownloadInfo info, String url) {
        try {
            SendDownloadInfoRequest request = new SendDownloadInfoRequest(instance.getHostVersionCode(), "fail", url);
            request.setError_code(code);
            request.setError_msg(error);
            request.setMd5(info.getMd5());
            new SendDownloadInfoCmd().post("download.json", request);
        } catch (Exception e) {
            Logger.log(AppUtils.getStackTrace(e));
        }
    }

    private void post(String path, HotPackerRequestBase request) {
        firePostCommand(SERVER + path, request, new JsonCallback() {
            @Override
            public void onFailure(int state, HttpResponse response, String msg) {
                Logger.log("report not sent: " + state + " " + msg);
            }

            @Override
            public void onSuccess(int state, HttpResponse response, String msg) {
            }
        });
    }
}
