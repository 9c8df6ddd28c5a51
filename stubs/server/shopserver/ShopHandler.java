// Stand-in for the shop server that can't be had here: its API, one small method per endpoint, by area.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import shopserver.ShopState.*;

import static shopserver.ShopState.fmt;
import static shopserver.ShopState.money;

/** Dispatches an API path to its method; each answers from the state and the request JSON ("params"). */
class ShopHandler {
    private static final String[] UNITS = {"PROVINCE", "CITY", "AREA"};
    private static final List<String> GROUPS = Arrays.asList("PROMOTION", "ORDERNOTICE", "SYSTEM", "PREORDER");

    /** A success that carries its own message. */
    private static class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private final ShopState st;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();

    ShopHandler(ShopState st) {
        this.st = st;
        // accounts
        routes.put("member/login.do", this::login);
        routes.put("member/registry.do", this::register);
        routes.put("member/sendCode.do", this::sendCode);
        routes.put("member/resetPassword.do", this::resetPassword);
        routes.put("member/alertPassword.do", this::changePassword);
        routes.put("member/modifyMemberInfo.do", this::modifyUser);
        routes.put("member/modifyMemberImage.do", this::modifyAvatar);
        routes.put("member/findUserInfo.do", p -> userJson(st.user(s(p, "uid"))));
        routes.put("member/findUserDefaultCity.do", this::defaultCity);
        routes.put("sm", this::webLogin); // the merchant site's web login confirm, served by ShopServer under /sm/
        // regions and addresses
        routes.put("address/findCitys.do", this::regions);
        routes.put("address/findLevelsCitys.do", this::regionPath);
        routes.put("address/findBuyCitys.do", this::buyCities);
        routes.put("memberAddress/findReceiptAddress.do", this::addresses);
        routes.put("memberAddress/editOrSaveReceiptAddress.do", this::saveAddress);
        routes.put("memberAddress/deleteReceiptAddress.do", this::deleteAddress);
        // app configuration and content
        routes.put("advert/startupPage.do", this::bootPages);
        routes.put("advert/getBaseTab.do", this::bottomBar);
        routes.put("advert/getAdvertsNew.do", p -> list(adGroups(s(p, "number")), null));
        routes.put("advert/getAdForActivity.do", this::meetingPlace);
        routes.put("appUtils/detectionSystem.do", this::version);
        routes.put("appUtils/findHotWord.do", this::hotWords);
        routes.put("appUtils/personalCenterMenu.do", this::menu);
        routes.put("appUtils/findServiceTime.do", p -> m("time", fmt(st.now())));
        // categories and goods
        routes.put("category/commendCategory.do", this::categories);
        routes.put("commodity/commendCommodities.do", this::categoryGoods);
        routes.put("commodity/searchCommodity.do", this::search);
        routes.put("activity/findActivityGoodsInfo.do", this::goodsDetail);
        routes.put("commodity/findCommodityAttr.do", this::skus);
        routes.put("commodity/getAbelCount.do", this::ableCount);
        routes.put("activity/findGiftsMap.do", this::gifts);
        routes.put("order/getLatestOrderuser.do", this::latestBuyers);
        routes.put("activity/updatePanicBuyRemind.do", this::remind);
        // cart, checkout, payment
        routes.put("shoppingCart/getCartCount.do", this::cartCount);
        routes.put("shoppingCart/getCartList.do", this::cartList);
        routes.put("shoppingCart/addCart.do", this::addCart);
        routes.put("shoppingCart/removeCart.do", this::removeCart);
        routes.put("order/getConfirmOrderData.do", this::confirmData);
        routes.put("coupon/findCouponList.do", this::couponList);
        routes.put("coupon/findCouponCount.do", this::couponCount);
        routes.put("coupon/exchCouponCode.do", this::exchangeCode);
        routes.put("order/toBuy.do", this::submitOrder);
        routes.put("order/toPay.do", this::pay);
        // orders, logistics, bill, after-sale
        routes.put("order/getOrderList.do", this::orderList);
        routes.put("order/indentSearchOne.do", this::orderDetail);
        routes.put("order/upDateStatus.do", this::orderState);
        routes.put("order/getOrderStatusCountByUser.do", this::orderCounts);
        routes.put("order/biUserOrder.do", this::bill);
        routes.put("orderRecord/getOrderLineRecodeList.do", this::trail);
        routes.put("aftersale/afterSaleReasonList.do", this::serviceTypes);
        routes.put("aftersale/saveAfterSale.do", this::applyAfterSale);
        routes.put("aftersale/findAfterSalesOrderGoodsNew.do", this::afterSaleOrders);
        routes.put("aftersale/refundDetail.do", this::afterSaleDetail);
        // activities
        routes.put("activity/findPanicCategory.do", this::panicSessions);
        routes.put("activity/findPanicList.do", this::panicGoods);
        routes.put("activity/findNewPreCategory.do", this::presaleCategories);
        routes.put("activity/findNewPredictGoods.do", this::presaleGoods);
        routes.put("activity/findActivityBanner.do", this::activity);
        routes.put("activity/findOrdinaryCommodityList.do", p -> activityGoods(p, "ORDINARY_ACTIVITY"));
        routes.put("activity/findWholeSaleList.do", p -> activityGoods(p, "WHOLESALE_MANAGER"));
        routes.put("activity/findNewUserEnjoyCommodityList.do", p -> activityGoods(p, "NEWUSER_VIP"));
        routes.put("activity/findDMCActivity.do", this::dmcActivities);
        // messages, raffles, feedback
        routes.put("message/findunReadCount.do", this::unread);
        routes.put("message/findUserMess.do", this::messageGroups);
        routes.put("message/userMessSearch.do", this::messages);
        routes.put("raffle/queryRaffleList.do", this::raffles);
        routes.put("raffle/getRaffle.do", p -> raffleJson(raffle(p), uidOrNull(p), null));
        routes.put("raffle/draw.do", this::draw);
        routes.put("raffle/addShare.do", this::share);
        routes.put("raffle/memberList.do", this::raffleMembers);
        routes.put("raffle/shareList.do", p -> sharePosts(p, false));
        routes.put("raffle/hotShareList.do", p -> sharePosts(p, true));
        routes.put("feedback/create.do", this::feedback);
    }

    boolean serves(String path) {
        return routes.containsKey(path);
    }

    /** The ResponseData envelope: 100 and the data, or the failure's status and message. */
    Object handle(String path, JsonObject params) {
        try {
            Object r = routes.get(path).apply(params);
            return r instanceof Said ? m("resultStatus", 100, "resultMsg", ((Said) r).msg, "resultData", ((Said) r).data)
                    : m("resultStatus", 100, "resultMsg", "操作成功", "resultData", r);
        } catch (ShopState.Fail f) {
            return m("resultStatus", f.status, "resultMsg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return m("resultStatus", 500, "resultMsg", "服务器正忙，请稍后重试");
        }
    }

    // ---- small helpers ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int i(JsonObject p, String key) {
        String v = s(p, key);
        try {
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ShopState.Fail(102, "参数错误：" + key);
        }
    }

    private String uidOrNull(JsonObject p) {
        String uid = s(p, "uid");
        return st.usersById.containsKey(uid) ? uid : null;
    }

    private String img(String name) {
        return st.base + "img/" + name + "_size.png";
    }

    private static Map<String, Object> list(List<?> items, String categoryId) {
        return m("items", items, "recordCount", items.size(), "categoryId", categoryId);
    }

    /** One page (page from 1; a page size of 0 means everything) of items, with the total as recordCount. */
    private static Map<String, Object> page(List<?> all, JsonObject p, int skip) {
        int size = i(p, "pageSize"), from = Math.max(0, (Math.max(1, i(p, "page")) - 1) * size + skip);
        List<?> items = size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        return m("items", new ArrayList<>(items), "recordCount", all.size());
    }

    private static void checkPhone(String phone, String msg) {
        if (!phone.matches("1\\d{10}")) throw new ShopState.Fail(102, msg);
    }

    private long secondsTo(long at) {
        return Math.max(0, (at - st.now()) / 1000);
    }

