package com.pelranor.o2o.jobs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelranor.o2o.Device;
import com.pelranor.o2o.ui.modules.activities.OrderTradeActivity;
import com.pelranor.o2o.ui.modules.activities.customer_service_list.RejectActivity;
import com.pelranor.o2o.ui.modules.activities.new_customer_service.CustomerServiceActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderDetailsActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.ui.modules.activities.new_pay.PayActivity;
import com.pelranor.o2o.ui.modules.activities.new_refund_detail.RefundDetailsActivity;
import com.pelranor.o2o.utils.MoneyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** List my orders, act on them from the list, order detail, logistics; apply for after-sale, list it, its progress. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static final ShopState STATE = Device.SERVER.state();

    /** An order of the demo user for 1 × the given SKU, just placed (unpaid), newest in the lists. */
    private static ShopState.Order placed(String skuId) {
        synchronized (STATE) {
            ShopState.Order o = new ShopState.Order();
            o.id = "t3o" + System.nanoTime();
            o.number = "9" + System.nanoTime();
            o.uid = "u1";
            o.status = "0";
            o.type = "COMMON_BUY";
            o.created = STATE.now();
            o.deadline = STATE.now() + 30 * 60_000;
            o.addr = STATE.usersById.get("u1").addresses.get(0);
            ShopState.Line line = new ShopState.Line();
            line.skuId = skuId;
            line.goodsId = STATE.skuById.get(skuId).goods.id;
            line.type = "COMMON_BUY";
            line.count = 1;
            line.price = STATE.skuById.get(skuId).price;
            o.lines.add(line);
            o.price = o.total = line.price;
            STATE.orders.add(o);
            STATE.addTrail(o, "订单已提交，等待付款");
            return o;
        }
    }

    /** An order that is paid and on its way, as the warehouse leaves it. */
    private static ShopState.Order shipped(String skuId) {
        ShopState.Order o = placed(skuId);
        synchronized (STATE) {
            STATE.markPaid(o);
            STATE.addTrail(o, "商品已出库，快递单号SF" + o.number);
        }
        return o;
    }

    /** Signs in and opens one of the order rows of 我的 (全部订单 / 待付款 / 待收货 / 退款/售后). */
    private static Device openFromUserCentre(String row) {
        Device device = new Device().openMain().signIn();
        device.click("o2o_main_bottom_five_lay");
        device.run(0.5);
        device.click(row);
        device.runUntil(() -> device.find("tv_order_status") != null || device.find("reject_order_num_tv") != null, 10);
        return device;
    }

    private static String text(Device device, String id) {
        View view = device.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static int rows(Device device) {
        return ((AdapterView<?>) device.find("fragment_preorder_refresh_listview")).getAdapter().getCount();
    }

    /** A tap on the list row showing this view, where the row itself listens for clicks. */
    private static void tapRow(Device device, String what) {
        View v = device.find(what);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void allOrdersListTheServersOrdersNewestFirst() {
        ShopState.Order order = placed("g2s1");
        Device device = openFromUserCentre("user_all_order_lay");
        assertTrue(device.current() instanceof OrderListActivity);
        assertEquals("全部订单", text(device, "title_name"));
        assertEquals("待付款", text(device, "tv_order_status"));
        assertEquals("¥" + MoneyUtils.formatMoney(order.total), text(device, "tv_order_money"));
        assertEquals(STATE.skuById.get("g2s1").goods.title1, text(device, "tv_order_goods_title"));
    }

    @Test
    public void cancellingFromTheListCancelsTheOrderOnTheServerAndDropsTheRow() {
        ShopState.Order order = placed("g2s1");
        Device device = openFromUserCentre("user_obligation_lay");
        assertEquals("待付款", text(device, "title_name"));
        int rows = rows(device);
        device.click("取消订单");
        device.run(0.3);
        assertEquals("请确认是否取消订单？", text(device, "mydialog_message"));
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("5", order.status);
        assertEquals("the row leaves the unpaid tab", rows - 1, rows(device));
    }

    @Test
    public void anOrderPaidMeanwhileIsNotCancelledAndTheServersReasonShows() {
        ShopState.Order order = placed("g2s1");
        Device device = openFromUserCentre("user_obligation_lay");
        device.click("取消订单");
        device.run(0.3);
        synchronized (STATE) {
            STATE.markPaid(order);
        }
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> "当前订单状态不允许该操作".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("1", order.status);
    }

    @Test
    public void payingFromTheListOpensThePayScreenForThatOrder() {
        ShopState.Order order = placed("g2s1");
        Device device = openFromUserCentre("user_obligation_lay");
        device.click("去付款");
        assertTrue(device.runUntil(() -> device.current() instanceof PayActivity, 5));
        assertEquals(MoneyUtils.formatMoney(order.total) + "元", text(device, "activity_pay_money_tv"));
    }

    @Test
    public void anOrderRowOpensItsDetailWhereItCanBeCancelled() {
        ShopState.Order order = placed("g2s1");
        Device device = openFromUserCentre("user_all_order_lay");
        tapRow(device, "tv_order_status");
        assertTrue(device.runUntil(() -> device.current() instanceof OrderDetailsActivity && !text(device, "activity_orderDetails_order_tv").isEmpty(), 10));
        assertEquals("订单号：" + order.number, text(device, "activity_orderDetails_order_tv"));
        assertEquals("收货人：" + order.addr.name, text(device, "activity_orderDetails_consignee"));

        device.click("activity_orderDetails_delect_btn");
        device.run(0.3);
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("5", order.status);
    }

    @Test
    public void logisticsOfAShippedOrderShowTheServersTrail() {
        ShopState.Order order = shipped("g2s1");
        Device device = openFromUserCentre("user_delivery_lay");
        device.click("查看订单");
        assertTrue(device.runUntil(() -> device.find("activity_orderDetails_ckwl_btn") != null, 10));
        assertEquals("商品已出库，快递单号SF" + order.number, text(device, "tv_wl_message"));
        device.click("activity_orderDetails_ckwl_btn");
        assertTrue(device.runUntil(() -> device.current() instanceof OrderTradeActivity && device.find("tv_orange_content") != null, 10));
        assertEquals("订单号：" + order.number, text(device, "tv_order_num"));
        assertEquals("商品已出库，快递单号SF" + order.number, text(device, "tv_orange_content"));
        assertTrue(Device.texts(device.window()).contains("订单已提交，等待付款"));
    }

    /** From the shipped order's detail, 申请售后 opens the form with the server's service types. */
    private static Device afterSaleForm(ShopState.Order order) {
        Device device = new Device().openMain().signIn();
        OrderDetailsActivity.start(device.current(), order.id, order.number);
        assertTrue(device.runUntil(() -> device.find("activity_orderDetails_refund") != null, 10));
        device.click("activity_orderDetails_refund");
        assertTrue(device.runUntil(() -> device.current() instanceof CustomerServiceActivity && device.find("退货退款") != null, 10));
        return device;
    }

    @Test
    public void anAfterSaleApplicationReachesTheServerAndShowsItsProgress() {
        ShopState.Order order = shipped("g2s1");
        Device device = afterSaleForm(order);
        device.click("退货退款");
        device.click("customer_service_reason_tv");
        device.run(0.3);
        device.click("商品质量问题");
        device.type("customer_service_explain_et", "包装破损");
        device.run(0.3);
        device.click("customer_service_submit_btn");
        assertTrue(device.runUntil(() -> device.current() instanceof RefundDetailsActivity && !text(device, "refund_details_reason").isEmpty(), 10));

        ShopState.AfterSale applied = STATE.afterSales.stream().filter(a -> a.orderId.equals(order.id)).findFirst().get();
        assertEquals("1", applied.type);
        assertEquals("11", applied.reason);
        assertEquals("包装破损", applied.desc);
        assertEquals("服务类型：退货退款", text(device, "refund_details_type"));
        assertEquals("退货原因：商品质量问题", text(device, "refund_details_reason"));
        assertEquals("订单号：" + order.number, text(device, "refund_details_order_number"));
    }

    @Test
    public void aPhotoTakenForTheApplicationIsUploadedWithIt() throws Exception {
        ShopState.Order order = shipped("g2s1");
        Device device = afterSaleForm(order); // a fresh install: 添加图片 asks for storage, then at once for the camera
        device.click("退货退款"); // a whole order's form takes no other type
        device.click("customer_service_reason_tv");
        device.run(0.3);
        device.click("商品质量问题");
        device.click("item_add_image_action");
        device.run(0.3);
        device.click("dialog_choose_image_camera");
        device.run(0.3);
        assertTrue("the camera is asked", device.answer(new File("stubs/server/placeholder.png")));
        device.run(1); // the photo is scaled down and saved meanwhile
        device.click("customer_service_submit_btn");
        assertTrue(ShadowToast.getTextOfLatestToast(), device.runUntil(() -> device.current() instanceof RefundDetailsActivity, 10));

        ShopState.AfterSale applied = STATE.afterSales.stream().filter(a -> a.orderId.equals(order.id)).findFirst().get();
        assertEquals("1", applied.type);
        assertFalse("the photo went with it", applied.imgs.isEmpty());
        assertTrue(STATE.uploads.keySet().stream().anyMatch(applied.imgs::contains));
    }

    @Test
    public void theAfterSaleFormAsksForATypeAndThenAReason() {
        ShopState.Order order = shipped("g2s1");
        Device device = afterSaleForm(order);
        int toasts = ShadowToast.shownToastCount();
        device.click("customer_service_submit_btn");
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        device.click("customer_service_reason_tv");
        assertEquals("the reasons wait for a type too", toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());

        device.click("退货退款");
        device.run(0.3);
        device.click("customer_service_submit_btn");
        assertEquals("请选择申请原因", ShadowToast.getTextOfLatestToast());
        device.run(0.3);
        assertTrue(STATE.afterSales.stream().noneMatch(a -> a.orderId.equals(order.id)));
    }

    @Test
    public void myAfterSalesListTheServersRecordsAndARowShowsItsProgress() {
        Device device = new Device().openMain().signIn();
        device.click("o2o_main_bottom_five_lay");
        device.run(0.5);
        device.click("user_backbill_lay");
        assertTrue(device.runUntil(() -> device.current() instanceof RejectActivity && device.find("reject_order_num_tv") != null, 10));
        ShopState.AfterSale newest = STATE.afterSales.stream().filter(a -> a.uid.equals("u1") && !a.checkStatus.equals("5")).reduce((a, b) -> b).get();
        String number = STATE.order(newest.orderId).number;
        assertEquals("订单号：" + number, text(device, "reject_order_num_tv"));

        device.click("reject_order_num_tv");
        assertTrue(device.runUntil(() -> device.current() instanceof RefundDetailsActivity && !text(device, "refund_details_order_number").isEmpty(), 10));
        assertEquals("订单号：" + number, text(device, "refund_details_order_number"));
    }

    @Test
    public void theAfterSalesListLoadsItsNextPageAtItsEnd() {
        ShopState.AfterSale newest = STATE.afterSales.stream().filter(a -> a.uid.equals("u1") && !a.checkStatus.equals("5")).reduce((a, b) -> b).get();
        Gson gson = new Gson();
        List<ShopState.Order> orders = new ArrayList<>();
        List<ShopState.AfterSale> records = new ArrayList<>();
        for (int i = 0; i < 40; i++) { // with the seeded ones, more than the list's page of 40
            ShopState.Order o = gson.fromJson(gson.toJson(STATE.order(newest.orderId)), ShopState.Order.class);
            o.id = "t25o" + i;
            o.number = "T25" + i;
            ShopState.AfterSale a = gson.fromJson(gson.toJson(newest), ShopState.AfterSale.class);
            a.id = "t25a" + i;
            a.orderId = o.id;
            orders.add(o);
            records.add(a);
        }
        synchronized (STATE) {
            STATE.orders.addAll(orders);
            STATE.afterSales.addAll(records);
        }
        try {
            Device device = new Device().openMain().signIn();
            device.click("o2o_main_bottom_five_lay");
            device.run(0.5);
            device.click("user_backbill_lay");
            assertTrue(device.runUntil(() -> device.current() instanceof RejectActivity && device.find("reject_list") != null
                    && ((AdapterView<?>) device.find("reject_list")).getCount() == 40, 10));
            AdapterView<?> list = (AdapterView<?>) device.find("reject_list");
            device.scroll("reject_list", 39);
            assertTrue("the next page is added", device.runUntil(() -> list.getCount() > 40, 10));
        } finally {
            synchronized (STATE) {
                STATE.orders.removeAll(orders);
                STATE.afterSales.removeAll(records);
            }
        }
    }
}
