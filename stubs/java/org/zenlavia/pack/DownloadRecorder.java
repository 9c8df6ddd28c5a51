// Stand-in for the hot-update SDK's download recorder (org.zenlavia.pack), which no registry serves: logs each try.
package org.zenlavia.pack;

import com.zenlavia.packersdk.data.DownloadInfo;

public class DownloadRecorder {
    private static final DownloadRecorder INSTANCE = new DownloadRecorder();

    public static DownloadRecorder getInstance() {
        return INSTANCE;
    }

    public void record(DownloadInfo info, String url) {
        Logger.log("download " + info.getMd5() + " from " + url);
    }
}
