package com.pelranor.o2o.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.orhanobut.hawk.Hawk;
import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.ui.modules.activities.NewUserEnjoyActivity;
import com.pelranor.o2o.ui.modules.activities.PresalActivity;
import com.pelranor.o2o.ui.modules.activities.boot_page.BootPageActivity;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.PunctualBuyActivity;
import com.pelranor.o2o.ui.modules.activities.preferential_activity.MainMeetingPlaceActivity;
import com.pelranor.o2o.ui.modules.activities.self_network.SelfNetWorkLibActivity;
import com.pelranor.o2o.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Boot adverts, bottom bar skin, guides, popup advert, silent re-login, host screen, home page. */
@RunWith(RobolectricTestRunner.class)
public class BootHomeJobsTest {

    private final List<ShopState.CartLine> cart = new ArrayList<>();

    @Before
    public void freshProcess() {
        for (ShopState.CartLine line : Device.SERVER.state().cart) {
            ShopState.CartLine copy = new ShopState.CartLine();
            copy.id = line.id;
            copy.uid = line.uid;
            copy.skuId = line.skuId;
            copy.entryId = line.entryId;
            copy.count = line.count;
            copy.created = line.created;
            cart.add(copy);
        }
    }

    /** Lets the server's last replies reach this test's screens, not the next test's, and leaves its state as found. */
    @After
    public void letRepliesArrive() {
        new Device().run(0.5);
        Device.SERVER.state().cart.clear();
        Device.SERVER.state().cart.addAll(cart);
    }

    /** Leaves the app as the user does (back twice on the main screen), then starts it again from the launcher. */
    /** Closes the app with back and starts it again; with an advert cached, the boot page shows it for 5 s. */
    private static void restart(Device device) {
        device.back();
        device.back();
        device.run(0.3);
        assertNull("the app has closed", device.current());
        device.startApp();
    }

    private static boolean bootAdvertCached() {
        String cached = PreferenceHelper.getInstance().getString("KEY_BOOT_PAGE_INFO", "");
        return cached.contains("local_img_patch");
    }

    /**
     * Starts the app again with the boot advert cached by the first start, up to the shown advert. Robolectric's
     * SystemClock.sleep returns at once, so the advert's 5-second countdown (an AsyncTask) would end before a user
     * could tap: its task is held until the tap, then run.
     */
    private static List<Runnable> restartToTheBootAdvert(Device device) {
        assertTrue("boot advert image cached", device.runUntil(BootHomeJobsTest::bootAdvertCached, 10));
        List<Runnable> countdown = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(countdown::add);
        restart(device);
        assertNull("the guide shows only on the first start", device.find("guidepage_look"));
        assertTrue(device.runUntil(() -> device.find("item_boot_network_draweeview") != null, 5));
        assertNotNull(device.find("item_boot_network_skip"));
        ShadowPausedAsyncTask.reset();
        return countdown;
    }

    @Test
    public void bootAdvertCachedOnFirstStartShowsOnTheNextAndOpensItsActivity() {
        Device device = new Device().openMain();
        List<Runnable> countdown = restartToTheBootAdvert(device);
        device.click("item_boot_network_draweeview");
        countdown.forEach(Runnable::run);
        assertTrue(device.runUntil(() -> device.current() instanceof ActivityDetailActivity, 10));
        assertEquals("a1", device.current().getIntent().getStringExtra(ActivityDetailActivity.ACTIVITY_ID_EXTRA));
    }

    @Test
    public void laterStartSkipsTheBootAdvertAndShowsThePopupAdvertInsteadOfTheGuide() {
        Device device = new Device().openMain();
        List<Runnable> countdown = restartToTheBootAdvert(device);
        device.click("item_boot_network_skip");
        countdown.forEach(Runnable::run);
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        assertTrue("popup advert", device.runUntil(() -> device.find("dialog_new_index_popup_banner_img") != null, 10));
        assertNull("home guide shown once only", device.find("dialog_guide_btn"));
        device.click("dialog_new_index_popup_banner_img");
        assertTrue(device.runUntil(() -> device.current() instanceof NewUserEnjoyActivity, 5));
    }

    @Test
    public void expiredBootAdvertsAreDroppedAndTheAppGoesStraightToMain() {
        Device device = new Device().openMain();
        assertTrue(device.runUntil(BootHomeJobsTest::bootAdvertCached, 10));
        PreferenceHelper.getInstance().putString("KEY_BOOT_PAGE_INFO",
                "[{\"id\":\"b0\",\"imgPath\":\"x/old.png\",\"type\":\"ACTIVITY\",\"objId\":\"a1\","
                        + "\"startTime\":\"2001-01-01 00:00:00\",\"endTime\":\"2001-01-02 00:00:00\"}]");
        restart(device);
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        assertNull(device.find("item_boot_network_skip"));
    }

