// Part of the server stand-in (see BackendServer): the endpoints for search, cities and sites, messages, favourites, comments and likes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final class ContentApi {
    private ContentApi() {
    }

    /** Favourite types (0 venue, 1 match, 2 activity): the table, id key, title key and image key of the favoured object. */
    private static final String[][] FAV = {{"venues", "id", "title", "fixImgUrl"}, {"matches", "id", "title", "fixMediumImgPath"},
            {"activities", "act_id", "act_name", "fixMediumImgPath"}};

    static void routes(BackendServer s) {
        // Sites, the city choice (callers: CityListActivity, AppHttpRequest.getSiteList).
        s.apis.put("/front/site/list", q -> BackendServer.list(s.filter("sites", c -> true)));

        // Search by word (caller: AppFindEndActivity): type 1 matches, 2 activities, 3 venues, 4 notices; each group paged,
        // with its item count and page count (the app reads the page counts).
        s.apis.put("/front/globalSearch", q -> {
            String word = q.get("content");
            if (word.isEmpty()) throw new BackendServer.Fail(1, "请输入搜索内容");
            String[][] groups = {{"matches", "title", "match"}, {"activities", "act_name", "act"}, {"venues", "title", "venue"}, {"notices", "title", "content"}};
            JSONObject d = new JSONObject();
            for (int i = 0; i < groups.length; i++) {
                String[] g = groups[i];
                if (!BackendServer.anyOr(q, "type", i + 1) || s.db.getJSONArray(g[0]) == null) continue;
                JSONObject p = BackendServer.page(s.filter(g[0], o -> String.valueOf(o.get(g[1])).contains(word)), q);
                d.put(g[2] + "List", p.get("list"));
                d.put(g[2] + "TotalCount", p.get("totalCount"));
                d.put(g[2] + "TotalPage", p.get("totalPage"));
            }
            return d;
        });

        // Messages of the calling user (callers: MsgListActivity, MsgDetailActivity).
        s.apis.put("/front/message/getHistoryMesslist", q -> {
            Object uid = q.user().get("userId");
            List<JSONObject> l = s.filter("messages", m -> uid.equals(m.get("userId")));
            l.sort((a, b) -> b.getString("send_time").compareTo(a.getString("send_time")));
            return BackendServer.list(l);
        });
        s.apis.put("/front/message/deleteMess", q -> {
            JSONObject m = message(s, q, q.get("messId"));
            s.db.getJSONArray("messages").remove(m);
            return null;
        });
        // type 0 = mark all of the user's messages read; type 1 = the ones named in messIds (comma-separated).
        s.apis.put("/front/message/updateMessIsRead", q -> {
            Object uid = q.user().get("userId");
            if ("0".equals(q.get("type"))) {
                for (JSONObject m : s.filter("messages", m -> uid.equals(m.get("userId")))) m.put("is_read", 1);
            } else {
                if (q.get("messIds").isEmpty()) throw new BackendServer.Fail(1, "请选择消息");
                for (String id : q.get("messIds").split(",")) message(s, q, id.trim()).put("is_read", 1);
            }
            return null;
        });

        // Favourites (callers: AppHttpRequest.appAddCollection from venue/match/activity detail; MyCollectionActivity).
        // operateType is the app's current state: "0" = not yet collected (add), "1" = collected (remove).
        s.apis.put("/front/favourite/collectioncontent", q -> {
            Object uid = q.user().get("userId");
            int type = q.num("type", -1), id = q.num("object_id", 0);
            if (type < 0 || type >= FAV.length) throw new BackendServer.Fail(1, "收藏类型错误");
            if (object(s, type, id) == null) throw new BackendServer.Fail(1, "收藏对象不存在");
            List<JSONObject> mine = s.filter("favourites", f -> uid.equals(f.get("userId")) && f.getIntValue("type") == type && f.getIntValue("objectId") == id);
            JSONArray all = s.db.getJSONArray("favourites");
            if ("1".equals(q.get("operateType"))) {
                if (mine.isEmpty()) throw new BackendServer.Fail(1, "您还未收藏");
                all.removeAll(mine);
                return null;
            }
            if (!mine.isEmpty()) throw new BackendServer.Fail(1, "您已收藏");
            JSONObject f = new JSONObject();
            f.put("id", nextId(all, "id"));
            f.put("userId", uid);
            f.put("type", type);
            f.put("objectId", id);
            f.put("title", q.get("title"));
            f.put("favDate", now());
            all.add(f);
            return null;
        });
        s.apis.put("/front/favourite/getCollectList", q -> {
            Object uid = q.user().get("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : s.filter("favourites", f -> uid.equals(f.get("userId"))
                    && (q.get("type").isEmpty() || q.get("type").equals(f.getString("type"))))) {
                int type = f.getIntValue("type");
                JSONObject o = object(s, type, f.getIntValue("objectId"));
                JSONObject r = new JSONObject(new HashMap<>(f));
                r.remove("userId");
                r.put("favNum", s.filter("favourites", g -> g.getIntValue("type") == type && g.get("objectId").equals(f.get("objectId"))).size());
                // auditStatus 2 = the object is online and can be opened; else msg says why.
                r.put("auditStatus", o == null ? 1 : 2);
                r.put("msg", o == null ? "该内容已下架" : "");
                if (o != null) {
                    r.put("title", o.get(FAV[type][2]));
                    r.put("fixImgUrl", o.get(FAV[type][3]));
                }
                out.add(r);
            }
            out.sort((a, b) -> b.getString("favDate").compareTo(a.getString("favDate")));
            return BackendServer.list(out);
        });

        // Comments (callers: venue/match/club/leader detail previews, DiscussListActivity, CreateDiscussActivity, DynamicDetailsActivity).
        s.apis.put("/front/comment/pageList", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : s.filter("comments", c -> q.get("srv_type").equals(c.getString("srv_type"))
                    && q.get("object_id").equals(c.getString("object_id")))) {
                l.add(0, comment(s, c));
            }
            return BackendServer.page(l, q);
        });
        s.apis.put("/front/comment/saveComm", q -> {
            JSONObject u = q.user();
            if (q.get("content").isEmpty()) throw new BackendServer.Fail(1, "评论内容不能为空");
            if (q.num("object_id", 0) <= 0 || q.get("srv_type").isEmpty()) throw new BackendServer.Fail(1, "评论对象不存在");
            return addComment(s, u, q.get("srv_type"), q.num("object_id", 0), q.num("parent_id", 0), q.get("content"));
        });

        // Likes, one per user and object, never undone (callers: AppHttpRequest.appPraise from the community screens).
        s.apis.put("/front/praise/pubpraise", q -> {
            Object uid = q.user().get("userId");
            if (q.num("object_id", 0) <= 0) throw new BackendServer.Fail(1, "点赞对象不存在");
            if (praised(s, q, q.get("type"), q.num("object_id", 0)) == 1) throw new BackendServer.Fail(1, "您已点过赞");
            JSONObject p = new JSONObject();
            p.put("userId", uid);
            p.put("type", q.get("type"));
            p.put("object_id", q.num("object_id", 0));
            s.db.getJSONArray("praises").add(p);
            return null;
        });
    }

    /** The calling user's message with the id; code 1 when there is none. */
    private static JSONObject message(BackendServer s, BackendServer.Req q, String id) {
        Object uid = q.user().get("userId");
        List<JSONObject> l = s.filter("messages", m -> uid.equals(m.get("userId")) && id.equals(m.getString("mess_id")));
        if (l.isEmpty()) throw new BackendServer.Fail(1, "消息不存在");
        return l.get(0);
    }

    /** 1 when the calling user (if any) has favoured the object, else 0; for the detail endpoints' isCollection fields. */
    static int isFav(BackendServer s, BackendServer.Req q, int type, int id) {
        Object uid = uid(q);
        return s.filter("favourites", f -> f.get("userId").equals(uid) && f.getIntValue("type") == type && f.getIntValue("objectId") == id).isEmpty() ? 0 : 1;
    }

    /** 1 when the calling user (if any) has liked the object, else 0. */
    static int praised(BackendServer s, BackendServer.Req q, String type, int id) {
        Object uid = uid(q);
        return s.filter("praises", p -> p.get("userId").equals(uid) && type.equals(p.getString("type")) && p.getIntValue("object_id") == id).isEmpty() ? 0 : 1;
    }

    static int praiseCount(BackendServer s, String type, int id) {
        return s.filter("praises", p -> type.equals(p.getString("type")) && p.getIntValue("object_id") == id).size();
    }

    static int commentCount(BackendServer s, String srvType, int id) {
        return s.filter("comments", c -> srvType.equals(c.getString("srv_type")) && c.getIntValue("object_id") == id).size();
    }

    /** Stores a comment by user u and returns it as the lists show it. */
    static JSONObject addComment(BackendServer s, JSONObject u, String srvType, int objectId, int parentId, String content) {
        JSONArray all = s.db.getJSONArray("comments");
        JSONObject c = new JSONObject();
        c.put("comment_id", nextId(all, "comment_id"));
        c.put("srv_type", srvType);
        c.put("object_id", objectId);
        c.put("parent_id", parentId);
        c.put("user_id", u.get("userId"));
        c.put("content", content);
        c.put("comment_time", now());
        all.add(c);
        return comment(s, c);
    }

    /** A comment row with its writer's name and photo, under both the Discuss and the InviteDiscuss field names. */
    private static JSONObject comment(BackendServer s, JSONObject c) {
        List<JSONObject> us = s.filter("users", u -> u.get("userId").equals(c.get("user_id")));
        JSONObject u = us.isEmpty() ? new JSONObject() : us.get(0);
        String name = u.getString("nick_name") == null || u.getString("nick_name").isEmpty() ? u.getString("userName") : u.getString("nick_name");
        JSONObject r = new JSONObject(new HashMap<>(c));
        r.put("comment_name", name);
        r.put("title", name);
        r.put("userName", name);
        r.put("comment_time_str", c.get("comment_time"));
        r.put("commentDate", c.get("comment_time"));
        r.put("fixPhotoUrl", u.get("fixImgUrl"));
        r.put("fixImgUrl", u.get("fixImgUrl"));
        r.put("id", c.get("comment_id"));
        r.put("userId", c.get("user_id"));
        r.put("sex", u.get("sex"));
        return r;
    }

    /** The favourable object of the type with the id, or null when there is none. */
    private static JSONObject object(BackendServer s, int type, int id) {
        if (s.db.getJSONArray(FAV[type][0]) == null) return null;
        List<JSONObject> l = s.filter(FAV[type][0], o -> o.getIntValue(FAV[type][1]) == id);
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object uid(BackendServer.Req q) {
        try {
            return q.user().get("userId");
        } catch (BackendServer.Fail e) {
            return null;
        }
    }

    static int nextId(JSONArray rows, String key) {
        int max = 0;
        for (Object o : rows) max = Math.max(max, ((JSONObject) o).getIntValue(key));
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
