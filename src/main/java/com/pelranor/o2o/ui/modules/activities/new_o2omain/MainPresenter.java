/*
 * Loads and caches the data the main screen needs and reports the results to a MainView. It
 * restores the saved user and logs in again, fetches the cart and unread-message counts, downloads
 * the bottom navigation bar and boot page images, fetches popup adverts, and checks for a newer
 * app version. State is shared through the static User.userInfo and the PreferenceHelper keys
 * "userInfo", "KEY_MAIN_BOTTOM_IMAGE" and "KEY_BOOT_PAGE_INFO". Fields also link
 * downloadBottomImages with its BottomImageListener callbacks. loadLocalUserInfo ends by calling
 * loginAndUpdateUser, and the two count loaders query the server only when User.getUserID() is
 * true.
 */
package com.pelranor.o2o.ui.modules.activities.new_o2omain;

import com.umeng.analytics.MobclickAgent;
import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.request.GetAdvertRequest;
import com.pelranor.o2o.dao.pojo.request.GetBootPageInfoRequest;
import com.pelranor.o2o.dao.pojo.request.GetCartCountRequest;
import com.pelranor.o2o.dao.pojo.request.GetNewVersionRequest;
import com.pelranor.o2o.dao.pojo.request.GetUserMessageCountRequest;
import com.pelranor.o2o.dao.pojo.request.LoginRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.BottomNavigationBarItem;
import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;
import com.pelranor.o2o.dao.pojo.response.GetBottomNavigationBarReponse;
import com.pelranor.o2o.dao.pojo.response.GetCartCountReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserInfoReponse;
import com.pelranor.o2o.dao.pojo.response.GetUserMessageCountResponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.dao.pojo.response.SystemVersionResponse;
import com.pelranor.o2o.dao.sqlite.PushAliasSharedPreferences;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.DateUtils;
import com.pelranor.o2o.utils.DeviceUtils;
import com.pelranor.o2o.utils.GsonUtils;
import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.pelranor.o2o.utils.ScreenUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * 主界面 获取填充数据或执行动作presenter
 */
public class MainPresenter {

	/**
	 * Receives every result. It is called from asynchronous API callbacks, so it can be invoked
	 * after the method that started the request has returned.
	 */
	MainView view;

	public MainPresenter(MainView view) {
		this.view = view;
	}

	/**
	 * 加载本地用户登录信息
	 */
	public void loadLocalUserInfo() {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		// The empty default stands for nothing saved, and in that case the restore is skipped
		// entirely.
		String userinfo = preferenceHelper.getString(
				"userInfo", "");
		if (!TextUtils.isEmpty(userinfo)) {
			try {
				User.userInfo = new Gson().fromJson(userinfo,
						GetUserInfoReponse.class);
				// The cached user's address sets the current operating address before the re-login
				// request is started.
				City city = new City(User.userInfo.getAddress().getRegionId(),
						User.userInfo.getAddress().getAddressInfo());
				User.getAddressInstance().saveOpeartAddress(city,city.getName());
				// This call sits inside the try, so an exception thrown while building or sending
				// the request also clears the cached user.
				loginAndUpdateUser();
			} catch (Exception e) {
				// Any exception here, such as malformed JSON or a user without an address, wipes
				// both the stored JSON and User.userInfo. Later calls then treat the user as
				// logged out.
				e.printStackTrace();
				LogUtils.log("O2oMain", "获取本地用户信息失败");
				preferenceHelper.putString("userInfo", "");
				User.userInfo = null;
			}
		}
	}

