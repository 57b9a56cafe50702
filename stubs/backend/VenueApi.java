// Part of the server stand-in (see BackendServer): the endpoints for venues, fields and prices, venue orders and pay, my venue orders.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers the venue endpoints on the server's route map and on its shared order paths, and keeps
 * venue orders as JSON objects in the in-memory "venueOrders" table. Bookable days are today and
 * the next six, with weekday or weekend prices chosen by the day's code. A reservation adds an
 * unpaid order for up to four place-and-hour slots. A slot counts as taken while any order holding
 * it is in states 1 to 3. Orders move from 1 to 2 when paid, 1 to 4 when cancelled, 2 to 5 when
 * refunded, and from 3, 4 or 5 to 6 when deleted. Payment is refused once the order's
 * fifteen-minute pay time has run out.
 */
final class VenueApi {
    private VenueApi() {
    }

    /** Venue order states: 1 unpaid, 2 paid (to use), 3 used, 4 cancelled, 5 refunded, 6 deleted (hidden from lists). */
    private static final String[] STATUS = {"", "待支付", "待使用", "已完成", "已取消", "已退款", "已删除"};
    private static final String[] COLOR = {"", "#FF6A00", "#2DA8FF", "#20B26B", "#999999", "#999999", "#999999"};
    /** The buttons each state offers (btnId: 1 cancel, 2 pay, 3 delete, 4 comment, 5 refund). */
    private static final int[][] BUTTONS = {{}, {2, 1}, {5}, {4, 3}, {3}, {3}, {}};
    private static final String[] BUTTON_TEXT = {"", "取消订单", "去支付", "删除订单", "去评价", "申请退款"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Minutes an unpaid order may wait for payment. */
    private static final int PAY_MINUTES = 15;

    static void routes(BackendServer s) {
        // Venue tab (VenueFragment, no filters) and VenueListActivity (the four filters; orders 1 = best rated, 2 = most booked).
        s.apis.put("/front/venue/getSportEventList", q -> BackendServer.list(s.filter("sportEvents", e -> true)));
        s.apis.put("/front/venue/searchCondition", q -> {
            JSONObject d = new JSONObject();
            d.put("countyList", s.filter("venueCounties", c -> q.get("city_id").equals(c.getString("city_id"))));
            List<JSONObject> items = s.filter("sportEvents", e -> true);
            items.add(0, obj("id", 0, "title", "全部项目"));
            d.put("itemList", items);
            d.put("venueType", s.filter("venueTypes", t -> true));
            d.put("ordersType", s.filter("venueSorts", t -> true));
            return d;
        });
        s.apis.put("/front/venue/pageList", q -> {
            List<JSONObject> l = s.filter("venues", v -> BackendServer.anyOr(q, "venue_type", v.get("venue_type"))
                    && BackendServer.anyOr(q, "county_id", v.get("county_id"))
                    && (BackendServer.anyOr(q, "event_id", null) || v.getJSONArray("event_ids").contains(q.num("event_id", 0))));
            if (q.num("orders", 0) == 1) l.sort(Comparator.comparingDouble(v -> -v.getDoubleValue("stars")));
            if (q.num("orders", 0) == 2) l.sort(Comparator.comparingInt(v -> -booked(s, v.getIntValue("id"))));
            return BackendServer.page(l, q);
        });

        // VenueDetailActivity: the venue with its projects (each with its bookable week), facilities and services.
        s.apis.put("/front/venue/detail", q -> {
            JSONObject v = one(s, "venues", "id", q.num("venue_id", 0), "场馆不存在");
            JSONObject info = first(s.filter("venueInfo", i -> v.get("id").equals(i.get("venueId"))));
            JSONObject d = new JSONObject();
            for (String k : new String[]{"id", "title", "address", "stars", "chargeType", "fixImgUrl"}) d.put(k, v.get(k));
            for (String k : new String[]{"trafficMode", "phone", "more", "isNotice"}) d.put(k, info.get(k));
            d.put("venueServiceList", info.getOrDefault("services", new JSONArray()));
            JSONArray imgs = new JSONArray();
            for (Object u : (JSONArray) info.getOrDefault("imgs", new JSONArray())) imgs.add(obj("fixImgUrl", u));
            d.put("imgList", imgs);
            d.put("venueType", first(s.filter("venueTypes", t -> t.get("id").equals(v.get("venue_type")))).get("title"));
            d.put("orderCountStr", String.valueOf(booked(s, v.getIntValue("id"))));
            d.put("isCollection", ContentApi.isFav(s, q, 0, v.getIntValue("id")));
            JSONArray projects = new JSONArray(), facilities = new JSONArray();
            for (JSONObject it : s.filter("venueItems", it -> v.get("id").equals(it.get("venueId")))) {
                JSONObject p = new JSONObject();
                for (String k : new String[]{"id", "title", "subMode", "offHours", "itemDesc"}) p.put(k, it.get(k));
                p.put("dateList", week());
                projects.add(p);
                facilities.add(it.getOrDefault("facilities", new JSONArray()));
            }
            d.put("itemNameList", projects);
            d.put("venueFacilList", facilities);
            return d;
        });

        // VenueFieldActivity: the project's week (code 1 weekday, 2 weekend prices) and one day's slot table.
        s.apis.put("/front/venue/getweekdatelist", q -> {
            one(s, "venueItems", "id", q.num("item_id", 0), "项目不存在");
            return obj("list", week());
        });
        s.apis.put("/front/venue/getPriceByTime", q -> {
            JSONObject it = one(s, "venueItems", "id", q.num("item_id", 0), "项目不存在");
            JSONObject day = day(q.get("sub_date"));
            JSONArray times = new JSONArray(), prices = new JSONArray();
            for (Object h : it.getJSONArray("hours")) {
                JSONObject t = slot((Integer) h);
                times.add(t);
                JSONArray row = new JSONArray();
                for (Object o : it.getJSONArray("places")) {
                    JSONObject p = (JSONObject) o;
                    row.add(obj("placeId", p.get("id"), "placeName", p.get("title"), "timeId", h, "startTime", t.get("startTime"),
                            "endTime", t.get("endTime"), "price", price(it, "price", day), "mem_price", price(it, "memPrice", day),
                            "status", taken(s, it, day.getString("ymdDate"), p.getIntValue("id"), (Integer) h) ? 1 : 0));
                }
                prices.add(row);
            }
            return obj("placeList", it.getJSONArray("places"), "timeList", times, "priceList", prices);
        });
        // A reservation: an unpaid order of the calling user that holds its slots until cancelled or refunded.
        s.apis.put("/front/venue/subvenuereservat", q -> {
            Object uid = q.user().get("userId");
            JSONObject it = one(s, "venueItems", "id", q.num("item_id", 0), "项目不存在");
            if (it.getIntValue("venueId") != q.num("venue_id", 0) || it.getIntValue("subMode") == 0)
                throw new BackendServer.Fail(1, "该项目不支持在线预订");
            JSONObject day = day(q.get("subTime"));
            JSONArray picks = JSON.parseArray(q.get("data").isEmpty() ? "[]" : q.get("data"));
            if (picks.isEmpty()) throw new BackendServer.Fail(1, "请选择场地");
            if (picks.size() > 4) throw new BackendServer.Fail(1, "一次最多选择4个场地");
            JSONArray slots = new JSONArray();
            for (Object o : picks) {
                JSONObject pk = (JSONObject) o;
                int place = pk.getIntValue("place_id"), time = pk.getIntValue("time_id");
                JSONObject p = first(filter(it.getJSONArray("places"), x -> x.getIntValue("id") == place));
                if (p.isEmpty() || !it.getJSONArray("hours").contains(time)) throw new BackendServer.Fail(1, "场地不存在");
                JSONObject slot = obj("place_id", place, "time_id", time);
                if (taken(s, it, day.getString("ymdDate"), place, time) || slots.contains(slot)) throw new BackendServer.Fail(1, "所选场地已被预订");
                slots.add(slot);
            }
            JSONArray all = s.db.getJSONArray("venueOrders");
            int id = all.stream().mapToInt(o -> ((JSONObject) o).getIntValue("orderId")).max().orElse(0) + 1;
            JSONObject o = new JSONObject();
            o.put("orderId", id);
            o.put("orderCode", "V" + day.getString("ymdDate").replace("-", "") + String.format("%04d", id));
            o.put("userId", uid);
            o.put("venueId", it.get("venueId"));
            o.put("itemId", it.get("id"));
            o.put("date", day.getString("ymdDate"));
            o.put("slots", slots);
            o.put("totalPrice", price(it, "price", day) * slots.size());
            o.put("memTotalPrice", price(it, "memPrice", day) * slots.size());
            o.put("created", System.currentTimeMillis());
            o.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            o.put("status", 1);
            all.add(o);
            JSONObject d = new JSONObject();
            for (String k : new String[]{"orderId", "orderCode", "totalPrice", "memTotalPrice"}) d.put(k, o.get(k));
            d.put("memTotalTime", slots.size());
            d.put("remainTime", remain(o));
            return d;
        });

        // Paying (OrderPayActivity); shared with match (type 2) and activity (type 3) orders, see BackendServer.share.
        s.share("/front/getOrderDetail", q -> venue(q, "type"), q -> {
            JSONObject o = unpaid(s, q);
            return obj("orderId", o.get("orderId"), "orderCode", o.get("orderCode"), "totalPrice", o.get("totalPrice"),
                    "title", one(s, "venues", "id", o.getIntValue("venueId"), "场馆不存在").get("title"),
                    "orderFree", o.getFloatValue("totalPrice") <= 0, "remainTime", remain(o), "payType", s.filter("venuePayTypes", p -> true));
        });
        s.share("/front/pay/freePay", q -> venue(q, "type"), q -> {
            JSONObject o = unpaid(s, q);
            if (o.getFloatValue("totalPrice") > 0) throw new BackendServer.Fail(1, "该订单需要支付");
            paid(o);
            return null;
        });
        s.share("/front/pay/getAppPayParam", q -> venue(q, "business_type"), q -> {
            JSONObject o = unpaid(s, q);
            if (o.getFloatValue("totalPrice") <= 0) throw new BackendServer.Fail(1, "免费订单无需支付");
            if (s.filter("venuePayTypes", p -> q.get("pay_type").equals(p.getString("type")) && !"1".equals(p.getString("isOpen"))).isEmpty())
                throw new BackendServer.Fail(1, "不支持该支付方式");
            return obj("payParam", String.format("MERCHANTID=105000000000001&POSID=000000001&BRANCHID=110000000&ORDERID=%s&PAYMENT=%.2f&CURCODE=01&TXCODE=520100&REMARK1=venue&TIMEOUT=%d",
                    o.getString("orderCode"), o.getFloatValue("totalPrice"), remain(o)));
        });
        // The bank's notice of a paid order (sent by the CCB pay stand-in), named by its pay parameters; shared as above.
        s.share("/front/pay/ccbNotify", q -> "venue".equals(q.get("REMARK1")), q -> {
            for (JSONObject o : s.filter("venueOrders", o -> o.getIntValue("status") == 1 && q.get("ORDERID").equals(o.getString("orderCode"))))
                paid(o);
            return null;
        });

        // MyVenueListActivity / MyVenueDetailActivity: the calling user's orders and what each state allows.
        s.apis.put("/front/venuePersonal/pageList", q -> {
            Object uid = q.user().get("userId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.filter("venueOrders", o -> uid.equals(o.get("userId")) && o.getIntValue("status") != 6
                    && BackendServer.anyOr(q, "status", o.get("status")))) l.add(0, row(s, o));
            return BackendServer.page(l, q);
        });
        s.apis.put("/front/venuePersonal/detail", q -> {
            JSONObject o = mine(s, q), v = one(s, "venues", "id", o.getIntValue("venueId"), "场馆不存在"), d = row(s, o);
            JSONObject info = first(s.filter("venueInfo", i -> v.get("id").equals(i.get("venueId"))));
            d.putAll(obj("orderCode", o.get("orderCode"), "subDate", o.get("orderTime"), "mobile", info.get("phone"), "phone", info.get("phone"),
                    "address", v.get("address"), "stars", v.get("stars"), "chargeType", v.get("chargeType"),
                    "orderPayCode", o.getIntValue("status") == 2 ? o.get("payCode") : "", "refundRule", "https://www.example.com/app/venueRefundRule.html"));
            JSONObject it = one(s, "venueItems", "id", o.getIntValue("itemId"), "项目不存在");
            JSONArray places = new JSONArray();
            for (Object x : o.getJSONArray("slots")) {
                JSONObject sl = (JSONObject) x, t = slot(sl.getIntValue("time_id"));
                JSONObject p = first(filter(it.getJSONArray("places"), y -> y.getIntValue("id") == sl.getIntValue("place_id")));
                places.add(obj("key", p.get("title"), "value", t.getString("startTime") + "-" + t.getString("endTime")));
            }
            d.put("placeTimes", places);
            return d;
        });
        s.apis.put("/front/venuePersonal/cancelOrder", q -> change(mine(s, q), 1, 4, "只有待支付的订单可以取消"));
        s.share("/front/pay/applyRefund", q -> venue(q, "type"), q -> change(mine(s, q), 2, 5, "该订单不能退款"));
        s.share("/front/deleteOrder", q -> venue(q, "type"), q -> {
            JSONObject o = mine(s, q);
            if (o.getIntValue("status") < 3 || o.getIntValue("status") > 5) throw new BackendServer.Fail(1, "该订单不能删除");
            o.put("status", 6);
            return null;
        });
    }