    // ---- accounts ----
    Map<String, Object> userJson(User u) {
        Address d = st.defaultAddress(u);
        String info = d == null ? "" : st.pathText(d.regionId) + d.detail;
        double paid = 0;
        for (Order o : st.orders) if (o.uid.equals(u.id) && o.payTime > 0) paid += o.total;
        return m("id", u.id, "phone", u.phone, "password", u.password, "nickName", u.nickName, "gender", u.gender,
                "imgPath", u.imgPath, "isNewUser", u.paid ? "0" : "1", "addressId", d == null ? "" : d.id, "addressInfo", info,
                "address", m("addressId", d == null ? "" : d.id, "addressInfo", info, "regionId", d == null ? "" : d.regionId,
                        "name", d == null ? "" : d.name, "phone", d == null ? "" : d.phone),
                "registerDateStr", fmt(u.created), "remoccendPhone", u.referrer, "isPartner", "0",
                "isDisable", u.disabled ? "1" : "0", "remarks", "", "totalAmount", money(paid));
    }

    private Object login(JsonObject p) {
        String phone = s(p, "phone");
        checkPhone(phone, "请输入正确的手机号");
        User u = st.byPhone(phone);
        if (i(p, "type") == 1) {
            if (u == null) throw new ShopState.Fail(101, "该手机号未注册");
            if (!u.password.equalsIgnoreCase(s(p, "password"))) throw new ShopState.Fail(101, "账号或密码错误");
        } else {
            st.useCode(phone, 2, s(p, "code").isEmpty() ? s(p, "password") : s(p, "code"));
            if (u == null) u = st.newUser(phone, UUID.randomUUID().toString().replace("-", ""));
        }
        if (u.disabled) throw new ShopState.Fail(101, "账号已被冻结");
        u.deviceNo = s(p, "deviceNo");
        u.lastLogin = st.now();
        return new Said("登录成功", userJson(u));
    }

    private Object register(JsonObject p) {
        String phone = s(p, "phone"), referrer = s(p, "remoccendPhone");
        checkPhone(phone, "请输入正确的手机号");
        if (st.byPhone(phone) != null) throw new ShopState.Fail(101, "该手机号已注册");
        if (s(p, "password").isEmpty()) throw new ShopState.Fail(102, "请设置密码");
        if (!referrer.isEmpty() && (referrer.equals(phone) || st.byPhone(referrer) == null)) {
            throw new ShopState.Fail(101, "推荐人手机号不存在");
        }
        st.useCode(phone, 0, s(p, "vcode"));
        User u = st.newUser(phone, s(p, "password").toLowerCase());
        u.referrer = referrer;
        u.deviceNo = s(p, "deviceNo");
        if (st.tpl(st.newUserCoupon) != null) st.grant(u.id, st.newUserCoupon);
        return new Said("注册成功", userJson(u));
    }

    private Object sendCode(JsonObject p) {
        String phone = s(p, "phone");
        int isCheck = i(p, "isCheck");
        checkPhone(phone, "手机号格式不正确");
        if (isCheck == 0 && st.byPhone(phone) != null) throw new ShopState.Fail(101, "该手机号已注册");
        if (isCheck == 1 && st.byPhone(phone) == null) throw new ShopState.Fail(101, "该手机号未注册");
        st.sendCode(phone, isCheck);
        return new Said("验证码已发送", m());
    }

    private Object resetPassword(JsonObject p) {
        User u = st.byPhone(s(p, "phone"));
        if (u == null) throw new ShopState.Fail(101, "该手机号未注册");
        if (s(p, "newPwd").isEmpty()) throw new ShopState.Fail(102, "请设置新密码");
        st.useCode(u.phone, 1, s(p, "vcode"));
        u.password = s(p, "newPwd").toLowerCase();
        return new Said("密码重置成功", m());
    }

    private Object changePassword(JsonObject p) {
        User u = st.user(s(p, "uid"));
        if (!u.password.equalsIgnoreCase(s(p, "oldPwd"))) throw new ShopState.Fail(101, "原密码错误");
        if (s(p, "newPwd").isEmpty()) throw new ShopState.Fail(102, "请设置新密码");
        if (u.password.equalsIgnoreCase(s(p, "newPwd"))) throw new ShopState.Fail(101, "新密码不能与原密码相同");
        u.password = s(p, "newPwd").toLowerCase();
        return new Said("密码修改成功", m());
    }

    /** A login page scanned by the app, confirmed for the user whose id ends its address. */
    private Object webLogin(JsonObject p) {
        st.user(s(p, "uid"));
        return new Said("登录成功", null);
    }

