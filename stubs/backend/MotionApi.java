// Part of the server stand-in (see BackendServer): the endpoints for community circles, their invites and posts.
// Tables (seed-motion.json): circles {followers: userIds}, invites, inviteSigns, inviteComments, trends {images}.
// A post's comments (srv_type 7) and likes (type 2) live in ContentApi's shared tables. Flags answer 0/1, as the screens test them.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class MotionApi {
    private MotionApi() {
    }

    private static final String[] PERSON = {"不限", "仅限女性", "仅限男性"}, COST = {"免费", "AA制", "发起人承担"};

    static void routes(BackendServer s) {
        s.apis.put("/front/community/list", q -> {
            int uid = "2".equals(q.get("type")) ? q.user().getIntValue("userId") : 0;
            return BackendServer.page(s.filter("circles", c -> uid == 0 || follows(c, uid)).stream()
                    .map(c -> circle(s, c)).collect(Collectors.toList()), q);
        });
        s.apis.put("/front/community/getMotorcycleDetails", q -> {
            JSONObject c = one(s, "circles", q.num("community_id", 0), "圈子不存在"), d = circle(s, c);
            d.put("isInvite", flag(follows(c, uid(q))));
            d.put("noticeTitles", c.get("noticeTitles"));
            d.put("attendUserList", c.getJSONArray("followers").stream().map(u -> {
                JSONObject m = new JSONObject();
                m.put("id", u);
                m.put("fixImgUrl", user(s, (Integer) u).get("fixImgUrl"));
                return m;
            }).collect(Collectors.toList()));
            return d;
        });
        s.apis.put("/front/community/operateMotoratTend", q -> {
            int uid = q.user().getIntValue("userId");
            JSONObject c = one(s, "circles", q.num("community_id", 0), "圈子不存在");
            boolean follow = "1".equals(q.get("type"));
            if (follow == follows(c, uid)) throw new BackendServer.Fail(1, follow ? "您已关注该圈子" : "您未关注该圈子");
            if (follow) c.getJSONArray("followers").add(uid);
            else c.getJSONArray("followers").remove((Integer) uid);
            return null;
        });

        s.apis.put("/front/community/getMotorInviteList", q -> {
            int uid = uid(q), cid = q.num("community_id", 0);
            Comparator<JSONObject> byTime = Comparator.comparing((JSONObject i) -> i.getString("inviteDate")).thenComparing(i -> i.getIntValue("id"));
            return BackendServer.page(s.filter("invites", i -> i.getIntValue("community_id") == cid).stream()
                    .sorted("1".equals(q.get("orders")) ? byTime : byTime.reversed())
                    .map(i -> invite(s, i, uid)).collect(Collectors.toList()), q);
        });
        s.apis.put("/front/communityPersonal/getMyPubSignInviteList", q -> {
            int uid = q.user().getIntValue("userId"), cid = q.num("community_id", 0);
            boolean mine = !"2".equals(q.get("type"));
            return BackendServer.page(s.filter("invites", i -> i.getIntValue("community_id") == cid
                    && (mine ? i.getIntValue("userId") == uid : signed(s, i, uid))).stream()
                    .sorted(Comparator.comparing((JSONObject i) -> i.getIntValue("id")).reversed())
                    .map(i -> invite(s, i, uid)).collect(Collectors.toList()), q);
        });
        s.apis.put("/front/community/operateSignInvite", q -> {
            int uid = q.user().getIntValue("userId");
            JSONObject i = one(s, "invites", q.num("invite_id", 0), "邀约不存在");
            if ("1".equals(q.get("type"))) {
                if (!follows(one(s, "circles", i.getIntValue("community_id"), "圈子不存在"), uid))
                    throw new BackendServer.Fail(1, "请先关注该圈子");
                if (i.getIntValue("userId") == uid) throw new BackendServer.Fail(1, "不能报名自己发布的邀约");
                if (ended(i)) throw new BackendServer.Fail(1, "报名已截止");
                if (signed(s, i, uid)) throw new BackendServer.Fail(1, "您已报名该邀约");
                if (signs(s, i).size() >= i.getIntValue("personNum")) throw new BackendServer.Fail(1, "报名人数已满");
                int sex = user(s, uid).getIntValue("sex"), pt = i.getIntValue("personType");
                if (pt == 1 && sex != 1 || pt == 2 && sex == 1) throw new BackendServer.Fail(1, "该邀约" + PERSON[pt]);
                JSONObject r = new JSONObject();
                r.put("invite_id", i.get("id"));
                r.put("userId", uid);
                r.put("signDate", ContentApi.now());
                s.db.getJSONArray("inviteSigns").add(r);
            } else if (!s.db.getJSONArray("inviteSigns").removeIf(r -> ((JSONObject) r).getIntValue("invite_id") == i.getIntValue("id")
                    && ((JSONObject) r).getIntValue("userId") == uid)) {
                throw new BackendServer.Fail(1, "您未报名该邀约");
            }
            return null;
        });
        s.apis.put("/front/communityPersonal/cancelCommInvite", q -> {
            JSONObject i = own(s, "invites", q.num("invite_id", 0), q.user().getIntValue("userId"), "邀约不存在");
            if (!signs(s, i).isEmpty()) throw new BackendServer.Fail(1, "已有人报名，不能删除");
            s.db.getJSONArray("invites").remove(i);
            return null;
        });
        s.apis.put("/front/community/getInviteCommentList", q -> {
            int uid = uid(q);
            JSONObject i = one(s, "invites", q.num("invite_id", 0), "邀约不存在"), d = new JSONObject();
            List<JSONObject> signList = signs(s, i).stream().map(r -> {
                JSONObject u = person(s, r.getIntValue("userId"));
                u.put("signDate", r.get("signDate"));
                u.put("memberInfo", "https://h5.example/h5/member.html?userId=" + r.get("userId"));
                return u;
            }).collect(Collectors.toList());
            d.put("isPub", flag(i.getIntValue("userId") == uid));
            d.put("signCount", signList.size());
            d.put("signList", signList);
            List<JSONObject> comments = comments(s, i);
            d.put("commentCount", comments.size());
            d.put("commentList", comments);
            return d;
        });
        s.apis.put("/front/communityPersonal/getMyPubInviteUserList", q -> {
            JSONObject i = own(s, "invites", q.num("invite_id", 0), q.user().getIntValue("userId"), "邀约不存在");
            return BackendServer.page(signs(s, i).stream().map(r -> {
                JSONObject u = person(s, r.getIntValue("userId"));
                u.put("signDate", r.get("signDate"));
                return u;
            }).collect(Collectors.toList()), q);
        });
        s.apis.put("/front/community/pubMotorInvite", q -> {
            int uid = q.user().getIntValue("userId");
            JSONObject d = JSON.parseObject(q.get("data"));
            if (d == null) throw new BackendServer.Fail(1, "请填写邀约信息");
            member(s, d.getIntValue("community_id"), uid);
            String title = d.getString("title"), date = d.getString("invite_date"), end = d.getString("sign_end_date");
            if (title == null || title.trim().isEmpty()) throw new BackendServer.Fail(1, "请输入活动标题");
            if (d.getString("address") == null || d.getString("address").isEmpty()) throw new BackendServer.Fail(1, "请选择集合地点");
            if (d.getIntValue("person_num") <= 0) throw new BackendServer.Fail(1, "请输入正确的人数");
            if (d.getIntValue("person_type") < 0 || d.getIntValue("person_type") > 2 || d.getIntValue("cost_type") < 0
                    || d.getIntValue("cost_type") > 2) throw new BackendServer.Fail(1, "请选择人员和费用类型");
            try {
                if (LocalDate.parse(date).isBefore(LocalDate.parse(end))) throw new BackendServer.Fail(1, "活动时间不能早于报名截止时间");
                if (LocalDate.parse(end).isBefore(LocalDate.now())) throw new BackendServer.Fail(1, "报名截止时间已过");
            } catch (DateTimeParseException | NullPointerException e) {
                throw new BackendServer.Fail(1, "请选择正确的日期");
            }
            JSONObject i = new JSONObject();
            i.put("id", ContentApi.nextId(s.db.getJSONArray("invites"), "id"));
            i.put("community_id", d.getIntValue("community_id"));
            i.put("userId", uid);
            i.put("title", title.trim());
            i.put("personType", d.getIntValue("person_type"));
            i.put("personNum", d.getIntValue("person_num"));
            i.put("costType", d.getIntValue("cost_type"));
            i.put("address", d.get("address"));
            i.put("latitude", d.get("latitude"));
            i.put("longitude", d.get("longitude"));
            i.put("inviteDate", date);
            i.put("signEndDate", end);
            i.put("inviteDesc", d.get("invite_desc"));
            s.db.getJSONArray("invites").add(i);
            return null;
        });

        s.apis.put("/front/community/getMotorTrendList", q -> trends(s, q, uid(q), false));
        s.apis.put("/front/community/getMotormyPubTrendList", q -> trends(s, q, q.user().getIntValue("userId"), true));
        s.apis.put("/front/community/pubMotorTrend", q -> {
            int uid = q.user().getIntValue("userId"), cid = q.num("community_id", 0);
            member(s, cid, uid);
            if (q.files.size() > 9) throw new BackendServer.Fail(1, "最多上传9张图片");
            if (q.get("content").isEmpty() && q.files.isEmpty()) throw new BackendServer.Fail(1, "请输入内容或添加图片");
            int id = ContentApi.nextId(s.db.getJSONArray("trends"), "id");
            JSONArray images = new JSONArray();
            for (JSONObject f : q.files) {
                JSONObject img = new JSONObject();
                img.put("id", images.size() + 1);
                // The picture's bytes are not stored here. The address is only built from the
                // trend id and the file name, so nothing answers at it, whereas the app loads
                // fixImgUrl expecting a real picture behind it.
                img.put("fixImgUrl", "https://img.example/trend/" + id + "/" + f.getString("name"));
                img.put("fixLargeImgUrl", img.get("fixImgUrl"));
                images.add(img);
            }
            JSONObject t = new JSONObject();
            t.put("id", id);
            t.put("community_id", cid);
            t.put("userId", uid);
            t.put("content", q.get("content"));
            t.put("pubDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            t.put("images", images);
            s.db.getJSONArray("trends").add(t);
            return null;
        });
        s.apis.put("/front/community/delPubCommTrend", q -> {
            JSONObject t = own(s, "trends", q.num("trend_id", 0), q.user().getIntValue("userId"), "动态不存在");
            s.db.getJSONArray("trends").remove(t);
            s.db.getJSONArray("comments").removeIf(c -> "7".equals(((JSONObject) c).getString("srv_type"))
                    && ((JSONObject) c).getIntValue("object_id") == t.getIntValue("id"));
            return null;
        });
        s.apis.put("/front/community/pubComment", q -> {
            JSONObject u = q.user();
            int type = q.num("type", 0);
            if (type != 1 && type != 2) throw new BackendServer.Fail(1, "评论类型错误");
            JSONObject o = one(s, type == 1 ? "invites" : "trends", q.num("object_id", 0), "评论对象不存在");
            if (q.get("content").isEmpty()) throw new BackendServer.Fail(1, "评论内容不能为空");
            if (type == 2) return ContentApi.addComment(s, u, "7", o.getIntValue("id"), 0, q.get("content"));
            JSONObject c = new JSONObject();
            c.put("id", ContentApi.nextId(s.db.getJSONArray("inviteComments"), "id"));
            c.put("invite_id", o.get("id"));
            c.put("userId", u.get("userId"));
            c.put("content", q.get("content"));
            c.put("commentDate", ContentApi.now());
            s.db.getJSONArray("inviteComments").add(c);
            return null;
        });
    }

    /** The caller's user id, 0 without a token (lists are open to guests). */
    private static int uid(BackendServer.Req q) {
        return q.token == null || q.token.isEmpty() ? 0 : q.user().getIntValue("userId");
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static JSONObject one(BackendServer s, String table, int id, String missing) {
        List<JSONObject> l = s.filter(table, r -> r.getIntValue("id") == id);
        if (l.isEmpty()) throw new BackendServer.Fail(1, missing);
        return l.get(0);
    }

    private static JSONObject own(BackendServer s, String table, int id, int uid, String missing) {
        JSONObject r = one(s, table, id, missing);
        if (r.getIntValue("userId") != uid) throw new BackendServer.Fail(1, "只能操作自己发布的内容");
        return r;
    }

    private static JSONObject user(BackendServer s, int uid) {
        List<JSONObject> l = s.filter("users", u -> u.getIntValue("userId") == uid);
        return l.isEmpty() ? new JSONObject() : l.get(0);
    }

    /** A user as lists show them: id, title (nickname, else name), sex (0 man, 1 woman, as the app codes it), fixImgUrl. */
    private static JSONObject person(BackendServer s, int uid) {
        JSONObject u = user(s, uid), p = new JSONObject();
        String name = u.getString("nick_name") == null || u.getString("nick_name").isEmpty() ? u.getString("userName") : u.getString("nick_name");
        p.put("id", uid);
        p.put("userId", uid);
        p.put("title", name);
        p.put("userName", name);
        p.put("sex", flag(u.getIntValue("sex") == 1));
        p.put("fixImgUrl", u.get("fixImgUrl"));
        return p;
    }

    private static boolean follows(JSONObject circle, int uid) {
        return circle.getJSONArray("followers").contains(uid);
    }

    private static void member(BackendServer s, int cid, int uid) {
        if (!follows(one(s, "circles", cid, "圈子不存在"), uid)) throw new BackendServer.Fail(1, "请先关注该圈子");
    }

    private static JSONObject circle(BackendServer s, JSONObject c) {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "title", "commDesc", "fixImgUrl"}) d.put(k, c.get(k));
        d.put("attendCount", c.getJSONArray("followers").size());
        d.put("inviteCount", s.filter("invites", i -> i.getIntValue("community_id") == c.getIntValue("id")).size());
        d.put("trendCount", s.filter("trends", t -> t.getIntValue("community_id") == c.getIntValue("id")).size());
        return d;
    }

    private static List<JSONObject> signs(BackendServer s, JSONObject invite) {
        return s.filter("inviteSigns", r -> r.getIntValue("invite_id") == invite.getIntValue("id"));
    }

    private static boolean signed(BackendServer s, JSONObject invite, int uid) {
        return signs(s, invite).stream().anyMatch(r -> r.getIntValue("userId") == uid);
    }

    private static boolean ended(JSONObject invite) {
        return LocalDate.parse(invite.getString("signEndDate")).isBefore(LocalDate.now());
    }

    private static List<JSONObject> comments(BackendServer s, JSONObject invite) {
        return s.filter("inviteComments", c -> c.getIntValue("invite_id") == invite.getIntValue("id")).stream()
                .sorted(Comparator.comparing((JSONObject c) -> c.getIntValue("id")).reversed()).map(c -> {
                    JSONObject d = person(s, c.getIntValue("userId"));
                    d.put("id", c.get("id"));
                    d.put("content", c.get("content"));
                    d.put("commentDate", c.get("commentDate"));
                    return d;
                }).collect(Collectors.toList());
    }

    private static JSONObject invite(BackendServer s, JSONObject i, int uid) {
        JSONObject d = new JSONObject(), pub = person(s, i.getIntValue("userId"));
        for (String k : new String[]{"id", "title", "personNum", "address", "inviteDate", "signEndDate", "inviteDesc"}) d.put(k, i.get(k));
        d.put("pubUserName", pub.get("title"));
        d.put("fixImgUrl", pub.get("fixImgUrl"));
        d.put("personType", PERSON[i.getIntValue("personType")]);
        d.put("costType", COST[i.getIntValue("costType")]);
        d.put("signCount", String.valueOf(signs(s, i).size()));
        d.put("commCount", comments(s, i).size());
        d.put("ownePub", flag(i.getIntValue("userId") == uid));
        d.put("isSign", flag(signed(s, i, uid)));
        d.put("isEnd", flag(ended(i)));
        d.put("isInvite", flag(follows(one(s, "circles", i.getIntValue("community_id"), "圈子不存在"), uid)));
        d.put("shareAddress", "https://h5.example/h5/invite.html?inviteId=" + i.get("id"));
        return d;
    }

    private static JSONObject trends(BackendServer s, BackendServer.Req q, int uid, boolean mine) {
        int cid = q.num("community_id", 0);
        return BackendServer.page(s.filter("trends", t -> t.getIntValue("community_id") == cid && (!mine || t.getIntValue("userId") == uid))
                .stream().sorted(Comparator.comparing((JSONObject t) -> t.getString("pubDate")).reversed()).map(t -> {
                    JSONObject d = new JSONObject(), pub = person(s, t.getIntValue("userId"));
                    d.put("id", t.get("id"));
                    d.put("content", t.get("content"));
                    d.put("pubUserName", pub.get("title"));
                    d.put("fixImgUrl", pub.get("fixImgUrl"));
                    d.put("dateDiff", dateDiff(t.getString("pubDate")));
                    d.put("praiseCount", ContentApi.praiseCount(s, "2", t.getIntValue("id")));
                    d.put("isPraise", ContentApi.praised(s, q, "2", t.getIntValue("id")));
                    d.put("commCount", ContentApi.commentCount(s, "7", t.getIntValue("id")));
                    d.put("ownePub", flag(t.getIntValue("userId") == uid));
                    d.put("trendAtlasList", t.get("images"));
                    return d;
                }).collect(Collectors.toList()), q);
    }

    /** How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前. */
    private static String dateDiff(String time) {
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime()) / 60000;
            return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
        } catch (java.text.ParseException e) {
            return time;
        }
    }
}
