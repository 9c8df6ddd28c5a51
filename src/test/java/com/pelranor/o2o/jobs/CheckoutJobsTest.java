package com.pelranor.o2o.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.ui.modules.activities.new_comfirm_order.NewConfirmOrderActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay.PayActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay_success.PaySuccessActivity;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm the order, change its address, pick a coupon, ask for an invoice, submit, pay, pay success. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private static final ShopState STATE = Device.SERVER.state();

    /** Signs in with a cart of at least one line, then goes cart tab → 结算 to the confirm page. */
    private static Device toConfirmPage() {
        synchronized (STATE) {
            if (STATE.cart.stream().noneMatch(c -> c.uid.equals("u1"))) {
                ShopState.CartLine line = new ShopState.CartLine();
                line.id = "t3cart" + System.nanoTime();
                line.uid = "u1";
                line.skuId = "g1s1";
                line.entryId = "";
                line.count = 2;
                line.created = STATE.now();
                STATE.cart.add(line);
            }
        }
        Device device = new Device().openMain().signIn();
        device.click("o2o_main_bottom_four_lay");
        assertTrue(device.runUntil(() -> device.find("shopping_cart_base_item_money") != null, 10));
        device.click("shopping_cart_base_Settlement_btn");
        assertTrue(device.runUntil(() -> device.current() instanceof NewConfirmOrderActivity, 10));
        device.runUntil(() -> !text(device, "new_confirm_order_Discount_choose").isEmpty(), 5);
        return device;
    }

    private static String text(Device device, String id) {
        View view = device.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static List<String> orderIds() {
        List<String> ids = new ArrayList<>();
        synchronized (STATE) {
            for (ShopState.Order o : STATE.orders) ids.add(o.id);
        }
        return ids;
    }

    /** Taps 提交订单 and returns the order the server made for it. */
    private static ShopState.Order submit(Device device) {
        List<String> before = orderIds();
        device.click("new_confirm_order_Confirm_btn");
        assertTrue("pay screen opens: " + Device.texts(device.window()), device.runUntil(() -> device.current() instanceof PayActivity, 10));
        synchronized (STATE) {
            for (ShopState.Order o : STATE.orders) {
                if (!before.contains(o.id)) return o;
            }
        }
        throw new AssertionError("no new order on the server");
    }

    /** A tap on the list row whose text ends with this, where the row itself listens for clicks. */
    private static boolean tapRow(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
            while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapRow(((ViewGroup) view).getChildAt(i), end)) return true;
        }
        return false;
    }

    private static ShopState.Address address(int isDef) {
        return STATE.usersById.get("u1").addresses.stream().filter(a -> a.isDef == isDef).findFirst().get();
    }

    @Test
    public void submittingTheConfirmedOrderOpensThePayScreenForTheServersOrder() {
        Device device = toConfirmPage();
        assertEquals("收货人：张三", text(device, "new_confirm_order_user_name"));
        ShopState.Address home = address(1);
        assertTrue(text(device, "new_confirm_order_address").endsWith(home.detail));
        String total = text(device, "new_confirm_order_goods_total_money");
        assertEquals(total, text(device, "new_confirm_order_money"));

        ShopState.Order order = submit(device);

        assertEquals("0", order.status);
        assertEquals(home.id, order.addr.id);
        assertEquals("", order.couponId);
        assertEquals("0", order.isInvoice);
        assertEquals("¥" + MoneyUtils.formatMoney(order.total + ""), total);
        assertEquals(MoneyUtils.formatMoney(order.total + "") + "元", text(device, "activity_pay_money_tv"));
        assertNotNull(device.find("商品数量："));
        assertEquals(order.lines.size() + "", text(device, "activity_pay_number_tv"));
        assertTrue("ordered cart lines leave the cart", STATE.cart.stream().noneMatch(c -> c.uid.equals("u1")));
    }

    @Test
    public void theAddressPickedDuringCheckoutReceivesTheOrder() {
        Device device = toConfirmPage();
        ShopState.Address other = address(0);
        device.click("new_confirm_change_address");
        assertTrue(device.runUntil(() -> device.find("item_delivery_address_detail_tv") != null, 10));
        assertTrue(tapRow(device.window(), other.detail));
        assertTrue(device.runUntil(() -> device.current() instanceof NewConfirmOrderActivity, 5));
        assertTrue(text(device, "new_confirm_order_address").endsWith(other.detail));
        assertEquals("kept as the user's address", other.id, User.userInfo.getAddress().getAddressId());

        assertEquals(other.id, submit(device).addr.id);
    }

    @Test
    public void aPickedCouponIsSubtractedAndUsedByTheOrder() {
        synchronized (STATE) {
            if (STATE.coupons.stream().noneMatch(c -> c.uid.equals("u1") && c.tpl.equals("t2") && c.orderId.isEmpty() && c.expires > STATE.now())) {
                ShopState.Coupon coupon = new ShopState.Coupon();
                coupon.id = "t3cp" + System.nanoTime();
                coupon.uid = "u1";
                coupon.tpl = "t2";
                coupon.got = STATE.now();
                coupon.expires = STATE.now() + 86_400_000L;
                STATE.coupons.add(coupon);
            }
        }
        Device device = toConfirmPage();
        float total = MoneyUtils.parseMoney(text(device, "new_confirm_order_goods_total_money").substring(1));
        device.click("new_confirm_order_Discount_choose");
        assertTrue(device.runUntil(() -> device.find("无门槛5元") != null, 10));
        device.click("无门槛5元");
        assertTrue(device.runUntil(() -> device.current() instanceof NewConfirmOrderActivity, 5));
        assertTrue(((CheckBox) device.find("new_confirm_order_Discount_checkbox")).isChecked());
        assertEquals("¥" + MoneyUtils.formatMoney(total - 5 + ""), text(device, "new_confirm_order_money"));

        ShopState.Order order = submit(device);
        assertEquals(5.0, order.coupon, 0.001);
        assertEquals("t2", STATE.coupons.stream().filter(c -> c.id.equals(order.couponId)).findFirst().get().tpl);
    }

    @Test
    public void anAskedInvoiceIsSentWithTheOrder() {
        Device device = toConfirmPage();
        device.click("new_confirm_order_needInvoice_checkbox");
        device.run(0.3);
        assertEquals("1", submit(device).isInvoice);
    }

    @Test
    public void aRefusedOrderShowsTheServersReasonAndStaysOnTheConfirmPage() {
        Device device = toConfirmPage();
        List<ShopState.Goods> off = new ArrayList<>();
        synchronized (STATE) {
            STATE.cart.stream().filter(c -> c.uid.equals("u1")).forEach(c -> off.add(STATE.skuById.get(c.skuId).goods));
            off.forEach(g -> g.off = true);
        }
        List<String> before = orderIds();
        try {
            device.click("new_confirm_order_Confirm_btn");
            assertTrue(device.runUntil(() -> device.find("mydialog_message") != null, 10));
            assertTrue(text(device, "mydialog_message"), text(device, "mydialog_message").contains("已下架"));
            assertTrue(device.current() instanceof NewConfirmOrderActivity);
            assertEquals(before, orderIds());
            assertTrue("submit can be tapped again", device.find("new_confirm_order_Confirm_btn").isEnabled());
        } finally {
            synchronized (STATE) {
                off.forEach(g -> g.off = false);
            }
        }
    }

    @Test
    public void anUnpaidChargeLeavesTheOrderUnpaidAndBackRemindsOfTheDeadline() {
        Device device = toConfirmPage();
        ShopState.Order order = submit(device);
        device.click("activity_pay");
        assertTrue(device.runUntil(() -> device.find("mydialog_message") != null, 10));
        assertEquals("付款失败\n用户取消付款", text(device, "mydialog_message"));
        assertFalse("the server made a charge", order.chargeId.isEmpty());
        assertEquals("0", order.status);

        device.click("mydialog_ok");
        device.click("title_back");
        device.run(0.3);
        assertEquals("请30分钟内付款，过时之后系统将自动取消该订单！\n感谢您的支持。", text(device, "mydialog_message"));
        assertTrue(device.current() instanceof PayActivity);
    }

    @Test
    public void aPaidOrderShowsTheSuccessPageThatLeadsToTheOrders() {
        Device device = toConfirmPage();
        ShopState.Order order = submit(device);
        device.click("activity_pay");
        assertTrue(device.runUntil(() -> device.find("mydialog_ok") != null, 10));
        device.click("mydialog_ok");
        Activity pay = device.current();
        // Ping++ answers success only here in the test: the stand-in has no billing service to pay through.
        shadowOf(pay).receiveResult(new Intent(pay, PaymentActivity.class), Activity.RESULT_OK, PaymentActivity.resultIntent("success", "", ""));
        device.run(0.3);
        assertEquals("付款成功！", text(device, "mydialog_message"));
        assertEquals("0", User.userInfo.getIsNewUser());

        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> device.current() instanceof PaySuccessActivity, 5));
        assertEquals("收货人：" + order.addr.name, text(device, "paysuccess_name"));
        assertEquals(order.addr.phone, text(device, "paysuccess_phone"));
        assertTrue(text(device, "paysuccess_monry"), text(device, "paysuccess_monry").startsWith("实付金额：" + Math.round(order.total * 100) / 100.0));

        device.click("paysuccess_go_order_list");
        assertTrue(device.runUntil(() -> device.current() instanceof OrderListActivity, 5));
        assertEquals("待收货", text(device, "title_name"));
    }
}
