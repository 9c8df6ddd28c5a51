// Stand-in for the hot-update SDK's app helpers (org.zenlavia.pack), which no registry serves.
package org.zenlavia.pack;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class AppUtils {

    /** This process's name, else the package's (the main process). */
    public static String getCurProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).pid == Process.myPid()) return list.get(i).processName;
        }
        return context.getPackageName();
    }

    public static String getStackTrace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** Downloads go to the external cache folder. */
    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
}
