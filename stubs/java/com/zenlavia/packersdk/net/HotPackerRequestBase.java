// Stand-in for the base of the hot-update SDK's requests (com.zenlavia.packersdk.net), not in the tree: the fields
// every request carries, the app key and the device.
package com.zenlavia.packersdk.net;

import org.zenlavia.pack.AppConfig;
import org.zenlavia.pack.DeviceInfo;

public class HotPackerRequestBase {
    private String app_key = AppConfig.appKey;
    private String device_id = DeviceInfo.deviceId;
}
