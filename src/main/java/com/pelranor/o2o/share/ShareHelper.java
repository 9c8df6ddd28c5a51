/*
 * Builds and fires a share through the Umeng social library for one activity, taking text, image,
 * title and target url from a ShareData. A default listener shows a toast on success, error or
 * cancel; setShareListener replaces it, and only shares started afterwards use the new one.
 */
package com.pelranor.o2o.share;

import com.pelranor.o2o.utils.LogUtils;
import android.app.Activity;

import com.pelranor.o2o.dao.pojo.ShareData;
import com.pelranor.o2o.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {

    private Activity activity;
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.log("plat", "platform"+platform);
            ToastUtils.show("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消了");
        }
    };

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share2(SHARE_MEDIA platform, ShareData data) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.withText(data.getContent());
        shareAction.withMedia(data.getUmImage());
        shareAction.withTitle(data.getTitle());
        shareAction.withTargetUrl(data.getUrl());
        // The listener is attached right before share(), so whichever listener is current at this
        // call receives the result.
        shareAction.setPlatform(platform).setCallback(shareListener).share();
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

}
