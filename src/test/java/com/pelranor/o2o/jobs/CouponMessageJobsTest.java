package com.pelranor.o2o.jobs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.sqlite.NewsSettingSharedPreferences;
import com.pelranor.o2o.ui.modules.activities.coupon.CouponActivity;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.message.MessageCenterActivity;
import com.pelranor.o2o.ui.modules.activities.message.MessageListActivity;
import com.pelranor.o2o.ui.modules.activities.message.MessageReserveActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.ui.modules.activities.new_setting.SettingActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static com.pelranor.o2o.jobs.PromotionJobsTest.opens;
import static com.pelranor.o2o.jobs.PromotionJobsTest.opensGoods;
import static com.pelranor.o2o.jobs.PromotionJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, redeeming a code, messages (unread state, centre, groups, pre-order), pushes, the switch. */
@RunWith(RobolectricTestRunner.class)
public class CouponMessageJobsTest {

    private static Device meTab() {
        Device d = new Device().openMain().signIn();
        d.click("o2o_main_bottom_five_lay");
        d.run(0.5);
        return d;
    }

    /** The whole shown text that starts with these words (a group title carries its unread count). */
    private static String shownLine(Device d, String start) {
        for (String line : Device.texts(d.window()).split("\n")) {
            String text = line.substring(line.indexOf("] ") + 2);
            if (text.startsWith(start)) {
                return text;
            }
        }
        return start;
    }

    /** An opened push starts the app through the boot page (with its timed advert) before its target opens. */
    private static boolean pushOpens(Device d, Class<? extends Activity> screen) {
        return d.runUntil(() -> screen.isInstance(d.current()), 20);
    }

    private static int couponsOf(String uid) {
        int n = 0;
        for (ShopState.Coupon c : Device.SERVER.state().coupons) {
            if (c.uid.equals(uid)) n++;
        }
        return n;
    }

    @Test
    public void myCouponsListsTheAccountsCoupons() {
        Device d = meTab();
        d.click("user_coupon");
        assertTrue(opens(d, CouponActivity.class));
        assertTrue(shows(d, "满100减10"));
        assertTrue(shows(d, "无门槛5元"));
    }

    @Test
    public void redeemingACodeAddsItsCouponToTheAccount() {
        Device d = meTab();
        int before = couponsOf("u1");
        d.click("user_coupon_exchange");
        assertTrue(shows(d, "兑换规则"));
        d.type("coupon_exchange_code_ed", "WELCOME10");
        d.click("coupon_exchange_sub_btn");
        assertTrue(shows(d, "兑换成功，优惠券已放入您的账户"));
        assertEquals(before + 1, couponsOf("u1"));
    }

    // what the screen refuses itself, what the server refuses, and the rules page
    @Test
    public void redeemRefusalsShowTheirReasonAndAddNothing() {
        Device d = meTab();
        int before = couponsOf("u1");
        d.click("user_coupon_exchange");
        assertTrue(shows(d, "兑换规则"));
        d.click("coupon_exchange_sub_btn");
        assertEquals("请先输入兑换码吧^-^", ShadowToast.getTextOfLatestToast());
        d.run(0.3);
        d.type("coupon_exchange_code_ed", "OLD2024");
        d.click("coupon_exchange_sub_btn");
        assertTrue(shows(d, "兑换码已过期"));
        assertTrue(shows(d, "兑换失败"));
        assertEquals(before, couponsOf("u1"));
        d.click("dialog_coupon_exchange_btn");
        d.run(0.3);
        d.click("coupon_exchange_rule_tx");
        assertTrue(opens(d, WebViewActivity.class));
        assertTrue(shows(d, "兑换规则"));
    }

