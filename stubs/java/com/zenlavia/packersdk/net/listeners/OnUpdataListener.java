// Stand-in for the hot-update SDK's update listener (com.zenlavia.packersdk.net.listeners), not in the tree; the
// stand-in UpdateHelper answers it on the main thread.
package com.zenlavia.packersdk.net.listeners;

public interface OnUpdataListener {

    /** The new plugin APK, downloaded and checked. */
    void onSuccess(String path);

    /** "the newest version", a server error or a failed download. */
    void onFailure(String msg);
}