	/**
	 * 登陆请求
	 */
	public void loginAndUpdateUser() {
		// Re-login needs a cached user with a non-empty id; without one the method returns without
		// sending anything.
		if (User.userInfo == null || TextUtils.isEmpty(User.userInfo.getId())) {
			return;
		}
		// Built from the cached phone and password, so the stored credentials are sent to the
		// server again on every call.
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setPhone(User.userInfo.getPhone());
		loginRequest.setDeviceNo(DeviceUtils.getDeviceId());
		loginRequest.setSysType(1);
		loginRequest.setPassword(User.userInfo.getPassword());
		loginRequest.setType(1);
		ApiImpl.getInstance().login(loginRequest, new CallBack<GetUserInfoReponse>() {
                    @Override
                    public void onSuccess(GetUserInfoReponse response, ResponseData<GetUserInfoReponse> responseData, String msg) {
                        // The server's copy replaces the cached user both in memory and in
                        // preferences.
                        User.userInfo = response;
                        PreferenceHelper.getInstance()
                                .putString("userInfo", new Gson().toJson(User.userInfo));
                        // The operating address changes only when the server returns a non-empty
                        // region id; otherwise the one set from the cache stays.
                        if (!TextUtils.isEmpty(response.getAddress().getRegionId())) {
                            City city = new City(response.getAddress().getRegionId(), response.getAddress().getAddressInfo());
                            User.getAddressInstance().saveOpeartAddress(city,city.getName());
                        }
                        PushAliasSharedPreferences pushAliasSharedPreferences = PushAliasSharedPreferences
                                .getInstance(MyApplication.getAppContext());
                        // The push alias is keyed by the user's phone number and then applied. The
                        // analytics profile is signed in with the user id turned into a string.
                        pushAliasSharedPreferences.putAliasByUser(response.getPhone());
                        pushAliasSharedPreferences.handlerPushAlias();
                        MobclickAgent.onProfileSignIn("" + response.getId());
                        LogUtils.log("更新用户信息", "成功");
                    }

                    @Override
                    public void onFailed(String errCode, ResponseData<GetUserInfoReponse> responseData) {
                        LogUtils.log("更新用户信息失败", errCode);
                        // A rejected login clears the cached user, so the next loadLocalUserInfo
                        // finds nothing to restore.
                        User.userInfo = null;
                        PreferenceHelper.getInstance()
                                .remove("userInfo");
                    }

                    @Override
                    public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {
                        // Network errors are only logged, and the cached user is kept, unlike the
                        // rejected-login case above.
                        LogUtils.log("更新用户信息异常", e.toString());
                    }
                }
		);
	}

	/**
	 * 获取购物车数量
	 */
	public void loadCartCount() {
		// Queries only when User.getUserID() is true. Otherwise, and on every failure path below,
		// the badge is set to 0 rather than left at an old value.
		if (User.getUserID()) {
			GetCartCountRequest request = new GetCartCountRequest();
			request.setUid(User.userInfo.getId());
			ApiImpl.getInstance().getCartCount(request, new CallBack<GetCartCountReponse>() {
                        @Override
                        public void onSuccess(GetCartCountReponse response, ResponseData<GetCartCountReponse> responseData, String msg) {
                            // A null response or a count of 0 or less both show as 0.
                            if (response != null && response.getCount() > 0) {
                                view.showCartCount(response.getCount());
                            } else {
                                view.showCartCount(0);
                            }
                        }

                        @Override
                        public void onFailed(String errCode, ResponseData<GetCartCountReponse> responseData) {
                            view.showCartCount(0);
                        }

                        @Override
                        public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {
                            view.showCartCount(0);
                        }
                    }
			);
		} else {
			view.showCartCount(0);
		}

	}

	/**
	 * 获取未读消息数量
	 */
	public void loadMessageCount() {
		// Same gating as loadCartCount, but the server and network failure callbacks below leave
		// the shown unread count unchanged.
		if (User.getUserID()) {
			GetUserMessageCountRequest userMessageCountRequest = new GetUserMessageCountRequest();
			userMessageCountRequest.setUid(User.userInfo.getId());
			ApiImpl.getInstance().getUserMessageNum(userMessageCountRequest,
					new CallBack<GetUserMessageCountResponse>() {
                        @Override
                        public void onSuccess(GetUserMessageCountResponse response, ResponseData<GetUserMessageCountResponse> responseData, String msg) {
                            if (response != null && response.getUnread() > 0) {
                                view.showMessageCount(response.getUnread());
                            } else {
                                view.showMessageCount(0);
                            }
                        }

                        @Override
                        public void onFailed(String errCode, ResponseData<GetUserMessageCountResponse> responseData) {

                        }

                        @Override
                        public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {

                        }
                    }
					);
		} else {
			view.showMessageCount(0);

		}


	}

