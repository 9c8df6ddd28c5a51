// Stand-in for the Umeng share SDK's log helper (kept under the obfuscated name the SDK's comment service
// calls), which no registry serves: writes to the Android log.
package com.umeng.socialize.utils;

import android.util.Log;

public class h {

    /** Error log. */
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
