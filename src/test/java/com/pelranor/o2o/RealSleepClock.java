package com.pelranor.o2o;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep off the main thread really sleeps, as on a phone. Robolectric's
 * own sleep only moves its clock on, so the app's countdown threads (CountdownView, BootPageController, the goods
 * detail timers) would run a day-long countdown through at once and pile up their "time is up" reloads. A thread
 * still sleeping for an earlier test (an app process that is gone) ends at its next sleep, so it does not hold
 * AsyncTask's shared executor in the next test. robolectric.properties names it for the host and every test.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
    private static volatile int test;

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        int started = test;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (started != test) {
            throw new IllegalStateException("a timer of an earlier test's app ends");
        }
    }

    @Resetter
    public static void resetClock() {
        test++;
        ShadowPausedSystemClock.reset();
    }
}
