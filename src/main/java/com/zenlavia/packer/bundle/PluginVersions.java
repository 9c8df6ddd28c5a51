package com.zenlavia.packer.bundle;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PlugInfo;
import com.zenlavia.packer.app.UpdateCallback;

import java.util.List;

public class PluginVersions {

	private static boolean initialized = false;
	private static int current = -1;
	private PluginManager store = null;

	public PluginVersions(LoaderInstance loaderInstance,Context context) {
		store = new PluginManager(loaderInstance,context);
		if (!initialized) {
			initialized = true;
			if (loaderInstance.isPlug()) {
				current = PluginManager.getInstalledVersion(context, context.getPackageName());
				//注册provider
				ProviderRegistry.getInstance().registerProviderForBundle(getPlugInfo());
				//附加到插件宿主
				PluginHost.getHost().attach(context,loaderInstance);
			} else {
				current = store.getDefault();
			}
		}
	}

	public PackageInfo getPackageInfo(int version) {
		return store.getPackageInfo2(getCurrent(), version);
	}

	public void install(Context context, String path, int version, UpdateCallback callback) {
		store.installPlugin(context, path, version, callback);
	}

	public void installWithOptions(Context context, String path, boolean activate, boolean sync, UpdateCallback callback) {
		store.installPluginChecked(context, path, activate, sync, callback);
	}

	// test for revision availability
	public boolean exists() {
		return getCurrent() > 0;
	}

	public int getCurrent() {
		return current;
	}

	public int getDefault() {
		return store.getDefault();
	}

	public PlugInfo getPlugInfo() {
		return store.getPlugInfo(getCurrent());
	}

	public List<Integer> getRevisions() {
		return store.getRevisions();
	}

	public String getSource() {
		return store.getApkPath(getCurrent());
	}

	public int getLatest() {
		return store.getNextVersion();
	}

	public String getVersionName() {
		return store.getDalvikCacheDir(getCurrent());
	}

	public void purge(int version) {
		if (version != getCurrent()) {
			store.purge(version);
		}
	}

	public void purgeAll() {
		store.purgeRevisionsExcept(new int[] { getDefault(), getCurrent(), getLatest() });
	}

	public String getDirectory() {
		return store.getLibraryDir(getCurrent());
	}

	public boolean reset() {
		store.saveDefaultVersion(-1, true);
		return true;
	}

	public void resetCurrent() {
		current = store.getDefault();
	}

	public boolean setDefault(int version) {
		return store.activateVersion(version, true);
	}
}
