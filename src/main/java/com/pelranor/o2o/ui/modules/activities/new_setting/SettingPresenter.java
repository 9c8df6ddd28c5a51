/*
 * Backs the settings screen with three operations: measuring the cache, clearing it, and logging
 * out. loadCacheInfo computes the image cache size minus the boot-page images, counts the stored
 * browsing records and passes both to the view. clearCache deletes every cached image except the
 * user's avatar and the boot-page images, then empties the history. clearCache uses the GoodsDao
 * that loadCacheInfo creates, so it must run after it. logout tears down user state only when
 * removing the saved user record succeeds, and reports the outcome to the view.
 */
package com.pelranor.o2o.ui.modules.activities.new_setting;

import android.text.TextUtils;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GetBootPageInfoResponse;
import com.pelranor.o2o.dao.sqlite.GoodsDao;
import com.pelranor.o2o.dao.sqlite.PushAliasSharedPreferences;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.receiver.FlashBuyReceiver;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.IntHolder;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.utils.FileSizeUtils;
import com.pelranor.o2o.utils.FileUtils;
import com.pelranor.o2o.utils.GsonUtils;
import com.pelranor.o2o.utils.ImageDownloader;
import com.pelranor.o2o.utils.PreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingPresenter {

    private SettingView view;
    /**
     * Created in loadCacheInfo and reused by clearCache; it stays null until a scan has run.
     */
    private GoodsDao goodsDao;

    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    public void loadCacheInfo() {

        // 图片缓存大小(kb)，不计启动页图片
        double fileSize = FileSizeUtils.getFileSize(ImageDownloader.basePath, 2);
        String json = PreferenceHelper.getInstance().getString("KEY_BOOT_PAGE_INFO", "");
        if (!TextUtils.isEmpty(json)) {
            // Boot-page images are subtracted because clearCache keeps them, so the reported size
            // matches what will be deleted.
            List<GetBootPageInfoResponse> bootPageInfos = (List<GetBootPageInfoResponse>) GsonUtils.fromJson(json, new TypeToken<ArrayList<GetBootPageInfoResponse>>() {
            }.getType());

            GetBootPageInfoResponse item;
            for (int i=0; i<bootPageInfos.size(); i++) {
                item = bootPageInfos.get(i);
                fileSize -= FileSizeUtils.getFileSize(item.getLocal_img_patch(), 2);
            }
        }

        // Locale.ROOT keeps '.' as the decimal separator, which Double.parseDouble needs; for
        // example, 123.456 formats to "123.46" and parses back as 123.46.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

        fileSize = Double.parseDouble(decimalFormat.format(fileSize));

        goodsDao = new GoodsDao(MyApplication.getAppContext());

        int viewCount = 0;

        try {
            viewCount = goodsDao.getGoodsList().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        view.onCacheInfo(fileSize, viewCount);
    }

    public void clearCache() {

        // 保留用户头像和启动页图片
        ArrayList<String> filePaths = new ArrayList<>();

        // Only file names go into the keep list, so the avatar is matched by its name alone inside
        // the cache folder.
        if (User.userInfo != null) {// 游客没有头像
            File userImage = new File(User.userInfo.getImgPath());
            filePaths.add(userImage.getName());
        }

        String json = PreferenceHelper.getInstance().getString("KEY_BOOT_PAGE_INFO", "");
        if (!TextUtils.isEmpty(json)) {
            List<GetBootPageInfoResponse> bootPageInfos = (List<GetBootPageInfoResponse>) GsonUtils.fromJson(json, new TypeToken<ArrayList<GetBootPageInfoResponse>>() {
            }.getType());

            GetBootPageInfoResponse item;
            for (int i=0; i<bootPageInfos.size(); i++) {
                item = bootPageInfos.get(i);
                String path = item.getLocal_img_patch();
                if (!TextUtils.isEmpty(path)) {
                    // Each path is reduced to its last segment, for example "a/b/boot1.jpg" to
                    // "boot1.jpg", to match the name-based keep list.
                    path  = path.substring(path.lastIndexOf( "/" ) + 1);
                    filePaths.add(path);
                }
            }
        }

        FileUtils.deleteNotInList(new File(ImageDownloader.basePath), filePaths);
        goodsDao.deleteAll();
    }

    public void logout() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // The whole teardown runs only if removing the stored "userInfo" entry succeeds; otherwise
        // nothing else changes and the view receives false.
        if(helper.remove("userInfo")) {
            User.getAddressInstance().clearAllCity();
            // Sets UserFragment's static reload flags for order info and user info.
            UserFragment.reloadOrderInfo = true;
            UserFragment.reloadUserInfo  = true;
            User.userInfo = null;
            // 清除推送别名
            PushAliasSharedPreferences instance = PushAliasSharedPreferences.getInstance(MyApplication.getAppContext());
            // The stored alias is cleared before handlerPushAlias runs.
            instance.clearAlias();
            instance.handlerPushAlias();
            MobclickAgent.onProfileSignOff();
            // 取消抢购提醒广播
            FlashBuyReceiver.sendCancelBroadcast(MyApplication.getAppContext());
            // Posts IntHolder(0) on the default EventBus for any subscribers of that event type.
            EventBus.getDefault().post(new IntHolder(0));
            view.onLogoutResult(true);

        } else view.onLogoutResult(false);
    }
}
