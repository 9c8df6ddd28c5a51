// Stand-in for the hot-update SDK's set-up for Android before 6.0 (org.zenlavia.pack), which no registry serves;
// PackerManager calls it below SDK 23 only, and the host runs 35: nothing to do.
package org.zenlavia.pack;

import android.content.Context;

public class CompatUtils {

    public static void initCompat(Context context, String appKey) {
    }
}
