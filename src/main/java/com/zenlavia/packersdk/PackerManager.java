package com.zenlavia.packersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PluginLoader;
import com.zenlavia.packersdk.app.TxApplication;
import com.zenlavia.packersdk.net.CheckVersionInfoCmd;
import com.zenlavia.packersdk.net.SendDownloadInfoCmd;
import com.zenlavia.packersdk.net.listeners.OnCheckVersionInfoListener;
import com.zenlavia.packersdk.net.listeners.OnUpdataListener;
import com.zenlavia.packersdk.net.requests.SendRollbackRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.zenlavia.pack.AppConfig;
import org.zenlavia.pack.AppUtils;
import org.zenlavia.pack.CompatUtils;
import org.zenlavia.pack.DeviceInfo;
import org.zenlavia.pack.HotDownloader;
import org.zenlavia.pack.JsonParser;
import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.RollbackException;
import org.zenlavia.pack.UpdateHelper;

public class PackerManager {

	private Map<String, String> custom = null;
	private CheckVersionInfoCmd checkVersionInfoCmd = new CheckVersionInfoCmd();
	private UpdateHelper updataHelper = new UpdateHelper();
	private Context context;
	private Handler handler;

	
	private static PackerManager instance;

	private PackerManager() {
	}

	public static PackerManager getInstance() {
		// 单例模式 通过getInstance返回实例对象
		if (instance == null) {
			synchronized (PackerManager.class) {
				if (instance == null) {
					instance = new PackerManager();
				}
			}
		}
		return instance;
	}

	

	

	private void sendRollbackInfo() {
		LoaderInstance frame = PluginLoader.getInstance().getFrame();
		if (frame.getCrashLog(false) == null)
			return;
		JsonParser<SendDownloadInfoCmd.CrashJson> jsonparser = new JsonParser<SendDownloadInfoCmd.CrashJson>();
		SendDownloadInfoCmd.CrashJson j = jsonparser.fromJson(frame.getCrashLog(false),
				SendDownloadInfoCmd.CrashJson.class);
		if (j == null)
			return;
		SendRollbackRequest request;
		try {
			request = new SendRollbackRequest(j);
			request.setInstall_version(frame.getHostPackageInfo().versionCode);
			new SendDownloadInfoCmd().sendRollback(frame, request);
		} catch (PackerException e) {
			e.printStackTrace();
		} catch (RollbackException e) {
			e.printStackTrace();
		}
	}
	
	public boolean applicationAttachBaseContext(Context context,Application app){
		return TxApplication.getInstance().TxAttachBaseContext(context, app);
    }
    public boolean applicationOnCreate(Context context, String appKey){
    	return TxApplication.getInstance().TxOnCreate(context, appKey);
    }
	public void checkVersionInfo(final OnCheckVersionInfoListener listener) {
		checkVersionInfoCmd.checkVersionInfov4(listener);
	}
	
	public Context getContext() throws PackerException{
		if(context==null){
			throw new PackerException("you hove to init before user any api");
		}
		return context;
	}

	

	public Map<String, String> getCustom() {
		return custom;
	}

	public String getDeviceId() {
		return DeviceInfo.deviceId;
	}

	

	

	

	/**
	 * 初始化参数
	 * 
	 * @param applicationContext
	 *            ApplicationContext
	 * @param appId
	 *            当前应用id

	 */
	public void init(Context applicationContext, String appId) {
		init(applicationContext, appId,(applicationContext.getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0);
	}
	
	public  void init(Context applicationContext, String appKey,boolean isDebug){
		this.context=applicationContext;
		this.handler = new Handler(applicationContext.getMainLooper());
		AppConfig.appKey=appKey;
		if (applicationContext.getExternalCacheDir() != null) {
			AppConfig.cacheDir = applicationContext.getExternalCacheDir().getPath()+ File.separator;
		} else
		{
			if (applicationContext.getCacheDir() != null)
				AppConfig.cacheDir = applicationContext.getCacheDir()
						.getPath()
						+ File.separator;
		}
		AppConfig.debug = isDebug;
		HotDownloader.getInstance().register( applicationContext);
		if (android.os.Build.VERSION.SDK_INT < 23) {
			CompatUtils.initCompat(applicationContext, AppConfig.appKey);
		}
		sendRollbackInfo();
	}

	

	public void onDestroy() {
		HotDownloader.getInstance().unregister(context);
		context=null;
	}

	public void requestPermission(final Activity context) {
		AppUtils.requestPermission(context);
	}


	public void runInMainThread(Runnable r) {
		this.handler.post(r);
	}

	

	/**
	 * 自定义参数
	 * 
	 * @param custom
	 */
	public void setCustomFilter(Map<String, String> custom) {
		Map<String, String> m = new HashMap<String, String>();
		for (String s : custom.keySet()) {
			m.put("custom[" + s + "]", custom.get(s));
		}
		this.custom = m;
	}

	public void updata(final OnUpdataListener listener) {
		updataHelper.start(listener);
	}

}
