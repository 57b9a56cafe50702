// Part of the server stand-in (see BackendServer): the endpoints for matches, their sign-up forms, match orders, volunteers and frequent contacts.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final class MatchApi {
    private MatchApi() {
    }

    /*
     * matchOrders rows: orderId, orderCode, userId, matchId, itemId, signType (0 athlete, 1 volunteer), signStatus (1 待支付,
     * 2 已报名, 3 已取消, 4 退款中), totalPrice, signDate, userList (each person's {prop_name: value}; choice fields also
     * as <name>_name, e.g. sex_name, id_type_name).
     */
    static void routes(BackendServer s) {
        // Match list and its filters (caller: MatchListActivity).
        s.apis.put("/front/match/searchCondition", q -> {
            JSONObject d = new JSONObject(new HashMap<>(s.db.getJSONObject("matchFilters")));
            List<JSONObject> items = new ArrayList<>();
            items.add(JSON.parseObject("{\"id\":0,\"title\":\"全部项目\"}"));
            items.addAll(s.filter("sportEvents", e -> true));
            d.put("itemList", items);
            return d;
        });
        s.apis.put("/front/match/pageList", q -> {
            String month = q.get("timeType");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : s.filter("matches", m -> BackendServer.anyOr(q, "signStatus", m.get("sign_status"))
                    && BackendServer.anyOr(q, "eventId", m.get("event_id"))
                    && (BackendServer.anyOr(q, "timeType", null) || m.getString("match_start_time").replace("-", "").startsWith(month)))) {
                JSONObject r = new JSONObject(new HashMap<>(m));
                JSONObject st = status(s, m);
                r.put("sign_status_name", st.get("title"));
                r.put("sign_status_fontColor", st.get("fontColor"));
                r.put("sign_status_backColor", st.get("backColor"));
                r.put("match_start_time_md", m.getString("match_start_time").substring(5, 10));
                l.add(r);
            }
            l.sort((a, b) -> a.getString("match_start_time").compareTo(b.getString("match_start_time")));
            return BackendServer.page(l, q);
        });
        // Match detail with its sign-up items (caller: MatchDetailActivity).
        s.apis.put("/front/match/detail", q -> {
            JSONObject m = match(s, q.num("matchId", 0)), d = new JSONObject(new HashMap<>(m));
            d.put("match_id", m.get("id"));
            d.put("match_title", m.get("title"));
            d.put("match_sign_status", status(s, m).get("title"));
            d.put("sport_event", event(s, m));
            d.put("sport_time", m.get("match_start_time"));
            d.put("fixLargeImgPath", m.get("fixMediumImgPath"));
            d.put("is_collection", ContentApi.isFav(s, q, 1, m.getIntValue("id")));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject i : s.filter("matchItems", i -> i.get("match_id").equals(m.get("id")))) items.add(item(i));
            d.put("sign_item_list", items);
            return d;
        });
        // The item's sign-up form, built from its field names (caller: TempMatchAddPlayerPersonActivity).
        s.apis.put("/front/match/getAppSignForm", q -> {
            Object uid = q.user().get("userId");
            JSONObject i = openItem(s, q.num("match_id", 0), q.num("item_id", 0)), d = new JSONObject();
            d.put("sign_item_form", form(s, i));
            d.put("common_user_list", contacts(s, uid));
            d.put("signItem", item(i));
            return d;
        });
        s.apis.put("/front/uploadimage", q -> {
            if (q.files.isEmpty() || q.files.get(0).getIntValue("size") == 0) throw new BackendServer.Fail(1, "请选择图片");
            JSONArray ups = s.db.getJSONArray("uploads");
            JSONObject f = new JSONObject(q.files.get(0));
            f.put("module", q.get("module"));
            f.put("targetUrl", "https://img.example/upload/" + q.get("module") + "/" + (ups.size() + 1) + "-" + f.getString("name"));
            ups.add(f);
            return f;
        });
        // Athlete sign-up: each person is checked against the item's form; the order is done when free, else to pay.
        s.apis.put("/front/match/signUp", q -> {
            Object uid = q.user().get("userId");
            JSONObject i = openItem(s, q.num("match_id", 0), q.num("item_id", 0));
            JSONArray people = JSON.parseArray(q.get("sign_user_info").isEmpty() ? "[]" : q.get("sign_user_info"));
            if (people.isEmpty()) throw new BackendServer.Fail(1, "请选择报名人员");
            if (i.getIntValue("person_limit") - i.getIntValue("signCount") < people.size()) throw new BackendServer.Fail(1, "剩余名额不足");
            double total = 0;
            for (Object o : people) {
                JSONObject p = (JSONObject) o;
                for (JSONObject f : form(s, i)) check(f, p);
                String code = p.getString("id_code");
                if (!s.filter("matchOrders", r -> r.get("itemId").equals(i.get("item_id")) && r.getIntValue("signStatus") <= 2
                        && r.getJSONArray("userList").stream().anyMatch(x -> code != null && code.equals(((JSONObject) x).getString("id_code")))).isEmpty())
                    throw new BackendServer.Fail(1, p.getString("user_name") + "已报名该项目");
                // charge_mode 0 free, 1 charged, 2 partly: under-18s are free.
                if (i.getIntValue("charge_mode") == 1 || i.getIntValue("charge_mode") == 2 && age(p.getString("birth_day")) >= 18)
                    total += i.getDoubleValue("price");
            }
            JSONObject r = addOrder(s, uid, i, 0, i.getIntValue("charge_mode") == 0 ? 2 : 1, total, people);
            JSONObject d = new JSONObject();
            d.put("order_id", r.get("orderId"));
            d.put("order_status", r.get("signStatus"));
            return d;
        });
        // Order confirmation and paying it (caller: MatchPlayerOrderSureActivity).
        s.apis.put("/front/matchPersonal/orderConfirm", q -> {
            JSONObject o = order(s, q), m = match(s, o.getIntValue("matchId")), st = status(s, m), d = new JSONObject();
            JSONObject i = s.filter("matchItems", x -> x.get("item_id").equals(o.get("itemId"))).get(0);
            d.put("orderId", o.get("orderId"));
            d.put("orderCode", o.get("orderCode"));
            d.put("matchId", m.get("id"));
            d.put("matchTitle", m.get("title"));
            d.put("matchCityName", m.get("city_name"));
            d.put("matchStartTime", m.get("match_start_time"));
            d.put("matchSignStatusName", st.get("title"));
            d.put("matchSignStatusNameFontColor", st.get("fontColor"));
            d.put("matchSignStatusNameBackColor", st.get("backColor"));
            d.put("fixImgUrl", m.get("fixMediumImgPath"));
            d.put("itemName", i.get("item_name"));
            d.put("itemDesc", i.get("item_desc"));
            d.put("itemPrice", "¥" + money(i.getDoubleValue("price")));
            d.put("totalPrice", "¥" + money(o.getDoubleValue("totalPrice")));
            d.put("orderFree", o.getDoubleValue("totalPrice") == 0);
            d.put("userList", o.get("userList"));
            d.put("signUserCount", o.getJSONArray("userList").size());
            d.put("payType", s.db.get("payTypes"));
            d.put("showPay", o.getIntValue("signStatus") == 1 ? 0 : 1);
            d.put("showCancel", o.getIntValue("signStatus") <= 2 ? 0 : 1);
            return d;
        });
        s.share("/front/pay/freePay", q -> "2".equals(q.get("type")), q -> {
            JSONObject o = toPay(s, q);
            if (o.getDoubleValue("totalPrice") > 0) throw new BackendServer.Fail(1, "该订单需要支付");
            o.put("signStatus", 2);
            return null;
        });
        s.share("/front/pay/getAppPayParam", q -> "match".equals(q.get("business_type")), q -> {
            JSONObject o = toPay(s, q);
            if (o.getDoubleValue("totalPrice") == 0) throw new BackendServer.Fail(1, "免费订单无需支付");
            if (s.filter("payTypes", p -> q.get("pay_type").equals(p.getString("type")) && !"1".equals(p.getString("isOpen"))).isEmpty())
                throw new BackendServer.Fail(1, "不支持该支付方式");
            JSONObject d = new JSONObject();
            d.put("payParam", "MERCHANTID=105000000000000&ORDERID=" + o.get("orderCode") + "&PAYMENT=" + money(o.getDoubleValue("totalPrice"))
                    + "&PAYTYPE=" + q.get("pay_type") + "&REMARK1=match");
            return d;
        });
        s.share("/front/pay/ccbNotify", q -> "match".equals(q.get("REMARK1")), q -> {
            for (JSONObject o : s.filter("matchOrders", o -> q.get("ORDERID").equals(o.getString("orderCode")) && o.getIntValue("signStatus") == 1))
                o.put("signStatus", 2);
            return null;
        });
        // Frequent contacts of the logged-in user (callers: CommonUserListActivity, AddCommonUserActivity).
        s.apis.put("/front/matchPersonal/commonUserList", q -> BackendServer.list(contacts(s, q.user().get("userId"))));
        s.apis.put("/front/matchPersonal/saveCommonUser", q -> {
            Object uid = q.user().get("userId");
            int id = q.num("common_user_id", 0);
            if (q.get("user_name").isEmpty()) throw new BackendServer.Fail(1, "请输入姓名");
            if (!q.get("mobile").matches("1\\d{10}")) throw new BackendServer.Fail(1, "手机号码格式不正确");
            if (!q.get("emerg_contact_phone").matches("1\\d{10}")) throw new BackendServer.Fail(1, "紧急联系人电话格式不正确");
            if (!q.get("id_type").matches("[0-3]") || q.get("id_code").isEmpty()) throw new BackendServer.Fail(1, "请填写证件信息");
            if (!q.get("sex").matches("[01]") || !q.get("birth_day").matches("\\d{4}-\\d{2}-\\d{2}")) throw new BackendServer.Fail(1, "请选择性别和出生日期");
            if (!s.filter("commonUsers", c -> uid.equals(c.get("userId")) && c.getIntValue("common_user_id") != id
                    && q.get("id_code").equalsIgnoreCase(c.getString("id_code"))).isEmpty()) throw new BackendServer.Fail(1, "该证件号码已存在");
            JSONArray all = s.db.getJSONArray("commonUsers");
            JSONObject c;
            if (id > 0) {
                List<JSONObject> l = s.filter("commonUsers", x -> uid.equals(x.get("userId")) && x.getIntValue("common_user_id") == id);
                if (l.isEmpty()) throw new BackendServer.Fail(1, "联系人不存在");
                c = l.get(0);
            } else {
                c = new JSONObject();
                c.put("common_user_id", ContentApi.nextId(all, "common_user_id"));
                c.put("userId", uid);
                c.put("oneself", 1);
                all.add(c);
            }
            for (String k : new String[]{"user_name", "mobile", "id_code", "birth_day", "address", "emerg_contact_phone", "remark"}) c.put(k, q.get(k));
            c.put("id_type", q.num("id_type", 0));
            c.put("sex", q.num("sex", 0));
            return null;
        });
        s.apis.put("/front/matchPersonal/deleteCommonUser", q -> {
            Object uid = q.user().get("userId");
            List<JSONObject> l = s.filter("commonUsers", c -> uid.equals(c.get("userId")) && c.getIntValue("common_user_id") == q.num("common_user_id", 0));
            if (l.isEmpty()) throw new BackendServer.Fail(1, "联系人不存在");
            s.db.getJSONArray("commonUsers").removeAll(l);
            return null;
        });
        orderRoutes(s);
    }

    static JSONObject match(BackendServer s, int id) {
        List<JSONObject> l = s.filter("matches", m -> m.getIntValue("id") == id);
        if (l.isEmpty()) throw new BackendServer.Fail(1, "赛事不存在");
        return l.get(0);
    }

    /** The statusList entry of the match's sign_status: {id, title, fontColor, backColor}. */
    static JSONObject status(BackendServer s, JSONObject m) {
        for (Object o : s.db.getJSONObject("matchFilters").getJSONArray("statusList"))
            if (((JSONObject) o).getIntValue("id") == m.getIntValue("sign_status")) return (JSONObject) o;
        throw new BackendServer.Fail(1, "赛事状态错误");
    }

    static Object event(BackendServer s, JSONObject m) {
        List<JSONObject> ev = s.filter("sportEvents", e -> e.get("id").equals(m.get("event_id")));
        return ev.isEmpty() ? "" : ev.get(0).get("title");
    }

    /** A sign-up item as the app reads it, with its places left. */
    static JSONObject item(JSONObject i) {
        JSONObject r = new JSONObject(new HashMap<>(i));
        int over = Math.max(0, i.getIntValue("person_limit") - i.getIntValue("signCount"));
        r.put("overCount", over);
        r.put("overMsg", over > 0 ? over + "人" : "已满");
        r.put("str_price", money(i.getDoubleValue("price")));
        r.remove("form");
        return r;
    }

    /** The item of the match, while the match is open for sign-up (status 1). */
    static JSONObject openItem(BackendServer s, int matchId, int itemId) {
        List<JSONObject> l = s.filter("matchItems", i -> i.getIntValue("item_id") == itemId && i.getIntValue("match_id") == matchId);
        if (l.isEmpty()) throw new BackendServer.Fail(1, "报名项目不存在");
        if (match(s, matchId).getIntValue("sign_status") != 1) throw new BackendServer.Fail(1, "该赛事不在报名时间内");
        return l.get(0);
    }

    /** The item's form rows, fresh copies of the signFields named by its "form" list. */
    static List<JSONObject> form(BackendServer s, JSONObject i) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object name : i.getJSONArray("form")) {
            JSONObject f = JSON.parseObject(s.db.getJSONObject("signFields").getJSONObject((String) name).toJSONString());
            f.put("prop_name", name);
            f.put("item_id", i.get("item_id"));
            rows.add(f);
        }
        return rows;
    }

    /** Checks one person's value for a form field; adds the option title as <name>_name for choice fields. */
    private static void check(JSONObject f, JSONObject p) {
        String name = f.getString("prop_name"), v = p.getString(name) == null ? "" : p.getString(name);
        boolean empty = v.isEmpty() || "-1".equals(v);
        if (f.getIntValue("is_required") == 1 && empty)
            throw new BackendServer.Fail(1, f.getString("prop_msg") != null ? f.getString("prop_msg") : "请填写" + f.getString("prop_text"));
        if (empty) return;
        if (f.getJSONArray("prop_reg") != null)
            for (Object r : f.getJSONArray("prop_reg"))
                if (!v.matches(((JSONObject) r).getString("regstr"))) throw new BackendServer.Fail(1, ((JSONObject) r).getString("regmsg"));
        JSONArray opts = f.getJSONArray("jsonoption");
        if (opts == null || f.getIntValue("pro_type") == 4) return;
        for (int k = 1; k < opts.size(); k++)
            if (v.equals(opts.getJSONObject(k).getString("value"))) {
                p.put(name + "_name", opts.getJSONObject(k).get("title"));
                return;
            }
        throw new BackendServer.Fail(1, "请选择" + f.getString("prop_text"));
    }

    /** The user's contacts as the app reads them: stored numbers masked, the full ones under *_str. */
    static List<JSONObject> contacts(BackendServer s, Object uid) {
        JSONObject fields = s.db.getJSONObject("signFields");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.filter("commonUsers", c -> uid.equals(c.get("userId")))) {
            JSONObject r = new JSONObject(new HashMap<>(c));
            for (String k : new String[]{"mobile", "id_code", "emerg_contact_phone"}) {
                String v = c.getString(k);
                r.put(k + "_str", v);
                r.put(k, v.length() > 7 ? v.substring(0, 3) + "****" + v.substring(v.length() - 4) : v);
            }
            r.put("idTypeName", fields.getJSONObject("id_type").getJSONArray("jsonoption").getJSONObject(c.getIntValue("id_type") + 1).get("title"));
            r.put("sexName", fields.getJSONObject("sex").getJSONArray("jsonoption").getJSONObject(c.getIntValue("sex") + 1).get("title"));
            r.put("age", age(c.getString("birth_day")));
            for (String k : new String[]{"upload_path", "fixUploadPath", "fix_upload_path"}) r.put(k, "");
            r.remove("userId");
            out.add(r);
        }
        return out;
    }

    /** The caller's match order named by order_id. */
    static JSONObject order(BackendServer s, BackendServer.Req q) {
        Object uid = q.user().get("userId");
        List<JSONObject> l = s.filter("matchOrders", o -> uid.equals(o.get("userId")) && o.getIntValue("orderId") == q.num("order_id", 0));
        if (l.isEmpty()) throw new BackendServer.Fail(1, "订单不存在");
        return l.get(0);
    }

    private static JSONObject toPay(BackendServer s, BackendServer.Req q) {
        JSONObject o = order(s, q);
        if (o.getIntValue("signStatus") != 1) throw new BackendServer.Fail(1, "该订单不是待支付状态");
        return o;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Whole years since yyyy-MM-dd; 0 when unknown. */
    static int age(String birth) {
        if (birth == null || !birth.matches("\\d{4}-\\d{2}-\\d{2}.*")) return 0;
        Calendar now = Calendar.getInstance();
        int a = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        return String.format("%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).compareTo(birth.substring(5, 10)) < 0 ? a - 1 : a;
    }

    // ---- Match orders and volunteer sign-ups: the user's orders (signType 0 athletes, 1 volunteers) listed,
    // shown and changed as the status allows. signStatus: see STATUS. A person's user_id is orderId * 100 + position.
    private static final String[] STATUS = {"", "待支付", "报名成功", "已取消", "退款中"};
    private static final String[] SEX = {"男", "女"}, ID_TYPE = {"身份证", "护照", "港澳通行证", "台胞证"};
    private static final String[] PERSON = {"user_name", "sex", "mobile", "emerg_contact_phone", "id_type", "id_code", "birth_day", "address"};

    private static void orderRoutes(BackendServer s) {
        s.apis.put("/front/matchPersonal/pageList", q -> {
            Object uid = q.user().get("userId");
            int type = q.num("sign_type", 0);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.filter("matchOrders", o -> uid.equals(o.get("userId")) && o.getIntValue("signType") == type)) l.add(view(s, o));
            l.sort((a, b) -> b.getIntValue("orderId") - a.getIntValue("orderId"));
            return BackendServer.page(l, q);
        });
        s.apis.put("/front/matchPersonal/detail", q -> view(s, order(s, q)));
        // Cancel: an unpaid order or a free one (the activity area takes its own sign-ups off this path first, see ActApi).
        s.apis.put("/front/matchPersonal/cancel", q -> {
            JSONObject o = order(s, q);
            int st = o.getIntValue("signStatus");
            if (st != 1 && (st != 2 || paid(o))) throw new BackendServer.Fail(1, "当前订单不能取消");
            o.put("signStatus", 3);
            for (JSONObject i : s.filter("matchItems", i -> i.get("item_id").equals(o.get("itemId"))))
                i.put("signCount", Math.max(0, i.getIntValue("signCount") - o.getJSONArray("userList").size()));
            return null;
        });
        s.share("/front/deleteOrder", q -> "2".equals(q.get("type")), q -> {
            JSONObject o = order(s, q);
            if (o.getIntValue("signStatus") != 3) throw new BackendServer.Fail(1, "只能删除已取消的订单");
            s.db.getJSONArray("matchOrders").remove(o);
            return null;
        });
        s.share("/front/pay/applyRefund", q -> "2".equals(q.get("type")), q -> {
            JSONObject o = order(s, q);
            if (o.getIntValue("signStatus") != 2 || !paid(o)) throw new BackendServer.Fail(1, "当前订单不能申请退款");
            o.put("signStatus", 4);
            return null;
        });
        s.apis.put("/front/match/savevolunteerMobile", q -> {
            Object uid = q.user().get("userId");
            JSONArray in = parse(q.get("signuser_array"), JSONArray.class);
            if (in == null || in.isEmpty()) throw new BackendServer.Fail(1, "请选择报名人员");
            JSONObject i = openItem(s, q.num("match_id", 0), q.num("item_id", 0));
            if (i.getIntValue("item_type") != 1) throw new BackendServer.Fail(1, "该项目不招募志愿者");
            if (i.getIntValue("person_limit") - i.getIntValue("signCount") < in.size()) throw new BackendServer.Fail(1, "剩余名额不足");
            JSONArray people = new JSONArray();
            for (Object p : in) {
                JSONObject person = person((JSONObject) p);
                String code = person.getString("id_code");
                if (people.stream().anyMatch(x -> code.equals(((JSONObject) x).getString("id_code")))
                        || !s.filter("matchOrders", o -> o.getIntValue("signType") == 1 && o.getIntValue("signStatus") <= 2
                        && o.get("matchId").equals(i.get("match_id"))
                        && o.getJSONArray("userList").stream().anyMatch(x -> code.equals(((JSONObject) x).getString("id_code")))).isEmpty())
                    throw new BackendServer.Fail(1, person.getString("user_name") + "已报名该赛事志愿者");
                people.add(person);
            }
            JSONObject d = new JSONObject();
            d.put("order_id", addOrder(s, uid, i, 1, 2, 0, people).get("orderId"));
            return d;
        });
        // A registered person's data (type 1 athletes, 2 volunteers): order_id is the item id, data holds sign_user_id.
        s.apis.put("/front/matchPersonal/user/update", q -> {
            Object uid = q.user().get("userId");
            JSONObject data = parse(q.get("data"), JSONObject.class);
            int pid = data == null ? 0 : data.getIntValue("sign_user_id"), type = "2".equals(q.get("type")) ? 1 : 0;
            List<JSONObject> l = s.filter("matchOrders", o -> uid.equals(o.get("userId")) && o.getIntValue("orderId") == pid / 100
                    && o.getIntValue("signType") == type && o.getIntValue("itemId") == q.num("order_id", 0) && o.getIntValue("signStatus") <= 2);
            if (l.isEmpty() || pid % 100 < 1 || pid % 100 > l.get(0).getJSONArray("userList").size())
                throw new BackendServer.Fail(1, "报名人员不存在");
            JSONObject p = l.get(0).getJSONArray("userList").getJSONObject(pid % 100 - 1), merged = new JSONObject(new HashMap<>(p));
            for (String k : PERSON) if (data.getString(k) != null && !data.getString(k).isEmpty()) merged.put(k, data.get(k));
            p.putAll(person(merged));
            return null;
        });
    }

    /** A person as stored, from the app's fields: checked, with the sex and ID type names. */
    /** Stores a sign-up order for the item (signType 0 athletes, 1 volunteers) and counts its people. */
    private static JSONObject addOrder(BackendServer s, Object uid, JSONObject i, int signType, int signStatus, Object total, JSONArray people) {
        JSONArray orders = s.db.getJSONArray("matchOrders");
        JSONObject r = new JSONObject();
        int id = ContentApi.nextId(orders, "orderId");
        r.put("orderId", id);
        r.put("orderCode", "M" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        r.put("userId", uid);
        r.put("signType", signType);
        r.put("matchId", i.get("match_id"));
        r.put("itemId", i.get("item_id"));
        r.put("signStatus", signStatus);
        r.put("totalPrice", total);
        r.put("signDate", ContentApi.now());
        r.put("userList", people);
        orders.add(r);
        i.put("signCount", i.getIntValue("signCount") + people.size());
        return r;
    }

    private static JSONObject person(JSONObject p) {
        JSONObject r = new JSONObject();
        for (String k : PERSON) r.put(k, p.getString(k) == null ? "" : p.getString(k).trim());
        if (r.getString("user_name").isEmpty()) throw new BackendServer.Fail(1, "请填写报名人员姓名");
        if (!r.getString("mobile").matches("1\\d{10}")) throw new BackendServer.Fail(1, "手机号码格式不正确");
        if (!r.getString("sex").matches("[01]") || !r.getString("id_type").matches("[0-3]") || r.getString("id_code").isEmpty())
            throw new BackendServer.Fail(1, "请填写性别和证件信息");
        r.put("sex_name", SEX[r.getIntValue("sex")]);
        r.put("id_type_name", ID_TYPE[r.getIntValue("id_type")]);
        return r;
    }

    private static boolean paid(JSONObject o) {
        return o.getDoubleValue("totalPrice") > 0;
    }

    /** An order as the list and detail screens read it: with its match, item, status name, people ids and buttons. */
    private static JSONObject view(BackendServer s, JSONObject o) {
        JSONObject v = new JSONObject(new HashMap<>(o)), m = match(s, o.getIntValue("matchId"));
        List<JSONObject> ev = s.filter("sportEvents", e -> e.get("id").equals(m.get("event_id")));
        JSONArray people = new JSONArray();
        for (Object p : o.getJSONArray("userList")) {
            JSONObject c = new JSONObject(new HashMap<>((JSONObject) p));
            c.put("user_id", o.getIntValue("orderId") * 100 + people.size() + 1);
            people.add(c);
        }
        v.put("userList", people);
        v.put("signUserCount", people.size());
        int st = o.getIntValue("signStatus");
        v.put("signStatusName", STATUS[st]);
        v.put("totalPrice", "¥" + money(o.getDoubleValue("totalPrice")));
        v.put("matchTitle", m.get("title"));
        v.put("matchSignStatusName", status(s, m).get("title"));
        v.put("matchStartTime", m.get("match_start_time"));
        v.put("eventName", ev.isEmpty() ? "" : ev.get(0).get("title"));
        v.put("sponsor", m.get("sponsor"));
        v.put("address", m.get("sport_address"));
        v.put("itemName", s.filter("matchItems", x -> x.get("item_id").equals(o.get("itemId"))).get(0).get("item_name"));
        v.put("fixImgUrl", m.get("fixMediumImgPath"));
        v.put("matchThumbImgPath", m.get("fixMediumImgPath"));
        JSONArray btns = new JSONArray();
        if (st == 1) {
            btns.add(btn(2, "去支付", true));
            btns.add(btn(1, "取消订单", false));
        } else if (st == 2) {
            btns.add(paid(o) ? btn(5, "申请退款", false) : btn(6, "取消报名", false));
        } else if (st == 3) {
            btns.add(btn(3, "删除订单", false));
        }
        v.put("btnList", btns);
        return v;
    }

    private static JSONObject btn(int id, String text, boolean main) {
        JSONObject b = new JSONObject();
        b.put("btnId", id);
        b.put("btnText", text);
        b.put("fontColor", main ? "#ffffff" : "#666666");
        b.put("backgroundColor", main ? "#fe7e00" : "#ffffff");
        b.put("borderColor", main ? "#fe7e00" : "#cccccc");
        return b;
    }

    private static <T> T parse(String text, Class<T> type) {
        try {
            return JSON.parseObject(text, type);
        } catch (JSONException e) {
            return null;
        }
    }
}
