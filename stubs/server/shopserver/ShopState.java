// Stand-in for the shop server that can't be had here: its in-memory state, loaded from stubs/server/seed.json.
package shopserver;

import com.google.gson.Gson;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * All the shop's data and the rules that change it. The seed fields are read from seed.json (times there are
 * hours relative to the server's start, {@link #t0}); the rest is made at run time. Tests may read and change
 * any of it (for example {@link #markPaid}, {@link #finishAfterSale}, {@link #clockOffset}).
 */
public class ShopState {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long HOUR = 3600_000L, DAY = 24 * HOUR, PAY_MINUTES = 30, AFTER_SALE_DAYS = 7;

    /** A business rule failed: the reply carries this status and message. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- seed: catalogue and configuration ----
    public static class Region { public String id, name, parent = ""; }
    public static class Cat { public String id, name, parent = ""; }
    public static class Sku {
        public String id, attr = "标准";
        public double price;
        public int stock;
        public Map<String, Integer> cities = new HashMap<>();
        public transient Goods goods;
    }
    public static class Gift { public String id, skuId, info; public int need, give; public List<String> coupons = new ArrayList<>(), notes = new ArrayList<>(); }
    public static class Tier { public int start, end; public double price; }
    public static class Goods {
        public String id, title1, title2, name, cat, attrNames = "规格", html = "";
        public double price;
        public int buycount;
        public boolean off;
        public List<Sku> skus = new ArrayList<>();
        public List<String> params = new ArrayList<>(), fixed = new ArrayList<>();
        public Gift gift;
        public List<Tier> tiers;
    }
    public static class Entry {
        public String goodsId, preCat = "";
        public double price;
        public int limit, sold, idLimit, reminds;
        public transient Activity act;
        public transient String id;
    }
    public static class Activity {
        public String id, type, title, description = "";
        public double start, end, send;
        public List<Entry> goods = new ArrayList<>();
        public List<String> tiles = new ArrayList<>();
    }
    public static class PreCat { public String id, name; }
    public static class Ad { public String id, title, type, objId = "", url = ""; public Double start, end; }
    public static class AdGroup { public String number, page, name = ""; public List<Ad> ads = new ArrayList<>(); }
    public static class Meeting { public String number, title, color = "", isView = "0"; }
    public static class Boot { public String id, name, title, type, objId = "", url = ""; public double start, end; }
    public static class BarItem { public int index; public String title, type; }
    public static class Bar { public double start, end; public List<BarItem> items = new ArrayList<>(); }
    public static class Version { public int sysType; public String versionCode, minVersion, versionName, size, isForce, desc; }
    public static class Menu { public String title, subTitle, page; }
    public static class CouponTpl { public String id, title, type = "CASH"; public double amount, lowPrice; public int days; }
    public static class Code {
        public String code, tpl;
        public int uses, used;
        public double days;
        public transient Set<String> users = new HashSet<>();
    }
    public static class Reason { public String id, name; }
    public static class ServiceType { public String id, name; public boolean exchange; public List<Reason> reasons = new ArrayList<>(); }
    public static class Participant { public String phone; public double at; public int count = 1; }
    public static class Ticket { public String number, uid, phone, avatar; public long time; }
    public static class Raffle {
        public String id, title, dateNo, price, address = "";
        public double start, end, draw;
        public List<Participant> parts = new ArrayList<>();
        public transient List<Ticket> tickets = new ArrayList<>();
        public transient Map<String, Integer> draws = new HashMap<>();
        public transient Set<String> shared = new HashSet<>();
        public transient String luckyNo = "", luckyPhone = "";
        public transient boolean drawn;
    }
    public static class Promo { public String title, content, goodsId = ""; }
    public static class Page { public String title, body; }

    // ---- users and what they own ----
    public static class Address { public String id, name, phone, regionId, detail; public int isDef; public long created; }
    public static class SeedLine { public String sku, entry = ""; public int count = 1; }
    public static class SeedOrder { public List<SeedLine> lines = new ArrayList<>(); public String coupon; public List<String> then = new ArrayList<>(); }
    public static class User {
        public String id, phone, password, nickName = "", gender = "", imgPath = "", deviceNo = "", referrer = "";
        public boolean disabled, paid;
        public long created, lastLogin;
        public List<Address> addresses = new ArrayList<>();
        // seed only: what the account holds at start
        public List<SeedLine> cart = new ArrayList<>();
        public List<String> coupons = new ArrayList<>(), reminders = new ArrayList<>();
        public List<SeedOrder> orders = new ArrayList<>();
    }
    public static class CartLine { public String id, uid, skuId, entryId; public int count; public long created; }
    public static class Coupon { public String id, uid, tpl, orderId = ""; public long got, expires; }
    public static class Line {
        public String skuId, goodsId, entryId = "", type, giveType = "0", giveId = "", goodsStatus = "0", asId = "", asType = "";
        public int count, giftNum;
        public double price;
    }
    public static class Trail { public String desc; public long time; }
    public static class Order {
        public String id, number, uid, status, type, couponId = "", isInvoice = "0", cause = "", chargeId = "", sendTime = "";
        public long created, deadline, payTime, signTime;
        public double price, coupon, total;
        public int sysType;
        public boolean deleted;
        public Address addr;
        public List<Line> lines = new ArrayList<>();
        public List<Trail> trail = new ArrayList<>();
    }
    public static class AfterSale {
        public String id, uid, orderId, skuId, type, reason, desc, imgs, checkStatus, orderStatus, newOrderId = "", newOrderNo = "";
        public int count;
        public double amount;
        public long applied, refunded;
    }
    public static class Message { public String id, uid, type, title, content, goodsId = "", entryId = "", goodsType = ""; public long time; public boolean read; }
    public static class Feedback { public String uid, content; public List<String> pictures = new ArrayList<>(); public long time; }
    /** One SKU of a new order, as asked for. */
    public static class Want { public String skuId, entryId, carId; public int count; }

    // seed fields (names are the seed.json keys)
    public String defaultCity, newUserCoupon;
    public List<Region> regions;
    public List<Cat> categories;
    public List<Goods> goods;
    public List<Activity> activities;
    public List<PreCat> preCategories;
    public List<AdGroup> adverts;
    public List<Meeting> meetings;
    public List<Boot> boots;
    public Bar bottomBar;
    public List<Version> versions;
    public List<String> hotWords;
    public List<Menu> menu;
    public List<CouponTpl> couponTemplates;
    public List<Code> codes;
    public List<ServiceType> serviceTypes;
    public List<Raffle> raffles;
    public List<Promo> promotions;
    public Map<String, Page> pages;
    public List<User> users;

    // run-time state
    public transient String base;
    public transient long t0, clockOffset;
    public transient Sms sms;
    public transient Map<String, User> usersById;
    public transient Map<String, Region> regionById;
    public transient Map<String, Goods> goodsById;
    public transient Map<String, Sku> skuById;
    public transient Map<String, Entry> entryById;
    public transient List<CartLine> cart;
    public transient List<Coupon> coupons;
    public transient List<Order> orders;
    public transient List<AfterSale> afterSales;
    public transient List<Message> messages;
    public transient List<Feedback> feedback;
    /** Reminders "uid|entryId" → whether the start message has gone out. */
    public transient Map<String, Boolean> reminders;
    /** SMS codes by "phone|isCheck": {code, sent-at, used}. */
    public transient Map<String, String[]> smsCodes;
    public transient Map<String, Integer> searches;
    public transient Map<String, byte[]> uploads;
    private transient int seq;
    private transient Random random;

    static ShopState load(String seedJson, String base) {
        ShopState s = new Gson().fromJson(seedJson, ShopState.class);
        s.base = base;
        s.t0 = System.currentTimeMillis();
        s.sms = new Sms();
        s.init();
        return s;
    }

    private void init() {
        usersById = new LinkedHashMap<>();
        regionById = new LinkedHashMap<>();
        goodsById = new LinkedHashMap<>();
        skuById = new LinkedHashMap<>();
        entryById = new LinkedHashMap<>();
        cart = new ArrayList<>();
        coupons = new ArrayList<>();
        orders = new ArrayList<>();
        afterSales = new ArrayList<>();
        messages = new ArrayList<>();
        feedback = new ArrayList<>();
        reminders = new LinkedHashMap<>();
        smsCodes = new HashMap<>();
        searches = new HashMap<>();
        uploads = new HashMap<>();
        random = new Random();
        for (Region r : regions) regionById.put(r.id, r);
        for (Goods g : goods) {
            goodsById.put(g.id, g);
            for (Sku k : g.skus) {
                k.goods = g;
                skuById.put(k.id, k);
                for (Region r : regions) {
                    if (depth(r) == 1 && !k.cities.containsKey(r.id)) k.cities.put(r.id, k.stock);
                }
            }
        }
        for (Activity a : activities) {
            for (Entry e : a.goods) {
                e.act = a;
                e.id = a.id + "-" + e.goodsId;
                entryById.put(e.id, e);
            }
        }
        for (Code c : codes) c.users = new HashSet<>();
        for (Raffle r : raffles) {
            r.tickets = new ArrayList<>();
            r.draws = new HashMap<>();
            r.shared = new HashSet<>();
            r.luckyNo = "";
            r.luckyPhone = "";
            for (int n = 0; n < r.parts.size(); n++) {
                Participant p = r.parts.get(n);
                for (int i = 0; i < p.count; i++) issue(r, null, p.phone, base + "img/avatar" + (n % 4 + 1) + "_size.png", at(p.at));
            }
        }
        List<User> seeded = users;
        users = new ArrayList<>();
        for (User u : seeded) {
            u.created = now();
            usersById.put(u.id, u);
            users.add(u);
            welcome(u);
            for (Address a : u.addresses) {
                a.id = "ad" + nextId();
                a.created = now();
            }
            for (String tpl : u.coupons) grant(u.id, tpl);
            for (SeedLine l : u.cart) addToCart(u, l.sku, l.entry, l.count);
            for (SeedOrder so : u.orders) seedOrder(u, so);
            for (String e : u.reminders) reminders.put(u.id + "|" + e, false);
        }
        remindersDue();
    }

    private void seedOrder(User u, SeedOrder so) {
        List<Want> wants = new ArrayList<>();
        for (SeedLine l : so.lines) {
            Want w = new Want();
            w.skuId = l.sku;
            w.entryId = l.entry;
            w.count = l.count;
            wants.add(w);
        }
        String coupon = "";
        if (so.coupon != null) {
            for (Coupon c : coupons) {
                if (c.uid.equals(u.id) && c.tpl.equals(so.coupon) && c.orderId.isEmpty()) coupon = c.id;
            }
        }
        Order o = placeOrder(u, defaultAddress(u), wants, coupon, "0", 1);
        for (String step : so.then) {
            String[] s = step.split(":");
            switch (s[0]) {
                case "pay": markPaid(o); break;
                case "ship": addTrail(o, s[1]); break;
                case "afterSale": applyAfterSale(u, o, s[1], s[2], "", "", o.lines.get(0).skuId, Integer.parseInt(s[3])); break;
                case "finish": finishAfterSale(afterSales.get(afterSales.size() - 1), true); break;
                default: updateStatus(o, s[0]); break;
            }
        }
    }

    // ---- time ----
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    long at(double hours) {
        return t0 + (long) (hours * HOUR);
    }

    static String fmt(long ms) {
        return ms <= 0 ? "" : FMT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    int nextId() {
        return ++seq;
    }

    /** An order number: the date and a running number. */
    String newNumber() {
        return DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()))
                + String.format("%05d", nextId());
    }

    /** 0 not started, 1 ongoing, 2 ended. */
    int stateOf(Activity a) {
        long now = now();
        return now < at(a.start) ? 0 : now < at(a.end) ? 1 : 2;
    }

    // ---- regions ----
    Region region(String id) {
        return id == null ? null : regionById.get(id);
    }

    int depth(Region r) {
        int d = 0;
        for (Region p = region(r.parent); p != null; p = region(p.parent)) d++;
        return d;
    }

    List<Region> children(String parent) {
        List<Region> out = new ArrayList<>();
        for (Region r : regions) if (r.parent.equals(parent == null ? "" : parent)) out.add(r);
        return out;
    }

    List<Region> path(String id) {
        List<Region> out = new ArrayList<>();
        for (Region r = region(id); r != null; r = region(r.parent)) out.add(0, r);
        return out;
    }

    String pathText(String id) {
        StringBuilder b = new StringBuilder();
        for (Region r : path(id)) b.append(r.name);
        return b.toString();
    }

    /** The sale city for any region id (province → its first city); unknown or empty → the default city. */
    String cityOf(String id) {
        Region r = region(id);
        if (r == null) return defaultCity;
        while (depth(r) > 1) r = region(r.parent);
        if (depth(r) == 0) {
            List<Region> c = children(r.id);
            return c.isEmpty() ? defaultCity : c.get(0).id;
        }
        return r.id;
    }

    // ---- goods, stock, prices ----
    Goods goods(String id) {
        return id == null ? null : goodsById.get(id);
    }

    Sku sku(String id) {
        return id == null ? null : skuById.get(id);
    }

    Entry entry(String id) {
        return id == null || id.isEmpty() ? null : entryById.get(id);
    }

    int stock(Sku k, String city) {
        Integer n = k.cities.get(city);
        return n == null ? 0 : n;
    }

    int remaining(Entry e) {
        return e == null || e.limit <= 0 ? Integer.MAX_VALUE : Math.max(0, e.limit - e.sold);
    }

    /** What one SKU can still be bought for in a city (activity quantity included). */
    int able(Sku k, Entry e, String city) {
        return Math.min(stock(k, city), remaining(e));
    }

    int able(Goods g, Entry e, String city) {
        int n = 0;
        for (Sku k : g.skus) n += stock(k, city);
        return Math.min(n, remaining(e));
    }

    /** Unit price of a SKU: its own price, or the activity's price (given for the goods' first SKU). */
    double price(Sku k, Entry e) {
        if (e == null || e.price <= 0) return k.price;
        double p = k.price - (k.goods.skus.get(0).price - e.price);
        return Math.max(0.01, Math.round(p * 100) / 100.0);
    }

    /** Wholesale unit price for a total quantity: the highest tier reached (the first tier below it). */
    double tierPrice(Goods g, int total) {
        double p = g.tiers.get(0).price;
        for (Tier t : g.tiers) if (total >= t.start) p = t.price;
        return p;
    }

    boolean wholesale(Entry e) {
        return e != null && "WHOLESALE_MANAGER".equals(e.act.type) && goods(e.goodsId).tiers != null;
    }

    String typeOf(Entry e) {
        return e == null ? "COMMON_BUY" : e.act.type;
    }

    /** Units of an activity item that a user has in orders that are not cancelled. */
    int bought(String uid, Entry e) {
        int n = 0;
        for (Order o : orders) {
            if (!o.uid.equals(uid) || o.status.equals("5")) continue;
            for (Line l : o.lines) if (l.entryId.equals(e.id) && l.giveType.equals("0")) n += l.count;
        }
        return n;
    }

    // ---- users ----
    User user(String uid) {
        User u = uid == null ? null : usersById.get(uid);
        if (u == null) throw new Fail(103, "用户不存在，请重新登录");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.id = "u" + nextId();
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.created = now();
        users.add(u);
        usersById.put(u.id, u);
        welcome(u);
        return u;
    }

    private void welcome(User u) {
        message(u.id, "SYSTEM", "欢迎加入", "欢迎加入！新人专享商品与优惠券已为您准备好。", "", "", "");
        for (Promo p : promotions) {
            Goods g = goods(p.goodsId);
            message(u.id, "PROMOTION", p.title, p.content, g == null ? "" : g.id, g == null ? "" : g.id, g == null ? "" : "COMMON_BUY");
        }
    }

    Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.isDef == 1) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    // ---- SMS codes ----
    String sendCode(String phone, int isCheck) {
        String[] last = smsCodes.get(phone + "|" + isCheck);
        if (last != null && now() - Long.parseLong(last[1]) < 60_000) throw new Fail(101, "验证码发送过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "|" + isCheck, new String[]{code, String.valueOf(now()), "0"});
        sms.send(phone, "【商城】您的验证码是" + code + "，10分钟内有效，请勿泄露给他人。");
        return code;
    }

    /** Uses up the latest unused, unexpired code of that kind, or fails. */
    void useCode(String phone, int isCheck, String code) {
        String[] c = smsCodes.get(phone + "|" + isCheck);
        if (c == null || code == null || !c[0].equals(code) || c[2].equals("1") || now() - Long.parseLong(c[1]) > 10 * 60_000) {
            throw new Fail(101, "验证码错误或已过期");
        }
        c[2] = "1";
    }

    // ---- cart ----
    void addToCart(User u, String skuId, String entryId, int delta) {
        Sku k = sku(skuId);
        if (k == null || k.goods.off) throw new Fail(104, "商品不存在或已下架");
        Entry e = entry(entryId);
        if (e != null && e.act.type.equals("NEWUSER_VIP")) throw new Fail(101, "该商品仅支持立即购买");
        String eid = e == null ? "" : e.id;
        CartLine line = null;
        for (CartLine c : cart) if (c.uid.equals(u.id) && c.skuId.equals(skuId) && c.entryId.equals(eid)) line = c;
        int count = (line == null ? 0 : line.count) + delta;
        if (count <= 0) {
            cart.remove(line);
            return;
        }
        if (count > Collections.max(k.cities.values())) throw new Fail(101, "库存不足");
        if (e != null && e.idLimit > 0 && count + bought(u.id, e) > e.idLimit) throw new Fail(101, "超出限购数量");
        if (line == null) {
            line = new CartLine();
            line.id = "c" + nextId();
            line.uid = u.id;
            line.skuId = skuId;
            line.entryId = eid;
            line.created = now();
            cart.add(line);
        }
        line.count = count;
    }

    // ---- coupons ----
    CouponTpl tpl(String id) {
        for (CouponTpl t : couponTemplates) if (t.id.equals(id)) return t;
        return null;
    }

    Coupon grant(String uid, String tplId) {
        Coupon c = new Coupon();
        c.id = "cp" + nextId();
        c.uid = uid;
        c.tpl = tplId;
        c.got = now();
        c.expires = now() + tpl(tplId).days * DAY;
        coupons.add(c);
        return c;
    }

    /** 0 unused, 1 used, 2 expired. */
    int couponStatus(Coupon c) {
        return !c.orderId.isEmpty() ? 1 : now() > c.expires ? 2 : 0;
    }

    // ---- orders ----
    public Order order(String idOrNumber) {
        for (Order o : orders) if (o.id.equals(idOrNumber) || o.number.equals(idOrNumber)) return o;
        return null;
    }

    /** Places an order in one step: checks everything first, then deducts stock, uses the coupon, empties cart lines. */
    Order placeOrder(User u, Address a, List<Want> wants, String couponId, String isInvoice, int sysType) {
        if (a == null) throw new Fail(101, "请选择收货地址");
        if (wants.isEmpty()) throw new Fail(102, "请选择要购买的商品");
        String city = cityOf(a.regionId);
        Map<String, Integer> totals = new HashMap<>();
        for (Want w : wants) {
            Sku k = sku(w.skuId);
            if (k != null) totals.merge(k.goods.id + "|" + w.entryId, w.count, Integer::sum);
        }
        List<Line> lines = new ArrayList<>();
        double price = 0;
        for (Want w : wants) {
            Sku k = sku(w.skuId);
            if (k == null || k.goods.off) throw new Fail(101, "商品「" + (k == null ? w.skuId : k.goods.title1) + "」已下架");
            Entry e = entry(w.entryId);
            if (w.count <= 0) throw new Fail(102, "购买数量不正确");
            if (stock(k, city) < w.count) throw new Fail(101, "商品「" + k.goods.title1 + "」库存不足");
            Line l = new Line();
            l.skuId = k.id;
            l.goodsId = k.goods.id;
            l.count = w.count;
            l.type = typeOf(e);
            l.price = price(k, e);
            if (e != null) {
                l.entryId = e.id;
                if (stateOf(e.act) != 1) throw new Fail(101, "活动已结束");
                if (bought(u.id, e) + w.count > (e.idLimit > 0 ? e.idLimit : Integer.MAX_VALUE) || remaining(e) < w.count) {
                    throw new Fail(101, "超出限购数量");
                }
                if (e.act.type.equals("NEWUSER_VIP") && u.paid) throw new Fail(101, "该商品仅限新用户购买");
                if (wholesale(e)) {
                    int total = totals.get(k.goods.id + "|" + e.id);
                    if (total < k.goods.tiers.get(0).start) throw new Fail(101, "未达到起批数量");
                    l.price = tierPrice(k.goods, total);
                }
            }
            price += l.price * l.count;
            lines.add(l);
            Gift gift = k.goods.gift;
            Sku gk = gift == null ? null : sku(gift.skuId);
            if (gift != null) {
                l.giveType = "1";
                l.giveId = gift.id;
            }
            if (gk != null && w.count >= gift.need) {
                Line g = new Line();
                g.skuId = gk.id;
                g.goodsId = gk.goods.id;
                g.type = "COMMON_BUY";
                g.giveType = "2";
                g.giveId = gift.id;
                g.giftNum = gift.give;
                g.count = Math.min(stock(gk, city), w.count / gift.need * gift.give);
                if (g.count > 0) lines.add(g);
            }
        }
        Coupon coupon = null;
        if (couponId != null && !couponId.isEmpty()) {
            for (Coupon c : coupons) if (c.id.equals(couponId) && c.uid.equals(u.id)) coupon = c;
            if (coupon == null || couponStatus(coupon) != 0 || tpl(coupon.tpl).lowPrice > price) throw new Fail(101, "优惠券不可用");
        }
        Order o = new Order();
        o.id = "o" + nextId();
        o.number = newNumber();
        o.uid = u.id;
        o.status = "0";
        o.type = lines.get(0).type;
        o.created = now();
        o.deadline = now() + PAY_MINUTES * 60_000;
        o.price = price;
        o.coupon = coupon == null ? 0 : Math.min(price, tpl(coupon.tpl).amount);
        o.total = Math.max(0, price - o.coupon);
        o.isInvoice = isInvoice == null || isInvoice.isEmpty() ? "0" : isInvoice;
        o.sysType = sysType;
        o.addr = a;
        o.lines = lines;
        for (Line l : lines) {
            Entry e = entry(l.entryId);
            if (e != null && e.act.send != 0) o.sendTime = fmt(at(e.act.send)).substring(0, 10);
            Sku k = sku(l.skuId);
            k.cities.put(city, stock(k, city) - l.count);
            if (e != null) e.sold += l.count;
        }
        if (coupon != null) {
            coupon.orderId = o.id;
            o.couponId = coupon.id;
        }
        for (Want w : wants) {
            if (w.carId != null && !w.carId.isEmpty()) cart.removeIf(c -> c.id.equals(w.carId) && c.uid.equals(u.id));
        }
        orders.add(o);
        addTrail(o, "订单已提交，等待付款");
        message(u.id, "ORDERNOTICE", "订单已提交", "您的订单" + o.number + "已提交，请在" + PAY_MINUTES + "分钟内完成付款。", "", "", "");
        return o;
    }

    /** What the payment provider's notice would do: the order becomes paid. */
    public void markPaid(Order o) {
        if (!o.status.equals("0")) throw new Fail(101, "订单状态已变更，无需支付");
        o.status = "1";
        o.payTime = now();
        user(o.uid).paid = true;
        for (Line l : o.lines) {
            if (!l.giveType.equals("2")) goods(l.goodsId).buycount += l.count;
        }
        addTrail(o, "订单已支付，等待发货");
        message(o.uid, "ORDERNOTICE", "支付成功", "您的订单" + o.number + "已支付成功，我们将尽快为您发货。", "", "", "");
    }

    /** A logistics entry on an order (what the warehouse would add when it ships). */
    public void addTrail(Order o, String desc) {
        Trail t = new Trail();
        t.desc = desc;
        t.time = now();
        o.trail.add(t);
    }

    /** Cancels unpaid orders whose payment time ran out. */
    void expireOrders() {
        for (Order o : orders) {
            if (o.status.equals("0") && now() > o.deadline) cancel(o, "AUTOCANCEL", "订单超时未支付，已自动取消");
        }
    }

    private void cancel(Order o, String cause, String text) {
        o.status = "5";
        o.cause = cause;
        String city = cityOf(o.addr.regionId);
        for (Line l : o.lines) {
            Sku k = sku(l.skuId);
            k.cities.put(city, stock(k, city) + l.count);
            Entry e = entry(l.entryId);
            if (e != null) e.sold -= l.count;
        }
        for (Coupon c : coupons) if (c.orderId.equals(o.id)) c.orderId = "";
        addTrail(o, text);
        message(o.uid, "ORDERNOTICE", "订单已取消", "您的订单" + o.number + "已取消。", "", "", "");
    }

    /** order/upDateStatus.do: ALREADCANCEL, DELETE, BACK, BACK_RETURN, SIGN. */
    String updateStatus(Order o, String type) {
        String s = o.status;
        if (type.equals("ALREADCANCEL") && s.equals("0")) {
            cancel(o, "ACTIVITYCANCEL", "订单已取消");
        } else if (type.equals("DELETE") && (s.equals("3") || s.equals("4") || s.equals("5"))) {
            for (Line l : o.lines) {
                if (l.goodsStatus.equals("1") || l.goodsStatus.equals("2")) throw new Fail(101, "该订单有售后处理中的商品，暂不能删除");
            }
            o.deleted = true;
        } else if (type.equals("BACK") && s.equals("1")) {
            AfterSale a = newAfterSale(o, "0", "", "", "", "", o.total, 0);
            for (Line l : o.lines) {
                l.goodsStatus = "1";
                l.asId = a.id;
                l.asType = "0";
            }
            o.status = "2";
            addTrail(o, "已申请退单，等待审核");
            message(o.uid, "ORDERNOTICE", "退单申请已提交", "您的订单" + o.number + "已申请退单，我们将尽快处理。", "", "", "");
        } else if (type.equals("BACK_RETURN") && s.equals("2")) {
            for (AfterSale a : afterSales) {
                if (a.orderId.equals(o.id) && a.type.equals("0") && a.checkStatus.equals("1")) a.checkStatus = "5";
            }
            for (Line l : o.lines) {
                l.goodsStatus = "0";
                l.asId = "";
                l.asType = "";
            }
            o.status = "1";
            addTrail(o, "已撤消退单申请");
            message(o.uid, "ORDERNOTICE", "退单已撤消", "您的订单" + o.number + "已撤消退单申请。", "", "", "");
        } else if (type.equals("SIGN") && s.equals("1")) {
            o.status = "4";
            o.signTime = now();
            addTrail(o, "已签收，感谢您的购买");
            message(o.uid, "ORDERNOTICE", "订单已签收", "您的订单" + o.number + "已确认收货。", "", "", "");
        } else {
            throw new Fail(101, "当前订单状态不允许该操作");
        }
        return o.status;
    }

    boolean afterSaleOpen(Order o) {
        return o.status.equals("1") || o.status.equals("4") && now() - o.signTime <= AFTER_SALE_DAYS * DAY;
    }

    ServiceType serviceType(String id) {
        for (ServiceType t : serviceTypes) if (t.id.equals(id)) return t;
        return null;
    }

    /** aftersale/saveAfterSale.do: one goods line (skuId, count) or, without skuId, the whole order. */
    AfterSale applyAfterSale(User u, Order o, String typeId, String reasonId, String desc, String imgs, String skuId, int count) {
        if (!afterSaleOpen(o)) throw new Fail(101, "该订单已超过售后期限");
        ServiceType t = serviceType(typeId);
        if (t == null) throw new Fail(102, "请选择服务类型");
        boolean reasonOk = false;
        for (Reason r : t.reasons) reasonOk |= r.id.equals(reasonId);
        if (!reasonOk) throw new Fail(102, "请选择原因");
        boolean whole = skuId == null || skuId.isEmpty();
        List<Line> chosen = new ArrayList<>();
        for (Line l : o.lines) {
            if (whole) chosen.add(l);
            else if (l.skuId.equals(skuId) && (chosen.isEmpty() || chosen.get(0).giveType.equals("2"))) chosen = new ArrayList<>(Collections.singletonList(l));
        }
        if (chosen.isEmpty()) throw new Fail(104, "订单中没有该商品");
        if (!whole && (count < 1 || count > chosen.get(0).count)) throw new Fail(101, "申请数量超出可售后数量");
        for (Line l : chosen) if (l.goodsStatus.equals("1") || l.goodsStatus.equals("2")) throw new Fail(101, "该商品已申请售后");
        AfterSale a = newAfterSale(o, t.id, reasonId, desc, imgs, whole ? "" : skuId, whole ? o.total : chosen.get(0).price * count,
                whole ? 0 : count);
        a.checkStatus = t.exchange ? "2" : "1";
        for (Line l : chosen) {
            l.goodsStatus = t.exchange ? "2" : "1";
            l.asId = a.id;
            l.asType = t.id;
        }
        if (whole) o.status = "2";
        message(u.id, "ORDERNOTICE", "售后申请已提交", "您的订单" + o.number + "的" + t.name + "申请已提交，请耐心等待处理。", "", "", "");
        return a;
    }

    private AfterSale newAfterSale(Order o, String type, String reason, String desc, String imgs, String skuId, double amount, int count) {
        AfterSale a = new AfterSale();
        a.id = "as" + nextId();
        a.uid = o.uid;
        a.orderId = o.id;
        a.skuId = skuId;
        a.type = type;
        a.reason = reason;
        a.desc = desc == null ? "" : desc;
        a.imgs = imgs == null ? "" : imgs;
        a.checkStatus = "1";
        a.orderStatus = o.status;
        a.amount = amount;
        a.count = count;
        a.applied = now();
        afterSales.add(a);
        return a;
    }

    /** What the warehouse would do: finish an after-sale (refund or exchange done), or reject it. */
    public void finishAfterSale(AfterSale a, boolean done) {
        Order o = order(a.orderId);
        boolean exchange = a.checkStatus.equals("2");
        a.checkStatus = done ? (exchange ? "4" : "3") : "6";
        a.refunded = now();
        for (Line l : o.lines) {
            if (a.id.equals(l.asId)) l.goodsStatus = done ? (exchange ? "4" : "3") : "0";
        }
        if (a.skuId.isEmpty()) o.status = !done ? a.orderStatus : exchange ? "4" : "3";
        if (done && exchange) {
            Order n = new Order();
            n.id = "o" + nextId();
            n.number = newNumber();
            n.uid = o.uid;
            n.status = "1";
            n.type = "EXCHANGE_ORDER";
            n.created = n.payTime = now();
            n.addr = o.addr;
            for (Line l : o.lines) {
                if (!a.id.equals(l.asId)) continue;
                Line c = new Line();
                c.skuId = l.skuId;
                c.goodsId = l.goodsId;
                c.type = "EXCHANGE_ORDER";
                c.count = a.count > 0 ? a.count : l.count;
                n.lines.add(c);
            }
            orders.add(n);
            addTrail(n, "换货订单已生成，等待发货");
            a.newOrderId = n.id;
            a.newOrderNo = n.number;
        }
        addTrail(o, done ? (exchange ? "换货已完成" : "退款已完成，金额" + money(a.amount) + "元已退回") : "售后申请未通过");
        message(o.uid, "ORDERNOTICE", done ? "售后已完成" : "售后未通过", "您的订单" + o.number + "的售后申请" + (done ? "已处理完成。" : "未通过审核。"), "", "", "");
    }

    // ---- messages ----
    Message message(String uid, String type, String title, String content, String goodsId, String entryId, String goodsType) {
        Message m = new Message();
        m.id = "m" + nextId();
        m.uid = uid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.goodsId = goodsId;
        m.entryId = entryId;
        m.goodsType = goodsType;
        m.time = now();
        messages.add(m);
        return m;
    }

    /** Reminders whose activity has started turn into PREORDER messages. */
    void remindersDue() {
        for (Map.Entry<String, Boolean> r : reminders.entrySet()) {
            String[] k = r.getKey().split("\\|");
            Entry e = entry(k[1]);
            if (r.getValue() || e == null || now() < at(e.act.start)) continue;
            r.setValue(true);
            Goods g = goods(e.goodsId);
            message(k[0], "PREORDER", e.act.title + "开始啦", "您关注的「" + g.title1 + "」已开始抢购，快去看看吧！", g.id, e.id, e.act.type);
        }
    }

    // ---- raffles ----
    Raffle raffle(String id) {
        for (Raffle r : raffles) if (r.id.equals(id)) return r;
        return null;
    }

    /** 0 not started, 1 in progress, 2 waiting for the draw, 3 drawn (the winner is drawn once, here). */
    int raffleStatus(Raffle r) {
        long now = now();
        if (now < at(r.start)) return 0;
        if (now < at(r.end)) return 1;
        if (now < at(r.draw)) return 2;
        if (!r.drawn) {
            r.drawn = true;
            if (!r.tickets.isEmpty()) {
                Ticket t = r.tickets.get(random.nextInt(r.tickets.size()));
                r.luckyNo = t.number;
                r.luckyPhone = t.phone;
            }
        }
        return 3;
    }

    Ticket issue(Raffle r, String uid, String phone, String avatar, long time) {
        Ticket t = new Ticket();
        t.number = r.dateNo + String.format("%04d", r.tickets.size() + 1);
        t.uid = uid;
        t.phone = phone;
        t.avatar = avatar;
        t.time = time;
        r.tickets.add(t);
        return t;
    }

    int drawsLeft(Raffle r, String uid) {
        return r.draws.getOrDefault(uid, 1);
    }

    // ---- web pages ----
    /** The HTML of a page the app opens (agreements, help, rules, raffle pages), or null. */
    String page(String path) {
        Page p = pages.get(path);
        if (p != null) return html(p.title, p.body);
        for (Version v : versions) {
            if (path.equals("download/shop-" + v.versionName + ".apk")) return "stand-in download: " + v.versionName;
        }
        String[] s = path.split("/");
        if (s.length == 4 && s[0].equals("h5") && s[1].equals("raffle") && raffle(s[2]) != null) {
            Raffle r = raffle(s[2]);
            int st = raffleStatus(r);
            String when = "参与时间：" + fmt(at(r.start)) + " 至 " + fmt(at(r.end)) + "<br>开奖时间：" + fmt(at(r.draw));
            switch (s[3]) {
                case "info.html": return html(r.title, "奖品价值：" + r.price + "元<br>" + when + "<br>已有" + r.tickets.size() + "个抽奖号码");
                case "statement.html": return html("活动声明", "本活动“" + r.title + "”免费参与，每人首次可抽一次，分享后再得一次机会。" + when);
                case "share.html": return html(r.title, "快来和我一起免费抽“" + r.title + "”！");
                case "detail.html": return html(r.title + "开奖详情", st == 3 ? (r.luckyNo.isEmpty() ? "本期无人参与。"
                        : "中奖号码：" + r.luckyNo + "<br>中奖用户：" + mask(r.luckyPhone)) : "尚未开奖。" + when);
                default: return null;
            }
        }
        return null;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
