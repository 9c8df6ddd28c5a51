// Stand-in for the plugin runtime's service proxy interface (com.zenlavia.packer.proxy), which no registry serves.
package com.zenlavia.packer.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public interface ProxyService {

    IBinder onBind(Intent intent);

    void onCreate(Service service);

    void onDestroy();

    void onRebind(Intent intent);

    void onStart(Intent intent, int startId);

    boolean onStop(Intent intent);

    boolean onUnbind(Intent intent);

    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent rootIntent);
}