    /** A venue order on the paths shared by the order kinds: the kind param is "1" or "venue". */
    private static boolean venue(BackendServer.Req q, String param) {
        return "1".equals(q.get(param)) || "venue".equals(q.get(param));
    }

    private static Object change(JSONObject o, int from, int to, String msg) {
        if (o.getIntValue("status") != from) throw new BackendServer.Fail(1, msg);
        o.put("status", to);
        return null;
    }

    private static void paid(JSONObject o) {
        o.put("status", 2);
        o.put("payCode", String.format("%08d", Math.abs(o.getString("orderCode").hashCode()) % 100000000));
    }

    /** The fields the order list and the order detail share. */
    private static JSONObject row(BackendServer s, JSONObject o) {
        int st = o.getIntValue("status");
        JSONArray btns = new JSONArray();
        for (int b : BUTTONS[st]) {
            boolean main = b == 2;
            btns.add(obj("btnId", b, "btnText", BUTTON_TEXT[b], "fontColor", main ? "#FFFFFF" : "#666666",
                    "backgroundColor", main ? "#2DA8FF" : "#FFFFFF", "borderColor", main ? "#2DA8FF" : "#CCCCCC"));
        }
        return obj("id", o.get("orderId"), "venueId", o.get("venueId"), "venueName", one(s, "venues", "id", o.getIntValue("venueId"), "场馆不存在").get("title"),
                "itemName", one(s, "venueItems", "id", o.getIntValue("itemId"), "项目不存在").get("title"), "startDate", o.get("date"),
                "price", String.format("%.2f", o.getFloatValue("totalPrice")), "venue_order_status", st,
                "venue_order_status_name", STATUS[st], "venue_order_status_fontColor", COLOR[st], "btnList", btns);
    }

