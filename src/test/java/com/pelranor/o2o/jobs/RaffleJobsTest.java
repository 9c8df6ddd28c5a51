package com.pelranor.o2o.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.PrizeDrawDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.record.DrawParticipationRecordListActivity;
import com.pelranor.o2o.ui.modules.activities.new_free_prize_draw.share_to_friend.DrawPrizeShareRecordActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_web_activity.WebViewActivity;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.all_prize_draw_list.AllPrizeDrawListActivity;
import com.pelranor.o2o.ui.modules.activities.prize_draw.prize_draw_list.prize_draw_dmc_list.PrizeDrawListActivity;
import com.pelranor.o2o.ui.views.customer_views.PrizeResultDialog;
import com.pelranor.o2o.ui.views.customer_views.ShareDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the free raffle and sharing: browse, join, share, rules pages, participants, winners' posts. */
@RunWith(RobolectricTestRunner.class)
public class RaffleJobsTest {

    private static final String IPAD = "[第1003期] 0元抽iPad一台";

    /** From the home page's raffle entry to the raffle list, then to one raffle's detail. */
    private Device openRaffle() {
        Device device = new Device().openMain();
        device.click("免费抽奖");
        assertTrue("raffle list", device.runUntil(() -> device.current() instanceof PrizeDrawListActivity
                && device.find(IPAD) != null, 10));
        device.click(IPAD);
        assertTrue("raffle detail", device.runUntil(() -> device.current() instanceof PrizeDrawDetailActivity
                && device.find("draw_prize_to_draw_btn") != null, 10));
        return device;
    }

    private static ShopState.Raffle raffle(String id) {
        for (ShopState.Raffle r : Device.SERVER.state().raffles) {
            if (r.id.equals(id)) return r;
        }
        throw new AssertionError("no raffle " + id);
    }

