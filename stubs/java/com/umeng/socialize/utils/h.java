// Stand-in for the Umeng share SDK's log helper (kept under the obfuscated name the app calls), which no
// registry serves: writes to the Android log.
package com.umeng.socialize.utils;

import android.util.Log;

public class h {

    /** Error log. */
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Debug log. */
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