    /** The calling user's order named by order_id. */
    private static JSONObject mine(BackendServer s, BackendServer.Req q) {
        Object uid = q.user().get("userId");
        JSONObject o = first(s.filter("venueOrders", x -> x.getIntValue("orderId") == q.num("order_id", 0) && uid.equals(x.get("userId"))));
        if (o.isEmpty()) throw new BackendServer.Fail(1, "订单不存在");
        return o;
    }

    /** The calling user's order, which must still be unpaid and within its pay time. */
    private static JSONObject unpaid(BackendServer s, BackendServer.Req q) {
        JSONObject o = mine(s, q);
        if (o.getIntValue("status") != 1) throw new BackendServer.Fail(1, "该订单不是待支付状态");
        if (remain(o) <= 0) throw new BackendServer.Fail(1, "订单已超时");
        return o;
    }

    /** Seconds left to pay; a seeded order without "created" counts as placed when first read after the reset. */
    private static long remain(JSONObject o) {
        if (!o.containsKey("created")) o.put("created", System.currentTimeMillis());
        return Math.max(0, PAY_MINUTES * 60 - (System.currentTimeMillis() - o.getLongValue("created")) / 1000);
    }

    /** The venue's booking count: its paid and used orders. */
    private static int booked(BackendServer s, int venueId) {
        return s.filter("venueOrders", o -> o.getIntValue("venueId") == venueId && o.getIntValue("status") >= 2 && o.getIntValue("status") <= 3).size();
    }

