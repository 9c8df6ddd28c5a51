package com.pelranor.o2o.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.fragments.Category.NewCategoryListActivity;
import com.pelranor.o2o.ui.modules.fragments.index.NewSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search, the category tab, a sub-category's goods list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private final List<ShopState.CartLine> cart = new ArrayList<>();
    private final Map<String, Integer> searches = new HashMap<>(Device.SERVER.state().searches);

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
        Device.SERVER.state().searches.clear();
        Device.SERVER.state().searches.putAll(searches);
    }

    private static Device openSearch() {
        Device device = new Device().openMain();
        device.click("main_title_select_txt");
        device.runUntil(() -> device.current() instanceof NewSearchActivity, 3);
        return device;
    }

    private static void search(Device device, String word) {
        device.type("main_title_select_txt", word);
        device.click("main_title_right_view");
        device.run(0.3);
    }

    private static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("localCache", 0).getString("history", "");
    }

    /** The texts of the shown views with this id name, top to bottom. */
    private static List<String> shown(Device device, String idName) {
        List<String> out = new ArrayList<>();
        for (String line : Device.texts(device.window()).split("\n")) {
            if (line.startsWith("  [" + idName + "] ")) {
                out.add(line.substring(idName.length() + 5));
            }
        }
        return out;
    }

    @Test
    public void searchListsMatchingGoodsAndKeepsTheWordInHistory() {
        Device device = openSearch();
        assertTrue("hot words", device.runUntil(() -> device.find("item_new_search_hot") != null, 5));
        device.click("main_title_right_view");
        assertEquals("请输入你要搜索的商品", ShadowToast.getTextOfLatestToast());

        int searched = Device.SERVER.state().searches.getOrDefault("苹果", 0);
        search(device, "苹果");
        assertTrue(device.runUntil(() -> device.find("烟台红富士苹果") != null, 5));
        assertFalse(shown(device, "item_categorylist_goods_name").contains("五常稻花香大米"));
        assertEquals(searched + 1, (int) Device.SERVER.state().searches.get("苹果"));
        assertTrue(history().contains("苹果"));

        device.click("main_title_select_txt");
        assertTrue(device.runUntil(() -> device.find("item_new_search_history") != null, 3));
        device.click("new_search_history_clear");
        assertEquals("", history());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyPage() {
        Device device = openSearch();
        search(device, "不存在的商品");
        assertTrue(device.runUntil(() -> device.find("new_search_no_goods_layout") != null, 5));
        assertNull(device.find("item_categorylist_goods_name"));
    }

    @Test
    public void searchResultsSortByPrice() {
        Device device = openSearch();
        search(device, "果");
        assertTrue(device.runUntil(() -> shown(device, "item_categorylist_goods_name").size() > 1, 5));
        device.click("category_sort_price_low_high");
        device.run(1);
        List<Double> prices = new ArrayList<>();
        for (String price : shown(device, "item_categorylist_current_price")) {
            prices.add(Double.parseDouble(price.replaceAll("[^0-9.]", "")));
        }
        assertTrue(prices.size() > 1);
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices + " ascending", prices.get(i - 1) <= prices.get(i));
        }
    }

    @Test
    public void searchResultOpensItsDetailAndQuickAddNeedsLogin() {
        Device device = openSearch();
        search(device, "苹果");
        assertTrue(device.runUntil(() -> device.find("item_categorylist_add") != null, 5));
        device.click("item_categorylist_add");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(device.runUntil(() -> device.find("login_comit") != null, 3));
        device.click("title_back");
        device.run(0.3);
        device.click("烟台红富士苹果");
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
    }

    @Test
    public void categoryTabShowsSubCategoriesAndOpensTheirGoodsList() {
        Device device = new Device().openMain();
        device.click("分类");
        // sub-categories and similar goods come in two replies, in either order
        assertTrue(device.runUntil(() -> device.find("相似商品") != null && device.find("苹果") != null, 5));
        device.scroll("second_category_content", ((RecyclerView) device.find("second_category_content")).getAdapter().getItemCount() - 1);
        assertTrue("similar goods", device.runUntil(() -> similarGoodsPrice(device.window()) != null, 5));
        similarGoodsPrice(device.window()).performClick();
        assertTrue(device.runUntil(() -> device.current() instanceof GoodsDetailActivity, 5));
        device.click("dialog_goods_detail_first_in_imv");
        assertTrue(device.runUntil(() -> device.find("选择地区") != null, 5));
        device.back(); // the area selector that a first visit opens
        assertTrue("page loaded", device.runUntil(() -> device.dialog() == null, 5));
        device.back();
        assertTrue(device.runUntil(() -> device.find("酒水饮料") != null, 5));
        device.click("酒水饮料");
        assertTrue(device.runUntil(() -> device.find("红酒") != null, 5));
        device.click("红酒");
        assertTrue(device.runUntil(() -> device.current() instanceof NewCategoryListActivity, 5));
        assertNotNull(device.find("红酒"));
        assertTrue(device.runUntil(() -> device.find("法国波尔多干红葡萄酒") != null, 5));
        assertNull(device.find("清香型白酒"));
    }

    @Test
    public void subCategoryListQuickAddsTheChosenSkuToTheCart() {
        Device device = new Device().openMain().signIn();
        device.click("分类");
        assertTrue(device.runUntil(() -> device.find("苹果") != null, 5));
        device.click("苹果");
        assertTrue(device.runUntil(() -> device.find("item_categorylist_add") != null, 5));
        device.click("item_categorylist_add");
        assertTrue(device.runUntil(() -> device.find("fast_buy_dialog_press_btn") != null, 5));
        device.click("fast_buy_dialog_press_btn");
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        int before = cartCount("g1s4");
        device.click("青色");
        device.click("1kg");
        device.click("fast_buy_dialog_press_btn");
        assertTrue(device.runUntil(() -> cartCount("g1s4") == before + 1, 5));
        assertNull("dialog closes", device.find("fast_buy_dialog_press_btn"));
    }

    /** The cell of the first similar goods (a price under it; sub-category cells leave that line empty). */
    private static View similarGoodsPrice(View view) {
        if (view instanceof TextView && view.isShown() && "item_category_fragment_content_item_origin".equals(Device.idName(view))
                && ((TextView) view).getText().toString().startsWith("¥")) {
            return (View) view.getParent().getParent();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = similarGoodsPrice(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int cartCount(String skuId) {
        int count = 0;
        for (ShopState.CartLine line : Device.SERVER.state().cart) {
            if (line.uid.equals("u1") && line.skuId.equals(skuId)) {
                count += line.count;
            }
        }
        return count;
    }
}
