// Stand-in for the plugin runtime's loader (com.zenlavia.packer.app), which no registry serves. On a phone it runs
// the installed plugin APK in plugin processes; here there is no plugin runtime, so the host runs as itself: no
// plugin process, no current plugin, the host's own package info. The crash log is the file the runtime's crash
// monitor leaves after a plugin version crashed and was rolled back (files/zenlavia_plugins/crash.log), if any.
package com.zenlavia.packer.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

import org.zenlavia.pack.AppConfig;
import org.zenlavia.pack.DeviceInfo;

public class LoaderInstance {
    private final Context context;

    LoaderInstance(Context context) {
        this.context = context;
        DeviceInfo.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getCrashLog(boolean delete) {
        File log = new File(context.getFilesDir(), "zenlavia_plugins/crash.log");
        if (!log.exists()) return null;
        try (BufferedSource in = Okio.buffer(Okio.source(log))) {
            return in.readUtf8();
        } catch (IOException e) {
            return null;
        } finally {
            if (delete) log.delete();
        }
    }

    public PackageInfo getHostPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e); // the running app is always installed
        }
    }

    public PackageInfo getCurrentPackageInfo() {
        return getHostPackageInfo();
    }

    public int getHostVersionCode() {
        return getHostPackageInfo().versionCode;
    }

    /** The running plugin version: none. */
    public int getCurrent() {
        return -1;
    }

    public void purgeAll() {
    }

    public boolean isPlugProcess() {
        return false;
    }

    public boolean plugAttachBaseContext(Application application, Context base) {
        return false;
    }

    public boolean loadPluginApplication(Context context) {
        return false;
    }

    public boolean isDebug(Context context) {
        return AppConfig.debug;
    }

    public boolean isPlug() {
        return false;
    }

    public String proxyActivity() {
        return null;
    }

    public PlugInfo getPlugInfo() {
        return new PlugInfo();
    }
}