    private static int messageIcon(Device d) {
        TextView view = (TextView) d.find("main_title_right_view");
        if (view == null) {
            return 0;
        }
        Drawable top = view.getCompoundDrawables()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    // the title icon follows the server's unread count
    @Test
    public void titleIconShowsUnreadMessagesUntilTheyAreRead() {
        Device d = new Device().openMain().signIn();
        assertTrue(d.runUntil(() -> messageIcon(d) == R.mipmap.title_msg_has, 5));
        List<ShopState.Message> unread = new ArrayList<>();
        for (ShopState.Message m : Device.SERVER.state().messages) {
            if (m.uid.equals("u1") && !m.read) {
                unread.add(m);
                m.read = true;
            }
        }
        try {
            d.click("main_title_right_view");
            assertTrue(opens(d, MessageCenterActivity.class));
            d.click("title_back");
            assertTrue(d.runUntil(() -> messageIcon(d) == R.mipmap.title_msg_no, 5));
        } finally {
            for (ShopState.Message m : unread) {
                m.read = false;
            }
        }
    }

    // the centre lists the groups; a promotion opens its goods, an order notice the orders awaiting receipt
    @Test
    public void messageCentreGroupsOpenTheirMessagesAndTargets() {
        Device d = new Device().openMain().signIn();
        d.click("main_title_right_view");
        assertTrue(opens(d, MessageCenterActivity.class));
        assertTrue(d.runUntil(() -> Device.texts(d.window()).contains("活动消息"), 10));
        String groups = Device.texts(d.window());
        assertTrue(groups, groups.contains("订单消息") && groups.contains("系统消息"));
        d.click("item_message_center_title");
        assertTrue(opens(d, MessageListActivity.class));
        assertTrue(shows(d, "周末特惠开启"));
        d.click("周末特惠开启");
        assertTrue(opensGoods(d, "赣南脐橙"));
        d.back();
        assertTrue(opens(d, MessageListActivity.class));
        d.back();
        assertTrue(opens(d, MessageCenterActivity.class));
        assertTrue("read group loses its count", shows(d, "活动消息"));
        d.click(shownLine(d, "订单消息"));
        assertTrue(opens(d, MessageListActivity.class));
        assertTrue(shows(d, "item_message_list_title"));
        d.click("item_message_list_title");
        assertTrue(opens(d, OrderListActivity.class));
        assertTrue(shows(d, "待收货"));
    }

    // a reminder whose slot has started becomes a pre-order message that opens the goods
    @Test
    public void startedReminderBecomesAPreOrderMessageThatOpensTheGoods() {
        ShopState st = Device.SERVER.state();
        st.reminders.put("u1|pb3-g10", false);
        long offset = st.clockOffset;
        st.clockOffset = offset + 2 * 3600_000L + 60_000L;
        try {
            Device d = new Device().openMain().signIn();
            d.click("main_title_right_view");
            assertTrue(d.runUntil(() -> Device.texts(d.window()).contains("抢购提醒"), 10));
            d.click(shownLine(d, "抢购提醒"));
            assertTrue(opens(d, MessageReserveActivity.class));
            assertTrue(shows(d, "准点抢开始啦"));
            d.click("准点抢开始啦");
            assertTrue(opensGoods(d, "有机菠菜"));
        } finally {
            st.clockOffset = offset;
            st.reminders.remove("u1|pb3-g10");
        }
    }

    // an opened push goes through the boot page and the main screen to its target
    @Test
    public void openedPushOpensTheActivityItNames() {
        Device d = new Device().openMain();
        d.push("{\"type\":\"avtlist\",\"id\":\"a1\"}");
        assertTrue(pushOpens(d, ActivityDetailActivity.class));
        assertTrue(shows(d, "周末特惠"));
    }

    // the receiver turns a flash-sale reminder into the goods detail, a paid order into the orders awaiting receipt
    @Test
    public void reminderAndPaymentPushesOpenTheGoodsAndTheOrders() {
        Device d = new Device().openMain().signIn();
        d.push("{\"type\":\"ORDER_PAY_SUCCESS\"}");
        assertTrue(pushOpens(d, OrderListActivity.class));
        assertTrue(shows(d, "待收货"));
        d.push("{\"type\":\"ROB_REMIND\",\"jsonObj\":{\"goodsId\":\"g2\",\"activityId\":\"pb2-g2\",\"type\":\"PANIC_BUY\"}}");
        assertTrue(pushOpens(d, GoodsDetailActivity.class));
        GoodsReponse goods = (GoodsReponse) d.current().getIntent().getSerializableExtra(GoodsDetailActivity.GOODS_DETAIL_POJO_EXTRA);
        assertEquals("pb2-g2", goods.getActivityId());
        d.run(3); // the pushes' boot pages leave timers and tasks behind: let them end in this test, not the next
    }

    @Test
    public void messageSwitchOffStopsPushesAndOnAgainResumesThem() {
        Device d = meTab();
        d.click("title_back");
        assertTrue(opens(d, SettingActivity.class));
        CheckBox box = (CheckBox) d.find("switch_btn");
        assertTrue(box.isChecked());
        d.click("setting_activity_set_message");
        assertFalse(box.isChecked());
        assertFalse("read at the next start", NewsSettingSharedPreferences.getInstance(d.current()).getFlag());
        d.push("{\"type\":\"avtlist\",\"id\":\"a1\"}");
        d.run(1);
        assertTrue("the push opened nothing", d.current() instanceof SettingActivity);
        d.click("setting_activity_set_message");
        assertTrue(box.isChecked());
        d.push("{\"type\":\"avtlist\",\"id\":\"a1\"}");
        assertTrue(pushOpens(d, ActivityDetailActivity.class));
    }
}