    private Object modifyUser(JsonObject p) {
        User u = st.user(s(p, "uid"));
        String nick = s(p, "nickName"), gender = s(p, "gender"), phone = s(p, "phone");
        if (p.has("nickName") && (nick.isEmpty() || nick.length() > 16)) throw new ShopState.Fail(102, "昵称长度应为1-16个字");
        if (!Arrays.asList("male", "female", "").contains(gender)) throw new ShopState.Fail(102, "性别不正确");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            checkPhone(phone, "请输入正确的手机号");
            if (st.byPhone(phone) != null) throw new ShopState.Fail(101, "该手机号已被注册");
            u.phone = phone;
        }
        if (p.has("nickName")) u.nickName = nick;
        if (p.has("gender")) u.gender = gender;
        return new Said("修改成功", null);
    }

    private Object modifyAvatar(JsonObject p) {
        User u = st.user(s(p, "id"));
        if (s(p, "path").isEmpty()) throw new ShopState.Fail(102, "请上传头像");
        u.imgPath = s(p, "path");
        return m("imgPath", u.imgPath);
    }

    private Object defaultCity(JsonObject p) {
        User u = st.usersById.get(s(p, "uid"));
        Address d = u == null ? null : st.defaultAddress(u);
        String region = d == null ? st.defaultCity : d.regionId;
        return m("regionId", region, "name", st.pathText(region));
    }

    // ---- regions and delivery addresses ----
    private Map<String, Object> regionJson(Region r) {
        return m("id", r.id, "name", r.name, "regionId", r.id, "unit", UNITS[st.depth(r)], "select", 0);
    }

    private Object regions(JsonObject p) {
        List<Object> items = new ArrayList<>();
        if (s(p, "id").isEmpty() || st.region(s(p, "id")) != null) {
            for (Region r : st.children(s(p, "id"))) items.add(regionJson(r));
        }
        return m("unit", items.isEmpty() ? s(p, "unit") : ((Map<?, ?>) items.get(0)).get("unit"), "items", items);
    }

    private Object regionPath(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (Region r : st.path(s(p, "id"))) items.add(regionJson(r));
        return m("unit", items.isEmpty() ? "" : ((Map<?, ?>) items.get(items.size() - 1)).get("unit"), "items", items);
    }

    private Object buyCities(JsonObject p) {
        List<Object> items = new ArrayList<>();
        if (s(p, "type").equals("USER")) {
            User u = st.usersById.get(s(p, "uid"));
            if (u != null) {
                for (Address a : sortedAddresses(u)) {
                    items.add(m("id", a.id, "name", st.pathText(a.regionId) + a.detail, "regionId", a.regionId, "unit", "USER", "select", 0));
                }
            }
            return m("unit", "USER", "items", items);
        }
        for (Region r : st.children(s(p, "cityId"))) {
            if (st.depth(r) > 0 || !st.children(r.id).isEmpty()) items.add(regionJson(r));
        }
        return m("unit", items.isEmpty() ? "" : ((Map<?, ?>) items.get(0)).get("unit"), "items", items);
    }

    private List<Address> sortedAddresses(User u) {
        List<Address> all = new ArrayList<>(u.addresses);
        all.sort(Comparator.comparingInt((Address a) -> -a.isDef).thenComparingLong(a -> -a.created));
        return all;
    }

    Map<String, Object> addressJson(Address a) {
        StringBuilder ids = new StringBuilder();
        for (Region r : st.path(a.regionId)) ids.append(r.id).append(',');
        return m("id", a.id, "name", a.name, "phone", a.phone, "address", st.pathText(a.regionId), "addressInfo", a.detail,
                "regionId", a.regionId, "cityId", st.cityOf(a.regionId), "parentIds", ids.toString(), "isDef", a.isDef);
    }

    private Object addresses(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (Address a : sortedAddresses(st.user(s(p, "uid")))) items.add(addressJson(a));
        return list(items, null);
    }

    private Address ownAddress(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        return null;
    }

    private Object saveAddress(JsonObject p) {
        User u = st.user(s(p, "uid"));
        if (s(p, "name").isEmpty()) throw new ShopState.Fail(102, "请填写收货人姓名");
        if (!s(p, "phone").matches("1\\d{10}")) throw new ShopState.Fail(102, "请填写正确的手机号码");
        String[] ids = s(p, "parentIds").split(",");
        String leaf = ids[ids.length - 1];
        if (st.region(leaf) == null || !st.children(leaf).isEmpty()) throw new ShopState.Fail(102, "请选择所在地区");
        if (s(p, "detailedAddress").isEmpty()) throw new ShopState.Fail(102, "请填写详细地址");
        Address a;
        if (s(p, "id").isEmpty()) {
            a = new Address();
            a.id = "ad" + st.nextId();
            a.created = st.now();
            u.addresses.add(a);
        } else if ((a = ownAddress(u, s(p, "id"))) == null) {
            throw new ShopState.Fail(104, "地址不存在");
        }
        a.name = s(p, "name");
        a.phone = s(p, "phone");
        a.regionId = leaf;
        a.detail = s(p, "detailedAddress");
        if (i(p, "isDef") == 1 || u.addresses.size() == 1) {
            for (Address o : u.addresses) o.isDef = 0;
            a.isDef = 1;
        }
        return new Said("保存成功", m("id", a.id, "regionId", a.regionId));
    }

    private Object deleteAddress(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Address a = ownAddress(u, s(p, "id"));
        if (a == null) throw new ShopState.Fail(104, "地址不存在");
        u.addresses.remove(a);
        if (a.isDef == 1 && !u.addresses.isEmpty()) sortedAddresses(u).get(0).isDef = 1;
        return new Said("删除成功", null);
    }

    // ---- configuration and content ----
    private Object bootPages(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (Boot b : st.boots) {
            if (st.at(b.end) <= st.now()) continue;
            items.add(m("id", b.id, "name", b.name, "title", b.title, "imgPath", img("boot_" + b.id), "url", b.url, "type", b.type,
                    "objId", b.objId, "startTime", fmt(st.at(b.start)), "endTime", fmt(st.at(b.end))));
        }
        return list(items, null);
    }

    private Object bottomBar(JsonObject p) {
        Bar b = st.bottomBar;
        if (b == null || b.items.isEmpty() || st.at(b.end) <= st.now()) throw new ShopState.Fail(104, "暂无配置");
        List<Object> items = new ArrayList<>();
        for (BarItem t : b.items) {
            items.add(m("index", t.index, "title", t.title, "type", t.type, "imgPath", img("tab" + t.index),
                    "imgPath2", img("tab" + t.index + "on")));
        }
        return m("startTime", fmt(st.at(b.start)), "endTime", fmt(st.at(b.end)), "items", items);
    }

    /** Advert groups of a page (AD_INDEX, POPUPADS, PANIC_BANNER, a meeting place, ...) with the adverts showing now. */
    private List<Object> adGroups(String page) {
        List<Object> out = new ArrayList<>();
        for (AdGroup g : st.adverts) {
            if (!g.page.equals(page)) continue;
            List<Object> ads = new ArrayList<>();
            for (Ad a : g.ads) {
                if (a.start != null && st.at(a.start) > st.now() || a.end != null && st.at(a.end) <= st.now()) continue;
                String url = a.url.isEmpty() ? "" : st.base + a.url;
                ads.add(m("id", a.id, "title", a.title, "name", a.title, "imgPath", img("ad_" + a.id), "type", a.type,
                        "objId", a.objId, "url", url, "startTime", a.start == null ? "" : fmt(st.at(a.start)),
                        "endTime", a.end == null ? "" : fmt(st.at(a.end))));
            }
            out.add(m("number", g.number, "name", g.name, "adverts", ads));
        }
        return out;
    }

    private Object meetingPlace(JsonObject p) {
        for (Meeting mp : st.meetings) {
            if (mp.number.equals(s(p, "number"))) {
                return m("title", mp.title, "color", mp.color, "imgPath", img("must_" + mp.number), "isView", mp.isView,
                        "items", adGroups(mp.number));
            }
        }
        throw new ShopState.Fail(104, "活动不存在");
    }

    private Object version(JsonObject p) {
        List<Object> items = new ArrayList<>();
        int sys = p.has("sysType") ? i(p, "sysType") : 1;
        for (Version v : st.versions) {
            if (v.sysType != sys) continue;
            items.add(m("versionCode", v.versionCode, "minVersion", v.minVersion, "versionName", v.versionName,
                    "download_url", st.base + "download/shop-" + v.versionName + ".apk", "update_desc", v.desc,
                    "size", v.size, "isForce", v.isForce));
        }
        if (items.isEmpty()) throw new ShopState.Fail(104, "暂无版本信息");
        return list(items, null);
    }

    private Object hotWords(JsonObject p) {
        List<String> words = new ArrayList<>(st.searches.keySet());
        words.sort(Comparator.comparingInt((String w) -> -st.searches.get(w)));
        for (String w : st.hotWords) if (!words.contains(w)) words.add(w);
        List<Object> items = new ArrayList<>();
        for (String w : words.subList(0, Math.min(8, words.size()))) items.add(m("keyWord", w));
        return list(items, null);
    }

    private Object menu(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (Menu e : st.menu) {
            items.add(m("title", e.title, "subTitle", e.subTitle, "imageUrl", st.base + "img/menu_" + e.page + "_origin.png",
                    "url", st.base + "h5/" + e.page + ".html?from=app"));
        }
        return list(items, null);
    }

    // ---- categories and goods ----
    private List<Cat> subCats(String parent) {
        List<Cat> out = new ArrayList<>();
        for (Cat c : st.categories) if (c.parent.equals(parent)) out.add(c);
        return out;
    }

    private boolean inCategory(Goods g, String cat) {
        for (String c = g.cat; c != null && !c.isEmpty(); ) {
            if (c.equals(cat)) return true;
            String cur = c;
            c = null;
            for (Cat k : st.categories) if (k.id.equals(cur)) c = k.parent;
        }
        return false;
    }

    private Map<String, Object> catJson(Cat c) {
        List<Object> items = new ArrayList<>();
        for (Cat k : subCats(c.id)) items.add(m("id", k.id, "aliasName", k.name, "categoryName", k.name, "imgPath", img("cat_" + k.id)));
        return m("id", c.id, "aliasName", c.name, "categoryName", c.name, "imgPath", img("cat_" + c.id), "items", items);
    }

    private Object categories(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (Cat c : subCats(s(p, "id"))) items.add(catJson(c));
        return list(items, s(p, "id"));
    }

    /** The goods JSON shared by lists and the detail (GoodsReponse and its subclasses), for a city and a user. */
    Map<String, Object> goodsJson(Goods g, Entry e, String city, String uid) {
        Sku k0 = g.skus.get(0);
        double lo = Double.MAX_VALUE, hi = 0;
        for (Sku k : g.skus) {
            lo = Math.min(lo, st.price(k, e));
            hi = Math.max(hi, st.price(k, e));
        }
        int state = e == null ? 1 : st.stateOf(e.act), able = st.able(g, e, city);
        long left = e == null ? 0 : state == 0 ? secondsTo(st.at(e.act.start)) : state == 1 ? secondsTo(st.at(e.act.end)) : 0;
        String type = st.typeOf(e);
        int reminds = 0;
        if (e != null) for (String r : st.reminders.keySet()) if (r.endsWith("|" + e.id)) reminds++;
        Map<String, Object> m = m("goodsId", g.id, "skuId", k0.id, "type", type, "goodsType", type,
                "activityId", e == null ? "" : e.id, "activityTitle", e == null ? "" : g.title1,
                "title1", g.title1, "title2", g.title2, "name", g.name, "imgPath", img(g.id), "activityImgPath", img(g.id + "w"),
                "price", money(g.price), "discountPrice", money(st.price(k0, e)), "lowPrice", money(lo), "maxPrice", money(hi),
                "priceAmong", money(lo) + "-" + money(hi), "storageNum", String.valueOf(able), "isAllowFlag", able > 0 ? 1 : 0,
                "existExtra", g.skus.size() > 1 ? "1" : "0", "buycount", String.valueOf(type.equals("PANIC_BUY") || type.equals("PRE_SALE") ? e.sold : g.buycount),
                "limit", e == null || e.limit <= 0 ? "" : String.valueOf(e.limit), "idLimit", e == null || e.idLimit <= 0 ? "" : String.valueOf(e.idLimit),
                "presaleCount", String.valueOf(e == null ? 0 : e.sold),
                "idPresaleCount", e == null || e.idLimit <= 0 ? "" : String.valueOf(Math.max(0, e.idLimit - (uid == null ? 0 : st.bought(uid, e)))),
                "isPANICBUY", String.valueOf(state), "isRemind", e != null && st.reminders.containsKey(uid + "|" + e.id) ? "1" : "0",
                "remindCount", String.valueOf(e == null ? 0 : e.reminds + reminds), "isNotShowLimit", "0",
                "leftSecond", String.valueOf(left), "startCountdown", String.valueOf(state == 0 ? left : 0),
                "activityTime", e == null ? "" : fmt(st.at(e.act.start)), "activityEndTime", e == null ? "" : fmt(st.at(e.act.end)),
                "sendTime", e == null || e.act.send == 0 ? "" : fmt(st.at(e.act.send)).substring(0, 10),
                "giveType", g.gift == null ? "0" : "1", "giveInfoStr", g.gift == null ? "" : g.gift.info, "goodsAttr", k0.attr,
                "imageTxt", g.html.replace("{base}", st.base), "isDisplayGoods", "1", "isShowInventory", "1", "categoryId", g.cat,
                "isVip", "NEWUSER_VIP".equals(type) ? 1 : 0);
        if (g.tiers != null) {
            List<Object> tiers = new ArrayList<>();
            for (Tier t : g.tiers) tiers.add(m("startNumber", String.valueOf(t.start), "endNumber", String.valueOf(t.end), "price", money(t.price)));
            m.put("wholeSalePriceAndCountData", tiers);
        }
        return m;
    }

    private Object categoryGoods(JsonObject p) {
        String cat = s(p, "categoryId"), city = st.cityOf(s(p, "cityId"));
        List<Goods> found = new ArrayList<>();
        for (Goods g : st.goods) if (!g.off && (cat.isEmpty() || inCategory(g, cat))) found.add(g);
        found.sort(Comparator.comparingInt((Goods g) -> -g.buycount));
        List<Object> items = new ArrayList<>();
        for (Goods g : found) items.add(goodsJson(g, null, city, null));
        Map<String, Object> r = page(items, p, 0);
        r.put("categoryId", cat);
        return r;
    }

    private Object search(JsonObject p) {
        String word = s(p, "title").toLowerCase(), cat = s(p, "categoryId"), city = st.cityOf(s(p, "cityId"));
        if (!word.isEmpty()) st.searches.merge(s(p, "title"), 1, Integer::sum);
        List<Goods> found = new ArrayList<>();
        for (Goods g : st.goods) {
            if (g.off || !cat.isEmpty() && !inCategory(g, cat)) continue;
            StringBuilder text = new StringBuilder(g.title1 + " " + g.title2 + " " + g.name);
            for (Cat c : st.categories) if (inCategory(g, c.id)) text.append(' ').append(c.name);
            if (text.toString().toLowerCase().contains(word)) found.add(g);
        }
        int desc = i(p, "desc") == 1 ? -1 : 1;
        if (s(p, "sort").equals("sales")) found.sort(Comparator.comparingInt((Goods g) -> desc * g.buycount));
        if (s(p, "sort").equals("price")) found.sort(Comparator.comparingDouble((Goods g) -> desc * g.skus.get(0).price));
        List<Object> items = new ArrayList<>();
        for (Goods g : found) items.add(goodsJson(g, null, city, null));
        return page(items, p, 0);
    }

    private Object goodsDetail(JsonObject p) {
        Entry e = st.entry(s(p, "activityId"));
        Goods g = e != null ? st.goods(e.goodsId) : st.goods(s(p, "goodsId"));
        if (g == null || g.off || e == null && !s(p, "activityId").isEmpty()) throw new ShopState.Fail(104, "商品不存在或已下架");
        String city = st.cityOf(s(p, "cityId")), uid = uidOrNull(p);
        User u = uid == null ? null : st.user(uid);
        List<String> banners = Arrays.asList(img(g.id + "b1"), img(g.id + "b2"));
        return m("goods", goodsJson(g, e, city, uid), "goodsBanner", banners, "params", g.params, "paramsguding", g.fixed,
                "isAllowFlag", st.able(g, e, city) > 0 ? "1" : "0", "goodsType", st.typeOf(e),
                "isNewUser", u != null && u.paid ? "0" : "1");
    }

    private Object skus(JsonObject p) {
        Entry e = st.entry(s(p, "activityId"));
        Goods g = st.goods(s(p, "goodsId").isEmpty() && e != null ? e.goodsId : s(p, "goodsId"));
        if (g == null || g.off) throw new ShopState.Fail(104, "商品不存在");
        if (e != null && !e.goodsId.equals(g.id)) e = null;
        String city = st.cityOf(s(p, "cityId"));
        List<Object> items = new ArrayList<>();
        for (Sku k : g.skus) {
            items.add(m("skuId", k.id, "attrNames", g.attrNames, "attrValues", k.attr, "price", money(st.price(k, e)),
                    "imgPath", img(g.id), "ableCount", String.valueOf(st.able(k, e, city))));
        }
        return m("url", "", "items", items);
    }

    private Object ableCount(JsonObject p) {
        String city = st.cityOf(s(p, "cityId"));
        Goods g = st.goods(s(p, "goodsId"));
        Sku k = st.sku(s(p, "goodsId"));
        return m("ableCount", g != null ? st.able(g, null, city) : k != null ? st.stock(k, city) : 0);
    }

    private Object gifts(JsonObject p) {
        Goods g = st.goods(s(p, "goodsId"));
        if (g == null || g.gift == null) return m();
        Sku k = st.sku(g.gift.skuId);
        Map<String, Object> r = m("goodsMap", m("infoStr", g.gift.info,
                "items", Arrays.asList(m("imgPath", img(k.goods.id), "title", k.goods.title1 + " ×" + g.gift.give))),
                "illustrationList", g.gift.notes);
        if (!g.gift.coupons.isEmpty()) r.put("couponsMap", m("infoStr", "购买即送优惠券", "items", g.gift.coupons));
        return r;
    }

    private Object latestBuyers(JsonObject p) {
        Entry e = st.entry(s(p, "acitivityCommodityId"));
        long since = 0;
        if (!s(p, "activityStartTime").isEmpty()) {
            try {
                since = LocalDateTime.parse(s(p, "activityStartTime"), ShopState.FMT).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException ignored) {
                // not a date-time: no lower bound
            }
        }
        List<Order> paid = new ArrayList<>();
        for (Order o : st.orders) {
            if (o.payTime <= 0 || o.payTime < since) continue;
            for (Line l : o.lines) {
                if (l.goodsId.equals(s(p, "goodsId")) && (e == null || l.entryId.equals(e.id)) && !paid.contains(o)) paid.add(o);
            }
        }
        paid.sort(Comparator.comparingLong((Order o) -> -o.payTime));
        List<Object> items = new ArrayList<>();
        for (Order o : paid) items.add(m("name", st.user(o.uid).phone, "payTime", fmt(o.payTime)));
        return m("items", page(items, p, 0).get("items"));
    }

    private Object remind(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Entry e = st.entry(s(p, "activityId"));
        if (e == null) throw new ShopState.Fail(104, "活动不存在");
        String key = u.id + "|" + e.id;
        if (s(p, "type").equals("CANCEL")) {
            st.reminders.remove(key);
            return new Said("已取消提醒", m("id", key));
        }
        if (st.stateOf(e.act) != 0) throw new ShopState.Fail(101, "活动已开始，无需设置提醒");
        st.reminders.putIfAbsent(key, false);
        return new Said("设置成功", m("id", key));
    }

    // ---- cart, checkout, payment ----
    private Object cartCount(JsonObject p) {
        int n = 0;
        for (CartLine c : st.cart) if (c.uid.equals(s(p, "uid"))) n += c.count;
        return m("count", n);
    }

    private int groupTotal(String uid, Goods g, Entry e) {
        int n = 0;
        for (CartLine c : st.cart) if (c.uid.equals(uid) && c.entryId.equals(e.id) && st.sku(c.skuId).goods == g) n += c.count;
        return n;
    }

    Map<String, Object> cartLineJson(CartLine c, String city) {
        Sku k = st.sku(c.skuId);
        Goods g = k.goods;
        Entry e = st.entry(c.entryId);
        boolean ws = st.wholesale(e);
        int able = st.able(k, e, city);
        boolean valid = !g.off && able > 0 && (e == null || st.stateOf(e.act) != 2);
        Map<String, Object> m = m("cartId", c.id, "goodsId", g.id, "skuId", k.id, "id", k.id, "title", g.title1, "imgPath", img(g.id),
                "price", money(k.price + g.price - g.skus.get(0).price),
                "discountPrice", money(ws ? st.tierPrice(g, groupTotal(c.uid, g, e)) : st.price(k, e)),
                "buycount", c.count, "storageNum", able, "isExist", valid ? 1 : 0,
                "startnumber", ws ? String.valueOf(g.tiers.get(0).start) : "1", "activityId", e == null ? "" : e.id,
                "goodsType", st.typeOf(e), "buyType", st.typeOf(e), "value", e == null ? "" : e.id,
                "giveType", g.gift == null ? "0" : "1", "giveId", g.gift == null ? "" : g.gift.id, "label", "",
                "warehouseAppoint", "", "regionId", city, "goodsAttr", k.attr, "wholeSaleId", ws ? e.act.id : "",
                "createTime", fmt(c.created), "isExistToPutong", 0);
        if (ws) {
            List<Object> tiers = new ArrayList<>();
            for (Tier t : g.tiers) tiers.add(m("startNumber", t.start, "endNumber", t.end, "price", money(t.price)));
            m.put("wholeSalePriceAndCountData", tiers);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private Object cartList(JsonObject p) {
        User u = st.user(s(p, "uid"));
        String city = st.cityOf(s(p, "cityId"));
        List<CartLine> lines = new ArrayList<>();
        for (CartLine c : st.cart) if (c.uid.equals(u.id)) lines.add(0, c);
        List<Object> groups = new ArrayList<>();
        Map<String, Map<String, Object>> wholesale = new LinkedHashMap<>();
        for (CartLine c : lines) {
            Entry e = st.entry(c.entryId);
            if (!st.wholesale(e)) { // the app shows one item of a plain group: each line is its own group
                groups.add(m("type", "0", "goodsid", st.sku(c.skuId).goods.id, "wholeSaleId", "", "batchCount", 0, "pfBuyCount", 0,
                        "items", Arrays.asList(cartLineJson(c, city))));
                continue;
            }
            Goods g = st.goods(e.goodsId);
            Map<String, Object> group = wholesale.computeIfAbsent(e.id, x -> m("type", "1", "goodsid", g.id, "wholeSaleId", e.act.id,
                    "batchCount", g.tiers.get(0).start, "pfBuyCount", 0, "items", new ArrayList<>()));
            if (((List<Object>) group.get("items")).isEmpty()) groups.add(group);
            ((List<Object>) group.get("items")).add(cartLineJson(c, city));
        }
        return list(groups, null);
    }

    private Object addCart(JsonObject p) {
        st.addToCart(st.user(s(p, "uid")), s(p, "skuId"), s(p, "activityId"), i(p, "count"));
        return new Said("添加成功", null);
    }

    private Object removeCart(JsonObject p) {
        User u = st.user(s(p, "uid"));
        if (s(p, "type").equals("ALL")) {
            st.cart.removeIf(c -> c.uid.equals(u.id));
        } else if (!st.cart.removeIf(c -> c.uid.equals(u.id) && c.id.equals(s(p, "carId")))) {
            throw new ShopState.Fail(104, "购物车商品不存在");
        }
        return new Said("删除成功", null);
    }

    /** The chosen lines re-priced from current data, each followed by the gifts it earns. */
    private Object confirmData(JsonObject p) {
        JsonArray goods = p.has("goods") && p.get("goods").isJsonArray() ? p.getAsJsonArray("goods") : new JsonArray();
        Map<String, Integer> totals = new HashMap<>();
        for (JsonElement el : goods) {
            Sku k = st.sku(s(el.getAsJsonObject(), "skuId"));
            if (k != null) totals.merge(k.goods.id + "|" + s(el.getAsJsonObject(), "activityId"), i(el.getAsJsonObject(), "buycount"), Integer::sum);
        }
        List<Object> items = new ArrayList<>();
        for (JsonElement el : goods) {
            JsonObject line = el.getAsJsonObject();
            Sku k = st.sku(s(line, "skuId"));
            if (s(line, "giveType").equals("2")) continue;
            if (k == null) throw new ShopState.Fail(104, "商品不存在或已下架");
            Entry e = st.entry(s(line, "activityId"));
            String city = st.cityOf(s(line, "regionId"));
            int count = i(line, "buycount");
            JsonObject m = line.deepCopy();
            m.addProperty("title", k.goods.title1);
            m.addProperty("imgPath", img(k.goods.id));
            m.addProperty("discountPrice", money(st.wholesale(e) ? st.tierPrice(k.goods, totals.get(k.goods.id + "|" + e.id)) : st.price(k, e)));
            m.addProperty("storageNum", st.able(k, e, city));
            m.addProperty("isExist", !k.goods.off && st.able(k, e, city) > 0 && (e == null || st.stateOf(e.act) != 2) ? 1 : 0);
            items.add(m);
            Gift gift = k.goods.gift;
            Sku gk = gift == null ? null : st.sku(gift.skuId);
            if (gk == null || count < gift.need) continue;
            items.add(m("cartId", "", "goodsId", gk.goods.id, "skuId", gk.id, "id", gk.id, "title", gk.goods.title1,
                    "imgPath", img(gk.goods.id), "price", money(gk.price), "discountPrice", "0.00",
                    "buycount", count / gift.need * gift.give, "storageNum", st.stock(gk, city), "isExist", 1, "startnumber", "1",
                    "activityId", "", "goodsType", "COMMON_BUY", "buyType", "COMMON_BUY", "value", "", "giveType", "2",
                    "giveId", gift.id, "label", "赠品", "warehouseAppoint", "", "regionId", city, "goodsAttr", gk.attr,
                    "wholeSaleId", "", "isExistToPutong", 0));
        }
        if (items.isEmpty()) throw new ShopState.Fail(102, "请选择要购买的商品");
        return list(items, null);
    }

    private Map<String, Object> couponJson(Coupon c) {
        CouponTpl t = st.tpl(c.tpl);
        return m("receiveId", c.id, "title", t.title, "amount", money(t.amount), "type", t.type,
                "status", new String[]{"NOTUSE", "YETUSE", "YETTIMEOUT"}[st.couponStatus(c)], "deadline", fmt(c.expires).substring(0, 10),
                "lowPrice", t.lowPrice, "discount", "");
    }

    private Object couponList(JsonObject p) {
        User u = st.user(s(p, "uid"));
        int status = i(p, "couponStatus");
        double total = 0;
        if (status == 3 && !s(p, "goodsList").isEmpty()) {
            for (JsonElement el : new JsonParser().parse(s(p, "goodsList")).getAsJsonArray()) {
                JsonObject l = el.getAsJsonObject();
                if (!s(l, "giveType").equals("2")) total += Double.parseDouble(s(l, "discountPrice").isEmpty() ? "0" : s(l, "discountPrice")) * i(l, "buycount");
            }
        }
        List<Object> items = new ArrayList<>();
        for (Coupon c : st.coupons) {
            if (!c.uid.equals(u.id)) continue;
            int cs = st.couponStatus(c);
            if (status == 3 ? cs == 0 && st.tpl(c.tpl).lowPrice <= total : cs == status) items.add(couponJson(c));
        }
        return list(items, null);
    }

    private Object couponCount(JsonObject p) {
        int n = 0;
        for (Coupon c : st.coupons) if (c.uid.equals(s(p, "uid")) && st.couponStatus(c) == 0) n++;
        return m("count", n);
    }

    private Object exchangeCode(JsonObject p) {
        User u = st.user(s(p, "uid"));
        String code = s(p, "couponCode");
        if (code.isEmpty()) throw new ShopState.Fail(102, "请输入兑换码");
        Code c = null;
        for (Code k : st.codes) if (k.code.equalsIgnoreCase(code)) c = k;
        if (c == null) throw new ShopState.Fail(101, "兑换码不存在");
        if (st.now() > st.at(c.days * 24)) throw new ShopState.Fail(101, "兑换码已过期");
        if (c.users.contains(u.id)) throw new ShopState.Fail(101, "您已兑换过该券");
        if (c.used >= c.uses) throw new ShopState.Fail(101, "兑换码已被使用");
        c.used++;
        c.users.add(u.id);
        st.grant(u.id, c.tpl);
        st.message(u.id, "SYSTEM", "兑换成功", "您已成功兑换优惠券「" + st.tpl(c.tpl).title + "」。", "", "", "");
        return new Said("兑换成功，优惠券已放入您的账户", null);
    }

    private Object submitOrder(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Address a = ownAddress(u, s(p, "addressId"));
        if (a == null) throw new ShopState.Fail(101, "请选择收货地址");
        List<Want> wants = new ArrayList<>();
        if (p.has("goods") && p.get("goods").isJsonArray()) {
            for (JsonElement el : p.getAsJsonArray("goods")) {
                JsonObject g = el.getAsJsonObject();
                if (s(g, "buyGifts").equals("2")) continue; // gifts are worked out again from the rules
                Want w = new Want();
                w.skuId = s(g, "id");
                w.entryId = s(g, "value");
                w.carId = s(g, "carId");
                w.count = i(g, "count");
                wants.add(w);
            }
        }
        Order o = st.placeOrder(u, a, wants, s(p, "couponId"), s(p, "isInvoice"), i(p, "sysType"));
        return m("orderNumber", o.number, "totalPrice", Math.round(o.total * 100) / 100.0, "overTime", ShopState.PAY_MINUTES + "分钟内",
                "consignName", a.name, "consignPhone", a.phone, "addressInfo", st.pathText(a.regionId) + a.detail);
    }

    private Object pay(JsonObject p) {
        st.expireOrders();
        Order o = st.order(s(p, "orderNumber"));
        if (o == null) throw new ShopState.Fail(104, "订单不存在");
        if (o.status.equals("5") && o.cause.equals("AUTOCANCEL")) throw new ShopState.Fail(101, "订单已超时取消");
        if (!o.status.equals("0")) throw new ShopState.Fail(101, "订单状态已变更，无需支付");
        String channel = s(p, "payType");
        if (!channel.equals("alipay") && !channel.equals("wx")) throw new ShopState.Fail(102, "不支持的支付方式");
        o.chargeId = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        Map<String, Object> credential = m("object", "credential", channel,
                channel.equals("wx") ? m("appId", "app_local", "partnerId", "local", "prepayId", o.chargeId, "nonceStr", o.id,
                        "timeStamp", st.now() / 1000, "packageValue", "Sign=WXPay", "sign", "unsigned")
                        : m("orderInfo", "out_trade_no=" + o.number + "&total_fee=" + money(o.total)));
        return m("charge", m("id", o.chargeId, "object", "charge", "created", st.now() / 1000, "livemode", false, "paid", false,
                "app", "app_local", "channel", channel, "order_no", o.number, "client_ip", "127.0.0.1",
                "amount", Math.round(o.total * 100), "currency", "cny", "subject", "订单" + o.number, "body", o.lines.size() + "件商品",
                "time_expire", o.deadline / 1000, "credential", credential));
    }

    // ---- orders, logistics, bill ----
    Map<String, Object> orderJson(Order o, List<Line> only) {
        List<Object> goods = new ArrayList<>();
        String trigger = "";
        for (Line l : only == null ? o.lines : only) {
            Goods g = st.goods(l.goodsId);
            Sku k = st.sku(l.skuId);
            Map<String, Object> gj = goodsJson(g, st.entry(l.entryId), st.cityOf(o.addr.regionId), o.uid);
            gj.put("skuId", k.id);
            gj.put("goodsAttr", k.attr);
            gj.put("discountPrice", money(l.price));
            gj.put("giveType", l.giveType);
            gj.put("count", l.count);
            gj.put("singleGiftNum", l.giveType.equals("2") ? String.valueOf(l.giftNum) : "");
            gj.put("goodsStatus", l.goodsStatus);
            gj.put("afterSalesId", l.asId);
            gj.put("afterSalesType", l.asType);
            goods.add(gj);
            if (l.giveType.equals("1") && g.gift != null) trigger = String.valueOf(g.gift.need);
        }
        AfterSale last = null;
        for (AfterSale a : st.afterSales) if (a.orderId.equals(o.id) && !a.checkStatus.equals("5")) last = a;
        boolean open = st.afterSaleOpen(o);
        Trail t = o.trail.isEmpty() ? null : o.trail.get(o.trail.size() - 1);
        long leftMinutes = Math.max(0, (o.deadline - st.now()) / 60_000);
        return m("orderId", o.id, "orderNumber", o.number, "status", o.status, "type", o.type,
                "typeContent", o.type.equals("EXCHANGE_ORDER") ? "此订单为售后换货订单，不能再次申请售后" : "",
                "time", fmt(o.created), "payTime", fmt(o.payTime), "price", money(o.price),
                "couponPrice", o.coupon > 0 ? money(o.coupon) : "", "totalPrice", money(o.total), "isInvoice", o.isInvoice,
                "overHours", String.format("%.1f", leftMinutes / 60.0), "sendTime", o.sendTime, "mode", "EXPRESS", "takeAddress", "",
                "operateCause", o.cause, "afterServiceStatus", open && !o.type.equals("EXCHANGE_ORDER") ? "1" : "0",
                "afterServiceMsg", open ? "" : o.status.equals("4") ? "该订单已超过售后期限" : "当前订单状态不能申请售后",
                "afterSalesId", last == null ? "" : last.id, "afterSalesType", last == null ? "" : last.type, "triggerNum", trigger,
                "address", addressJson(o.addr), "orderLineRecord", t == null ? null : m("desc", t.desc, "time", fmt(t.time)),
                "goods", goods);
    }

    private Object orderList(JsonObject p) {
        User u = st.user(s(p, "uid"));
        st.expireOrders();
        List<Object> items = new ArrayList<>();
        for (int k = st.orders.size() - 1; k >= 0; k--) {
            Order o = st.orders.get(k);
            if (o.uid.equals(u.id) && !o.deleted && (s(p, "status").isEmpty() || o.status.equals(s(p, "status")))) items.add(orderJson(o, null));
        }
        return page(items, p, i(p, "waterline"));
    }

    private Order ownOrder(JsonObject p, String uid) {
        Order o = st.order(s(p, "orderNumber").isEmpty() ? s(p, "orderId") : s(p, "orderNumber"));
        if (o == null || uid != null && !o.uid.equals(uid) || o.deleted) throw new ShopState.Fail(104, "订单不存在");
        return o;
    }

    private Object orderDetail(JsonObject p) {
        st.expireOrders();
        return orderJson(ownOrder(p, st.user(s(p, "uid")).id), null);
    }

    private Object orderState(JsonObject p) {
        st.expireOrders();
        Order o = ownOrder(p, null);
        String status = st.updateStatus(o, s(p, "type"));
        return new Said("操作成功", status);
    }

    private Object orderCounts(JsonObject p) {
        User u = st.user(s(p, "uid"));
        st.expireOrders();
        int[] n = new int[3];
        for (Order o : st.orders) {
            int k = "012".indexOf(o.status);
            if (o.uid.equals(u.id) && !o.deleted && k >= 0 && o.status.length() == 1) n[k]++;
        }
        return m("unpayCount", String.valueOf(n[0]), "unreceiptCount", String.valueOf(n[1]), "refundCount", String.valueOf(n[2]));
    }

    private Object bill(JsonObject p) {
        User u = st.user(s(p, "uid"));
        double all = 0, month = 0;
        List<Order> paid = new ArrayList<>();
        for (Order o : st.orders) {
            if (!o.uid.equals(u.id) || !"124".contains(o.status) || o.payTime <= 0 || o.type.equals("EXCHANGE_ORDER")) continue;
            all += o.total;
            if (fmt(o.payTime).startsWith(s(p, "month"))) {
                month += o.total;
                paid.add(0, o);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : paid) rows.add(m("orderNumber", o.number, "price", money(o.total), "time", fmt(o.payTime)));
        return m("totalSum", money(all), "totalMonth", money(month), "orderList", rows);
    }

    private Object trail(JsonObject p) {
        Order o = ownOrder(p, null);
        List<Object> items = new ArrayList<>();
        for (Trail t : o.trail) items.add(0, m("desc", t.desc, "time", fmt(t.time)));
        return m("orderNo", o.number, "items", items);
    }

    // ---- after-sale ----
    private Object serviceTypes(JsonObject p) {
        List<Object> out = new ArrayList<>();
        for (ServiceType t : st.serviceTypes) {
            List<Object> reasons = new ArrayList<>();
            for (ShopState.Reason r : t.reasons) reasons.add(m("id", r.id, "name", r.name));
            out.add(m("id", t.id, "name", t.name, "reasons", reasons));
        }
        return out;
    }

    private Object applyAfterSale(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Order o = ownOrder(p, u.id);
        AfterSale a = st.applyAfterSale(u, o, s(p, "serviceType"), s(p, "reason"), s(p, "desc"), s(p, "imgPaths"), s(p, "skuId"), i(p, "count"));
        return new Said("申请已提交", m("afterSalesId", a.id));
    }

    private Object afterSaleOrders(JsonObject p) {
        User u = st.user(s(p, "uid"));
        List<AfterSale> records = new ArrayList<>();
        for (AfterSale a : st.afterSales) if (a.uid.equals(u.id) && !a.checkStatus.equals("5")) records.add(0, a);
        List<Object> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (AfterSale a : records) {
            Order o = st.order(a.orderId);
            if (seen.contains(o.id)) continue;
            seen.add(o.id);
            List<Line> lines = new ArrayList<>();
            for (Line l : o.lines) if (!l.asId.isEmpty()) lines.add(l);
            if (lines.isEmpty()) for (Line l : o.lines) if (l.giveType.equals("0") || l.giveType.equals("1")) lines.add(l);
            Map<String, Object> j = orderJson(o, lines);
            j.put("afterSalesId", a.id);
            j.put("afterSalesType", a.type);
            items.add(j);
        }
        return page(items, p, 0);
    }

    private static final Map<String, String> CHECK_TITLES = new HashMap<>();

    static {
        String[] t = {"1", "退款处理中", "2", "换货处理中", "3", "退款成功", "4", "换货成功", "5", "已撤消", "6", "审核未通过"};
        for (int k = 0; k < t.length; k += 2) CHECK_TITLES.put(t[k], t[k + 1]);
    }

    private Object afterSaleDetail(JsonObject p) {
        AfterSale found = null;
        for (AfterSale a : st.afterSales) {
            if (!s(p, "afterSalesId").isEmpty()) {
                if (a.id.equals(s(p, "afterSalesId"))) found = a;
                continue;
            }
            Order o = st.order(a.orderId);
            if (!(a.orderId.equals(s(p, "orderId")) || o.number.equals(s(p, "orderId")))) continue;
            for (Line l : o.lines) {
                if (a.id.equals(l.asId) && (s(p, "skuId").isEmpty() || l.skuId.equals(s(p, "skuId")) || l.goodsId.equals(s(p, "skuId")))) found = a;
            }
            if (s(p, "skuId").isEmpty() && a.type.equals("0")) found = a;
        }
        if (found == null) throw new ShopState.Fail(104, "售后记录不存在");
        Order o = st.order(found.orderId);
        ServiceType t = st.serviceType(found.type);
        String reason = "";
        if (t != null) for (ShopState.Reason r : t.reasons) if (r.id.equals(found.reason)) reason = r.name;
        List<Object> goods = new ArrayList<>();
        int count = 0;
        for (Line l : o.lines) {
            if (!found.id.equals(l.asId) && !(found.skuId.equals(l.skuId) || found.skuId.isEmpty() && found.type.equals("0"))) continue;
            Goods g = st.goods(l.goodsId);
            String main = "";
            for (Goods x : st.goods) if (x.gift != null && x.gift.id.equals(l.giveId) && l.giveType.equals("2")) main = x.id;
            int n = found.count > 0 && !l.giveType.equals("2") ? found.count : l.count;
            count += l.giveType.equals("2") ? 0 : n;
            goods.add(m("title1", g.title1, "goodsAttr", st.sku(l.skuId).attr, "imgPath", img(g.id), "count", String.valueOf(n),
                    "price", money(l.price), "giveType", l.giveType, "mainCommodityId", main));
        }
        boolean done = found.checkStatus.equals("3") || found.checkStatus.equals("4");
        return m("checkStatus", found.checkStatus, "checkStatusTitle", CHECK_TITLES.get(found.checkStatus),
                "refundAmount", money(found.amount), "refundDate", done ? fmt(found.refunded) : "",
                "serviceTypeContent", t == null ? "退单" : t.name, "reasonContent", t == null ? "整单退款" : reason, "desc", found.desc,
                "orderNo", o.number, "applyDate", fmt(found.applied), "goodsCount", String.valueOf(count),
                "newOrderId", found.newOrderId, "newOrderNo", found.newOrderNo, "goodslist", goods);
    }

    // ---- activities ----
    private List<Activity> activitiesOf(String type) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : st.activities) if (a.type.equals(type)) out.add(a);
        out.sort(Comparator.comparingDouble(a -> a.start));
        return out;
    }

    /** The flash-sale session shown first: the ongoing one, else the next, else the last. */
    private Activity defaultSession() {
        List<Activity> all = activitiesOf("PANIC_BUY");
        for (Activity a : all) if (st.stateOf(a) == 1) return a;
        for (Activity a : all) if (st.stateOf(a) == 0) return a;
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private Object panicSessions(JsonObject p) {
        Activity chosen = defaultSession();
        List<Object> items = new ArrayList<>();
        for (Activity a : activitiesOf("PANIC_BUY")) {
            int state = st.stateOf(a);
            items.add(m("minuteSecond", fmt(st.at(a.start)).substring(11, 16), "startDate", fmt(st.at(a.start)),
                    "isCheck", a == chosen ? "1" : "0", "activityId", a.id, "states", state == 1 ? "1" : state == 2 ? "2" : "0"));
        }
        return m("items", items);
    }

    private Object panicGoods(JsonObject p) {
        Activity a = null;
        if (s(p, "activityId").isEmpty() && s(p, "defaultPanic").equals("1")) a = defaultSession();
        for (Activity x : activitiesOf("PANIC_BUY")) if (x.id.equals(s(p, "activityId"))) a = x;
        if (a == null) throw new ShopState.Fail(104, "场次不存在");
        String city = st.cityOf(s(p, "cityId")), uid = uidOrNull(p);
        List<Object> items = new ArrayList<>();
        for (Entry e : a.goods) items.add(goodsJson(st.goods(e.goodsId), e, city, uid));
        int state = st.stateOf(a);
        Map<String, Object> r = page(items, p, 0);
        r.put("rangeDate", String.valueOf(state == 0 ? secondsTo(st.at(a.start)) : state == 1 ? secondsTo(st.at(a.end)) : 0));
        r.put("rangeDateString", new String[]{"距本场开始", "距本场结束", "本场已结束"}[state]);
        r.put("prompt", new String[]{"即将开抢，先设置提醒哦", "抢购中，先下单先得哦", "本场已结束，下次早点来哦"}[state]);
        r.put("statusStr", new String[]{"即将开始", "抢购中", "已结束"}[state]);
        r.put("categoryId", a.id);
        return r;
    }

    private Object presaleCategories(JsonObject p) {
        List<Object> items = new ArrayList<>();
        for (PreCat c : st.preCategories) {
            boolean used = false;
            for (Activity a : activitiesOf("PRE_SALE")) for (Entry e : a.goods) used |= e.preCat.equals(c.id);
            if (used) items.add(m("id", c.id, "name", c.name));
        }
        return list(items, null);
    }

    private Object presaleGoods(JsonObject p) {
        String city = st.cityOf(s(p, "cityId")), uid = uidOrNull(p), cat = s(p, "categoryId");
        List<Object> items = new ArrayList<>();
        for (Activity a : activitiesOf("PRE_SALE")) {
            for (Entry e : a.goods) if (cat.isEmpty() || e.preCat.equals(cat)) items.add(goodsJson(st.goods(e.goodsId), e, city, uid));
        }
        return page(items, p, 0);
    }

    private Activity activityById(String id) {
        for (Activity a : st.activities) if (a.id.equals(id)) return a;
        Entry e = st.entry(id);
        return e == null ? null : e.act;
    }

    private Object activity(JsonObject p) {
        Activity a = activityById(s(p, "activityId"));
        if (a == null) throw new ShopState.Fail(104, "活动不存在");
        int state = st.stateOf(a);
        List<Object> tiles = new ArrayList<>();
        for (String g : a.tiles) tiles.add(m("activityId", a.id + "-" + g, "goodsId", g, "imgPath", img(g + "b1")));
        return m("activityTitle", a.title, "description", a.description, "imgPath", img("act_" + a.id),
                "startTime", fmt(st.at(a.start)), "endTime", fmt(st.at(a.end)),
                "leftSecond", state == 0 ? secondsTo(st.at(a.start)) : state == 1 ? secondsTo(st.at(a.end)) : 0L,
                "activityStatus", state, "isAPPTime", 1, "items", tiles);
    }

    /** Goods of one activity at activity prices, sorted by sales or price ("" / "price" with desc, or 1/2/3). */
    private Object activityGoods(JsonObject p, String type) {
        Activity a = activityById(s(p, "activityId"));
        if (a == null || !a.type.equals(type)) throw new ShopState.Fail(104, "活动不存在");
        String city = st.cityOf(s(p, "cityId")), sort = s(p, "sort");
        List<Entry> entries = new ArrayList<>(a.goods);
        boolean byPrice = sort.equals("price") || sort.equals("2") || sort.equals("3");
        boolean desc = sort.equals("2") || sort.equals("price") && i(p, "desc") == 1;
        if (byPrice) entries.sort(Comparator.comparingDouble((Entry e) -> (desc ? -1 : 1) * st.price(st.goods(e.goodsId).skus.get(0), e)));
        else entries.sort(Comparator.comparingInt((Entry e) -> -(e.sold + st.goods(e.goodsId).buycount)));
        List<Object> items = new ArrayList<>();
        for (Entry e : entries) if (!st.goods(e.goodsId).off) items.add(goodsJson(st.goods(e.goodsId), e, city, null));
        return page(items, p, 0);
    }

    private Object dmcActivities(JsonObject p) {
        List<Activity> all = activitiesOf("ORDINARY_ACTIVITY");
        int[] order = {1, 0, 2};
        all.sort(Comparator.comparingInt(a -> order[st.stateOf(a)]));
        List<Object> items = new ArrayList<>();
        for (Activity a : all) {
            int state = st.stateOf(a);
            long days = (state == 0 ? secondsTo(st.at(a.start)) : secondsTo(st.at(a.end))) / 86400 + 1;
            items.add(m("activityId", a.id, "activityTitle", a.title, "imagePath", img("act_" + a.id), "status", new int[]{2, 1, 0}[state],
                    "statusDesc", state == 2 ? "活动已结束" : (state == 0 ? "距开始还有" : "距结束还有") + "<font color='red'>" + days + "</font>天"));
        }
        return page(items, p, 0);
    }

    // ---- messages ----
    private Object unread(JsonObject p) {
        st.remindersDue();
        int n = 0;
        for (Message msg : st.messages) if (msg.uid.equals(s(p, "uid")) && !msg.read) n++;
        return m("unread", n);
    }

    private Object messageGroups(JsonObject p) {
        User u = st.user(s(p, "uid"));
        st.remindersDue();
        List<Object> items = new ArrayList<>();
        for (String type : GROUPS) {
            Message last = null;
            int unread = 0;
            for (Message msg : st.messages) {
                if (!msg.uid.equals(u.id) || !msg.type.equals(type)) continue;
                last = msg;
                if (!msg.read) unread++;
            }
            if (last != null) items.add(m("type", type, "content", last.content, "time", fmt(last.time), "unread", unread));
        }
        return list(items, null);
    }

    private Object messages(JsonObject p) {
        User u = st.user(s(p, "uid"));
        st.remindersDue();
        List<Object> items = new ArrayList<>();
        for (int k = st.messages.size() - 1; k >= 0; k--) {
            Message msg = st.messages.get(k);
            if (!msg.uid.equals(u.id) || !msg.type.equals(s(p, "type"))) continue;
            msg.read = true;
            Goods g = st.goods(msg.goodsId);
            Entry e = st.entry(msg.entryId);
            items.add(m("id", msg.id, "title1", msg.title, "content", msg.content, "time", fmt(msg.time),
                    "imgPath", g == null ? img("msg_" + msg.type.toLowerCase()) : img(g.id), "goodsId", msg.goodsId,
                    "goodsPic", g == null ? "" : img(g.id), "goodsPrice", g == null ? "" : money(st.price(g.skus.get(0), e)),
                    "goodsTitle", g == null ? "" : g.title1, "goodsType", msg.goodsType, "activityId", msg.entryId));
        }
        return list(items, null);
    }

    // ---- raffles ----
    private Raffle raffle(JsonObject p) {
        Raffle r = st.raffle(s(p, "id"));
        if (r == null) throw new ShopState.Fail(104, "活动不存在");
        return r;
    }

    Map<String, Object> raffleJson(Raffle r, String uid, String issued) {
        int state = st.raffleStatus(r);
        List<String> mine = new ArrayList<>();
        List<String> people = new ArrayList<>();
        for (Ticket t : r.tickets) {
            if (uid != null && uid.equals(t.uid)) mine.add(t.number);
            if (!people.contains(t.phone)) people.add(t.phone);
        }
        String link = st.base + "h5/raffle/" + r.id + "/";
        return m("id", r.id, "title", r.title, "dateNo", r.dateNo, "rewardStatus", String.valueOf(state),
                "startDate", fmt(st.at(r.start)), "endDate", fmt(st.at(r.end)), "rewardDate", fmt(st.at(r.draw)),
                "showImage", img("raffle_" + r.id), "detailImage", img("raffle_" + r.id + "d1") + "," + img("raffle_" + r.id + "d2"),
                "price", r.price, "takeCount", String.valueOf(people.size()),
                "enableDraw", uid == null ? "1" : String.valueOf(state == 1 ? st.drawsLeft(r, uid) : 0),
                "enableShare", uid != null && r.shared.contains(uid) ? "0" : "1",
                "raffleNo", issued != null ? issued : String.join(",", mine), "luckyNo", r.luckyNo, "luckyPhone", r.luckyPhone,
                "startRemainTime", String.valueOf(secondsTo(st.at(r.start))), "endRemainTime", String.valueOf(secondsTo(st.at(r.end))),
                "openRemainTime", String.valueOf(secondsTo(st.at(r.draw))), "infoUrl", link + "info.html",
                "shareUrl", link + "share.html", "statementUrl", link + "statement.html", "detailUrl", link + "detail.html",
                "shareImage", img("raffle_" + r.id));
    }

    private Object raffles(JsonObject p) {
        List<Raffle> all = new ArrayList<>(st.raffles);
        int[] order = {1, 0, 2, 3};
        all.sort(Comparator.comparingInt(r -> order[st.raffleStatus(r)]));
        List<Object> items = new ArrayList<>();
        for (Raffle r : all) items.add(raffleJson(r, null, null));
        return page(items, p, 0);
    }

    private Object draw(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Raffle r = raffle(p);
        int state = st.raffleStatus(r);
        if (state == 0) throw new ShopState.Fail(101, "活动未开始");
        if (state > 1) throw new ShopState.Fail(101, "活动已结束");
        int left = st.drawsLeft(r, u.id);
        if (left <= 0) throw new ShopState.Fail(101, "您的抽奖机会已用完，分享给好友可再获得一次机会");
        Ticket t = st.issue(r, u.id, u.phone, u.imgPath.isEmpty() ? img("avatar1") : u.imgPath, st.now());
        r.draws.put(u.id, left - 1);
        return new Said("抽奖成功", raffleJson(r, u.id, t.number));
    }

    private Object share(JsonObject p) {
        User u = st.user(s(p, "uid"));
        Raffle r = raffle(p);
        if (st.raffleStatus(r) == 1 && r.shared.add(u.id)) r.draws.put(u.id, st.drawsLeft(r, u.id) + 1);
        return new Said("分享成功", raffleJson(r, u.id, null));
    }

    private Object raffleMembers(JsonObject p) {
        Raffle r = raffle(p);
        Map<String, Map<String, Object>> byPhone = new LinkedHashMap<>();
        for (int k = r.tickets.size() - 1; k >= 0; k--) {
            Ticket t = r.tickets.get(k);
            Map<String, Object> row = byPhone.computeIfAbsent(t.phone, x -> m("image", t.avatar, "joinTime", fmt(t.time), "phone", t.phone, "times", "0"));
            row.put("times", String.valueOf(Integer.parseInt((String) row.get("times")) + 1));
        }
        return page(new ArrayList<>(byPhone.values()), p, 0);
    }

    private Object sharePosts(JsonObject p, boolean hot) {
        List<Raffle> drawn = new ArrayList<>();
        for (Raffle r : st.raffles) if (st.raffleStatus(r) == 3 && !r.luckyNo.isEmpty()) drawn.add(r);
        drawn.sort(Comparator.comparingDouble(r -> -r.draw));
        List<Object> items = new ArrayList<>();
        for (Raffle r : drawn) {
            User winner = st.byPhone(r.luckyPhone);
            Address a = winner == null ? null : st.defaultAddress(winner);
            items.add(m("dateNo", r.dateNo, "imagePath", img("raffle_" + r.id), "phone", r.luckyPhone,
                    "receiveAddress", a == null ? r.address : st.pathText(a.regionId)));
        }
        return hot ? list(items.subList(0, Math.min(3, items.size())), null) : page(items, p, 0);
    }

    // ---- feedback ----
    private Object feedback(JsonObject p) {
        User u = st.user(s(p, "memberId"));
        String content = s(p, "content");
        if (content.isEmpty()) throw new ShopState.Fail(102, "请填写反馈内容");
        if (content.length() > 500) throw new ShopState.Fail(102, "反馈内容不能超过500字");
        Feedback f = new Feedback();
        f.uid = u.id;
        f.content = content;
        f.time = st.now();
        for (String k : new String[]{"picture1", "picture2", "picture3"}) if (!s(p, k).isEmpty()) f.pictures.add(s(p, k));
        st.feedback.add(f);
        return new Said("感谢您的反馈", null);
    }
}
