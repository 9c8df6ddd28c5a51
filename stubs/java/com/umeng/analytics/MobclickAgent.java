// Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: keeps its settings
// and hands events to the in-memory recorder com.umeng.a.c_2; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.c_2;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    private static boolean debugMode;
    private static boolean pageTracking = true;
    private static EScenarioType scenario;
    private static int processEnds;

    public static void onEvent(Context context, String eventId) {
        c_2.c(context, eventId);
    }

    /** Records an event (the bottom tabs report through this name). */
    public static void c(Context context, String eventId) {
        c_2.c(context, eventId);
    }

    /** The process is about to end: the session is closed. */
    public static synchronized void c(Context context) {
        processEnds++;
    }

    /** Debug switch: when on, each recorded event is also logged. */
    public static synchronized void f(boolean on) {
        debugMode = on;
    }

    /** Switch for the SDK's own page-duration tracking from activities. */
    public static synchronized void e(boolean on) {
        pageTracking = on;
    }

    /** Sets the scenario the app reports in. */
    public static synchronized void a(Context context, EScenarioType type) {
        scenario = type;
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized boolean isPageTracking() {
        return pageTracking;
    }

    public static synchronized EScenarioType scenario() {
        return scenario;
    }

    public static synchronized int processEnds() {
        return processEnds;
    }
}
