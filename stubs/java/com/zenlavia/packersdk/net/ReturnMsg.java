// Stand-in for the hot-update SDK's inquiry reply body (com.zenlavia.packersdk.net), not in the tree: "return_msg".
package com.zenlavia.packersdk.net;

import com.zenlavia.packersdk.data.DownloadConfig;
import com.zenlavia.packersdk.data.DownloadInfo;

public class ReturnMsg {
    private DownloadConfig config;
    private DownloadInfo download;

    public DownloadConfig getConfig() {
        return config;
    }

    /** null: the app is the newest version. */
    public DownloadInfo getDownload() {
        return download;
    }
}
