// Stand-in for the plugin runtime's logger (same package, missing from the tree): writes to logcat.
package com.zenlavia.packer.bundle;

import android.util.Log;

class LoaderLog {

    static void log(String msg) {
        Log.d("LoaderLog", String.valueOf(msg));
    }

    static void print(String name, Object value) {
        Log.d("LoaderLog", name + ": " + value);
    }
}
