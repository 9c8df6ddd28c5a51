// Stand-in for the Umeng social SDK's background task, which no registry serves: a() on the calling thread, b() on
// a worker thread, then a(result) on the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class UMAsyncTask<T> {

    protected void onPreExecute() {
    }

    protected void onPostExecute(T result) {
    }

    protected void a() {
    }

    protected abstract T b();

    protected void a(T result) {
    }

    public final void execute() {
        a();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = b();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        a(result);
                    }
                });
            }
        }).start();
    }
}
