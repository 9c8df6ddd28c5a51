// Stand-in for the hot-update SDK's plugin installer (com.zenlavia.packersdk.net), not in the tree. On a phone it
// installs the downloaded plugin APK and loads it in plugin processes; no dex is loaded here, so it only logs it.
package com.zenlavia.packersdk.net;

import com.zenlavia.packer.app.LoaderInstance;

import org.zenlavia.pack.Logger;

public class DownloadBusiness {
    private static final DownloadBusiness INSTANCE = new DownloadBusiness();

    public static DownloadBusiness getInstance() {
        return INSTANCE;
    }

    public void download(LoaderInstance instance, String path) {
        Logger.log("plugin ready to install: " + path);
    }
}
