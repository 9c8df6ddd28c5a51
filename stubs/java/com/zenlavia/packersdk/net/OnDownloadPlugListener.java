// Stand-in for the hot-update SDK's downloader listener (com.zenlavia.packersdk.net), not in the tree.
package com.zenlavia.packersdk.net;

public abstract class OnDownloadPlugListener {

    public abstract void onFailure(String error);

    public abstract void onSuccess(String url, String localPath);

    public void onProgress(int progress, String url, String path, long current, long max) {
    }
}