    private static boolean taken(BackendServer s, JSONObject item, String date, int place, int time) {
        JSONObject slot = obj("place_id", place, "time_id", time);
        return !s.filter("venueOrders", o -> item.get("id").equals(o.get("itemId")) && date.equals(o.getString("date"))
                && o.getIntValue("status") <= 3 && o.getJSONArray("slots").contains(slot)).isEmpty();
    }

    /** The weekday (code 1) or weekend (code 2) price. */
    private static float price(JSONObject item, String key, JSONObject day) {
        return item.getJSONArray(key).getFloatValue(day.getIntValue("code") - 1);
    }

    /** The one-hour slot starting at the hour (its id is the hour). */
    private static JSONObject slot(int h) {
        String start = String.format("%02d:00", h), end = String.format("%02d:00", h + 1);
        return obj("id", h, "startTime", start, "endTime", end, "times", start);
    }

    /** The bookable week: today and the 6 days after it. */
    private static JSONArray week() {
        JSONArray l = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            DayOfWeek w = d.getDayOfWeek();
            l.add(obj("week", WEEK[w.getValue() - 1], "date", String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()),
                    "ymdDate", d.toString(), "code", w.getValue() >= 6 ? 2 : 1));
        }
        return l;
    }

    private static JSONObject day(String ymd) {
        JSONObject d = first(filter(week(), x -> ymd.equals(x.getString("ymdDate"))));
        if (d.isEmpty()) throw new BackendServer.Fail(1, "预订日期无效");
        return d;
    }

    private static JSONObject one(BackendServer s, String table, String key, int id, String msg) {
        JSONObject o = first(s.filter(table, x -> x.getIntValue(key) == id));
        if (o.isEmpty()) throw new BackendServer.Fail(1, msg);
        return o;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject first(List<JSONObject> l) {
        return l.isEmpty() ? new JSONObject() : l.get(0);
    }

    private static List<JSONObject> filter(JSONArray a, java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) if (keep.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }
}
