package com.pelranor.o2o.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.FootprintsActivity;
import com.pelranor.o2o.ui.modules.activities.WebLoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_bill.UserBillActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_info.UserInfoActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.third_party_scan.activity.CaptureActivity;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the user centre (tab 我的): summary, menu rows, profile, avatar, bill, footprints, QR scans. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    private static ShopState.User demo() {
        return Device.SERVER.state().usersById.get("u1");
    }

    @After
    public void restoreDemoAccount() {
        demo().nickName = "测试用户";
        demo().gender = "male";
    }

    private static Device userCentre() {
        Device device = new Device().openMain().signIn();
        device.click("我的");
        device.runUntil(() -> device.find("user_name") != null, 5);
        return device;
    }

    private static String text(Device device, String id) {
        View view = device.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The count badge laid over the order entry with this id (its last sibling), or "" when none shows. */
    private static String badge(Device device, String id) {
        ViewGroup box = (ViewGroup) device.find(id).getParent();
        View badge = box.getChildAt(box.getChildCount() - 1);
        return badge.isShown() ? ((TextView) badge).getText().toString() : "";
    }

    private static int demoOrders(String status) {
        int n = 0;
        for (ShopState.Order o : Device.SERVER.state().orders) {
            if (o.uid.equals("u1") && !o.deleted && o.status.equals(status)) n++;
        }
        return n;
    }

    /** A PNG of the QR code, or of a chequerboard when code is null. */
    private static File picture(BitMatrix code) throws Exception {
        int size = code == null ? 240 : code.getWidth();
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                boolean dark = code == null ? (x / 40 + y / 40) % 2 == 0 : code.get(x, y);
                image.setRGB(x, y, dark ? Color.DARK_GRAY.getRGB() : Color.WHITE.getRGB());
            }
        }
        return png(image);
    }

    /** A photo-sized PNG of random colours, which no JPEG squeezes small. */
    private static File noise() throws Exception {
        BufferedImage image = new BufferedImage(1600, 1600, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(4);
        for (int x = 0; x < 1600; x++) {
            for (int y = 0; y < 1600; y++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        return png(image);
    }

    private static File png(BufferedImage image) throws Exception {
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static File qr(String text) throws Exception {
        return picture(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300));
    }

    @Test
    public void guestLogsInFromTheMyTabAndSeesNameAndOrderBadges() {
        Device device = new Device().openMain();
        device.click("我的");
        device.run(0.5);
        assertTrue(device.current() instanceof LoginActivity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        device.type("login_pwd_name", Device.DEMO_PHONE);
        device.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        device.click("login_comit");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 10));

        device.click("我的");
        assertTrue(device.runUntil(() -> "测试用户".equals(text(device, "user_name")), 5));
        assertNull("guest overlay gone", device.find("userfragement_lay"));
        assertTrue(device.runUntil(() -> !badge(device, "user_obligation").isEmpty(), 5));
        assertEquals(String.valueOf(demoOrders("0")), badge(device, "user_obligation"));
        assertEquals(String.valueOf(demoOrders("1")), badge(device, "user_delivery"));
    }

    @Test
    public void menuRowOpensItsPageWithTheUid() {
        Device device = userCentre();
        assertTrue(device.runUntil(() -> device.find("邀请有礼") != null, 5));
        device.find("item_user_referral_bonus_lay").performClick(); // the row's own listener takes the tap
        device.run(0.5);
        assertTrue(device.current() instanceof WebViewActivity);
        assertTrue(device.current().getIntent().getStringExtra("PARAM_URL").endsWith("&uid=u1"));
        assertEquals(4, device.current().getIntent().getIntExtra("PARAM_MODE", 0));
    }

    @Test
    public void profileEditSavesNicknameAndGender() {
        Device device = userCentre();
        device.click("user_name");
        device.run(0.5);
        assertTrue(device.current() instanceof UserInfoActivity);
        device.click("编辑");
        device.type("userinfo_name", "小麦");
        device.click("userinfo_woman");
        device.click("userinfo_comit");
        assertTrue(device.runUntil(() -> "小麦".equals(demo().nickName), 5));
        assertEquals("female", demo().gender);
        device.run(0.3);
        assertEquals("女", text(device, "userinfo_sex_txt"));

        device.back();
        device.run(0.5);
        assertEquals("小麦", text(device, "user_name"));
    }

    @Test
    public void profileEditRefusesAnEmptyOrTooLongNickname() {
        Device device = userCentre();
        device.click("user_name");
        device.run(0.5);
        device.click("编辑");
        device.type("userinfo_name", "");
        device.click("userinfo_comit");
        device.run(0.5);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());

        device.type("userinfo_name", "一二三四五六七八九十一二三四五六七");
        device.click("userinfo_comit");
        device.run(1);
        assertEquals("昵称长度应为1-16个字", ShadowToast.getTextOfLatestToast());
        assertEquals("测试用户", demo().nickName);
        assertEquals("测试用户", User.userInfo.getNickName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so the cropped JPEG has a real size
    public void avatarOver300KbIsRefusedBeforeTheUpload() throws Exception {
        String avatar = demo().imgPath;
        Device device = userCentre();
        device.click("user_name");
        device.run(0.5);
        device.click("userinfo_img_lay");
        device.click("从相册中选取");
        device.run(0.3);
        device.answer(noise());
        device.run(0.5);
        device.click("Button_crop");
        assertTrue(device.runUntil(() -> "图片太大，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 5));
        device.run(1);
        assertEquals(avatar, demo().imgPath);
    }

    @Test
    public void billShowsTotalsAndAnEmptyEarlierMonth() {
        Device device = userCentre();
        device.click("我的账单");
        assertTrue(device.runUntil(() -> device.current() instanceof UserBillActivity
                && text(device, "mybill_select_montn_consumption").length() > 7, 5));
        double month = 0;
        for (ShopState.Order o : Device.SERVER.state().orders) {
            if (o.uid.equals("u1") && "124".contains(o.status) && o.payTime > 0 && !o.type.equals("EXCHANGE_ORDER")) month += o.total;
        }
        assertEquals("本月已消费：¥" + String.format("%.2f", month), text(device, "mybill_select_montn_consumption"));
        assertTrue(month > 0);

        Assume.assumeTrue(LocalDate.now().getMonthValue() > 1);
        device.click("mybill_date");
        device.run(0.3);
        device.click("1月");
        assertTrue(device.runUntil(() -> "01月未有消费哦".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals("本月已消费：¥0", text(device, "mybill_select_montn_consumption"));
        assertNotNull(device.find("user_bill_no_data"));
    }

    @Test
    public void viewedGoodsShowInFootprintsAndOpenAgain() {
        Device device = userCentre();
        GoodsReponse goods = new GoodsReponse();
        goods.setGoodsId("g1");
        goods.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(device.current(), goods); // as the goods lists open an item
        assertTrue(device.runUntil(() -> device.find("dialog_goods_detail_first_in_imv") != null, 10));
        device.click("dialog_goods_detail_first_in_imv");
        assertTrue("page loaded", device.runUntil(() -> device.dialog() == null, 5));
        device.back();
        device.run(0.5);
        device.click("我的足迹");
        device.run(1);
        assertTrue(device.current() instanceof FootprintsActivity);
        assertTrue(device.runUntil(() -> device.find("btn_todetail") != null, 5));
        assertNotNull(device.find("烟台红富士苹果"));
        device.click("btn_todetail");
        device.run(0.5);
        assertTrue(device.current() instanceof GoodsDetailActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the QR reader
    public void myTabScanOfAShopLoginCodeOpensTheWebLoginAndConfirmsIt() throws Exception {
        Device device = userCentre();
        device.click("activity_user_saoyisao");
        device.run(0.5);
        assertTrue(device.current() instanceof CaptureActivity);
        device.answer(qr("http://mall.example/sm/8f3a"));
        device.run(0.5);
        assertTrue(device.current() instanceof WebLoginActivity);
        assertNotNull(device.find("网页登录"));
        device.click("btn_login");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guestScanFromTheMainTitleLogsInThenConfirmsTheMerchantWebLogin() throws Exception {
        Device device = new Device().openMain();
        device.click("main_title_back");
        device.run(0.5);
        assertTrue(device.current() instanceof LoginActivity);
        device.type("login_pwd_name", Device.DEMO_PHONE);
        device.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        device.click("login_comit");
        assertTrue(device.runUntil(() -> device.current() instanceof CaptureActivity, 10));
        device.answer(qr("http://merchant.example/sm/8f3a"));
        device.run(0.5);
        assertTrue(device.current() instanceof WebLoginActivity);
        device.click("btn_login");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        device.click("我的"); // log out and in again: that login was not asked for by a scan
        device.run(0.5);
        device.click("title_back");
        device.run(0.5);
        device.click("activity_user_go_login");
        device.click("mydialog_ok");
        device.run(0.5);
        device.click("userfragement_lay");
        device.run(0.5);
        device.type("login_pwd_name", Device.DEMO_PHONE);
        device.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        device.click("login_comit");
        assertTrue(device.runUntil(() -> device.find("测试用户") != null, 10));
        device.run(1);
        assertTrue(device.current() instanceof O2OMainActivity);
    }

    @Test
    public void webLoginTheSiteRefusesShowsTheErrorAndStays() {
        Device device = new Device().openMain().signIn();
        ShopState.User demo = Device.SERVER.state().usersById.remove("u1"); // the site knows no such user
        try {
            device.current().startActivity(new Intent(device.current(), WebLoginActivity.class)
                    .putExtra("url", "http://store.example/sm/8f3a")); // as a scan opens it
            device.run(0.5);
            device.click("btn_login");
            assertTrue(device.runUntil(() -> device.find("加载网页失败") != null, 5));
            assertTrue(device.current() instanceof WebLoginActivity);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("loading ended", dialog instanceof LoadingDialog2 && dialog.isShowing());
            }
        } finally {
            Device.SERVER.state().usersById.put("u1", demo);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanWithoutACodeAsksAgainAndOtherCodesOpenInTheWebView() throws Exception {
        Device device = new Device().openMain().signIn();
        device.click("main_title_back");
        device.run(0.5);
        device.answer(picture(null));
        device.run(0.5);
        assertEquals("未发现二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof CaptureActivity);

        device.click("capture_scan_btn");
        device.run(0.3);
        device.answer(qr("https://mall.example/sm/8f3a"));
        device.run(0.5);
        assertTrue(device.current() instanceof WebViewActivity);
        assertEquals("https://mall.example/sm/8f3a", device.current().getIntent().getStringExtra("url"));
    }
}
