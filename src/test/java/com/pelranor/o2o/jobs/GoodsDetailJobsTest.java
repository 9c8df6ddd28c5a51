package com.pelranor.o2o.jobs;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.FootprintsActivity;
import com.pelranor.o2o.ui.modules.activities.new_comfirm_order.NewConfirmOrderActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.modules.activities.shopping_cart.ShoppingCartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the goods detail page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

    @After
    public void letPostedWorkRun() {
        ShadowLooper.idleMainLooper(); // ButterKnife re-enables its clicks (a static flag) by a posted runnable
    }

    /** Opens the detail page as the lists do (GoodsDetailActivity.startGoodsDetail), past its one-time gesture guide. */
    private static Device openGoods(Device device, String goodsId, String activityId, String type) {
        GoodsReponse goods = new GoodsReponse();
        goods.setGoodsId(goodsId);
        goods.setActivityId(activityId);
        goods.setType(type);
        GoodsDetailActivity.startGoodsDetail(device.current(), goods);
        device.run(0.3);
        device.click("dialog_goods_detail_first_in_imv");
        device.runUntil(() -> device.find("goods_detail_storageNum") != null && device.find("goods_detail_title1") != null
                && text(device, "goods_detail_title1").length() > 0, 10);
        device.run(0.3);
        return device;
    }

    private static Device signedIn() {
        return new Device().openMain().signIn();
    }

    private static String text(Device device, String id) {
        View view = device.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** What the user sees, for a failed assertion's message. */
    private static String screen(Device device) {
        return device.current().getClass().getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast() + "\n" + Device.texts(device.window());
    }

    private static void await(Device device, String what, java.util.function.BooleanSupplier condition, double seconds) {
        if (!device.runUntil(condition, seconds)) {
            throw new AssertionError(what + ": " + screen(device));
        }
    }

    private static int cartCount(String skuId) {
        int n = 0;
        for (ShopState.CartLine c : Device.SERVER.state().cart) if (c.uid.equals("u1") && c.skuId.equals(skuId)) n += c.count;
        return n;
    }

    @Test
    public void viewGoodsShowsTheServersDetailAndLeavesAFootprint() {
        Device device = openGoods(signedIn(), "g1", "", "COMMON_BUY");
        assertEquals("烟台红富士苹果", text(device, "goods_detail_title1"));
        assertEquals("¥8.90 ~ 18.80", text(device, "goods_detail_discount_price"));
        assertTrue(text(device, "goods_detail_storageNum").matches("库存\\d+件"));
        assertEquals("已售" + Device.SERVER.state().goodsById.get("g1").buycount + "件", text(device, "goods_detail_buy_count").trim());
        assertEquals("买2件送纸巾1包", text(device, "goods_detail_gift_sales_rule"));
        assertEquals("广东省深圳市南山区科技园南路88号", text(device, "goods_detail_receiving_area_address"));

        device.current().startActivity(new Intent(device.current(), FootprintsActivity.class));
        await(device, "the viewed goods is in my footprints", () -> device.find("烟台红富士苹果") != null, 5);
    }

    @Test
    public void goodsOffTheShelfShowsTheServersMessageAndARetryDialog() {
        Device device = signedIn();
        GoodsReponse goods = new GoodsReponse();
        goods.setGoodsId("g11");
        goods.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(device.current(), goods);
        device.run(0.3);
        device.click("dialog_goods_detail_first_in_imv");
        await(device, "", () -> device.find("error_dialog_button") != null, 10);
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstVisitWithoutLoginAsksTheAreaAndShowsItsStock() {
        Device device = new Device().openMain();
        GoodsReponse goods = new GoodsReponse();
        goods.setGoodsId("g10");
        goods.setType("COMMON_BUY");
        GoodsDetailActivity.startGoodsDetail(device.current(), goods);
        device.run(0.3);
        device.click("dialog_goods_detail_first_in_imv");
        await(device, "the area picker opens by itself", () -> device.find("浙江省") != null, 10);
        device.click("浙江省");
        await(device, "", () -> device.find("杭州市") != null, 5);
        device.click("杭州市");
        await(device, "", () -> device.find("西湖区") != null, 5);
        TabLayout tabs = (TabLayout) device.find("tab_layout");
        assertEquals("浙江省", tabs.getTabAt(0).getText().toString());
        assertEquals("杭州市", tabs.getTabAt(1).getText().toString());
        device.click("西湖区");
        device.run(1);
        assertEquals("浙江省>杭州市>西湖区", text(device, "goods_detail_receiving_area_address"));
        assertEquals("无货", text(device, "goods_detail_storageNum"));
        assertFalse(device.find("goods_detail_put_in_shopping_car_btn").isEnabled());
        assertEquals("330106", User.getAddressInstance().getPriorityCityId());
    }

    @Test
    public void changeTheDeliveryAreaRechecksTheStock() {
        Device device = openGoods(signedIn(), "g10", "", "COMMON_BUY");
        assertTrue(text(device, "goods_detail_storageNum").startsWith("库存"));
        device.click("goods_detail_receiving_area_address");
        await(device, "my addresses", () -> device.find("浙江省杭州市西湖区文三路100号") != null, 5);
        device.click("btn_choose");
        await(device, "or any area", () -> device.find("浙江省") != null, 5);
        device.click("浙江省");
        await(device, "", () -> device.find("杭州市") != null, 5);
        device.click("杭州市");
        await(device, "", () -> device.find("西湖区") != null, 5);
        device.click("西湖区");
        await(device, "", () -> "无货".equals(text(device, "goods_detail_storageNum")), 5);
        assertEquals("浙江省>杭州市>西湖区", text(device, "goods_detail_receiving_area_address"));
        assertFalse(device.find("goods_detail_buy_now_btn").isEnabled());

        device.click("goods_detail_receiving_area_address");
        await(device, "", () -> device.find("广东省深圳市南山区科技园南路88号") != null, 5);
        device.click("广东省深圳市南山区科技园南路88号");
        await(device, "", () -> text(device, "goods_detail_storageNum").startsWith("库存"), 5);
        assertTrue(device.find("goods_detail_buy_now_btn").isEnabled());
    }

    @Test
    public void giftRulesShowTheGiftTheCouponAndTheNotes() {
        Device device = openGoods(signedIn(), "g1", "", "COMMON_BUY");
        device.click("goods_detail_gift_sales_rule");
        await(device, "", () -> device.find("原木抽纸 ×1") != null, 5);
        assertNotNull(device.find("满100减10优惠券1张"));
        device.scroll("item_dialog_goods_detail_list", 2);
        assertNotNull(device.find("每买2件赠送抽纸1包，赠完即止"));
    }

    @Test
    public void addToCartAfterChoosingAnAttributeCombination() {
        Device device = openGoods(signedIn(), "g1", "", "COMMON_BUY");
        int before = cartCount("g1s2");
        device.click("goods_detail_put_in_shopping_car_btn");
        await(device, "", () -> device.find("fast_buy_dialog_press_btn") != null, 5);
        device.click("fast_buy_dialog_press_btn");
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        device.click("红色");
        device.click("1kg");
        assertEquals("¥18.80", text(device, "fast_buy_dialog_goods_discountPrice"));
        device.click("fast_buy_dialog_press_btn");
        await(device, "", () -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(before + 1, cartCount("g1s2"));
        assertNotNull("the cart badge on the page", device.find("1"));
    }

    @Test
    public void addToCartNeedsLogin() {
        Device device = openGoods(new Device().openMain(), "g6", "", "COMMON_BUY");
        device.click("goods_detail_put_in_shopping_car_btn");
        device.run(0.5);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void addToCartRefusedByTheServerShowsAFailure() {
        Device device = openGoods(signedIn(), "g12", "", "COMMON_BUY");
        device.click("goods_detail_put_in_shopping_car_btn");
        await(device, "", () -> device.find("fast_buy_dialog_press_btn") != null, 5);
        Device.SERVER.state().goodsById.get("g12").off = true; // taken off the shelf meanwhile
        try {
            device.click("fast_buy_dialog_press_btn");
            await(device, "", () -> "添加购物车失败，请稍后再试吧。".equals(ShadowToast.getTextOfLatestToast()), 5);
            assertEquals(0, cartCount("g12s1"));
        } finally {
            Device.SERVER.state().goodsById.get("g12").off = false;
        }
    }

    @Test
    public void newUserGoodsAreBuyOnlyAndRefusedToAnOldCustomer() {
        Device device = openGoods(signedIn(), "g6", "nu1-g6", "NEWUSER_VIP");
        assertNull("no add-to-cart", device.find("goods_detail_put_in_shopping_car_btn"));
        assertNull("no cart icon", device.find("goods_detail_shopping_car_btn"));
        device.click("goods_detail_buy_now_btn");
        device.run(0.5);
        assertNotNull(device.find("您已不是新用户，无法购买新人专享商品"));
    }

    @Test
    public void buyNowOpensTheConfirmOrderWithTheItem() {
        Device device = openGoods(signedIn(), "g6", "", "COMMON_BUY");
        device.click("goods_detail_buy_now_btn");
        await(device, "", () -> device.find("fast_buy_dialog_press_btn") != null, 5);
        device.click("fast_buy_dialog_press_btn");
        await(device, "", () -> device.current() instanceof NewConfirmOrderActivity
                && device.find("全脂纯牛奶") != null, 10);
        assertEquals("X1", text(device, "item_new_confirm_order_goods_count"));
        assertEquals("¥49.90", text(device, "item_new_confirm_order_goods_price"));
    }

    @Test
    public void wholesaleBuyNowStartsAtTheFirstTier() {
        Device device = openGoods(signedIn(), "g7", "ws1-g7", "WHOLESALE_MANAGER");
        device.click("goods_detail_buy_now_btn");
        await(device, "", () -> device.find("fast_buy_dialog_press_btn") != null, 5);
        assertNotNull("the quantity starts at 10", device.find("10"));
        assertTrue(text(device, "fast_buy_dialog_total_money").endsWith("275.00"));
    }

    @Test
    public void cartIconOpensTheCart() {
        Device device = openGoods(signedIn(), "g6", "", "COMMON_BUY");
        device.click("goods_detail_shopping_car_btn");
        await(device, "", () -> device.current() instanceof ShoppingCartActivity
                && device.find("shopping_cart_base_item_msg") != null, 10);
    }

    @Test
    public void remindAndCancelBeforeAFlashSaleStarts() {
        Device device = openGoods(signedIn(), "g5", "pb3-g5", "PANIC_BUY");
        assertEquals("开抢提醒", text(device, "goods_detail_set_reminders"));
        device.click("goods_detail_set_reminders");
        await(device, "", () -> "已设置提醒，开抢前会通知您".equals(ShadowToast.getTextOfLatestToast()), 5);
        assertTrue(Device.SERVER.state().reminders.containsKey("u1|pb3-g5"));
        assertEquals("取消提醒", text(device, "goods_detail_set_reminders"));
        device.click("goods_detail_set_reminders");
        await(device, "", () -> "已取消提醒".equals(ShadowToast.getTextOfLatestToast()), 5);
        assertFalse(Device.SERVER.state().reminders.containsKey("u1|pb3-g5"));
    }

    @Test
    public void guaranteeRowOpensAboutUsAndBackReloadsTheGoods() {
        Device device = openGoods(signedIn(), "g6", "", "COMMON_BUY");
        device.click("goods_detail_support_arrow_about");
        device.run(0.5);
        assertTrue(device.current() instanceof WebViewActivity);
        assertEquals(3, device.current().getIntent().getExtras().getInt("PARAM_MODE"));
        assertNotNull(device.find("关于我们"));
        device.back();
        await(device, "back on the goods, reloaded", () -> device.current() instanceof GoodsDetailActivity
                && "全脂纯牛奶".equals(text(device, "goods_detail_title1")), 5);
    }

    @Test
    public void titleMenuLeadsHome() {
        Device device = openGoods(signedIn(), "g6", "", "COMMON_BUY");
        device.click("title_right_view");
        device.run(0.3);
        assertNotNull(device.find("消息"));
        device.click("首页");
        device.run(0.5);
        assertTrue(device.current() instanceof O2OMainActivity);
    }
}
