// Stand-in for the hot-update SDK's download settings from the server (com.zenlavia.packersdk.data), which no
// registry serves; the SDK reads none of them.
package com.zenlavia.packersdk.data;

public class DownloadConfig {
}
