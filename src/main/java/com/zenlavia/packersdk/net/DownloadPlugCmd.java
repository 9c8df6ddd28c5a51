package com.zenlavia.packersdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenlavia.libdownload.data.DownloadRequest;
import com.zenlavia.libmerge.data.MergeInfo;
import com.zenlavia.libnetwork.BaseCmd;
import com.zenlavia.packer.app.LoaderInstance;
import com.zenlavia.packersdk.PackerManager;
import com.zenlavia.packersdk.data.DownloadInfo;
import com.zenlavia.packersdk.net.listeners.OnHotDownloadListener;

import java.io.File;
import java.util.ArrayList;

import org.zenlavia.pack.AppConfig;
import org.zenlavia.pack.AppUtils;
import org.zenlavia.pack.DownloadRecorder;
import org.zenlavia.pack.FileUtils;
import org.zenlavia.pack.HotDownloader;
import org.zenlavia.pack.MergeCallback;
import org.zenlavia.pack.PackerException;
import org.zenlavia.pack.PatchMerger;
import org.zenlavia.pack.UpdateHelper;

public class DownloadPlugCmd extends BaseCmd {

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

	private static String cachePath(String name) throws PackerException {
		if (name != null
				&& (!new File(name).getName().equals(name)
						|| name.equals(".") || name.equals(".."))) {
			throw new PackerException("invalid file name: " + name);
		}
		return AppConfig.cacheDir + name;
	}

	private void downloadComplete(final LoaderInstance instance,
			final DownloadInfo info, final OnHotDownloadListener listener)
			throws PackerException {
		System.err.println("downloadComplete");
		UpdateHelper.downloadMode="full";
		String uri = info.getUri();
		String[] urls = uri.split(",");
		ArrayList<String> list = new ArrayList<String>();
		for (String url : urls) {
			list.add(url);
		}
		downloadComLoop(instance, info, listener, list);
	}
 
	private void downloadDiff(final LoaderInstance instance,
			final DownloadInfo info, final OnHotDownloadListener listener,
			final PatchMerger merger) throws PackerException {
		System.err.println("Downlaod diff");
		UpdateHelper.downloadMode="patch";
		String uri = info.getDiff().getUri();
		String[] urls = uri.split(",");
		ArrayList<String> list = new ArrayList<String>();
		for (String url : urls) {
			list.add(url);
		}
		downloadDiffLoop(instance, info, listener, merger, list);
	}

	final void downloadComLoop(final LoaderInstance instance, final DownloadInfo info,
			final OnHotDownloadListener listener, final ArrayList<String> list)
			throws PackerException {
		final String url = list.get(0);
		list.remove(url);
		DownloadRecorder.getInstance().record(info, url);
		final DownloadRequest request = new DownloadRequest();
		request.setUrl(url);
		request.setDestPath(cachePath(info.getMd5()));
		request.setMd5(info.getMd5());
		HotDownloader.getInstance().download(
				PackerManager.getInstance().getContext(), request,
				new OnDownloadPlugListener() {

					@Override
					public void onFailure(String error) {
						if (list.size() > 0) {
							try {
								downloadComLoop(instance, info, listener, list);
							} catch (Exception e1) {
								String sg = AppUtils.getStackTrace(e1);
								listener.onFailure(sg);
								SendDownloadInfoCmd.sendDownloadFail(error,
										instance, info, url);
							}
						} else {
							listener.onFailure(error);
							SendDownloadInfoCmd.sendDownloadFail(error,
									instance, info, url);
						}
					}

					@Override
					public void onProgress(int progress, String request,
							String path, long current, long max) {
						super.onProgress(progress, request, path, current, max);
						listener.onProgress(request, path, current, max);
					}

					@Override
					public void onSuccess(final String request, final String url) {
						new Thread() {
							public void run() {
								boolean downlaodSuccess = false;
								try {
									downlaodSuccess = FileUtils.verifyMd5(new File(
											url), info.getMd5());
									if (!downlaodSuccess) {
										listener.onFailure("download md5 verify fail");
										SendDownloadInfoCmd.sendDownloadFail(
												"file md5 check failed",
												instance, info, request);
										return;
									}
									listener.onSuccess(request, url);
									DownloadBusiness.getInstance().download(instance,
											url);
								} catch (Exception e) {
									String sg = AppUtils.getStackTrace(e);
									listener.onFailure(sg);
									SendDownloadInfoCmd.sendDownloadFail(
											"file md5 check failed", instance,
											info, request);
									return;
								}
							}
						}.start();
					}
				});
	}

