// Stand-in for the plugin runtime's trace log (same package, missing from the tree): writes to logcat.
package com.zenlavia.packer.bundle;

import android.util.Log;

class TraceLog {

    static void trace(String tag, String step) {
        Log.d("TraceLog", tag + ": " + step);
    }
}
