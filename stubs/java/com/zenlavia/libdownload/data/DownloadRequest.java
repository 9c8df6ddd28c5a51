// Stand-in for the hot-update SDK's download request (com.zenlavia.libdownload), which no registry serves.
package com.zenlavia.libdownload.data;

public class DownloadRequest {
    private String url;
    private String destPath;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
