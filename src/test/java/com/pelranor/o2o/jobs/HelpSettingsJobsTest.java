package com.pelranor.o2o.jobs;

import android.content.Intent;
import android.webkit.WebView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net.UrlBuilder;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.sqlite.GoodsDao;
import com.pelranor.o2o.ui.modules.activities.CropperImgActivity;
import com.pelranor.o2o.ui.modules.activities.HelpCenterActivity;
import com.pelranor.o2o.ui.modules.activities.feed_back.FeedBackActivity;
import com.pelranor.o2o.ui.modules.activities.hybrid_web.HybridActivity;
import com.pelranor.o2o.ui.modules.activities.new_about.AboutActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_setting.SettingActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_info.UserInfoActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.modules.activities.bi_qiang_list.BiRobListActivity;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list.PrizeDrawListActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of help, feedback, settings, about and updates, web pages and pictures. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsJobsTest {

    /** The picture the user hands to the camera or gallery: a copy, as the cropper writes its result over it. */
    private static File picture() throws IOException {
        File copy = new File("target/picture.png");
        Files.copy(new File("stubs/server/placeholder.png").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Signed in, on the user tab. */
    private Device userTab() {
        Device device = new Device().openMain().signIn();
        device.click("o2o_main_bottom_five_tv");
        device.run(1);
        return device;
    }

    private Device settings() {
        Device device = userTab();
        device.click("title_back");
        assertTrue("settings", device.runUntil(() -> device.current() instanceof SettingActivity, 5));
        return device;
    }

    private static String loadedUrl(Device device) {
        WebView web = (WebView) device.find("webview");
        device.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpCentreOpensTheQuestionsPage() {
        Device device = userTab();
        device.click("user_help_center");
        assertTrue(device.runUntil(() -> device.current() instanceof HelpCenterActivity, 5));
        device.click("help_question");
        assertTrue(device.runUntil(() -> device.current() instanceof WebViewActivity, 5));
        assertEquals(UrlBuilder.Q_All, loadedUrl(device));
        assertNotNull(device.find("常见问题"));
    }

    @Test
    public void feedbackWithACameraPhotoReachesTheServer() throws Exception {
        Device device = userTab();
        device.click("user_help_center");
        device.run(0.3);
        device.click("help_feedback");
        assertTrue(device.runUntil(() -> device.current() instanceof FeedBackActivity, 5));
        device.type("feedback_content", "送货很快，希望多些水果");
        assertNotNull(device.find("11/100"));
        device.click("item_view");
        device.click("dialog_choose_image_camera");
        device.run(0.3);
        assertTrue("camera waits", device.answer(picture()));
        assertTrue("uploaded", device.runUntil(() -> device.find("1/3") != null, 10));

        List<ShopState.Feedback> all = Device.SERVER.state().feedback;
        int before = all.size();
        device.click("feedback_comit");
        assertTrue("screen closes", device.runUntil(() -> !(device.current() instanceof FeedBackActivity), 10));
        assertEquals(before + 1, all.size());
        ShopState.Feedback sent = all.get(all.size() - 1);
        assertEquals("送货很快，希望多些水果", sent.content);
        assertEquals(1, sent.pictures.size());
        assertTrue(sent.pictures.get(0).startsWith(Device.SERVER.baseUrl() + "upload/"));
    }

    @Test
    public void blankFeedbackIsRefusedAndLeavingUnsentTextAsksFirst() {
        Device device = userTab();
        device.current().startActivity(new Intent(device.current(), FeedBackActivity.class));
        device.run(0.5);
        int before = Device.SERVER.state().feedback.size();
        device.type("feedback_content", "   ");
        device.click("feedback_comit");
        device.run(0.5);
        assertEquals("请输入您的意见  ^-^", latestToast());
        assertEquals(before, Device.SERVER.state().feedback.size());
        assertTrue(device.current() instanceof FeedBackActivity);

        device.click("title_back");
        device.run(0.3);
        assertNotNull("unsent text: asked first", device.find("你填的内容尚未提交，是否确定退出?"));
        device.click("mydialog_no");
        device.run(0.3);
        assertTrue(device.current() instanceof FeedBackActivity);
        device.click("title_back");
        device.run(0.3);
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> !(device.current() instanceof FeedBackActivity), 5));
    }

    @Test
    public void clearCacheDeletesTheFootprintsAlsoForAGuest() throws Exception {
        Device device = userTab();
        GoodsReponse goods = new GoodsReponse();
        goods.setGoodsId("g1");
        goods.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(device.current(), goods);
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
        device.run(0.3);
        device.click("dialog_goods_detail_first_in_imv");
        GoodsDao footprints = new GoodsDao(RuntimeEnvironment.getApplication());
        assertTrue("footprint saved", device.runUntil(() -> count(footprints) > 0, 10));
        device.back();
        device.run(0.5);
        device.click("title_back");
        assertTrue(device.runUntil(() -> device.current() instanceof SettingActivity, 5));
        device.click("activity_user_go_login"); // 退出登录: 我的 still offers the settings
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        device.click("title_back");
        assertTrue(device.runUntil(() -> device.current() instanceof SettingActivity && User.userInfo == null, 5));

        device.click("setting_activity_clear");
        device.run(0.5);
        assertTrue(device.find("mydialog_message") != null
                && Device.texts(device.window()).contains(count(footprints) + " 条历史商品浏览信息"));
        device.click("mydialog_ok");
        device.run(0.3);
        assertEquals("清除成功！", latestToast());
        assertEquals(0, count(footprints));
        device.click("setting_activity_clear");
        device.run(0.5);
        assertEquals("已经没有垃圾数据了", latestToast());
    }

    private static int count(GoodsDao dao) {
        try {
            return dao.getGoodsList().size();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void settingsLogOutAfterConfirmation() {
        Device device = settings();
        device.click("activity_user_go_login");
        device.run(0.3);
        assertNotNull(device.find("登出之后，下次进入需要重新登录！"));
        device.click("mydialog_no");
        device.run(0.3);
        assertNotNull("still signed in", User.userInfo);
        device.click("activity_user_go_login");
        device.run(0.3);
        device.click("mydialog_ok");
        assertTrue("settings close", device.runUntil(() -> !(device.current() instanceof SettingActivity), 5));
        assertEquals(null, User.userInfo);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("ffdmc_sharedpreferences", 0)
                .getString("userInfo", ""));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementFromTheServer() {
        Device device = settings();
        device.click("setting_activity_about_us");
        assertTrue(device.runUntil(() -> device.current() instanceof AboutActivity, 5));
        assertTrue(Device.texts(device.window()).contains("当前版本：4.1.6.41.test"));
        device.click("about_user_agreement");
        assertTrue(device.runUntil(() -> device.current() instanceof WebViewActivity, 5));
        assertEquals(UrlBuilder.USE_WEB, loadedUrl(device));
    }

    @Test
    public void agreementFallsBackToTheBundledPageWhenTheServerHasNone() {
        ShopState.Page page = Device.SERVER.state().pages.remove("agreement/about.html");
        try {
            Device device = settings();
            device.click("setting_activity_about_us");
            device.run(0.3);
            device.click("about_we");
            assertTrue(device.runUntil(() -> device.current() instanceof WebViewActivity, 5));
            assertEquals("file:///android_asset/about_we/about.htm", loadedUrl(device));
        } finally {
            Device.SERVER.state().pages.put("agreement/about.html", page);
        }
    }

    /** A newer version on the server, for the length of one test. */
    private static ShopState.Version newerVersion(String isForce, String minVersion) {
        ShopState.Version v = new ShopState.Version();
        v.sysType = 1;
        v.versionCode = "42";
        v.minVersion = minVersion;
        v.versionName = "4.2.0";
        v.size = "13.1M";
        v.isForce = isForce;
        v.desc = "1. 新增免费抽奖";
        Device.SERVER.state().versions.add(0, v);
        return v;
    }

    @Test
    public void manualCheckShowsTheServersAnswerAndDownloadsANewerVersion() throws Exception {
        Device device = settings();
        device.click("setting_activity_about_us");
        assertTrue(device.runUntil(() -> device.current() instanceof AboutActivity, 5));
        List<ShopState.Version> versions = Device.SERVER.state().versions;
        List<ShopState.Version> all = new java.util.ArrayList<>(versions);
        versions.removeIf(x -> x.sysType == 1);
        try {
            device.click("about_check_version");
            assertTrue("the server's refusal", device.runUntil(() -> "暂无版本信息".equals(latestToast()), 5));
        } finally {
            versions.clear();
            versions.addAll(all);
        }
        device.click("about_check_version");
        assertTrue(device.runUntil(() -> "您所使用的已是最新版本，无需更新".equals(latestToast()), 5));

        ShopState.Version v = newerVersion("0", "1");
        try {
            device.click("about_check_version");
            assertTrue(device.runUntil(() -> device.find("发现新的版本，建议更新") != null, 5));
            device.click("更新");
            assertTrue("the service downloads, the installer waits", device.runUntil(() -> device.waiting() != null
                    && Intent.ACTION_VIEW.equals(device.waiting().getAction()), 10));
            Intent install = device.waiting();
            assertEquals("application/vnd.android.package-archive", install.getType());
            String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8");
            assertTrue(apk.contains("4.2.0"));
        } finally {
            Device.SERVER.state().versions.remove(v);
        }
    }

    @Test
    public void optionalUpdateAtStartCanBeIgnored() {
        ShopState.Version v = newerVersion("0", "1");
        try {
            Device device = new Device().startApp().run(1);
            device.swipe("left");
            device.swipe("left");
            device.click("guidepage_look");
            assertTrue(device.runUntil(() -> device.find("version_dialog_update") != null, 10));
            assertNotNull(device.find("新版本: v4.2.0\n版本大小: 13.1M"));
            device.click("version_dialog_isCheck");
            device.click("version_dialog_cancel");
            device.run(0.3);
            assertTrue(device.current() instanceof O2OMainActivity);
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ffdmc_sharedpreferences", 0)
                    .getBoolean("KEY_IGNORE_APP_UP_VERSION", false));
        } finally {
            Device.SERVER.state().versions.remove(v);
        }
    }

    @Test
    public void forcedUpdateAtStartClosesTheAppOnExit() {
        ShopState.Version v = newerVersion("0", "42");
        try {
            Device device = new Device().startApp().run(1);
            device.swipe("left");
            device.swipe("left");
            device.click("guidepage_look");
            assertTrue(device.runUntil(() -> device.find("version_dialog_update") != null, 10));
            assertEquals(null, device.find("version_dialog_isCheck"));
            device.click("退出");
            assertTrue("app closed", device.runUntil(() -> device.current() == null, 5));
        } finally {
            Device.SERVER.state().versions.remove(v);
        }
    }

    @Test
    public void hybridAdvertPageOpensTheScreensItsScriptAsksFor() {
        Device device = new Device().openMain();
        device.click("春季焕新");
        assertTrue(device.runUntil(() -> device.current() instanceof HybridActivity, 5));
        assertEquals(Device.SERVER.baseUrl() + "h5/spring.html", loadedUrl(device));
        WebView web = (WebView) device.find("webview");
        com.pelranor.o2o.ui.modules.activities.hybrid_web.WebJsBridge dmc =
                (com.pelranor.o2o.ui.modules.activities.hybrid_web.WebJsBridge) shadowOf(web).getJavascriptInterface("dmc");

        dmc.onAdvertListener("{\"type\":\"RAFFLE\",\"objId\":\"r1\",\"title\":\"免费抽奖\"}", "cb");
        assertTrue("advert opened through the router", device.runUntil(() -> device.current() instanceof PrizeDrawListActivity
                && device.dialog() == null, 5));
        device.back();
        assertTrue(device.runUntil(() -> device.current() instanceof HybridActivity, 5));
        dmc.onGrabListener();
        assertTrue("must-grab list", device.runUntil(() -> device.current() instanceof BiRobListActivity, 5));
    }

    @Test
    public void webPageShareGoesThroughTheShareSheet() {
        Device device = new Device().openMain();
        device.current().startActivity(new Intent(device.current(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, Device.SERVER.baseUrl() + "h5/invite.html").putExtra(WebViewActivity.PARAM_TITLE, "邀请有礼"));
        assertTrue(device.runUntil(() -> device.current() instanceof WebViewActivity, 5));
        WebView web = (WebView) device.find("webview");
        com.pelranor.o2o.ui.modules.activities.new_web_activity.js_bridge.WebJsBridge dmc =
                (com.pelranor.o2o.ui.modules.activities.new_web_activity.js_bridge.WebJsBridge) shadowOf(web).getJavascriptInterface("dmc");
        dmc.toShareDialog("邀请有礼", "邀请好友得10元", Device.SERVER.baseUrl() + "h5/invite.html");
        device.run(0.3);
        assertTrue(device.click("btn_weixin_circle"));
        device.run(0.3);
        ShareAction share = ShareAction.shared().get(ShareAction.shared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals(Device.SERVER.baseUrl() + "h5/invite.html", share.targetUrl);
        assertEquals("分享取消了", latestToast());
        dmc.toHomePage();
        assertTrue("back home", device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Device device = userTab();
        device.click("user_img");
        assertTrue(device.runUntil(() -> device.current() instanceof UserInfoActivity, 5));
        device.click("userinfo_img_lay");
        device.click("从相册中选取");
        device.run(0.3);
        File picked = picture();
        byte[] original = Files.readAllBytes(picked.toPath());
        assertTrue("gallery waits", device.answer(picked));
        assertTrue(device.runUntil(() -> device.current() instanceof CropperImgActivity, 5));
        device.click("Button_crop");
        assertTrue(device.runUntil(() -> device.current() instanceof UserInfoActivity, 5));
        ShopState.User u1 = Device.SERVER.state().users.get(0);
        assertTrue(device.runUntil(() -> u1.imgPath.startsWith(Device.SERVER.baseUrl() + "upload/"), 10));
        assertTrue("the app keeps the server's path", device.runUntil(() -> u1.imgPath.equals(User.userInfo.getImgPath()), 5));
        assertArrayEquals("the picked picture is kept", original, Files.readAllBytes(picked.toPath()));
    }
}
