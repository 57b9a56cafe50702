// Part of the server stand-in (see BackendServer): the endpoints for outdoor activities, leaders and clubs.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ActApi {
    private ActApi() {
    }

    /** Activity order (sign-up) states: 1 待支付, 2 已报名, 3 已完成, 4 已取消, 5 已退款. */
    private static final String[] STATUS = {"", "待支付", "已报名", "已完成", "已取消", "已退款"};
    private static final String[] COLOR = {"", "#FF6A00", "#20B26B", "#999999", "#999999", "#999999"};

    static void routes(BackendServer s) {
        // Activity list (caller: OutDoorActListActivity): the four filters, time_type by the number of days (3 = three or more).
        s.apis.put("/front/activity/searchCondition", q -> s.db.getJSONObject("actConditions"));
        s.apis.put("/front/activity/pageList", q -> {
            List<JSONObject> l = s.filter("activities", a -> BackendServer.anyOr(q, "theme_id", a.get("theme_id"))
                    && BackendServer.anyOr(q, "time_type", Math.min(3, days(a)))
                    && BackendServer.anyOr(q, "status", a.get("sign_status"))
                    && BackendServer.anyOr(q, "strength_level", a.get("strength_level")));
            l.sort((a, b) -> a.getString("start_time").compareTo(b.getString("start_time")));
            return BackendServer.page(l, q);
        });
        // Activity detail and sign-up (caller: ActDetailActivity); sign_status 1 = 报名中.
        s.apis.put("/front/activity/detail", q -> {
            JSONObject a = new JSONObject(new HashMap<>(act(s, q.num("actId", 0))));
            a.put("is_collection", ContentApi.isFav(s, q, 2, a.getIntValue("act_id")));
            return a;
        });
        s.apis.put("/front/activity/saveSignUp", q -> {
            Object uid = q.user().get("userId");
            JSONObject a = act(s, q.num("actId", 0));
            Object info = q.get("signupInfo").isEmpty() ? null : JSON.parse(q.get("signupInfo"));
            JSONArray persons = info instanceof JSONArray ? (JSONArray) info : new JSONArray();
            if (info instanceof JSONObject) persons.add(info);
            if (persons.isEmpty()) throw new BackendServer.Fail(1, "请填写报名信息");
            for (Object p : persons) {
                for (String k : new String[]{"user_name", "mobile", "id_code"})
                    if (((JSONObject) p).getString(k) == null || ((JSONObject) p).getString(k).isEmpty())
                        throw new BackendServer.Fail(1, "报名人信息不完整");
            }
            if (a.getIntValue("sign_status") != 1) throw new BackendServer.Fail(1, "该活动不在报名时间内");
            JSONObject old = sign(s, uid, a.getIntValue("act_id"));
            if (old != null && old.getIntValue("status") <= 2) throw new BackendServer.Fail(1, "您已报名该活动");
            if (a.getIntValue("signUserCount") + persons.size() > a.getIntValue("limit_person"))
                throw new BackendServer.Fail(1, "报名人数已满");
            JSONArray signs = s.db.getJSONArray("actSignUps");
            double total = a.getDoubleValue("price") * persons.size();
            JSONObject r = new JSONObject();
            r.put("act_sign_id", ContentApi.nextId(signs, "act_sign_id"));
            r.put("act_id", a.get("act_id"));
            r.put("userId", uid);
            r.put("status", total > 0 ? 1 : 2);
            r.put("price", total);
            r.put("sign_date", ContentApi.now());
            r.put("persons", persons);
            signs.add(r);
            a.put("signUserCount", a.getIntValue("signUserCount") + persons.size());
            JSONObject d = new JSONObject();
            d.put("act_sign_id", r.get("act_sign_id"));
            d.put("act_id", r.get("act_id"));
            return d;
        });

        // My activity orders (callers: MyActOrderListActivity, MyActOrderRegisInfoListActivity); status "" = all.
        s.apis.put("/front/actPersonal/appPageList", q -> {
            Object uid = q.user().get("userId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : s.filter("actSignUps", r -> uid.equals(r.get("userId")) && BackendServer.anyOr(q, "status", r.get("status"))))
                l.add(0, order(s, r));
            return BackendServer.page(l, q);
        });
        s.apis.put("/front/actPersonal/appActSignDetail", q -> {
            Object uid = q.user().get("userId");
            int id = q.num("act_sign_id", 0);
            List<JSONObject> l = s.filter("actSignUps", r -> uid.equals(r.get("userId")) && r.getIntValue("act_sign_id") == id);
            if (l.isEmpty()) throw new BackendServer.Fail(1, "报名记录不存在");
            int st = l.get(0).getIntValue("status"), ps = st == 1 ? 1 : st <= 3 ? 2 : 3;
            List<JSONObject> out = new ArrayList<>();
            for (Object o : l.get(0).getJSONArray("persons")) {
                JSONObject p = new JSONObject(new HashMap<>((JSONObject) o));
                p.put("status", ps);
                p.put("status_name", new String[]{"", "待支付", "报名成功", "已取消"}[ps]);
                p.put("id_type_name", new String[]{"身份证", "护照", "港澳通行证", "台胞证"}[Math.max(0, Math.min(3, p.getIntValue("id_type")))]);
                out.add(p);
            }
            return BackendServer.list(out);
        });
        // The app sends an activity order's act_id as order_id: cancel comes to the match endpoint (an activity order
        // of the user in a cancellable state goes first), delete and refund to the shared ones with type "3".
        s.share("/front/matchPersonal/cancel", q -> cancellable(s, q) != null, q -> {
            JSONObject r = cancellable(s, q);
            if (r.getIntValue("status") == 2 && r.getDoubleValue("price") > 0) throw new BackendServer.Fail(1, "已付款的报名请申请退款");
            return close(s, r, 4);
        });
        s.share("/front/deleteOrder", q -> "3".equals(q.get("type")), q -> {
            JSONObject r = found(s, q);
            if (r.getIntValue("status") <= 2) throw new BackendServer.Fail(1, "进行中的订单不能删除");
            s.db.getJSONArray("actSignUps").remove(r);
            return null;
        });
        s.share("/front/pay/applyRefund", q -> "3".equals(q.get("type")), q -> {
            JSONObject r = found(s, q);
            if (r.getIntValue("status") != 2 || r.getDoubleValue("price") <= 0) throw new BackendServer.Fail(1, "该订单不能退款");
            return close(s, r, 5);
        });
        // Paying an unpaid activity order (OrderPayActivity, type "3" / business_type "activity"), within 30 minutes of
        // the sign-up (counted from when the server first sees it); the pay types are the venue area's.
        s.share("/front/getOrderDetail", q -> "3".equals(q.get("type")), q -> {
            JSONObject r = unpaid(s, q), d = new JSONObject();
            d.put("orderId", r.get("act_sign_id"));
            d.put("orderCode", String.format("ACT%06d", r.getIntValue("act_sign_id")));
            d.put("title", act(s, r.getIntValue("act_id")).get("act_name"));
            d.put("totalPrice", r.get("price"));
            d.put("orderFree", false);
            d.put("remainTime", remain(r));
            d.put("payType", s.db.get("venuePayTypes"));
            return d;
        });
        s.share("/front/pay/getAppPayParam", q -> "activity".equals(q.get("business_type")), q -> {
            JSONObject r = unpaid(s, q);
            if (s.filter("venuePayTypes", p -> q.get("pay_type").equals(p.getString("type")) && !"1".equals(p.getString("isOpen"))).isEmpty())
                throw new BackendServer.Fail(1, "不支持该支付方式");
            JSONObject d = new JSONObject();
            d.put("payParam", String.format("MERCHANTID=105000000000001&ORDERID=ACT%06d&PAYMENT=%.2f&REMARK1=activity",
                    r.getIntValue("act_sign_id"), r.getDoubleValue("price")));
            return d;
        });
        s.share("/front/pay/ccbNotify", q -> "activity".equals(q.get("REMARK1")), q -> {
            for (JSONObject r : s.filter("actSignUps", r -> r.getIntValue("status") == 1
                    && q.get("ORDERID").equals(String.format("ACT%06d", r.getIntValue("act_sign_id"))))) r.put("status", 2);
            return null;
        });

        // Leaders and clubs (callers: LeaderListActivity, LeaderDetailActivity, ClubListActivity, ClubDetailActivity).
        s.apis.put("/front/actLeader/list", q -> BackendServer.page(withComments(s, s.filter("leaders",
                l -> l.getString("title").contains(q.get("user_name"))), "5"), q));
        s.apis.put("/front/actLeader/detail", q -> one(s, "leaders", q.num("leader_id", 0), "5", "领队不存在"));
        s.apis.put("/front/actClub/list", q -> BackendServer.page(withComments(s, s.filter("clubs",
                c -> c.getString("title").contains(q.get("club_name"))), "4"), q));
        s.apis.put("/front/actClub/detail", q -> one(s, "clubs", q.num("club_id", 0), "4", "俱乐部不存在"));
    }

    /** The calling user's sign-up for the activity order_id names, while it can still be cancelled; null otherwise. */
    private static JSONObject cancellable(BackendServer s, BackendServer.Req q) {
        JSONObject r = mine(s, q);
        return r != null && r.getIntValue("status") <= 2 ? r : null;
    }

    /** The calling user's latest sign-up for the activity order_id names; null without one (or without a login). */
    private static JSONObject mine(BackendServer s, BackendServer.Req q) {
        try {
            return sign(s, q.user().get("userId"), q.num("order_id", 0));
        } catch (BackendServer.Fail e) {
            return null;
        }
    }

    private static JSONObject found(BackendServer s, BackendServer.Req q) {
        q.user();
        JSONObject r = mine(s, q);
        if (r == null) throw new BackendServer.Fail(1, "订单不存在");
        return r;
    }

    private static JSONObject sign(BackendServer s, Object uid, int actId) {
        List<JSONObject> l = s.filter("actSignUps", r -> uid.equals(r.get("userId")) && r.getIntValue("act_id") == actId);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static JSONObject unpaid(BackendServer s, BackendServer.Req q) {
        JSONObject r = found(s, q);
        if (r.getIntValue("status") != 1) throw new BackendServer.Fail(1, "该订单无需支付");
        if (remain(r) <= 0) throw new BackendServer.Fail(1, "订单已超时");
        return r;
    }

    private static long remain(JSONObject r) {
        if (!r.containsKey("created")) r.put("created", System.currentTimeMillis());
        return Math.max(0, 30 * 60 - (System.currentTimeMillis() - r.getLongValue("created")) / 1000);
    }

    /** Cancels or refunds a sign-up: its places go back to the activity. */
    private static Object close(BackendServer s, JSONObject r, int status) {
        r.put("status", status);
        JSONObject a = act(s, r.getIntValue("act_id"));
        a.put("signUserCount", a.getIntValue("signUserCount") - r.getJSONArray("persons").size());
        return null;
    }

    /** A sign-up as MyActOrderListActivity shows it, with the buttons its state allows (btnId as BottomSheetTool reads it). */
    private static JSONObject order(BackendServer s, JSONObject r) {
        JSONObject a = act(s, r.getIntValue("act_id")), o = new JSONObject();
        int st = r.getIntValue("status");
        boolean paid = r.getDoubleValue("price") > 0;
        o.put("act_id", r.get("act_id"));
        o.put("act_sign_id", r.get("act_sign_id"));
        o.put("act_title", a.get("act_name"));
        o.put("city_name", a.get("city_name"));
        o.put("price", String.format("%.2f", r.getDoubleValue("price")));
        o.put("sign_date", r.get("sign_date"));
        o.put("act_sign_status", st);
        o.put("act_sign_status_name", STATUS[st]);
        o.put("act_sign_status_fontColor", COLOR[st]);
        JSONArray btns = new JSONArray();
        if (st == 1) btns.add(btn(2, "去支付"));
        if (st == 1 || st == 2 && !paid) btns.add(btn(st == 1 ? 1 : 6, st == 1 ? "取消订单" : "取消报名"));
        if (st == 2 && paid) btns.add(btn(5, "申请退款"));
        if (st == 3) btns.add(btn(4, "评价"));
        if (st >= 3) btns.add(btn(3, "删除订单"));
        o.put("btnList", btns);
        return o;
    }

    private static JSONObject btn(int id, String text) {
        JSONObject b = new JSONObject();
        b.put("btnId", id);
        b.put("btnText", text);
        b.put("fontColor", "#333333");
        b.put("backgroundColor", "#FFFFFF");
        b.put("borderColor", "#CCCCCC");
        return b;
    }

    /** The activity with the id; code 1 when there is none. */
    private static JSONObject act(BackendServer s, int id) {
        List<JSONObject> l = s.filter("activities", a -> a.getIntValue("act_id") == id);
        if (l.isEmpty()) throw new BackendServer.Fail(1, "活动不存在");
        return l.get(0);
    }

    /** Calendar days from the activity's start to its return, both counted. */
    private static long days(JSONObject a) {
        return ChronoUnit.DAYS.between(LocalDate.parse(a.getString("start_time").substring(0, 10)),
                LocalDate.parse(a.getString("return_time").substring(0, 10))) + 1;
    }

    /** Copies of the rows with commCount, the number of their comments (srv_type 5 leader, 4 club). */
    private static List<JSONObject> withComments(BackendServer s, List<JSONObject> rows, String srvType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject c = new JSONObject(new HashMap<>(r));
            c.put("commCount", ContentApi.commentCount(s, srvType, r.getIntValue("id")));
            out.add(c);
        }
        return out;
    }

    private static JSONObject one(BackendServer s, String table, int id, String srvType, String none) {
        List<JSONObject> l = withComments(s, s.filter(table, r -> r.getIntValue("id") == id), srvType);
        if (l.isEmpty()) throw new BackendServer.Fail(1, none);
        return l.get(0);
    }
}