    private static int ticketsOf(ShopState.Raffle r, String uid) {
        int n = 0;
        for (ShopState.Ticket t : r.tickets) if (uid.equals(t.uid)) n++;
        return n;
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void raffleListFromHomeShowsEachRafflesStateAndOpensItsDetail() {
        Device device = new Device().openMain();
        device.click("免费抽奖");
        assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawListActivity && device.find(IPAD) != null, 10));
        assertNotNull("running raffle", device.find("立即免费抽奖"));
        assertNotNull("raffle not yet started", device.find("[第1004期] 0元抽空气净化器"));
        assertTrue(Device.texts(device.window()).contains("开始\n"));
        device.click(IPAD);
        assertTrue(device.runUntil(() -> device.find("[第1003期]0元抽iPad一台") != null, 10));
        long players = raffle("r1").tickets.stream().map(t -> t.phone).distinct().count();
        assertNotNull("participants from the server", device.find(players + "人已参与"));
    }

    @Test
    public void aListCoveredWhileItLoadsShowsItsActivitiesOnReturn() {
        Device device = new Device().openMain();
        synchronized (Device.SERVER.state()) { // the answers wait until another screen covers the list
            device.click("免费抽奖");
            device.run(0.3);
            device.start(new Intent(device.current(), AllPrizeDrawListActivity.class));
        }
        device.run(1);
        device.back();
        assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawListActivity && device.find(IPAD) != null, 10));
        RecyclerView list = (RecyclerView) device.find("activity_prize_draw_list");
        assertTrue("the activities' first page", device.runUntil(() ->
                device.scroll("activity_prize_draw_list", list.getAdapter().getItemCount() - 1) && device.find("周末特惠") != null, 5));
    }

    @Test
    public void aRaffleListWithNoActivitiesShowsItsRaffles() {
        List<ShopState.Activity> activities = new ArrayList<>(Device.SERVER.state().activities);
        Device.SERVER.state().activities.removeIf(a -> a.type.equals("ORDINARY_ACTIVITY"));
        try {
            Device device = new Device().openMain();
            device.click("免费抽奖");
            assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawListActivity && device.find(IPAD) != null, 10));
            device.run(1); // the activities' empty page comes after the raffles
            assertNotNull(device.find(IPAD));
        } finally {
            Device.SERVER.state().activities = activities;
        }
    }

    @Test
    public void sixRafflesOrMoreAddAMoreRowLeadingToTheFullList() {
        Device device = new Device().openMain();
        device.click("免费抽奖");
        assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawListActivity && device.find(IPAD) != null, 10));
        device.scroll("activity_prize_draw_list", 6);
        assertTrue(device.click("查看更多"));
        assertTrue(device.runUntil(() -> device.current() instanceof AllPrizeDrawListActivity
                && device.find(IPAD) != null, 10));
        device.click(IPAD);
        assertTrue("that raffle's detail", device.runUntil(() -> device.current() instanceof PrizeDrawDetailActivity
                && device.find("[第1003期]0元抽iPad一台") != null, 10));
    }

    @Test
    public void guestIsSentToLoginThenDrawUsesAChance() {
        Device device = openRaffle();
        device.click("draw_prize_to_draw_btn");
        assertTrue("login first", device.runUntil(() -> device.current() instanceof LoginActivity, 5));
        device.type("login_pwd_name", Device.DEMO_PHONE);
        device.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        device.click("login_comit");
        assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawDetailActivity, 10));
        device.run(1);

        ShopState.Raffle r1 = raffle("r1");
        int before = ticketsOf(r1, "u1");
        int left = r1.draws.getOrDefault("u1", 1); // a share in another test may have given one more
        device.click("draw_prize_to_draw_btn");
        assertTrue("a number is drawn", device.runUntil(() -> ticketsOf(r1, "u1") == before + 1, 10));
        String number = r1.tickets.get(r1.tickets.size() - 1).number;
        assertTrue("my number shown", device.runUntil(() -> device.find(number) != null, 5));
        Dialog result = shown(PrizeResultDialog.class);
        assertNotNull("result dialog", result);
        assertTrue("lucky number in the dialog", Device.texts(result.getWindow().getDecorView()).contains(number));
        assertEquals(left - 1, (int) r1.draws.get("u1"));
        assertTrue("draw button follows the chances left",
                device.runUntil(() -> device.find("draw_prize_to_draw_btn").isEnabled() == left - 1 > 0, 5));
    }

    /** Share sheet → WeChat: the share SDK stand-in records the share and answers "cancel". */
    private static ShareAction shareToWeChat(Device device) {
        int before = ShareAction.shared().size();
        device.click("draw_prize_to_share_friend_btn");
        Dialog sheet = shown(ShareDialog.class); // the latest dialog may be the detail's loading dialog
        assertNotNull("share sheet", sheet);
        sheet.findViewById(com.pelranor.o2o.R.id.btn_weixin).performClick();
        assertEquals(before + 1, ShareAction.shared().size());
        return ShareAction.shared().get(before);
    }

    @Test
    public void onlyAShareThatGoesThroughGivesAnotherDraw() {
        Device device = openRaffle().signIn();
        assertTrue(device.runUntil(() -> device.current() instanceof PrizeDrawDetailActivity, 10));
        device.run(1);
        ShopState.Raffle r1 = raffle("r1");
        int left = r1.draws.getOrDefault("u1", 1);

        ShareAction cancelled = shareToWeChat(device);
        device.run(0.5);
        assertEquals(r1.title, cancelled.title);
        assertTrue(ShadowToast.showedToast("取消分享"));
        assertFalse("a cancelled share is not recorded", r1.shared.contains("u1"));

        ShareAction done = shareToWeChat(device);
        done.callback.onResult(done.platform); // as the WeChat client reports a share it made
        assertTrue(ShadowToast.showedToast("分享成功啦"));
        assertTrue("share recorded", device.runUntil(() -> r1.shared.contains("u1"), 5));
        assertEquals(left + 1, (int) r1.draws.get("u1"));
        assertTrue("one more draw", device.runUntil(() -> device.find("draw_prize_to_draw_btn").isEnabled(), 5));
    }

    @Test
    public void rulesRowOpensTheRafflesInfoPage() {
        Device device = openRaffle();
        device.scroll("activity_prize_draw_detail_list", 3);
        assertTrue(device.click("活动参与规则"));
        assertTrue(device.runUntil(() -> device.current() instanceof WebViewActivity, 5));
        WebView web = (WebView) device.find("webview");
        assertTrue(device.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        assertEquals(Device.SERVER.baseUrl() + "h5/raffle/r1/info.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(device.find("活动参与规则"));
    }

    @Test
    public void participationRecordListsTheRafflesPlayers() {
        Device device = openRaffle();
        device.scroll("activity_prize_draw_detail_list", 7);
        assertTrue(device.click("我的参与记录"));
        assertTrue(device.runUntil(() -> device.current() instanceof DrawParticipationRecordListActivity, 5));
        assertTrue(device.runUntil(() -> device.find("139****2222") != null, 10));
        assertNotNull(device.find("参与了2次"));
    }

    @Test
    public void theDetailsActivityListAddsItsNextPageAtItsEnd() {
        List<ShopState.Activity> activities = Device.SERVER.state().activities;
        ShopState.Activity seeded = activities.stream().filter(a -> a.type.equals("ORDINARY_ACTIVITY")).findFirst().get();
        Gson gson = new Gson();
        List<ShopState.Activity> more = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // with the seeded ones, more than a page of 6
            ShopState.Activity a = gson.fromJson(gson.toJson(seeded), ShopState.Activity.class);
            a.id = "t25a" + i;
            more.add(a);
        }
        synchronized (Device.SERVER.state()) {
            activities.addAll(more);
        }
        try {
            Device device = openRaffle();
            RecyclerView list = (RecyclerView) device.find("activity_prize_draw_detail_list");
            int firstPage = list.getAdapter().getItemCount();
            for (int i = 0; i < 10 && list.getAdapter().getItemCount() == firstPage; i++) {
                list.scrollBy(0, 2000);
                device.run(0.5);
            }
            assertEquals("the one activity of page 2 is added", firstPage + 1, list.getAdapter().getItemCount());
        } finally {
            synchronized (Device.SERVER.state()) {
                activities.removeAll(more);
            }
        }
    }

    @Test
    public void aParticipationPageThatFailedIsAskedForAgainNotTheOneBefore() {
        ShopState.Raffle r1 = raffle("r1");
        List<ShopState.Ticket> more = new ArrayList<>();
        for (int i = 0; i < 25; i++) { // with the seeded players, more than a page of 20
            ShopState.Ticket t = new ShopState.Ticket();
            t.number = String.valueOf(20000 + i);
            t.uid = "t25u" + i;
            t.phone = String.format("1370000%04d", i);
            t.avatar = "";
            t.time = System.currentTimeMillis();
            more.add(t);
        }
        synchronized (Device.SERVER.state()) {
            r1.tickets.addAll(more);
        }
        try {
            Device device = openRaffle();
            device.scroll("activity_prize_draw_detail_list", 7);
            device.click("我的参与记录");
            assertTrue(device.runUntil(() -> device.current() instanceof DrawParticipationRecordListActivity, 5));
            assertTrue(device.runUntil(() -> device.find("137****0024") != null, 10));
            RecyclerView list = (RecyclerView) device.find("activity_prize_draw_paticipation_record_list");
            int firstPage = list.getAdapter().getItemCount();

            ApiImpl.BASE_URL = "http://127.0.0.1:9/"; // offline: nothing listens there
            ApiImpl.clearApi();
            list.smoothScrollToPosition(firstPage - 1);
            device.run(2);
            assertEquals(firstPage, list.getAdapter().getItemCount());

            ApiImpl.BASE_URL = Device.SERVER.baseUrl();
            ApiImpl.clearApi();
            list.smoothScrollToPosition(0);
            device.run(1);
            list.smoothScrollToPosition(firstPage - 1);
            assertTrue("page 2 comes", device.runUntil(() -> list.getAdapter().getItemCount() > firstPage, 10));
            int players = (int) r1.tickets.stream().map(t -> t.phone).distinct().count();
            assertEquals("each player once", firstPage - 20 + players, list.getAdapter().getItemCount());
        } finally {
            ApiImpl.BASE_URL = Device.SERVER.baseUrl();
            ApiImpl.clearApi();
            synchronized (Device.SERVER.state()) {
                r1.tickets.removeAll(more);
            }
        }
    }

    @Test
    public void winnersPostsShowDrawnRaffles() {
        Device device = openRaffle();
        device.scroll("activity_prize_draw_detail_list", 7);
        assertTrue(device.click("中奖晒单"));
        assertTrue(device.runUntil(() -> device.current() instanceof DrawPrizeShareRecordActivity, 5));
        assertTrue(device.runUntil(() -> device.find("中奖期数：第1002期") != null, 10));
        assertNotNull(device.find("中奖手机：" + masked(raffle("r4").luckyPhone)));
        assertNotNull(device.find("收货地址：浙江省杭州市西湖区"));
    }
}
