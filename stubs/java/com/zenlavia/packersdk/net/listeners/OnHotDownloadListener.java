// Stand-in for the hot-update SDK's plugin-download listener (com.zenlavia.packersdk.net.listeners), not in the tree.
package com.zenlavia.packersdk.net.listeners;

public interface OnHotDownloadListener {

    void onFailure(String error);

    void onProgress(String url, String path, long current, long max);

    void onSuccess(String url, String path);
}
