// Stand-in for the Umeng analytics SDK's recorder class (kept under the obfuscated name the app calls),
// which no registry serves: records events with their attributes, the signed-in profile and the
// resume/pause of pages in memory; nothing is sent anywhere.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class c_2 {

    /**
     * One recorded event: its id and its attributes (empty when none were given).
     */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return id + attributes;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static String profile;
    private static int resumes;
    private static int pauses;

    /** A page came to the front (called from onResume). */
    public static synchronized void b(Context context) {
        resumes++;
    }

    /** A page left the front (called from onPause). */
    public static synchronized void a(Context context) {
        pauses++;
    }

    /** Records an event without attributes. */
    public static void c(Context context, String eventId) {
        a(context, eventId, null);
    }

    /** Records an event with its attributes. */
    public static synchronized void a(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new java.util.LinkedHashMap<>(attributes));
        events.add(new Event(eventId, copy));
        if (MobclickAgent.isDebugMode()) {
            Log.d("MobclickAgent", "event " + eventId + copy);
        }
    }

    /** Signs a user in: later events belong to this profile. */
    public static synchronized void c(String userId) {
        profile = userId;
    }

    /** Signs the current user off. */
    public static synchronized void b() {
        profile = null;
    }

    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public static synchronized String profile() {
        return profile;
    }

    public static synchronized int resumes() {
        return resumes;
    }

    public static synchronized int pauses() {
        return pauses;
    }

    public static synchronized void reset() {
        events.clear();
        profile = null;
        resumes = 0;
        pauses = 0;
    }
}
