package com.zenlavia.packer.bundle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PlugInfo;
import com.zenlavia.packer.app.UpdateCallback;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class PluginManager {
	private static File pluginsDir = null;
	private Map<String, PackageInfo> packageInfoCache = new WeakHashMap<String, PackageInfo>();
	private Map<Integer, PlugInfo> plugInfoCache = new HashMap<Integer, PlugInfo>();
	private Signature[] signatures = null;
	private long lastUpdateTime = -1;
	private int revision = 0;
	private Context mContext;
	private PlugInfo currentPlugin = null;
	private Set<String> libraryNames = null;
	/**
	 * 插件加载组件对象用于跟宿主进行交互
	 */
	private LoaderInstance loaderInstance;
	
	private String processName = null;

	/**
	 * 插件管理器只允许在主进程中调用
	 * @param entry 主进程中LoaderInstance中实例传入进来
	 * @param context 主进程的上下文
	 */
	public PluginManager(LoaderInstance entry, Context context) {
		mContext = context;
		loaderInstance = entry;
		pluginsDir = new File(context.getFilesDir(), "zenlavia_plugins");
		if (!pluginsDir.exists())
			pluginsDir.mkdir();
		// 获取共享preference对象
		prefs = context.getSharedPreferences("bundle_shared_prefs",
				Context.MODE_PRIVATE);
	}

	public static int getArchiveVersion(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pri = pm.getPackageArchiveInfo(path,
				PackageManager.GET_META_DATA);
		if (pri == null)
			return -1;
		if (pri.applicationInfo.metaData != null) {
			String ver = pri.applicationInfo.metaData.getString("zenlavia_version");
			if ((ver != null) && ver.startsWith("v")) {
				ver = ver.replace("v", "");
				int zenlavia_version = Integer.parseInt(ver);
				if (pri.versionCode > zenlavia_version) {
					zenlavia_version = pri.versionCode;
				}
				return zenlavia_version;
			}
		}
		return pri.versionCode;
	}

	/**
	 * 获取动态加载的插件版本号
	 * @param info
	 */
	public static int getPackageVersion(PackageInfo info){
		if (info == null)
		return -1;
		if (info.applicationInfo.metaData != null) {
			String ver = info.applicationInfo.metaData
			.getString("zenlavia_version");
			if ((ver != null) && ver.startsWith("v")) {
				ver = ver.replace("v", "");
				int zenlavia_version = Integer.parseInt(ver);
				if (info.versionCode > zenlavia_version) {
					zenlavia_version = info.versionCode;
				}
				return zenlavia_version;
			}
		}
		return info.versionCode;
	}
	
	private static PackageInfo getArchiveInfo(Context context, String path,
			int flag) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pri = pm.getPackageArchiveInfo(path, flag);
		if (pri == null)
			return null;
		return pri;
	}

	/**
	 * 根据插件包名获取宿主中已安装插件版本号
	 * @param context
	 * @param packageName
	 */
	public static int getInstalledVersion(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pri = null;
		try {
			pri = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pri == null)
			return -1;
		if (pri.applicationInfo.metaData != null) {
			String ver = pri.applicationInfo.metaData
					.getString("zenlavia_version");
			if ((ver != null) && ver.startsWith("v")) {
				ver = ver.replace("v", "");
				try {
					int zenlavia_version = Integer.parseInt(ver);
					if (pri.versionCode > zenlavia_version) {
						zenlavia_version = pri.versionCode;
					}
					return zenlavia_version;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return pri.versionCode;
	}

	private static File getVersionDir(int version) {
		File dir = new File(pluginsDir, "version" + version);
		if (!dir.mkdir()) {
			dir.mkdir();
		}
		return dir;
	}
	
	public PackageInfo getPackageInfo2(int version, int flags) {
		String key=String.format("%d:%d", version,flags);
		PackageInfo info = packageInfoCache.get(key);
		if (info==null)
		{
			
				info = getArchiveInfo(mContext, getApkPath(version),
						flags);
				if (Build.VERSION.SDK_INT >=9) {
					info.applicationInfo.nativeLibraryDir = mContext.getApplicationInfo().nativeLibraryDir;
				}
				info.applicationInfo.backupAgentName = mContext.getApplicationInfo().backupAgentName;
				info.applicationInfo.flags = mContext.getApplicationInfo().flags;
				info.applicationInfo.processName = mContext.getApplicationInfo().processName;
				info.applicationInfo.uid = mContext.getApplicationInfo().uid;
				info.applicationInfo.sourceDir =   mContext.getApplicationInfo().sourceDir;
				info.applicationInfo.publicSourceDir =   mContext.getApplicationInfo().publicSourceDir;
				info.applicationInfo.dataDir = mContext.getApplicationInfo().dataDir;
				packageInfoCache.put(key, info);
		}
		return info;
	}
	
	/**
	 * 插件升级安装
	 * @param context 安装升级时上下文
	 * @param path 安装升级的插件程序路径
	 * @param flag 未使用
	 * @param callback 升级回调
	 */
	public void installPlugin(Context context, String path, int flag,
			UpdateCallback callback) {
		if (!mContext.getPackageName().equals(getCurProcessName(mContext))) {
			callback.callback(
					7, -1,
					String.format("Only the master process is allowed to update", path));
			return;
		}

		if (path.startsWith("assets://")) {
			String assetsPath = path.subSequence(9, path.length()).toString();
			File outputFile = new File(
					context.getCacheDir(), "bundle.apk");
			PathUtil.copyAsset(
					context, assetsPath,
					outputFile.getAbsolutePath());
			// 复制出的文件按 file:// 路径继续安装
			path = "file://" + outputFile.getAbsolutePath();
		}
		String soPath;
		File f = null;
		if (path.startsWith("so://")) {
			soPath = path.subSequence(5, path.length()).toString();
			f = new File(
					context.getApplicationInfo().nativeLibraryDir, soPath);
			path = f.getAbsolutePath();
		} else if (path.startsWith("file://")) {
			soPath = path.subSequence(7, path.length()).toString();
			f = new File(soPath);
			path = f.getAbsolutePath();
		} else {
			callback.callback(1, -1,
					String.format("URI must be file:// or assets:// : %s", path));
			return;
		}

		TraceLog.trace("install", "1");
	
		if (!(new File(path)).exists()) {
			callback.callback(2, -1,
					String.format("File copy failed : %s", soPath));
			return;
		}
		PackageInfo pri = getArchiveInfo(context, path,
				0);
		if(pri==null)
		{
			callback.callback(
					5, -1,
					"Apk parsing failed");
			return;
		}
		int version = pri.versionCode;
	
		TraceLog.trace("install", "get versionCode");
		if (version == -1) {
			callback.callback(
					5, -1,
					"Apk parsing failed");
			return;
		}
		//判定一下是否为崩溃的插件
		if(version == PluginHost.getInstance().getCrashedVersion()){
			callback.callback(7, -1,
					String.format("This version (%d) of the crash occurred in the monitoring time exception", version));
			return;
		}
		
		if (getDefault() >= 0 && version <= getDefault()) {
			callback.callback(6, -1,
					String.format("The APK version(%d) is <= Current(%d)",
							version, getDefault()));
			return;
		}

		TraceLog.trace("install", "check versionCode");
		File dex=new File(getVersionDir(version), "bundle.apk");
		long s=System.currentTimeMillis();
		PathUtil.copyFile(path, dex.getAbsolutePath());
		TraceLog.trace("install", "copyFile");

		if (activateVersion(version, false)) {
			try {
				this.getLibraryDir(version);
				TraceLog.trace("install", "getLibraryDirectory");
			} catch (Exception e) {
				e.printStackTrace();
			}
			TraceLog.trace("install", "setDefault");
			
			callback.callback(0, version,
					String.format("Update success version is %d", version));
		} else {
			callback.callback(7, version,
					String.format("update failed : %s", soPath));
		}
	}
	/**
	 * 智能升级
	 * @param oemcheck 是否校验插件与宿主签名一致
	 * @param b 是否等到主进程重启后再生效
	 */
	public void installPluginChecked(Context context, String path,
			boolean oemcheck, boolean b,UpdateCallback callback) {
		if (!mContext.getPackageName().equals(getCurProcessName(mContext))) {
			callback.callback(
					7, -1,
					String.format("Only the master process is allowed to update", path));
			return;
		}
		boolean isPlugin=false;
		String sourceName;
		if (path.startsWith("assets://")) {
			isPlugin=true;
			sourceName = path.subSequence(9, path.length()).toString();
			File outputFile = new File(
					context.getCacheDir(), "bundle.apk");
			PathUtil.copyAsset(
					context, sourceName,
					outputFile.getAbsolutePath());
			path = outputFile.getAbsolutePath();
		}
		else if (path.startsWith("so://")) {
			isPlugin=true;
			sourceName = path.subSequence(5, path.length()).toString();
			File outputFile = new File(
					context.getCacheDir(), "bundle.apk");
			PathUtil.copyFromDir(
					context.getApplicationInfo().nativeLibraryDir, sourceName,
					outputFile.getAbsolutePath());
			path = outputFile.getAbsolutePath();
		}else if (path.startsWith("file://")) {
			sourceName = path.subSequence(7, path.length()).toString();
			path = new File(sourceName).getAbsolutePath();
		} else {
			callback.callback(1, -1,
					String.format("URI must be file:// or assets:// : %s", path));
			return;
		}

	
		if (!(new File(path)).exists()) {
			callback.callback(2, -1,
					String.format("File copy failed : %s", sourceName));
			return;
		}
		int version=getArchiveVersion(context, path);
	
		if (version == -1) {
			callback.callback(
					5, -1,
					"Apk parsing failed");
			if(isPlugin)
				new File(path).delete();
			return;
		}
		//判定一下是否为崩溃的插件
		if(version == PluginHost.getInstance().getCrashedVersion()){
			callback.callback(7, -1,
					String.format("This version (%d) of the crash occurred in the monitoring time exception", version));
			if(isPlugin)
				new File(path).delete();
			return;
		}
		
		if (getDefault() >= 0 && version <= getDefault()) {
			callback.callback(6, -1,
					String.format("The APK version(%d) is <= Current(%d)",
							version, getDefault()));
			if(isPlugin)
				new File(path).delete();
			return;
		}
		if (oemcheck && !loaderInstance.isDebug(context)) {
			// 签名验证
			Signature[] s = SignatureUtil.getSignatures(path,
					false);
			if (s == null) {
				callback.callback(3, -1,
						"Get signature verification failed");
				if(isPlugin)
					new File(path).delete();
				return;
			} else {
				if (!SignatureUtil.isSame(loaderInstance.getHostPackageInfo().signatures,
						s)) {
					LoaderLog.print("\u63d2\u4ef6\u8bc1\u4e66\u548c\u5bbf\u4e3b\u8bc1\u4e66\u4e0d\u4e00\u81f4", path);
					callback.callback(
							4, -1,
							"Certificate and host certificate is not consistent");
					if(isPlugin)
						new File(path).delete();
					return;
				}
			}
		}

		PathUtil.copyFile(path, new File(getVersionDir(version), "bundle.apk").getAbsolutePath());
		if(isPlugin)
			new File(path).delete();
		if (activateVersion(version, b)) {
			try {
				this.getLibraryDir(version);
				DexClassLoader classLoader = new DexClassLoader(getApkPath(version),
						getDalvikCacheDir(version), null, System.class
								.getClassLoader());
				Class<?> PluginLoader = classLoader
						.loadClass("com.zenlavia.packer.app.PluginLoader");
				if (PluginLoader != null) {
					Object obj = PluginLoader.newInstance();
					try {
						Method method=	PluginLoader.getDeclaredMethod("update", Context.class,String.class);
						method.setAccessible(true);
						@SuppressWarnings("unchecked")
						Map<String,Object> r= (Map<String, Object>) method.invoke(obj, context,UpdateArgs.get());
						LoaderLog.print("result", r.get("result"));
						LoaderLog.print("msg", r.get("msg"));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			callback.callback(0, version,
					String.format("Update success version is %d", version));
			if(isPlugin)
				new File(path).delete();
		} else {
			callback.callback(7, version,
					String.format("update failed : %s", sourceName));
			if(isPlugin)
				new File(path).delete();
		}
	
	}

	public void purgeRevisionsExcept(int[] versions) {
		List<Integer> list = getRevisions();
		for (int i = 0; i < list.size(); i++) {
			int version = list.get(i);
			boolean canRemove = true;
			for (int j = 0; j < versions.length; j++) {
				if (version == versions[j]) {
					canRemove = false;
					break;
				}
			}
			if (canRemove) {
				File dir = getVersionDir(version);
				PathUtil.deleteDir(dir);
			}
		}
	}

	public boolean activateVersion(int version, boolean onRestart) {
		File f = new File(getApkPath(version));
		if (!f.exists())
			return false;
		
		return saveDefaultVersion(version, onRestart);
	}

	private SharedPreferences prefs = null;

	boolean saveDefaultVersion(int version, boolean onRestart) {
		if (onRestart && mContext.getPackageName().equals(getCurProcessName(mContext))) {
			int myPid = android.os.Process.myPid();
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("bundle_next_version",
					String.format("%d:%d", myPid, version));
			ed.commit();
		} else {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("bundle_default_version", version);
			ed.putString("bundle_next_version", null);
			ed.commit();
		}
		return true;
	}

	public String getDalvikCacheDir(int version) {
		File cache = new File(getVersionDir(version), "dalvik-cache");
		if (!cache.exists())
			cache.mkdir();
		return cache.getAbsolutePath();
	}

	public String getApkPath(int version) {
		return new File(getVersionDir(version), "bundle.apk")
				.getAbsolutePath();
	}

	public PlugInfo getPlugInfo(int version) {
		PlugInfo info = null;
		if (plugInfoCache.containsKey(version))
			info = plugInfoCache.get(version);
		else {
			info = new PlugInfo();
			try {
				String resp = readManifest(version);
				if (resp!=null) {
					ManifestParser.parseManifest(info, resp);
				}
				else {
					ManifestParser.parseApk(getApkPath(version), info);
				}
				plugInfoCache.put(version, info);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				info = null;
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				info = null;
				return null;
			}
		}
		return info;
	}

	public String readManifest(int version) {
		String result = null;
		File manifest = new File(getVersionDir(version),
				"AndroidManifest.xml");
		if (manifest.exists()) {
			StringBuffer ret = new StringBuffer();
			byte[] buf = new byte[8192];
			FileInputStream is = null;
			try {
				is = new FileInputStream(manifest);
				int byteCount = 0;
				while ((byteCount = is.read(buf)) != -1) {
					ret.append(new String(buf, 0, byteCount));
				}
				is.close();
				result = ret.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	public String getLibraryDir(int version) {
		if (loaderInstance.getHostPackageInfo() != null) {
			String path = loaderInstance.getHostPackageInfo().applicationInfo.sourceDir;
			if (libraryNames == null) {
				libraryNames = PathUtil.getLibraryNames(path);
			}

		}

		String soPath = getVersionDir(version).getAbsolutePath();
		File dir = new File(getVersionDir(version), "lib");
		if (!dir.exists()) {
			PathUtil.extractLibraries(getApkPath(version), dir.getAbsolutePath(),
					soPath, libraryNames);
		}
		return dir.getAbsolutePath();
	}


	// 获取当前进程名
	String getCurProcessName(Context context) {
		// 如果进程名已经存在无需在获取
		if (processName == null) {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
				}
			}
		}
		return processName;
	}

	public int getDefault() {
		if (mContext.getPackageName().equals(getCurProcessName(mContext))) {
			int myPid = android.os.Process.myPid();

			String pref = prefs.getString("bundle_next_version", null);
			if (pref != null) {
				String[] parts = pref.split(":");
				if (parts.length == 2) {
					int pid = Integer.parseInt(parts[0]);
					int version = Integer.parseInt(parts[1]);
					// 如果保存的pid和当前pid不相同 表明 上次更新后进程已重启
					if (pid != myPid) {
						SharedPreferences.Editor ed = prefs.edit();
						ed.putInt("bundle_default_version", version);
						ed.putString("bundle_next_version", null);
						ed.commit();
					}
				}
			}
		}

		int version = prefs.getInt("bundle_default_version", -1);

		if (version < 0 || new File(getApkPath(version)).exists())
			return version;
		return -1;
	}

	public List<Integer> getRevisions() {
		List<Integer> list = new ArrayList<Integer>();
		File[] files = pluginsDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith("version")) {
				int ver = Integer.parseInt(files[i].getName().replace(
						"version", ""));
				if (!new File(getApkPath(ver)).exists()) {
					PathUtil.deleteDir(getVersionDir(ver));
				} else {
					list.add(ver);
				}
			}

		}
		return list;
	}

	public int getNextVersion() {
		int version = -1;
		String pref = prefs.getString("bundle_next_version", null);
		if (pref != null) {
			String[] parts = pref.split(":");
			if (parts.length == 2) {
				int pid = Integer.parseInt(parts[0]);
				version = Integer.parseInt(parts[1]);
				return version;
			}
		}
		return version;
	}

	public void purge(int version) {
		int version0 = getDefault();
		if (version == version0 || version == getNextVersion())
			return;
		PathUtil.deleteDir(getVersionDir(version));
	}

}
