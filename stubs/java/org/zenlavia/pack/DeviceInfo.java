// Stand-in for the hot-update SDK's device record (org.zenlavia.pack): the loader (LoaderInstance) fills it.
package org.zenlavia.pack;

public class DeviceInfo {
    public static String deviceId;
}
