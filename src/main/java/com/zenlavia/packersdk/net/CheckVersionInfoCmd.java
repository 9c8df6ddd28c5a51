package com.zenlavia.packersdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.zenlavia.libnetwork.BaseCmd;
import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packer.app.PluginLoader;
import com.zenlavia.packersdk.PackerManager;
import com.zenlavia.packersdk.data.DownloadConfig;
import com.zenlavia.packersdk.data.DownloadInfo;
import com.zenlavia.packersdk.net.listeners.OnCheckVersionInfoListener;
import com.zenlavia.packersdk.net.requests.CheckVersionInfoRequest;

import java.io.File;

import org.zenlavia.pack.AppUtils;
import org.zenlavia.pack.BaseResponse2;
import org.zenlavia.pack.FileUtils;
import org.zenlavia.pack.HttpResponse;
import org.zenlavia.pack.JsonCallback;
import org.zenlavia.pack.JsonParser;
import org.zenlavia.pack.Logger;

public class CheckVersionInfoCmd extends BaseCmd {

	private static PackageInfo getAppPackageInfo(Context ctx) {
		PackageInfo pi;
		try {
			pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					21967);
		} catch (Exception e) {
			e.printStackTrace();
			pi = null;
		}
		return pi;

	}

	static class ResponseStructurev extends BaseResponse2 {
		static final String RETURN_CODE_SUCCESS = "SUCCESS";
		static final String POLICY_WIFI = "wifi";
		static final String POLICY_ALL = "all";
		public String return_code;
		public String err_detail;
		public ReturnMsg return_msg;

		public String getErr_detail() {
			return err_detail;
		}

		public String getReturn_code() {
			return return_code;
		}

		public ReturnMsg getReturn_msg() {
			return return_msg;
		}

		public void setErr_detail(String err_detail) {
			this.err_detail = err_detail;
		}

		public void setReturn_code(String return_code) {
			this.return_code = return_code;
		}

		public void setReturn_msg(ReturnMsg return_msg) {
			this.return_msg = return_msg;
		}
	}

	public void checkVersionInfov4(final OnCheckVersionInfoListener listener) {
		try {
			String processName=AppUtils.getCurProcessName(PackerManager.getInstance().getContext());
			if(!PackerManager.getInstance().getContext().getPackageName().equals(processName)){
				listener.onFailure(0, "check version only in main process be allowed");
				return;
			}
			final String url = "https://api.hotupdate.example/hotupdate/v4/inquire.json";
			final LoaderInstance frame = PluginLoader.getInstance().getFrame();
			CheckVersionInfoRequest request = new CheckVersionInfoRequest();
			if(PackerManager.getInstance().getCustom()!=null){
				request.setCustom(PackerManager.getInstance().getCustom());
			}
			PackageInfo pa = frame.getCurrentPackageInfo();
			request.setInstall_version(frame.getHostVersionCode());
			request.setInstall_apk_md5(FileUtils.getFileMd5(
					new File(pa.applicationInfo.sourceDir)).toUpperCase());
			request.setNeed_info(true);
			if(frame.getCurrent()>=0){
				request.setPlug_version(frame.getCurrent());
			}
			firePostCommand(url, request, new JsonCallback() {

				@Override
				public void onFailure(final int state, HttpResponse response,
						final String msg) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							Logger.log("getinfofail:" + state);
							listener.onFailure(state, msg);
						}
					});

				}

				@Override
				public void onSuccess(int status, HttpResponse response,
						String msg) {
					try {
						Logger.log(response.getResult());
						Log.e("checkinfov2", response.getResult());
						Log.e("checkinfov2url", url);
						JsonParser<ResponseStructurev> parser = new JsonParser<ResponseStructurev>();
						ResponseStructurev r = parser.fromJson(
								response.getResult(), ResponseStructurev.class);
						if (ResponseStructurev.RETURN_CODE_SUCCESS.equals(r
								.getReturn_code())) {
							final DownloadConfig config = r.getReturn_msg()
									.getConfig();
							final DownloadInfo download = r.getReturn_msg()
									.getDownload();
							if (download != null) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										listener.onResponse(config, download);
									}
								});

							} else {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										listener.onFailure(-1,
												"the newest version");
									}
								});
							}
						} else {
							if (r.getErr_detail() != null) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										listener.onFailure(-1, r.getErr_detail());
									}
								});
							} else {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										listener.onFailure(-1,
												"not know error");
									}
								});
							}
						}
					} catch (Exception e) {
						final String sg = AppUtils.getStackTrace(e);
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								listener.onFailure(0, sg);
							}
						});
					}
				}

			});
		} catch (Exception e) {
			String sg = AppUtils.getStackTrace(e);
			listener.onFailure(0, sg);
		}
	}
}
