// Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: records events with
// their attributes, the signed-in profile and the resume/pause of pages in memory, and keeps its
// settings; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    private static final List<String> events = new ArrayList<>();
    private static String profile;
    private static int resumes;
    private static int pauses;
    private static boolean debugMode;
    private static boolean pageTracking = true;
    private static EScenarioType scenario;
    private static int processEnds;

    /** Records an event without attributes. */
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    /** Records an event with its attributes. */
    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null ? Collections.<String, String>emptyMap()
                : new LinkedHashMap<>(attributes);
        events.add(eventId + copy);
        if (debugMode) {
            Log.d("MobclickAgent", "event " + eventId + copy);
        }
    }

    /** Signs a user in: later events belong to this profile. */
    public static synchronized void onProfileSignIn(String userId) {
        profile = userId;
    }

    /** Signs the current user off. */
    public static synchronized void onProfileSignOff() {
        profile = null;
    }

    /** A page came to the front. */
    public static synchronized void onResume(Context context) {
        resumes++;
    }

    /** A page left the front. */
    public static synchronized void onPause(Context context) {
        pauses++;
    }

    /** The process is about to end: the session is closed. */
    public static synchronized void onKillProcess(Context context) {
        processEnds++;
    }

    /** Debug switch: when on, each recorded event is also logged. */
    public static synchronized void setDebugMode(boolean on) {
        debugMode = on;
    }

    /** Switch for the SDK's own page-duration tracking from activities. */
    public static synchronized void openActivityDurationTrack(boolean on) {
        pageTracking = on;
    }

    /** Sets the scenario the app reports in. */
    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenario = type;
    }
}
