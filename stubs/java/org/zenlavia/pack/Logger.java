// Stand-in for the hot-update SDK's logger (org.zenlavia.pack), which no registry serves: writes to logcat.
package org.zenlavia.pack;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Packer", String.valueOf(msg));
    }
}
