// Stand-in for the hot-update SDK's settings (org.zenlavia.pack), which no registry serves: PackerManager.init fills them.
package org.zenlavia.pack;

public class AppConfig {
    public static String appKey;
    /** Folder for downloads, ends with a separator. */
    public static String cacheDir;
    public static boolean debug;
}
