// Stand-in for the hot-update SDK's version-check listener (com.zenlavia.packersdk.net.listeners), not in the tree.
package com.zenlavia.packersdk.net.listeners;

import com.zenlavia.packersdk.data.DownloadConfig;
import com.zenlavia.packersdk.data.DownloadInfo;

public interface OnCheckVersionInfoListener {

    void onFailure(int code, String msg);

    void onResponse(DownloadConfig config, DownloadInfo download);
}
