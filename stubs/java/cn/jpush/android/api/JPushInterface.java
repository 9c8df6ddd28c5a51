// Stand-in for the JPush SDK, which no registry serves and whose push service cannot run here: the alias
// is kept and the callback answered with success (0) on the main thread; resume/pause are counted.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static String alias;
    private static int resumes;
    private static int pauses;

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    public static synchronized void onResume(Context context) {
        resumes++;
    }

    public static synchronized void onPause(Context context) {
        pauses++;
    }

    /** The alias last set, or null. */
    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized int resumes() {
        return resumes;
    }

    public static synchronized int pauses() {
        return pauses;
    }
}
