// Stand-in for the JPush SDK, which no registry serves and whose push service cannot run here: the alias
// is kept and the callback answered with success (0) on the main thread; resume/pause are counted; a push
// the user opens is delivered to the app as the SDK's NOTIFICATION_OPENED broadcast (openNotification),
// once init has started the push service and while stopPush has not stopped it (resumePush restarts it).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's extras, a JSON object in a String. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;
    private static int resumes;
    private static int pauses;
    private static boolean started;
    private static boolean stopped;

    public static synchronized void init(Context context) {
        started = true;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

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

    /**
     * What the push service does when the user opens a notification: sends the NOTIFICATION_OPENED
     * broadcast with the push's extras JSON to the app's package. The intent carries no category
     * (a filter with the app's package as category still matches it). A push service not started or stopped
     * delivers nothing.
     */
    public static void openNotification(Context context, String extrasJson) {
        synchronized (JPushInterface.class) {
            if (!started || stopped) {
                return;
            }
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
    }
}
