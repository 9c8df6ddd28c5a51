package com.pelranor.o2o.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.ui.modules.activities.new_comfirm_order.NewConfirmOrderActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the cart, in the cart tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    private static final String APPLE = "g1s1", RICE = "g5s1", WATER = "g7s1", SAUCE = "g12s1";

    @After
    public void letPostedWorkRun() {
        ShadowLooper.idleMainLooper();
    }

    /** The demo account's cart on the server holds just these lines: sku, wholesale entry ("" for none), count. */
    private static void serverCart(Object... lines) {
        ShopState st = Device.SERVER.state();
        st.cart.removeIf(c -> c.uid.equals("u1"));
        for (int i = 0; i < lines.length; i += 3) {
            ShopState.CartLine c = new ShopState.CartLine();
            c.id = "t2c" + i;
            c.uid = "u1";
            c.skuId = (String) lines[i];
            c.entryId = (String) lines[i + 1];
            c.count = (Integer) lines[i + 2];
            c.created = st.now();
            st.cart.add(c);
        }
    }

    private static List<ShopState.CartLine> serverCart() {
        List<ShopState.CartLine> mine = new ArrayList<>();
        for (ShopState.CartLine c : Device.SERVER.state().cart) if (c.uid.equals("u1")) mine.add(c);
        return mine;
    }

    private static int count(String skuId) {
        for (ShopState.CartLine c : serverCart()) if (c.skuId.equals(skuId)) return c.count;
        return 0;
    }

    /** Signs in, then opens the cart tab. */
    private static Device openCart() {
        Device device = new Device().openMain().signIn();
        device.click("o2o_main_bottom_four_lay");
        await(device, "the cart", () -> device.find("shopping_cart_base_item_msg") != null || device.find("no_data_view") != null, 10);
        device.run(0.5);
        return device;
    }

    private static String screen(Device device) {
        return device.current().getClass().getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast() + "\n" + Device.texts(device.window());
    }

    private static void await(Device device, String what, java.util.function.BooleanSupplier condition, double seconds) {
        if (!device.runUntil(condition, seconds)) {
            throw new AssertionError(what + ": " + screen(device));
        }
    }

    private static String text(Device device, String id) {
        View view = device.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The view with this id name in the cart row of the goods with this title. */
    private static View inRow(Device device, String title, String id) {
        for (View v = device.find(title); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = find(v, id);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String id) {
        if (id.equals(Device.idName(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void viewTheCartWithEverythingSelected() {
        serverCart(APPLE, "", 2, RICE, "", 1, WATER, "ws1-g7", 12);
        Device device = openCart();
        assertNotNull(device.find("烟台红富士苹果"));
        assertNotNull(device.find("五常稻花香大米"));
        assertNotNull(device.find("天然矿泉水"));
        assertEquals("10件起批", text(device, "tv_shopping_cart_pfnum"));
        assertEquals("¥ 27.50", ((TextView) inRow(device, "天然矿泉水", "shopping_cart_base_item_money")).getText().toString());
        assertEquals("¥409.70", text(device, "shopping_cart_base_total_text"));
        assertEquals("结算（15）", text(device, "shopping_cart_base_Settlement_btn"));
        assertEquals("9+", text(device, "o2o_main_bottom_four_bubble_num"));
    }

    @Test
    public void plusMinusAndTheQuantityPopupChangeTheServersCount() {
        serverCart(APPLE, "", 2);
        Device device = openCart();
        device.click("input_number_Add_btn");
        await(device, "", () -> count(APPLE) == 3, 5);
        assertEquals("¥29.70", text(device, "shopping_cart_base_total_text"));
        device.click("input_number_Reduce_btn");
        await(device, "", () -> count(APPLE) == 2, 5);
        assertEquals("结算（2）", text(device, "shopping_cart_base_Settlement_btn"));

        device.click("input_number_input_et");
        device.run(0.3);
        device.type("input_edittext_et", "5");
        device.click("input_confirm_btn");
        await(device, "", () -> count(APPLE) == 5, 5);
        assertEquals("¥49.50", text(device, "shopping_cart_base_total_text"));
        assertEquals("5", text(device, "o2o_main_bottom_four_bubble_num"));
    }

    @Test
    public void quantityPopupRefusesZeroAndMoreThanTheStock() {
        serverCart(APPLE, "", 2);
        Device device = openCart();
        device.click("input_number_input_et");
        device.run(0.3);
        device.type("input_edittext_et", "0");
        device.click("input_confirm_btn");
        assertEquals("亲，至少购买一件哦", ShadowToast.getTextOfLatestToast());
        device.type("input_edittext_et", "9999");
        device.click("input_confirm_btn");
        assertTrue(ShadowToast.getTextOfLatestToast().matches("亲，您当前最多可购买\\d+件"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(text(device, "input_edittext_et") + "件"));
        device.run(0.5);
        assertEquals(2, count(APPLE));
    }

    @Test
    public void wholesaleItemsTakeTheTierPriceOfTheGroupCount() {
        serverCart(WATER, "ws1-g7", 49);
        Device device = openCart();
        assertEquals("¥ 27.50", text(device, "shopping_cart_base_item_money"));
        device.click("input_number_Add_btn");
        await(device, "", () -> count(WATER) == 50, 5);
        assertEquals("¥ 25.00", text(device, "shopping_cart_base_item_money"));
        assertEquals("¥1250.00", text(device, "shopping_cart_base_total_text"));
    }

    @Test
    public void wholesaleGroupBelowItsBatchIsUncheckedAndLeavesTheTotal() {
        serverCart(WATER, "ws1-g7", 10);
        Device device = openCart();
        device.click("input_number_Reduce_btn");
        await(device, "", () -> count(WATER) == 9, 5);
        assertEquals("¥0.00", text(device, "shopping_cart_base_total_text"));
        assertEquals("结算（0）", text(device, "shopping_cart_base_Settlement_btn"));
    }

    @Test
    public void deleteAnItemAfterConfirming() {
        serverCart(APPLE, "", 2, RICE, "", 1);
        Device device = openCart();
        inRow(device, "五常稻花香大米", "shopping_cart_base_item_delect").performClick();
        device.run(0.3);
        assertNotNull(device.find("确认要删除这件商品吗？"));
        device.click("mydialog_ok");
        await(device, "", () -> count(RICE) == 0, 5);
        device.run(0.5);
        assertNull(device.find("五常稻花香大米"));
        assertEquals(2, count(APPLE));
        assertEquals("¥19.80", text(device, "shopping_cart_base_total_text"));
        assertEquals("2", text(device, "o2o_main_bottom_four_bubble_num"));
    }

    @Test
    public void clearTheCartAfterConfirming() {
        serverCart(APPLE, "", 2, RICE, "", 1);
        Device device = openCart();
        device.click("title_right_view");
        device.run(0.3);
        assertNotNull(device.find("确定要清空购物车吗？"));
        device.click("mydialog_ok");
        await(device, "", () -> serverCart().isEmpty(), 5);
        device.run(0.5);
        assertNotNull("the empty cart", device.find("no_data_view"));
        assertNull(device.find("o2o_main_bottom_four_bubble_num"));
        device.click("title_right_view");
        assertEquals("购物车已清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemNoLongerSoldIsShownInvalidAndLeftOutOfTheTotal() {
        serverCart(APPLE, "", 2, SAUCE, "", 1);
        Device.SERVER.state().goodsById.get("g12").off = true;
        try {
            Device device = openCart();
            assertEquals("失效", ((TextView) inRow(device, "特级生抽酱油", "shopping_cart_base_item_money")).getText().toString());
            assertFalse(inRow(device, "特级生抽酱油", "shopping_cart_base_item_radio").isEnabled());
            assertEquals("¥19.80", text(device, "shopping_cart_base_total_text"));
            assertEquals("结算（2）", text(device, "shopping_cart_base_Settlement_btn"));
        } finally {
            Device.SERVER.state().goodsById.get("g12").off = false;
        }
    }

    @Test
    public void selectSomeOrNoneOfTheItems() {
        serverCart(APPLE, "", 2, RICE, "", 1);
        Device device = openCart();
        inRow(device, "五常稻花香大米", "shopping_cart_base_item_radio").performClick();
        device.run(0.3);
        assertEquals("¥19.80", text(device, "shopping_cart_base_total_text"));
        assertEquals("结算（2）", text(device, "shopping_cart_base_Settlement_btn"));
        device.click("shopping_cart_base_control");
        device.run(0.5);
        assertEquals("¥79.70", text(device, "shopping_cart_base_total_text"));
        device.click("shopping_cart_base_control");
        device.run(0.5);
        assertEquals("¥0.00", text(device, "shopping_cart_base_total_text"));
        device.click("shopping_cart_base_Settlement_btn");
        assertEquals("请选中需购买商品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkOutOpensTheConfirmOrderWithTheSelectedItems() {
        serverCart(APPLE, "", 2, RICE, "", 1);
        Device device = openCart();
        inRow(device, "五常稻花香大米", "shopping_cart_base_item_radio").performClick();
        device.run(0.3);
        device.click("shopping_cart_base_Settlement_btn");
        await(device, "", () -> device.current() instanceof NewConfirmOrderActivity && device.find("烟台红富士苹果") != null, 10);
        assertNull("only the selected item", device.find("五常稻花香大米"));
        assertEquals("共2件", text(device, "new_confirm_order_goods_count"));
    }

    @Test
    public void tapAnItemToOpenItsGoods() {
        serverCart(RICE, "", 1);
        Device device = openCart();
        device.click("五常稻花香大米");
        await(device, "", () -> device.current() instanceof GoodsDetailActivity, 5);
    }

    @Test
    public void mainShowsTheServersCartCountAndFollowsTheChanges() {
        serverCart(APPLE, "", 2, RICE, "", 1);
        Device device = new Device().openMain().signIn();
        await(device, "", () -> "3".equals(text(device, "o2o_main_bottom_four_bubble_num")), 5);
        device.click("o2o_main_bottom_four_lay");
        await(device, "", () -> device.find("input_number_Add_btn") != null, 10);
        inRow(device, "五常稻花香大米", "input_number_Add_btn").performClick();
        assertEquals("4", text(device, "o2o_main_bottom_four_bubble_num"));
    }
}