    @Test
    public void bottomBarTakesTheServersTabTitlesAndIcons() {
        Device device = new Device().openMain();
        assertTrue(device.runUntil(() -> "活动".contentEquals(((TextView) device.find("o2o_main_bottom_three_tv")).getText()), 10));
        assertTrue(PreferenceHelper.getInstance().getString("KEY_MAIN_BOTTOM_IMAGE", "").contains("picPath1Local"));
    }

    @Test
    public void expiredBottomBarSkinIsDroppedForTheBuiltInTabs() {
        Device device = new Device().openMain();
        assertTrue(device.runUntil(() -> "活动".contentEquals(((TextView) device.find("o2o_main_bottom_three_tv")).getText()), 10));
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString("KEY_MAIN_BOTTOM_IMAGE", prefs.getString("KEY_MAIN_BOTTOM_IMAGE", "")
                .replaceAll("\"endTime\":\"[^\"]*\"", "\"endTime\":\"2001-01-01 00:00:00\""));
        restart(device);
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 12));
        assertEquals("麦田", ((TextView) device.find("o2o_main_bottom_three_tv")).getText().toString());
        assertEquals("", prefs.getString("KEY_MAIN_BOTTOM_IMAGE", ""));
    }

    @Test
    public void goodsDetailGestureGuideShowsOnlyOnce() {
        Device device = new Device().openMain();
        device.click("item_index_fragment_buying_item_special_price");
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
        assertNotNull("gesture guide", device.find("dialog_goods_detail_first_in_imv"));
        device.click("dialog_goods_detail_first_in_imv");
        assertTrue(device.runUntil(() -> device.find("选择地区") != null, 5));
        device.back(); // the area selector that a first visit opens
        assertTrue("page loaded", device.runUntil(() -> device.dialog() == null, 5));
        device.back();
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 3));
        device.click("item_index_fragment_buying_item_special_price");
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
        device.run(0.5);
        assertNull(device.find("dialog_goods_detail_first_in_imv"));
    }

    @Test
    public void mainBroughtToFrontAgainKeepsTheRunningAppAndItsUser() {
        Device device = new Device().openMain().signIn();
        O2OMainActivity main = (O2OMainActivity) device.current();
        device.start(new Intent(main, O2OMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        device.run(0.5);
        assertTrue(device.current() == main && !main.isFinishing());
        assertNotNull(User.userInfo);
    }

    @Test
    public void silentReloginAtStartRefreshesTheStoredUser() {
        Device device = new Device().openMain().signIn();
        ShopState.User account = Device.SERVER.state().usersById.get("u1");
        String nickName = account.nickName;
        account.nickName = "改过的昵称";
        try {
            restart(device);
            assertTrue(device.runUntil(() -> User.userInfo != null && "改过的昵称".equals(User.userInfo.getNickName()), 15));
            assertTrue(PreferenceHelper.getInstance().getString("userInfo", "").contains("改过的昵称"));
        } finally {
            account.nickName = nickName;
        }
    }

    @Test
    public void silentReloginRefusedLogsTheUserOutLocally() {
        Device device = new Device().openMain().signIn();
        ShopState.User account = Device.SERVER.state().usersById.get("u1");
        account.disabled = true;
        try {
            restart(device);
            assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 12));
            assertTrue(device.runUntil(() -> User.userInfo == null, 10));
            assertEquals("", PreferenceHelper.getInstance().getString("userInfo", ""));
        } finally {
            account.disabled = false;
        }
    }

    @Test
    public void hostScreenPointsTheAppAtTheTypedServerAndRemembersIt() {
        String host = Device.SERVER.baseUrl().replace("http://", "").replace("/app-client-web/", "");
        Device device = new Device();
        ApiImpl.BASE_URL = "http://127.0.0.2:1/app-client-web/";
        device.start(new Intent(Intent.ACTION_MAIN).setClassName("com.pelranor.o2o", SelfNetWorkLibActivity.class.getName()));
        device.type("et_ip", host);
        device.click("btn");
        device.run(0.3);
        device.click("是");
        assertTrue(device.runUntil(() -> device.current() instanceof BootPageActivity, 3));
        assertEquals(Device.SERVER.baseUrl(), ApiImpl.BASE_URL);
        assertEquals(host, ((List<?>) Hawk.get(SelfNetWorkLibActivity.IP_LIST_KEY)).get(0));
    }

    @Test
    public void homeShowsTheServersAdvertsCategoriesAndGoods() {
        Device device = new Device().openMain();
        assertNotNull(device.find("批发专区"));
        device.scroll("index_fragment_adverts_recycle", 12);
        assertTrue(device.runUntil(() -> device.find("精选") != null && device.find("生鲜水果") != null, 5));
        assertTrue(device.runUntil(() -> device.find("item_index_fragment_goods_item_title") != null, 5));
    }

    @Test
    public void homeCategoryTabListsThatCategorysGoods() {
        Device device = new Device().openMain();
        device.scroll("index_fragment_adverts_recycle", 12);
        assertTrue(device.runUntil(() -> device.find("酒水饮料") != null, 5));
        device.click("酒水饮料");
        assertTrue(device.runUntil(() -> device.find("法国波尔多干红葡萄酒") != null, 5));
        assertNull(device.find("烟台红富士苹果"));
    }

    @Test
    public void homeLabelAndBannerAdvertsOpenTheirScreens() {
        Device device = new Device().openMain();
        device.click("产地预售");
        assertTrue(device.runUntil(() -> device.current() instanceof PresalActivity, 5));
        assertTrue("page loaded", device.runUntil(() -> device.dialog() == null, 5));
        device.back();
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 3));
        ViewPager banner = ((ConvenientBanner<?>) device.find("item_index_fragment_banner")).getViewPager();
        banner.setCurrentItem(0, false);
        device.run(0.2);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertTrue("first banner: the main meeting place", device.runUntil(() -> device.current() instanceof MainMeetingPlaceActivity, 5));
    }

    @Test
    public void flashSaleMoreOpensTheFlashSalePage() {
        Device device = new Device().openMain();
        device.click("item_index_fragment_buying_title_right");
        assertTrue(device.runUntil(() -> device.current() instanceof PunctualBuyActivity, 5));
    }

    @Test
    public void goodsCardOpensItsDetail() {
        Device device = new Device().openMain();
        device.scroll("index_fragment_adverts_recycle", 12);
        assertTrue(device.runUntil(() -> device.find("item_index_fragment_goods_item_title") != null, 5));
        String title = ((TextView) device.find("item_index_fragment_goods_item_title")).getText().toString();
        device.click("item_index_fragment_goods_item_title");
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
        device.click("dialog_goods_detail_first_in_imv");
        assertTrue(device.runUntil(() -> device.find(title) != null, 5));
    }

    @Test
    public void quickAddFromHomeNeedsLoginThenAddsTheChosenSkuToTheCart() {
        Device device = new Device().openMain();
        device.scroll("index_fragment_adverts_recycle", 12);
        assertTrue(device.runUntil(() -> device.find("item_index_fragment_goods_item_add") != null, 5));
        device.click("item_index_fragment_goods_item_add");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(device.runUntil(() -> device.current() instanceof LoginActivity, 3));
        device.click("title_back");
        device.runUntil(() -> device.current() instanceof O2OMainActivity, 3);
        device.signIn();
        int before = cartCount();
        device.click("item_index_fragment_goods_item_add");
        assertTrue(device.runUntil(() -> device.find("fast_buy_dialog_press_btn") != null, 5));
        device.click("fast_buy_dialog_press_btn");
        assertTrue(device.runUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(before + 1, cartCount());
    }

    @Test
    public void quickAddFromHomeRefusesGoodsOutOfStockBeforeAskingForLogin() {
        ShopState.Goods top = Collections.max(Device.SERVER.state().goods, Comparator.comparingInt((ShopState.Goods g) -> g.buycount));
        List<Map<String, Integer>> stock = new ArrayList<>();
        for (ShopState.Sku sku : top.skus) {
            stock.add(new HashMap<>(sku.cities));
            sku.cities.replaceAll((city, count) -> 0);
        }
        try {
            Device device = new Device().openMain();
            device.scroll("index_fragment_adverts_recycle", 12);
            assertTrue(device.runUntil(() -> device.find("item_index_fragment_goods_item_add") != null, 5));
            assertEquals(top.title1, ((TextView) device.find("item_index_fragment_goods_item_title")).getText().toString());
            device.click("item_index_fragment_goods_item_add");
            assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
            device.run(0.3);
            assertTrue(device.current() instanceof O2OMainActivity);
        } finally {
            for (int i = 0; i < top.skus.size(); i++) {
                top.skus.get(i).cities.putAll(stock.get(i));
            }
        }
    }

    private static int cartCount() {
        int count = 0;
        for (ShopState.CartLine line : Device.SERVER.state().cart) {
            count += line.uid.equals("u1") ? line.count : 0;
        }
        return count;
    }
}