	/**
	 * The response whose images are being downloaded; BottomImageListener serialises it once the
	 * last image succeeds.
	 */
	GetBottomNavigationBarReponse bottomNavigationBar;
	/**
	 * Number of image callbacks still awaited. downloadBottomImages sets it before any download
	 * starts.
	 */
	int pendingImageCount = 0;
	/**
	 * Set to false when a callback reports failure while more than one image is pending; the final
	 * save requires it to be true.
	 */
	boolean bottomImagesOk = true;
	int messageCount = 0;
	/**
	 * 获取底部导航栏
	 */
	public void loadBottomNavigationBar() {
		ApiImpl.getInstance().getBottomNavigationBar(new CallBack<GetBottomNavigationBarReponse>() {
                    @Override
                    public void onSuccess(GetBottomNavigationBarReponse response, ResponseData<GetBottomNavigationBarReponse> responseData, String msg) {
                        // Images are fetched only while the server's end time is still after now;
                        // the current time is turned into a string for the comparison.
                        if (DateUtils.isAfter(response.getEndTime(), DateUtils.now() + "")) {
                            downloadBottomImages(response);
                        } else {
                            LogUtils.log("底部导航栏", "已结束不用下载 结束时间=" + response.getEndTime());
                        }
                    }

                    @Override
                    public void onFailed(String errCode, ResponseData<GetBottomNavigationBarReponse> responseData) {

                    }

                    @Override
                    public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {

                    }
                }
		);
	}

	private void downloadBottomImages(GetBottomNavigationBarReponse response) {
		bottomNavigationBar = response;
		// Each item has one image, and each item whose type is not BACKGROUND_IMAGE has a second
		// one. For 3 items with one background item, imageTotal is 3 + 2 = 5 expected callbacks.
		int count = response.getItems().size();
		int imageTotal = count;
		for (BottomNavigationBarItem it : response.getItems()) {
			if (!"BACKGROUND_IMAGE".equalsIgnoreCase(it.getType())) {
				imageTotal++;
			}
		}
		// Set before any download starts, so early callbacks already count down from the full
		// total.
		pendingImageCount = imageTotal;
		String patch = "";
		ImageDownloader downloader = new ImageDownloader();
		for (int i = 0; i < count; i++) {
			BottomNavigationBarItem item = response.getItems().get(i);
			// Every "size" in the URL becomes "origin", for example .../size/a.png turns into
			// .../origin/a.png. The local file name is the part after the last slash.
			patch = item.getImgPath().replace("size", "origin");
			if(!"BACKGROUND_IMAGE".equalsIgnoreCase(item.getType())){
				String patch2 = item.getImgPath2().replace("size", "origin");
				String filename2 = patch2.substring(patch2.lastIndexOf("/") + 1);
				String patch2_locale =ImageDownloader.userImgPath+ filename2;
	
				downloader.downloadBitmap(patch2,
                        ImageDownloader.userImgPath + filename2, new BottomImageListener());
				// The local path is recorded at once, before the download finishes, so the JSON
				// saved later holds the paths the files are written to.
				bottomNavigationBar.getItems().get(i).setPicPath2Local(patch2_locale);
			}else{
				patch = item.getImgPath().replace("size", "origin");
			}
			String filename1 = patch.substring(patch.lastIndexOf("/") + 1);
			String patch1_locale = ImageDownloader.userImgPath + filename1;


			// Each item's first image is downloaded whatever its type. Each call gets its own
			// listener, but all listeners share the presenter's counters.
			downloader.downloadBitmap(patch,
                    ImageDownloader.userImgPath + filename1, new BottomImageListener());
			bottomNavigationBar.getItems().get(i).setPicPath1Local(patch1_locale);

		}
	}

	/**
	 * Counts down the bottom bar downloads and saves the bar when the last one arrives. With 5
	 * images, the first four callbacks take the first branch and lower pendingImageCount from 5 to
	 * 1. The fifth finds it at 1 and, if every result was true, saves the bar under
	 * KEY_MAIN_BOTTOM_IMAGE. After any failure bottomImagesOk is false, so neither branch runs and
	 * nothing is saved or shown.
	 */
	class BottomImageListener implements ImageDownloader.ResultCallback{

		@Override
		public void onResult(boolean result) {
			if(pendingImageCount>1 && bottomImagesOk){
				bottomImagesOk=result;
				pendingImageCount--;
				LogUtils.log("下载底部导航栏图片 是否成功-还有几张", result+"-"+pendingImageCount);
			}else if(bottomImagesOk && result){
				PreferenceHelper.getInstance().putString(
						"KEY_MAIN_BOTTOM_IMAGE", new Gson().toJson(bottomNavigationBar));
				// The bar is shown now only if its start time is already before now. Otherwise it
				// is stored, but showBottomNavigation is not called.
				if(DateUtils.isBefore(bottomNavigationBar.getStartTime(), DateUtils.now()+"")){
					view.showBottomNavigation();
				}
			}
		}
		
	}

