/*
 * Counts down once per second on a background AsyncTask and reports each remaining second to a
 * BootPageListener on the main thread, then calls onFinish with the stored extras. The volatile
 * running flag can be cleared from any thread through setRunning or setRunningWithExtras to stop
 * the loop early. Such a run ends with -1 and skips the final tick.
 */
package com.pelranor.o2o.ui.modules.activities.boot_page;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

public class BootPageController {

    private BootPageListener listener;

    private Bundle extras;

    private volatile boolean running = true;

    public BootPageController(BootPageListener listener) {
        this.listener = listener;
    }


    public void startCountdown(int second) {
        new CountdownTask().execute(second);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setRunningWithExtras(boolean running, Bundle extras) {
        this.running = running;
        this.extras = extras;
    }

    class CountdownTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            return runCountdown(params);
        }

        protected Integer runCountdown(Integer... params) {
            int sec = params[0];
            // The loop stops at 1, so a start of 3 publishes 3 and 2, and handleResult reports the
            // final 1.
            while (sec > 1 && running) {
                publishProgress(sec);
                SystemClock.sleep(1000);
                sec--;
            }
            return running ? sec : -1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            listener.onCountdown(values[0]);
        }

        /**
         * A start of 0 or less skips the loop and, while running, returns that same value, so
         * neither callback fires.
         */
        protected void handleResult(Integer result) {
            super.onPostExecute(result);

            // 1: countdown reached its end; -1: stopped early
            if (result == 1 || result == -1) {
                if (result == 1) {
                    listener.onCountdown(result);
                }
                listener.onFinish(extras);
            }
        }
    }
}
