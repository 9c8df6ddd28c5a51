package com.pelranor.o2o.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.ui.modules.activities.GoodsSalOutActivity;
import com.pelranor.o2o.ui.modules.activities.NewUserEnjoyActivity;
import com.pelranor.o2o.ui.modules.activities.PresalActivity;
import com.pelranor.o2o.ui.modules.activities.bi_qiang_list.BiRobListActivity;
import com.pelranor.o2o.ui.modules.activities.dmc_activity_detail.ActivityDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_punctual_buy.PunctualBuyActivity;
import com.pelranor.o2o.ui.modules.activities.preferential_activity.MainMeetingPlaceActivity;
import com.pelranor.o2o.ui.modules.activities.preferential_activity.second_preferential_activity.SecondMeetingPlaceActivity;
import com.pelranor.o2o.ui.modules.activities.whole_sale_list.NewWholeSaleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Flash sale, sold-out page, presale, activity detail, new-user offers, wholesale, the DMC tab, meeting places, must-grab list. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    static boolean opens(Device d, Class<? extends Activity> screen) {
        boolean opened = d.runUntil(() -> screen.isInstance(d.current()), 10);
        if (!opened) {
            System.out.println("not opened: " + screen.getSimpleName() + ", on " + d.current() + "\n" + Device.texts(d.window()));
        }
        return opened;
    }

    static boolean shows(Device d, String text) {
        boolean shown = d.runUntil(() -> d.find(text) != null, 10);
        if (!shown) {
            System.out.println("not shown: " + text + " on " + d.current() + "\n" + Device.texts(d.window()));
        }
        return shown;
    }

    /** Opens the goods detail, closing its first-visit guide (shown once an install). */
    static boolean opensGoods(Device d, String title) {
        boolean opened = opens(d, GoodsDetailActivity.class);
        d.run(0.3);
        if (d.find("dialog_goods_detail_first_in_imv") != null) {
            d.click("dialog_goods_detail_first_in_imv");
        }
        boolean loaded = opened && shows(d, title) && shows(d, "goods_detail_storageNum");
        d.run(1); // the page's follow-up calls end here, not in the next test
        return loaded;
    }

    /** The current page of the first pager (the pager keeps its neighbours laid out beside it). */
    private static View page(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                    return pager.getChildAt(i);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the home page label (INDEX_MIDDLETAB advert) with this title. */
    private static Device homeLabel(String title) {
        Device d = new Device().openMain();
        assertTrue(shows(d, title));
        d.click(title);
        return d;
    }

    private static String text(Device d, String id) {
        TextView view = (TextView) d.find(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void flashSaleFromHomeOpensTheRunningSlotAndItsGoods() {
        Device d = new Device().openMain();
        assertTrue(shows(d, "item_index_fragment_buying_title_right"));
        d.click("item_index_fragment_buying_title_right");
        assertTrue(opens(d, PunctualBuyActivity.class));
        assertTrue(shows(d, "抢购中"));
        assertTrue(shows(d, "赣南脐橙"));
        assertEquals("马上抢", text(d, "btn_action"));
        d.click("btn_action");
        assertTrue(opensGoods(d, "赣南脐橙"));
    }

    // a reminder on a slot that has not started asks a guest to log in, then is set and cancelled on the server
    @Test
    public void flashSaleReminderNeedsLoginAndIsSetAndCancelled() {
        Device d = new Device().openMain();
        d.click("item_index_fragment_buying_title_right");
        assertTrue(opens(d, PunctualBuyActivity.class));
        assertTrue(shows(d, "马上抢"));
        d.swipe("left");
        assertTrue(shows(d, "提醒我"));
        d.click("提醒我");
        assertTrue(opens(d, LoginActivity.class));
        d.type("login_pwd_name", Device.DEMO_PHONE);
        d.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        d.click("login_comit");
        assertTrue(opens(d, PunctualBuyActivity.class));
        assertFalse("a guest's tap sets nothing", Device.SERVER.state().reminders.containsKey("u1|pb3-g5"));
        d.run(1);
        d.click("提醒我");
        assertTrue(shows(d, "取消提醒"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.SERVER.state().reminders.containsKey("u1|pb3-g5"));
        d.run(1);
        d.click("取消提醒");
        assertTrue(d.runUntil(() -> d.find("取消提醒") == null, 10));
        assertFalse(Device.SERVER.state().reminders.containsKey("u1|pb3-g5"));
    }

    // a goods of an ended slot opens the sold-out page, whose similar goods open their detail
    @Test
    public void endedSlotGoodsOpenTheSoldOutPage() {
        Device d = new Device().openMain();
        d.click("item_index_fragment_buying_title_right");
        assertTrue(opens(d, PunctualBuyActivity.class));
        assertTrue(shows(d, "马上抢"));
        d.swipe("right");
        assertTrue(shows(d, "烟台红富士苹果"));
        d.click("烟台红富士苹果");
        assertTrue(opens(d, GoodsSalOutActivity.class));
        assertTrue(shows(d, "item_index_fragment_goods_item_title"));
        d.click("item_index_fragment_goods_item_title");
        assertTrue(opensGoods(d, "烟台红富士苹果"));
    }

    @Test
    public void presaleCategoryTabShowsItsGoods() {
        Device d = homeLabel("产地预售");
        assertTrue(opens(d, PresalActivity.class));
        assertTrue(shows(d, "烟台红富士苹果"));
        d.click("名酒预订");
        assertTrue("only the category's goods", d.runUntil(() -> Device.texts(page(d.window())).contains("法国波尔多干红葡萄酒")
                && !Device.texts(page(d.window())).contains("烟台红富士苹果"), 10));
        d.click("法国波尔多干红葡萄酒");
        assertTrue(opensGoods(d, "法国波尔多干红葡萄酒"));
    }

    // the activity's goods, sorted by price both ways
    @Test
    public void activityDetailSortsItsGoodsByPrice() {
        Device d = homeLabel("周末特惠");
        assertTrue(opens(d, ActivityDetailActivity.class));
        assertTrue(shows(d, "goodsTitle"));
        d.click("价格从低到高");
        assertTrue(d.runUntil(() -> "赣南脐橙".equals(text(d, "goodsTitle")), 5));
        d.click("价格从高到低");
        assertTrue(d.runUntil(() -> "法国波尔多干红葡萄酒".equals(text(d, "goodsTitle")), 5));
        d.click("goodsTitle");
        assertTrue(opensGoods(d, "法国波尔多干红葡萄酒"));
    }

    @Test
    public void newUserOffersOpenTheirGoods() {
        Device d = homeLabel("新人专享");
        assertTrue(opens(d, NewUserEnjoyActivity.class));
        assertTrue(shows(d, "全脂纯牛奶"));
        d.click("全脂纯牛奶");
        assertTrue(opensGoods(d, "全脂纯牛奶"));
    }

    @Test
    public void wholesaleListOpensItsGoods() {
        Device d = homeLabel("批发专区");
        assertTrue(opens(d, NewWholeSaleListActivity.class));
        assertTrue(shows(d, "天然矿泉水"));
        d.click("天然矿泉水");
        assertTrue(opensGoods(d, "天然矿泉水"));
    }

    @Test
    public void dmcTabActivityOpensItsDetail() {
        Device d = new Device().openMain();
        d.click("o2o_main_bottom_three_lay");
        assertTrue(shows(d, "周末特惠"));
        d.click("周末特惠");
        assertTrue(opens(d, ActivityDetailActivity.class));
        assertTrue(shows(d, "赣南脐橙"));
    }

    // the DMC banner opens the main meeting place; its SECOND_VIEW advert the secondary one
    @Test
    public void mainMeetingPlaceLeadsToTheSecondaryOne() {
        Device d = new Device().openMain();
        d.click("o2o_main_bottom_three_lay");
        assertTrue(shows(d, "main_banner1"));
        d.click("main_banner1");
        assertTrue(opens(d, MainMeetingPlaceActivity.class));
        assertTrue(shows(d, "item_index_fragment_preference_one_frameLayout"));
        d.click("item_index_fragment_preference_one_frameLayout");
        assertTrue(opens(d, SecondMeetingPlaceActivity.class));
        assertTrue(shows(d, "生鲜分会场"));
        assertTrue(shows(d, "sv_banner_left"));

        // another secondary one opened over it, as its adverts may, and closed leaves this one refreshing
        Activity first = d.current();
        SecondMeetingPlaceActivity.start(first.getIntent().getStringExtra(SecondMeetingPlaceActivity.EXTRA_NUMBERS), "生鲜分会场", first);
        assertTrue(d.runUntil(() -> d.current() != first && d.find("sv_banner_left") != null, 10));
        d.back();
        assertTrue(d.runUntil(() -> d.current() == first, 5));
        Fragment meeting = ((FragmentActivity) first).getSupportFragmentManager().findFragmentByTag("meeting_fragment");
        ((SwipeRefreshLayout.OnRefreshListener) meeting).onRefresh(); // what a pull on its list calls
        d.run(1);
        d.click("sv_banner_left");
        assertTrue(opensGoods(d, "有机菠菜"));
    }

    @Test
    public void mustGrabListOpensItsGoods() {
        Device d = new Device().openMain();
        d.click("o2o_main_bottom_three_lay");
        assertTrue(shows(d, "main_banner1"));
        d.click("main_banner1");
        assertTrue(opens(d, MainMeetingPlaceActivity.class));
        assertTrue(shows(d, "must_rob_good_btn"));
        d.click("must_rob_good_btn");
        assertTrue(opens(d, BiRobListActivity.class));
        assertTrue(shows(d, "banner_logo"));
        d.click("banner_logo");
        assertTrue(opensGoods(d, "法国波尔多干红葡萄酒"));
    }
}