	/**
	 * 获取广告数据
	 */
	public void loadAdverts() {
		GetAdvertRequest request = new GetAdvertRequest();
		// Asks for the advert group with the number POPUPADS.
		request.setNumber("POPUPADS");
		ApiImpl.getInstance().getAdverts(request,new CallBack<BaseListReponse<AdvertItems>>() {

            @Override
            public void onSuccess(BaseListReponse<AdvertItems> response, ResponseData<BaseListReponse<AdvertItems>> responseData, String msg) {
                List<AdvertItems> list=response.getItems();
                // Adverts are shown only when the list is non-empty and its first group holds a
                // non-null list of at least one advert.
                if(list !=null && list.size()>=1 && list.get(0)
                        .getAdverts() != null
                        && (list.get(0).getAdverts() == null || list.get(0)
                        .getAdverts().size() >= 1)){
                    view.showAdverts(list);
                }
            }

            @Override
            public void onFailed(String errCode, ResponseData<BaseListReponse<AdvertItems>> responseData) {

            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {

            }
        });
	}

	/**
	 * 获取开机页信息
	 */
	public void loadBootPages() {
		GetBootPageInfoRequest request = new GetBootPageInfoRequest();
		request.setSysType(1);
		// The image size is chosen from the screen, and sysType 1 is the same value the other
		// requests in this class send.
		request.setImgSize(ScreenUtils.getImageSize());
		ApiImpl.getInstance().getBootPage(request, new CallBack<BaseListReponse<GetBootPageInfoResponse>>() {

            @Override
            public void onSuccess(final BaseListReponse<GetBootPageInfoResponse> response, ResponseData<BaseListReponse<GetBootPageInfoResponse>> responseData, String msg) {
                LogUtils.log("开机页", GsonUtils.toJson(response.getItems()));
                // An empty list removes the stored boot page info.
                if (response.getItems().size() > 0) {
                    final List<GetBootPageInfoResponse> list = response.getItems();
                    int temSize = list.size();
                    PreferenceHelper instance = PreferenceHelper.getInstance();
                    String sp_local_boot_pages = instance.getString("KEY_BOOT_PAGE_INFO", "");
                    // With no stored info, nothing is written until a download succeeds. If every
                    // download fails, the key stays empty and the next call takes this branch
                    // again.
                    if (TextUtils.isEmpty(sp_local_boot_pages)) {
                        //从来没存过
                        for (int i = 0; i < temSize; i++) {
                            String imgPath = list.get(i).getImgPath();

                            String fileName = imgPath.substring(imgPath
                                    .lastIndexOf("/"));
                            ImageDownloader.getInstance().downloadBitmap(imgPath.replace("size", "origin"), fileName, new ImageDownloader.PathCallback() {

                                @Override
                                public void onPathResult(boolean result, String imgPath) {
                                    if (result) {
                                        LogUtils.log("下载启动页", imgPath);
                                        int size = response.getItems().size();

                                        // Each successful download finds every item whose URL ends
                                        // in the same "/name" as the returned path and sets its
                                        // local path. It then rewrites the whole item list to
                                        // preferences, so the stored list fills in as downloads
                                        // finish.
                                        for (int i = 0; i < size; i++) {// 填入路径
                                            String imgPath2 = response.getItems().get(i).getImgPath();
                                            if (imgPath2.substring(imgPath2
                                                    .lastIndexOf("/")).equals(
                                                    imgPath.substring(imgPath.lastIndexOf("/")))) {
                                                response.getItems().get(i).setLocal_img_patch(imgPath);
                                            }
                                        }
                                        PreferenceHelper.getInstance().putString(
                                                "KEY_BOOT_PAGE_INFO", GsonUtils.toJson(response.getItems()));

                                    }
                                }

                            });

                        }
                    } else {
                        //原来本地有存
                        for (int i = 0; i < temSize; i++) {
                            //设置本地路径
                            String imgPath = list.get(i).getImgPath();
                            // The expected local path is the download directory plus the "/name"
                            // part of the URL.
                            list.get(i).setLocal_img_patch(ImageDownloader.userImgPath + imgPath.substring(imgPath.lastIndexOf("/")));
                            boolean needReload = false;
                            // A missing file, or any exception while checking for it, triggers a
                            // re-download.
                            try {
                                File file = new File(list.get(i).getLocal_img_patch());
                                needReload = !file.exists();
                            } catch (Exception e) {
                                e.printStackTrace();
                                needReload = true;
                            }
                            if (needReload) {
                                String imgPath2 = list.get(i).getImgPath();

                                String fileName = imgPath2.substring(imgPath2
                                        .lastIndexOf("/"));
                                ImageDownloader.getInstance().downloadBitmap(imgPath2.replace("size", "origin"), fileName, new ImageDownloader.PathCallback() {
                                    @Override
                                    public void onPathResult(boolean result, String imgPath) {
                                        if (result) {
                                            LogUtils.log("下载启动页", imgPath);
                                            int size = response.getItems().size();

                                            for (int i = 0; i < size; i++) {// 填入路径
                                                String imgPath2 = response.getItems().get(i).getImgPath();
                                                if (imgPath2.substring(imgPath2
                                                        .lastIndexOf("/")).equals(
                                                        imgPath.substring(imgPath
                                                                .lastIndexOf("/")))) {
                                                    response.getItems().get(i).setLocal_img_patch(imgPath);
                                                }
                                            }
                                            PreferenceHelper.getInstance().putString(
                                                    "KEY_BOOT_PAGE_INFO", GsonUtils.toJson(response.getItems()));
                                        }
                                    }
                                });
                            }

                        }
                        // Written right away with the computed local paths, before any re-download
                        // started above completes; a successful re-download rewrites the key again
                        // later.
                        instance.putString("KEY_BOOT_PAGE_INFO", GsonUtils.toJson(list));
                    }
                } else {
                    PreferenceHelper.getInstance().remove("KEY_BOOT_PAGE_INFO");
                }
            }

            @Override
            public void onFailed(String errCode, ResponseData<BaseListReponse<GetBootPageInfoResponse>> responseData) {
                LogUtils.log("开机页", errCode);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {
                LogUtils.log("开机页", msg);
            }
        });
	}

	/**
	 * 检查新版本信息
	 */
	public void checkNewVersion() {
		// Must run first so that versionCode holds the installed version when the response
		// arrives.
		loadVersionCode();
		GetNewVersionRequest request = new GetNewVersionRequest();
		request.setSysType(1);
		ApiImpl.getInstance().getNewVersion(request, new CallBack<BaseListReponse<SystemVersionResponse>>() {

            @Override
            public void onSuccess(BaseListReponse<SystemVersionResponse> response, ResponseData<BaseListReponse<SystemVersionResponse>> responseData, String msg) {
                // Every outcome, including this empty list, calls showVersionUpdate and sets
                // MyApplication.isReady to false.
                if (response.getItems().isEmpty()) {
                    view.showVersionUpdate(null);
                    MyApplication.isReady = false;
                    return;
                }
                SystemVersionResponse version = response.getItems().get(0);
                // An update is offered only when the server's version code is above the installed
                // one. For example, with installed 10, server 12 and minimum 11, the update is
                // marked forced with "1". With a minimum of 9 it keeps the server's isForce, or
                // "0" if that is empty.
                if(versionCode < Integer.parseInt(version.getVersionCode())){
                    if(versionCode < Integer.parseInt(version.getMinVersion())){
                        version.setIsForce("1");
                    }else if (TextUtils.isEmpty(version.getIsForce())) {
                        version.setIsForce("0");
                    }
                 view.showVersionUpdate(version);
                }else{
                   view.showVersionUpdate(null);
                }
                MyApplication.isReady = false;

            }

            @Override
            public void onFailed(String errCode, ResponseData<BaseListReponse<SystemVersionResponse>> responseData) {
                view.showVersionUpdate(null);
                MyApplication.isReady = false;
                LogUtils.log("版本更新", "获取失败");
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable e, String msg) {
                view.showVersionUpdate(null);
                MyApplication.isReady = false;
                LogUtils.log("版本更新", "链接超时");
            }
        });

	}
	/**
	 * 获取本地版本号
	 */
	private int versionCode;
	/**
	 * Reads the installed versionCode from the package manager. If that throws, versionCode keeps
	 * its previous value, which is 0 on the first call, so any positive server version then counts
	 * as newer.
	 */
	public void loadVersionCode() {
		try {
			versionCode = MyApplication.getAppContext().getPackageManager()
					.getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
	};
}
