// Stand-in for the hot-update SDK's offered download (com.zenlavia.packersdk.data), which no registry serves: the
// reply's "download" object, the whole APK (comma-separated mirrors, md5) and the patch against a base APK.
package com.zenlavia.packersdk.data;

public class DownloadInfo {
    private String uri;
    private String md5;
    private Diff diff;

    public static class Diff {
        private String uri;
        private String md5;
        private String base_identification;

        public String getUri() {
            return uri;
        }

        public String getMd5() {
            return md5;
        }

        /** MD5 of the installed APK that the patch applies to. */
        public String getBase_identification() {
            return base_identification;
        }
    }

    public String getUri() {
        return uri;
    }

    public String getMd5() {
        return md5;
    }

    public Diff getDiff() {
        return diff;
    }
}
