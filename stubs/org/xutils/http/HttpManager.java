// Stand-in for xUtils3 (org.xutils): real HTTP over HttpURLConnection on background threads, callbacks on the
// main looper. System property app.server (e.g. http://127.0.0.1:8090) replaces every URL's scheme+host+port.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpManager {
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final Executor POOL = new PriorityExecutor(4, true);

    /** Requests submitted whose callbacks have not yet run on the main looper (tests wait until 0). */
    public static int pendingRequests() {
        return PENDING.get();
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("POST", params, callback);
    }

    private static <T> Callback.Cancelable send(String method, RequestParams p, Callback.CommonCallback<T> cb) {
        PENDING.incrementAndGet();
        (p.executor != null ? p.executor : POOL).execute(() -> {
            Object result = null;
            Throwable error = null;
            try {
                result = execute(method, p);
            } catch (Throwable t) {
                error = t;
            }
            Object r = result;
            Throwable e = error;
            new Handler(Looper.getMainLooper()).post(() -> deliver(cb, r, e));
        });
        // This handle cannot cancel anything; xUtils3 returns one whose cancel() stops the request
        // and reports onCancelled.
        return new Callback.Cancelable() {
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback.CommonCallback<T> cb, Object result, Throwable error) {
        try {
            try {
                if (error != null) {
                    cb.onError(error, false);
                } else {
                    try {
                        // The result is the body String, or the saved File when saveFilePath is
                        // set, cast unchecked; xUtils3 converts the response to the callback's
                        // ResultType (for example JSONObject or byte[]), so such types fail here
                        // with a ClassCastException reported through onError(t, true).
                        cb.onSuccess((T) result);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        cb.onError(t, true);
                    }
                }
            } finally {
                cb.onFinished();
            }
        } finally {
            PENDING.decrementAndGet();
        }
    }

    private static Object execute(String method, RequestParams p) throws IOException {
        String url = p.url;
        if (!p.query.isEmpty()) url += (url.contains("?") ? "&" : "?") + encode(p.query);
        String server = System.getProperty("app.server");
        URL target = server == null || server.isEmpty() ? new URL(url)
                : new URL(server.replaceAll("/+$", "") + new URL(url).getFile());
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            for (String[] h : p.headers) c.setRequestProperty(h[0], h[1]);
            if ("POST".equals(method)) writeBody(c, p);
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            // Failures arrive as a plain IOException with the status and body in its message;
            // xUtils3 reports an HttpException whose getCode() and getResult() give them.
            if (code >= 300) throw new IOException("HTTP " + code + " " + target + ": " + read(in));
            if (p.saveFilePath == null) return read(in);
            File f = new File(p.saveFilePath);
            if (f.isDirectory() || p.saveFilePath.endsWith("/")) {
                String path = target.getPath();
                f = new File(f, path.substring(path.lastIndexOf('/') + 1));
            }
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                copy(in, out);
            }
            return f;
        } finally {
            c.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection c, RequestParams p) throws IOException {
        boolean multipart = p.multipart;
        for (Object[] b : p.body) multipart |= b[1] instanceof File;
        c.setDoOutput(true);
        if (!multipart) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(encode(p.body).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----xutils" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Object[] b : p.body) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(b[0]).append('"');
                if (b[1] instanceof File) {
                    File f = (File) b[1];
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                            .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    copy(new FileInputStream(f), out);
                } else {
                    head.append("\r\n\r\n").append(b[1] == null ? "" : b[1]);
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String encode(List<Object[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] kv : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(kv[0]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[1] == null ? "" : kv[1].toString(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) != -1; ) out.write(buf, 0, n);
        }
    }
}