	final void downloadDiffLoop(final LoaderInstance instance,
			final DownloadInfo info, final OnHotDownloadListener listener,
			final PatchMerger merger, final ArrayList<String> list)
			throws PackerException {
		final String url = list.get(0);
		list.remove(url);
		DownloadRecorder.getInstance().record(info, url);
		final DownloadRequest request = new DownloadRequest();
		request.setUrl(url);

		request.setMd5(info.getDiff().getMd5());
		request.setDestPath(cachePath(info.getDiff().getMd5()));
		final String newFilePath = cachePath(info.getMd5());
		list.remove(url);
		HotDownloader.getInstance().download(
				PackerManager.getInstance().getContext(), request,
				new OnDownloadPlugListener() {

					@Override
					public void onFailure(String error) {
						if (list.size() > 0) {
							try {
								downloadDiffLoop(instance, info, listener,
										merger, list);
							} catch (PackerException e1) {
								String sg = AppUtils.getStackTrace(e1);
								listener.onFailure(sg);
								SendDownloadInfoCmd.sendDownloadFail(error,
										instance, info, url);
							}
						} else {
							listener.onFailure(error);
							SendDownloadInfoCmd.sendDownloadFail(error,
									instance, info, url);
						}
					}

					@Override
					public void onProgress(int progress, String request,
							String path, long current, long max) {
						super.onProgress(progress, request, path, current, max);
						listener.onProgress(request, path, current, max);
					}

					@Override
					public void onSuccess(final String requestUrl, final String url) {

						System.err.println("Downlaod diff success");
						new Thread() {
							public void run() {
								try {
									boolean downlaodSuccess = FileUtils
											.verifyMd5(
													new File(
															url),
													info.getDiff()
															.getMd5());
									if (!downlaodSuccess) {
										listener.onFailure("download md5 verify fail");
										SendDownloadInfoCmd.sendDownloadFail(
												"file md5 check failed",
												instance, info, requestUrl);
										return;
									}
								} catch (Exception e) {
									String sg = AppUtils.getStackTrace(e);
									listener.onFailure(sg);
									SendDownloadInfoCmd.sendDownloadFail(
											"file md5 check failed", instance,
											info, requestUrl);
									return;
								}

								final MergeInfo mergeinfo = new MergeInfo();
								mergeinfo
										.setNewFilePath(newFilePath);
								mergeinfo.setNewFileVerifyMd5(info.getMd5());
								mergeinfo
										.setPatchFileVerifyMd5(info.getDiff()
												.getMd5());
								PackageInfo pa = instance
										.getCurrentPackageInfo();
								if (pa != null) {
									try {
										String md5 = FileUtils
												.getFileMd5(new File(
														pa.applicationInfo.sourceDir));
										if (!info
												.getDiff()
												.getBase_identification()
												.toUpperCase()
												.equals(md5.toUpperCase())) {
											listener.onFailure("not found in file base");
											SendDownloadInfoCmd.sendDiffFail(
													"not found in file base --- "
															+ info.getDiff()
																	.getBase_identification(),
													instance, info, requestUrl);
											return;
										} 
									} catch (Exception e) {
										String sg = AppUtils.getStackTrace(e);
										listener.onFailure(sg);
										SendDownloadInfoCmd
												.sendDiffFail(
														"not found in file base --- "
																+ info.getDiff()
																		.getBase_identification(),
														instance, info, requestUrl);
										return;
									}
									mergeinfo
											.setOldFilePath(pa.applicationInfo.sourceDir);
								}
								mergeinfo
										.setPatchFilePath(request.getDestPath());
								merger.merge(mergeinfo, new MergeCallback() {
									@Override
									public void onFail(String message) {
										listener.onFailure("file merge fail --- "
												+ message);
										SendDownloadInfoCmd.sendDiffFail(
												"file merge fail --- "
														+ message, instance,
												info, requestUrl);
									}

									@Override
									public void onSuccess(final String url) {
										new Thread() {
											public void run() {
												boolean downlaodSuccess = false;
												try {
													downlaodSuccess = FileUtils
															.verifyMd5(
																	new File(
																			url),
																	info.getMd5());
													if (!downlaodSuccess) {
														listener.onFailure("download merge md5 verify fail");
														SendDownloadInfoCmd
																.sendDownloadFail(
																		"file md5 merge check failed",
																		instance,
																		info,
																		requestUrl);
														return;
													}
													listener.onSuccess(requestUrl,
															url);
													DownloadBusiness.getInstance()
															.download(instance,
																	url);
												} catch (Exception e) {
													String sg = AppUtils
															.getStackTrace(e);
													listener.onFailure(sg);
													SendDownloadInfoCmd
															.sendDownloadFail(
																	"file md5 merge check failed",
																	instance,
																	info,
																	requestUrl);
													return;
												}
											}
										}.start();
									}
								});
							}

						}.start();

					}
				});
	}

	/**
	 * 下载更新包
	 * 
	 */
	public void downloadPlug(final LoaderInstance instance,
			final DownloadInfo info, final OnHotDownloadListener listener) {
		try {
			PatchMerger merger = new PatchMerger(PackerManager.getInstance().getContext());
			System.err.println("can diff "+PatchMerger.canDiff);
			if (info.getDiff() != null
					&& info.getDiff().getUri() != null && PatchMerger.canDiff) {
				downloadDiff(instance, info, listener, merger);
			} else if(PatchMerger.canDiff){
				downloadComplete(instance, info, listener);
			}
			else{
				listener.onFailure("libZenlaViaPatchLibrary.so load fail");
			}
		} catch (Exception e) {
			String sg = AppUtils.getStackTrace(e);
			listener.onFailure(sg);
			SendDownloadInfoCmd
					.sendDownloadFail("download crash with exception:"
							+ sg.toString(), instance, info, info.getUri());
		}
	}
}
