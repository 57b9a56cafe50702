// Part of the server stand-in (see BackendServer): the endpoints for account: register, SMS and image codes, passwords, settings, profile, feedback, invitations, real-name check.
// SMS delivery and ID-card recognition are outside services: codes are printed to stdout, and the recognition reads
// the text a card photo carries (a PNG's text chunks): 姓名 and 公民身份号码 on the front, 有效期限 on the back.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class UserApi {
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    /** The SMS code last sent to the phone and not yet used (what the user reads on the phone). */
    public static String smsCode(BackendServer s, String mobile) {
        return s.db.getJSONObject("smsCodes").getString(mobile);
    }

    /** The code of the image code last made (what the user reads in the image). */
    public static String imgCode(BackendServer s) {
        return s.db.getString("lastImgCode");
    }

    /** A table of the server's state, e.g. "feedbacks". */
    public static JSONArray table(BackendServer s, String name) {
        return s.db.getJSONArray(name);
    }

    static void routes(BackendServer s) {
        s.apis.put("/front/getImgCode", q -> {
            String uuid = q.get("uuid"), code = digits(4);
            if (uuid.isEmpty()) throw new BackendServer.Fail(1, "缺少uuid");
            s.db.getJSONObject("imgCodes").put(uuid, code);
            s.db.put("lastImgCode", code);
            System.out.println("[image code] uuid " + uuid + ": " + code);
            JSONObject d = new JSONObject();
            d.put("imgBase64Str", png());
            d.put("size", code.length());
            return d;
        });
        s.apis.put("/front/sendSms", q -> {
            String mobile = q.get("mobile"), img = (String) s.db.getJSONObject("imgCodes").remove(q.get("uuid"));
            if (img == null || !img.equalsIgnoreCase(q.get("imgCode"))) throw new BackendServer.Fail(1, "图形验证码错误");
            if (!mobile.matches("^1[3-9][0-9]{9}$")) throw new BackendServer.Fail(1, "手机号格式错误");
            boolean known = byMobile(s, mobile) != null;
            if ("0".equals(q.get("type")) && known) throw new BackendServer.Fail(1, "该手机号已注册");
            if (!"0".equals(q.get("type")) && !known) throw new BackendServer.Fail(1, "该手机号未注册");
            String code = digits(6);
            s.db.getJSONObject("smsCodes").put(mobile, code);
            System.out.println("[SMS] " + mobile + ": 您的验证码是" + code);
            return null;
        });
        s.apis.put("/front/register", q -> {
            String mobile = q.get("mobile");
            if (!mobile.matches("^1[3-9][0-9]{9}$")) throw new BackendServer.Fail(1, "手机号格式错误");
            if (byMobile(s, mobile) != null) throw new BackendServer.Fail(1, "该手机号已注册");
            String pass = password(q.get("password"));
            checkSms(s, mobile, q.get("smsCode"));
            JSONArray users = s.db.getJSONArray("users");
            int id = 0;
            for (Object o : users) id = Math.max(id, ((JSONObject) o).getIntValue("userId"));
            JSONObject u = new JSONObject();
            u.put("userId", id + 1);
            u.put("mobile", mobile);
            u.put("loginName", mobile);
            u.put("password", pass);
            u.put("userName", "");
            u.put("nick_name", "用户" + mobile.substring(7));
            u.put("identifyStatus", 0);
            // The invite QR code's page registers with the inviter's code; the app's own form sends none.
            for (JSONObject o : s.filter("users", v -> q.get("inviteCode").equals(inviteCode(v)))) {
                JSONObject r = new JSONObject();
                r.put("inviter", o.get("userId"));
                r.put("invited_mobile", mobile);
                r.put("invite_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                s.db.getJSONArray("userInvites").add(r);
            }
            users.add(u);
            return s.login(u);
        });
        s.apis.put("/front/passwordLogin", q -> {
            String name = q.get("username"), pass = q.get("password");
            if (name.isEmpty() || pass.isEmpty()) throw new BackendServer.Fail(1, "请输入账号和密码");
            List<JSONObject> found = s.filter("users", u -> name.equals(u.getString("mobile")) || name.equals(u.getString("loginName")));
            if (found.isEmpty()) throw new BackendServer.Fail(1, "账号不存在");
            if (!pass.equals(found.get(0).getString("password"))) throw new BackendServer.Fail(1, "密码错误");
            return s.login(found.get(0));
        });
        s.apis.put("/front/smsLogin", q -> {
            JSONObject u = registered(s, q.get("mobile"));
            checkSms(s, q.get("mobile"), q.get("smsCode"));
            return s.login(u);
        });
        s.apis.put("/front/resetPwd", q -> {
            JSONObject u = registered(s, q.get("mobile"));
            String pass = password(q.get("password"));
            checkSms(s, q.get("mobile"), q.get("smsCode"));
            u.put("password", pass);
            s.logout(u);
            return null;
        });
        s.apis.put("/front/user/changePwd", q -> {
            JSONObject u = q.user();
            if (!q.get("oldPwd").equals(u.getString("password"))) throw new BackendServer.Fail(1, "原密码错误");
            u.put("password", password(q.get("newPwd")));
            s.logout(u);
            return null;
        });
        s.apis.put("/front/user/smsLogoff", q -> {
            JSONObject u = q.user();
            if (!q.get("mobile").equals(u.getString("mobile"))) throw new BackendServer.Fail(1, "手机号与当前账号不符");
            checkSms(s, q.get("mobile"), q.get("smsCode"));
            s.db.getJSONArray("users").remove(u);
            s.logout(u);
            return null;
        });
        s.apis.put("/front/user/detail", q -> BackendServer.info(q.user()));
        s.apis.put("/front/user/updateUserInfo", q -> {
            JSONObject u = q.user();
            if (q.get("nick_name").isEmpty()) throw new BackendServer.Fail(1, "昵称不能为空");
            if (!q.get("birth_day").matches("(\\d{4}-\\d{2}-\\d{2})?")) throw new BackendServer.Fail(1, "出生日期格式错误");
            for (String k : new String[]{"nick_name", "birth_day", "work_unit"}) u.put(k, q.get(k));
            for (String k : new String[]{"edu_level", "industry", "marital_status", "sex"}) u.put(k, q.num(k, u.getIntValue(k)));
            if (!q.get("fixImgUrl").isEmpty()) u.put("fixImgUrl", q.get("fixImgUrl"));
            return null;
        });
        s.apis.put("/front/user/uploadPhoto", q -> {
            JSONObject u = q.user();
            JSONObject f = file(q, "请选择图片");
            f.put("userId", u.get("userId"));
            // As with trend images, only an address is made from the user id, a running count and
            // the file name; the uploaded bytes are kept in the avatars table but are never served
            // at that address.
            f.put("url", "https://img.example/upload/" + u.get("userId") + "_" + (table(s, "avatars").size() + 1) + "_" + f.getString("name"));
            table(s, "avatars").add(f);
            JSONObject d = new JSONObject();
            d.put("targetUrl", f.get("url"));
            return d;
        });
        s.apis.put("/front/interLeavWord/save", q -> {
            JSONObject u = q.user();
            if (q.get("content").isEmpty()) throw new BackendServer.Fail(1, "请输入反馈内容");
            JSONObject r = new JSONObject();
            r.put("userId", u.get("userId"));
            r.put("siteId", q.get("siteId"));
            r.put("type", q.get("type"));
            r.put("content", q.get("content"));
            table(s, "feedbacks").add(r);
            return null;
        });
        s.apis.put("/front/invite/inviteQRCode", q -> {
            JSONObject d = new JSONObject();
            d.put("imgUrl", "https://img.example/invite/qr_" + inviteCode(q.user()) + ".png");
            return d;
        });
        s.apis.put("/front/invite/myInvite", q -> {
            Object id = q.user().get("userId");
            List<JSONObject> l = s.filter("userInvites", r -> id.equals(r.get("inviter")));
            l.sort((a, b) -> b.getString("invite_date").compareTo(a.getString("invite_date")));
            return BackendServer.page(l, q);
        });
        s.apis.put("/front/user/idCardOCRVerify", q -> {
            JSONObject u = q.user();
            if (q.files.size() < 2) throw new BackendServer.Fail(1, "请上传身份证正反面照片");
            String front = cardText(q.contents.get(0));
            Matcher name = Pattern.compile("姓名\\s*(\\S+)").matcher(front);
            Matcher code = Pattern.compile("公民身份号码\\s*(\\d{17}[\\dX])").matcher(front);
            if (!name.find() || !code.find()) throw new BackendServer.Fail(1, "身份证识别失败，请重新拍摄");
            Matcher until = Pattern.compile("有效期限\\s*\\S*-(\\d{4})\\.(\\d{2})\\.(\\d{2})").matcher(cardText(q.contents.get(1)));
            String id = code.group(1);
            JSONObject d = new JSONObject();
            d.put("userName", name.group(1));
            d.put("idCode", id);
            d.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            d.put("effectiveDate", until.find() ? until.group(1) + until.group(2) + until.group(3) : "");
            u.put("ocr", d);
            return d;
        });
        s.apis.put("/front/user/identityVerify", q -> {
            JSONObject u = q.user();
            JSONObject card = u.getJSONObject("ocr");
            if (card == null) throw new BackendServer.Fail(1, "请先完成身份证识别");
            JSONObject f = file(q, "未检测到人脸，请重试");
            if (f.getIntValue("size") == 0) throw new BackendServer.Fail(1, "未检测到人脸，请重试");
            u.put("faceImg", f);
            u.put("identifyStatus", 1);
            u.put("userName", card.get("userName"));
            u.put("id_card", card.get("idCode"));
            return null;
        });
    }

    private static JSONObject byMobile(BackendServer s, String mobile) {
        List<JSONObject> l = s.filter("users", u -> mobile.equals(u.getString("mobile")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject registered(BackendServer s, String mobile) {
        JSONObject u = byMobile(s, mobile);
        if (u == null) throw new BackendServer.Fail(1, "该手机号未注册");
        return u;
    }

    /** Uses up the SMS code sent to the phone when it matches. */
    private static void checkSms(BackendServer s, String mobile, String code) {
        JSONObject codes = s.db.getJSONObject("smsCodes");
        if (code.isEmpty() || !code.equals(codes.getString(mobile))) throw new BackendServer.Fail(1, "短信验证码错误");
        codes.remove(mobile);
    }

    private static String password(String p) {
        if (!p.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$")) throw new BackendServer.Fail(1, "密码须为6-16位字母和数字组合");
        return p;
    }

    private static JSONObject file(BackendServer.Req q, String none) {
        if (q.files.isEmpty()) throw new BackendServer.Fail(1, none);
        return q.files.get(0);
    }

    /** The text of a photo's PNG text chunks (tEXt, or uncompressed iTXt), a line each; "" for any other file. */
    private static String cardText(byte[] b) {
        StringBuilder out = new StringBuilder();
        ByteBuffer in = ByteBuffer.wrap(b);
        if (b.length < 8 || in.getLong() != 0x89504E470D0A1A0AL) return "";
        while (in.remaining() >= 12) {
            int len = in.getInt();
            String type = new String(b, in.position(), 4, StandardCharsets.ISO_8859_1);
            if (len < 0 || len > in.remaining() - 8) break;
            String[] data = new String(b, in.position() + 4, len, StandardCharsets.UTF_8).split("\0", -1);
            if (type.equals("tEXt") || type.equals("iTXt")) out.append(data[data.length - 1]).append('\n');
            in.position(in.position() + 8 + len);
        }
        return out.toString();
    }

    private static String inviteCode(JSONObject u) {
        return "QX" + (100000 + u.getIntValue("userId"));
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    /** The image of an image code: a plain noisy picture (the code itself is printed). */
    private static String png() {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        // Only random light grey pixels are drawn, never the four digits, so the picture cannot be
        // read; a caller has to get the code from imgCode or stdout.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, (200 + RANDOM.nextInt(56)) * 0x010101);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
