// Stand-in for the app's backend server (the "/front/..." HTTP API the app calls on its placeholder hosts): a JDK
// HttpServer on 127.0.0.1 that routes by path alone and answers {"code":0,"msg":...,"data":...}. State lives in
// memory, seeded from /backend/seed.json; reset() reloads it and forgets every issued token.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One endpoint: returns the data of a code-0 answer, or throws Fail for an error answer. */
    interface Api {
        Object call(Req q);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its text parameters (query, form or multipart fields), its file parts and its token. */
    class Req {
        final Map<String, String> p = new HashMap<>();
        /** Multipart file parts as {field, name, size}; their bytes are in contents, in the same order. */
        final List<JSONObject> files = new ArrayList<>();
        final List<byte[]> contents = new ArrayList<>();
        String token;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The calling user: code 113 without a token, 114 for a token this server has not issued since the last reset. */
        JSONObject user() {
            if (token == null || token.isEmpty()) throw new Fail(113, "请先登录");
            JSONObject u = tokens.get(token);
            if (u == null) throw new Fail(114, "登录已失效，请重新登录");
            return u;
        }
    }

    private final HttpServer http;
    final Map<String, Api> apis = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    JSONObject db;

    private BackendServer(int port) throws IOException {
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void reset() {
        db = new JSONObject();
        for (String area : AREAS) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed" + area + ".json")) {
                if (in != null) db.putAll(JSON.parseObject(in, JSONObject.class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        tokens.clear();
    }

    /** The seed files: seed.json, then one per area (seed-venue.json, ...), each adding its own tables. */
    private static final String[] AREAS = {"", "-venue", "-content", "-user", "-match", "-matchorder", "-act", "-motion", "-map"};

    private void routes() {
        VenueApi.routes(this);
        ContentApi.routes(this);
        UserApi.routes(this);
        MatchApi.routes(this);
        ActApi.routes(this);
        MotionApi.routes(this);
        MapApi.routes(this);
        // The app config, stored by the app as the "Authorization" preference (caller: MainActivity via AppHttpRequest.appConfig).
        apis.put("/front/app/config", q -> db.getJSONObject("config"));

        apis.put("/front/content/conClass/list", q -> list(filter("noticeClasses", c -> anyOr(q, "parentId", c.get("parentId")))));
        apis.put("/front/content/pageList", q -> {
            List<JSONObject> l = filter("notices", n -> anyOr(q, "classId", n.get("classId")));
            l.sort((a, b) -> b.getString("pub_date").compareTo(a.getString("pub_date")));
            return page(l, q);
        });
    }

    /** Issues a token for the user: the user as the app sees it, with access_token. */
    JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JSONObject d = info(u);
        d.put("access_token", token);
        return d;
    }

    /** Forgets every token of the user (their requests then answer 114). */
    void logout(JSONObject u) {
        tokens.values().removeIf(v -> v == u);
    }

    /** A user as the app sees it: every field but the password. */
    static JSONObject info(JSONObject u) {
        JSONObject d = new JSONObject(new HashMap<>(u));
        d.remove("password");
        return d;
    }

    /**
     * A path that several areas serve (the order kinds share the pay and order endpoints): requests that mine accepts go
     * to api, the others to the handler registered before, if any.
     */
    void share(String path, Predicate<Req> mine, Api api) {
        Api before = apis.get(path);
        apis.put(path, q -> {
            if (mine.test(q)) return api.call(q);
            if (before == null) throw new Fail(1, "订单类型错误");
            return before.call(q);
        });
    }

    /** True when the filter parameter is absent, "" or "0" (the app sends "0" for "all"), or equals the value. */
    static boolean anyOr(Req q, String key, Object value) {
        String s = q.get(key);
        return s.isEmpty() || "0".equals(s) || s.equals(String.valueOf(value));
    }

    List<JSONObject> filter(String table, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) {
            if (keep.test((JSONObject) o)) out.add((JSONObject) o);
        }
        return out;
    }

    static JSONObject list(List<JSONObject> l) {
        JSONObject d = new JSONObject();
        d.put("list", l);
        return d;
    }

    /** Page pageNo (from 1) of pageSize rows (default 10, as the app sends): {list, totalPage, totalCount}. */
    static JSONObject page(List<JSONObject> all, Req q) {
        int size = Math.max(1, q.num("pageSize", 10)), no = Math.max(1, q.num("pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * size);
        JSONObject d = list(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        d.put("totalPage", (all.size() + size - 1) / size);
        d.put("totalCount", all.size());
        return d;
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject(true);
        int status = 200;
        synchronized (this) {
            Api api = apis.get(ex.getRequestURI().getPath());
            try {
                if (api == null) {
                    status = 404;
                    throw new Fail(404, "接口不存在");
                }
                Object data = api.call(read(ex));
                out.put("code", 0);
                out.put("msg", "成功");
                out.put("data", data);
            } catch (Fail f) {
                out.put("code", f.code);
                out.put("msg", f.getMessage());
                out.put("data", null);
            }
        }
        byte[] b = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.token = ex.getRequestHeaders().getFirst("access-token");
        form(ex.getRequestURI().getRawQuery(), q.p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
        } else {
            form(body.toString("UTF-8"), q.p);
        }
        return q;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: text fields go to the parameters, file parts to files and contents. */
    private static void multipart(byte[] body, String boundary, Req q) {
        // ISO-8859-1 maps each byte to one char, so part sizes are byte counts; text is re-read as UTF-8.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = utf8(part.substring(0, h));
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                JSONObject f = new JSONObject();
                f.put("field", name);
                f.put("name", file);
                f.put("size", value.length());
                q.files.add(f);
                q.contents.add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                q.p.put(name, utf8(value));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
