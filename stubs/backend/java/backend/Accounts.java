// Stand-in for the Diss backend's accounts area: device accounts, SMS codes, login, profiles, people, private messages, splash ads, the upgrade check, OSS uploads, web pages and images.
package backend;

import backend.Backend.Fail;
import backend.Backend.Raw;
import backend.Backend.Req;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.USERS;
import static backend.Backend.obj;
import static backend.Backend.page;
import static backend.Backend.route;
import static backend.Backend.user;
import static backend.Backend.userByPhone;

public final class Accounts {
    /** A code "sent by SMS" to a phone; checked once user/check accepted it. */
    static final class Code {
        String code;
        long time;
        boolean checked;
    }

    /** A conversation; cleared: per user, the last mail id that user deleted. */
    public static final class Conv {
        public int id, a, b;
        public final Map<Integer, Integer> cleared = new HashMap<>();
    }

    public static final class Mail {
        public int id, conv, from, to;
        public String content, time;
        public boolean read;
    }

    public static final class Ad {
        public int adId, clicks;
        public String picture, url, title;
    }

    /** UpgradeInfoBean's fields, leading capitals as the bean has them. */
    static final class Upgrade {
        int SoftType;
        String Version, Description, DownloadUrl, CreateTime;
        boolean ForceUpdating;
    }

    static final long CODE_LIFE = 5 * 60 * 1000;
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    public static final List<Conv> CONVS = new ArrayList<>();
    public static final List<Mail> MAILS = new ArrayList<>();
    public static final List<Ad> ADS = new ArrayList<>();
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, String> TYPES = new ConcurrentHashMap<>();
    static final Random RANDOM = new Random();
    static Upgrade upgrade;
    static int adShown;

    private Accounts() {
    }

    /** The last code made for the phone (the SMS gateway is outside), or null. */
    public static String lastCode(String phone) {
        Code c = CODES.get(phone);
        return c == null ? null : c.code;
    }

    /** The version version.json answers (the app's own is code 1, "1.0"). */
    public static void setVersionForTest(int code, String name, boolean force) {
        synchronized (Backend.class) {
            upgrade.SoftType = code;
            upgrade.Version = name;
            upgrade.ForceUpdating = force;
        }
    }

    /** The bytes stored under an OSS key (e.g. "head/1.jpg"), or null. */
    public static byte[] object(String key) {
        return OBJECTS.get(key);
    }

    static {
        JsonObject seed = Backend.seed("accounts").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = Backend.GSON.fromJson(e, User.class);
            u.token = UUID.randomUUID().toString();
            int score = u.score;
            u.score = 0;
            try {
                Backend.book(u, score, false, "初始积分");
            } catch (Fail f) {
                throw new IllegalStateException(f);
            }
            USERS.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            User a = USERS.get(e.getAsJsonArray().get(0).getAsInt()), b = USERS.get(e.getAsJsonArray().get(1).getAsInt());
            a.follows.add(b.id);
            b.fans.add(a.id);
        }
        for (JsonElement e : seed.getAsJsonArray("ads")) ADS.add(Backend.GSON.fromJson(e, Ad.class));
        upgrade = Backend.GSON.fromJson(seed.get("version"), Upgrade.class);

        route("user/auto_login", r -> {
            String dev = r.str("deviceNum");
            if (dev.isEmpty()) throw new Fail("设备号为空");
            User u = null;
            for (User x : USERS.values()) if (dev.equals(x.deviceNum)) u = x;
            if (u == null) {
                u = account();
                u.deviceNum = dev;
            }
            return obj("id", u.id, "token", u.token);
        });
        route("user/register_code", r -> {
            String phone = phone(r);
            int action = r.num("action");
            if (action == 0 && userByPhone(phone) != null) throw new Fail("该手机号已注册");
            if (action == 2 && userByPhone(phone) == null) throw new Fail("该手机号未注册");
            Code c = new Code();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.time = System.currentTimeMillis();
            CODES.put(phone, c);
            return "验证码已发送";
        });
        route("user/check", r -> {
            code(r).checked = true;
            return "验证成功";
        });
        route("user/login_by_phone", r -> {
            String phone = phone(r);
            code(r);
            CODES.remove(phone);
            User u = userByPhone(phone);
            if (u == null) {
                u = account();
                u.phone = phone;
            }
            return login(u);
        });
        route("user/login_by_password", r -> {
            User u = userByPhone(phone(r));
            if (u == null) throw new Fail("该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(r.str("password"))) throw new Fail("密码错误");
            return login(u);
        });
        route("user/register", r -> {
            String phone = phone(r), pwd = password(r);
            if (userByPhone(phone) != null) throw new Fail("该手机号已注册");
            checked(phone);
            User u = account();
            u.phone = phone;
            u.password = pwd;
            return login(u);
        });
        route("user/modify_password", r -> {
            String phone = phone(r), pwd = password(r);
            User u = userByPhone(phone);
            if (u == null) throw new Fail("该手机号未注册");
            checked(phone);
            u.password = pwd;
            return "密码修改成功";
        });
        route("user/third_login", r -> {
            int type = r.num("type", -1);
            if (type < 0 || type > 2) throw new Fail("不支持的登录方式");
            if (r.str("account").isEmpty()) throw new Fail("第三方账号为空");
            String key = type + ":" + r.str("account");
            User u = null;
            for (User x : USERS.values()) if (key.equals(x.thirdAccount)) u = x;
            if (u == null) {
                u = account();
                if (!r.str("name").isEmpty()) u.name = r.str("name");
                u.url = r.str("userUrl");
                u.thirdAccount = key;
                u.loginway = type + 1;
            }
            return login(u);
        });
        route("user/binding_password", r -> {
            User u = user(r.num("userId"));
            String phone = phone(r);
            User other = userByPhone(phone);
            if (other != null && other != u) throw new Fail("该手机号已被绑定");
            checked(phone);
            u.phone = phone;
            return "绑定成功";
        });
        route("user/logout", r -> {
            user(r.num("userId")).token = UUID.randomUUID().toString();
            return "退出成功";
        });

        route("personal/mine", r -> {
            User me = USERS.get(r.num("userId")), his = user(r.num("hisId"));
            return obj("care", his.follows.size(), "fans", his.fans.size(), "score", his.score,
                    "isClick", Backend.today().equals(his.qiandaoDay) ? 1 : 0, "inviteCodeVisible", his.invitedBy == 0,
                    "message", obj("name", his.name, "userUrl", his.url, "introduction", his.introduction,
                            "identity", his.shenfen, "vip", his.vipdengji, "score", his.score, "prestige", his.shengwang,
                            "isCare", care(me, his), "province", area(his.provinceId), "city", area(his.cityId)));
        });
        route("homePage/getInfo", r -> {
            User u = user(r.num("userId"));
            return obj("boLehot", String.valueOf(Content.boleHot(u.id)), "user", obj("identity", u.shenfen));
        });
        route("personal/modify_user", r -> {
            User u = user(r.num("id"));
            if (r.str("name").trim().isEmpty()) throw new Fail("昵称不能为空");
            u.name = r.str("name").trim();
            u.url = r.str("headIcon");
            u.sex = String.valueOf(r.num("sex", 1));
            u.birthday = r.str("birthday");
            u.provinceId = id(r.str("province"));
            u.cityId = id(r.str("city"));
            u.introduction = r.str("introduction");
            return "修改成功";
        });
        route("redis/searchuser", r -> {
            User me = USERS.get(r.num("userId"));
            List<Object> out = new ArrayList<>();
            for (User u : people()) {
                if (u.name.contains(r.str("name").trim())) {
                    out.add(obj("userId", u.id, "name", u.name, "userUrl", u.url, "identity", u.shenfen, "isCare", care(me, u)));
                }
            }
            return page(out, r, "list");
        });
        route("user/recommenduser", r -> {
            User me = USERS.get(r.num("userId"));
            List<User> all = people();
            all.removeIf(u -> me != null && (u == me || me.follows.contains(u.id)));
            all.sort(Comparator.comparingInt((User u) -> -u.fans.size()).thenComparingInt(u -> -u.shengwang));
            List<Object> out = new ArrayList<>();
            for (User u : all.subList(0, Math.min(10, all.size()))) {
                out.add(obj("userId", u.id, "name", u.name, "url", u.url, "way", u.authenticate, "own", 0, "isCare", 0,
                        "bole", u.shenfen == 1 ? 1 : 0, "protect", u.shenfen == 2 ? 1 : 0, "paladin", u.shenfen == 0 ? 1 : 0,
                        "comment", 0, "prophesy", 0, "stalker", 0));
            }
            return out;
        });

        route("personal/add_conversation", r -> {
            User me = user(r.num("userId")), his = user(r.num("reciverId"));
            if (me == his) throw new Fail("不能给自己发私信");
            Conv c = conv(me.id, his.id);
            if (c == null) {
                c = new Conv();
                c.id = Backend.newId();
                c.a = me.id;
                c.b = his.id;
                CONVS.add(c);
            }
            return c.id;
        });
        route("personal/add_mail", r -> {
            User me = user(r.num("userId")), his = user(r.num("reciverId"));
            Conv c = conv(me.id, his.id);
            if (c == null || c.id != r.num("conversationId")) throw new Fail("会话不存在");
            if (r.str("content").trim().isEmpty()) throw new Fail("内容不能为空");
            Mail m = new Mail();
            m.id = Backend.newId();
            m.conv = c.id;
            m.from = me.id;
            m.to = his.id;
            m.content = r.str("content");
            m.time = Backend.now();
            MAILS.add(m);
            return "发送成功";
        });
        route("personal/mail", r -> {
            int me = r.num("userId");
            Conv c = conv(me, r.num("reciverId"));
            List<Object> out = new ArrayList<>();
            for (Mail m : c == null ? new ArrayList<Mail>() : mails(c, me)) {
                if (m.to == me) m.read = true;
                User from = USERS.get(m.from);
                out.add(obj("userId", m.from, "head_icon", from == null ? "" : from.url, "content", m.content, "createTime", m.time));
            }
            return page(out, r, "list");
        });
        route("personal/query_conversation", r -> {
            int me = r.num("userId");
            List<Object[]> rows = new ArrayList<>();
            for (Conv c : CONVS) {
                List<Mail> l = mails(c, me);
                if (c.a != me && c.b != me || l.isEmpty()) continue;
                int unread = 0;
                for (Mail m : l) if (m.to == me && !m.read) unread++;
                User his = USERS.get(c.a == me ? c.b : c.a);
                rows.add(new Object[]{l.get(0).id, obj("id", c.id, "hisId", his.id, "name", his.name, "userUrl", his.url,
                        "content", l.get(0).content, "createTime", l.get(0).time, "unread", unread)});
            }
            rows.sort((x, y) -> (Integer) y[0] - (Integer) x[0]);
            List<Object> out = new ArrayList<>();
            for (Object[] row : rows) out.add(row[1]);
            return page(out, r, "list");
        });
        route("personal/delConversation", r -> {
            int me = r.num("userId");
            Conv c = null;
            for (Conv x : CONVS) if (x.id == r.num("id") && (x.a == me || x.b == me)) c = x;
            if (c == null) throw new Fail("会话不存在");
            int last = 0;
            for (Mail m : MAILS) if (m.conv == c.id) last = m.id;
            c.cleared.put(me, last);
            return "删除成功";
        });
        route("personal/logo", r -> {
            int me = r.num("userId"), n = 0;
            for (Conv c : CONVS) for (Mail m : mails(c, me)) if (m.to == me && !m.read) n++;
            return String.valueOf(n);
        });

        route("homePage/ad", r -> {
            if (ADS.isEmpty()) throw new Fail("暂无广告");
            Ad a = ADS.get(adShown++ % ADS.size());
            return obj("adId", a.adId, "picture", a.picture, "url", a.url, "title", a.title);
        });
        route("homePage/add_click", r -> {
            for (Ad a : ADS) if (a.adId == r.num("adId")) return String.valueOf(++a.clicks);
            throw new Fail("广告不存在");
        });
        route("version.json", r -> new Raw(upgrade));

        Backend.HOSTS.put("oss.example", Accounts::oss);
        Backend.HOSTS.put("diss.oss.example", Accounts::oss);
        Backend.HOSTS.put("www.app.example", Accounts::web);
        Backend.HOSTS.put("api.img.example", ex -> {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = ex.getRequestURI().getPath().hashCode() & 0xffffff;
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            Backend.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    /** A new account (device, code login, registration or third-party). */
    static User account() {
        User u = Backend.newUser(null);
        u.sex = "1";
        return u;
    }

    /** The LoginBean of a user, with a fresh token. */
    static Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString();
        return obj("id", u.id, "username", u.phone, "token", u.token, "type", u.loginway, "name", u.name, "url", u.url,
                "sex", u.sex, "birthday", u.birthday, "profession", u.profession, "introduction", u.introduction,
                "provinceId", area(u.provinceId), "cityId", area(u.cityId), "score", u.score, "grade", u.vipdengji,
                "authenticate", u.authenticate, "prestige", u.shengwang, "identity", u.shenfen, "vip", u.vipdengji);
    }

    static String phone(Req r) throws Fail {
        if (!r.str("phone").matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        return r.str("phone");
    }

    static String password(Req r) throws Fail {
        String p = r.str("password");
        if (p.length() < 6 || p.length() > 16) throw new Fail("密码应为6-16位");
        return p;
    }

    /** The phone's code as sent, if right and not expired. */
    static Code code(Req r) throws Fail {
        Code c = CODES.get(r.str("phone"));
        if (c == null || !c.code.equals(r.str("code"))) throw new Fail("验证码错误");
        if (System.currentTimeMillis() - c.time > CODE_LIFE) throw new Fail("验证码已过期");
        return c;
    }

    /** Uses up the phone's code that user/check accepted. */
    static void checked(String phone) throws Fail {
        Code c = CODES.get(phone);
        if (c == null || !c.checked) throw new Fail("请先验证手机号");
        CODES.remove(phone);
    }

    static int care(User me, User his) {
        return me != null && me.follows.contains(his.id) ? 1 : 0;
    }

    static String area(int id) {
        return id == 0 ? "" : String.valueOf(id);
    }

    static int id(String s) {
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Users others can find: all but the silent device accounts, by id. */
    static List<User> people() {
        List<User> l = new ArrayList<>();
        for (User u : USERS.values()) if (u.deviceNum.isEmpty()) l.add(u);
        l.sort(Comparator.comparingInt(u -> u.id));
        return l;
    }

    static Conv conv(int a, int b) {
        for (Conv c : CONVS) if (c.a == a && c.b == b || c.a == b && c.b == a) return c;
        return null;
    }

    /** The conversation's mails the user has not deleted, newest first. */
    static List<Mail> mails(Conv c, int me) {
        List<Mail> l = new ArrayList<>();
        int cleared = c.cleared.getOrDefault(me, 0);
        for (Mail m : MAILS) if (m.conv == c.id && m.id > cleared) l.add(0, m);
        return l;
    }

    /** OSS PutObject (stores the bytes, answers ETag and x-oss-request-id) and GET of a stored object. */
    static void oss(HttpExchange ex) throws IOException {
        // The SDK may send "//key", which URI reads as an authority: take the raw target.
        String key = java.net.URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("\\?.*", "")
                .replaceFirst("^/+", "").replace("+", "%2B"), "UTF-8");
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] b = Backend.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            OBJECTS.put(key, b);
            TYPES.put(key, type == null ? "application/octet-stream" : type);
            StringBuilder md5 = new StringBuilder();
            try {
                for (byte x : MessageDigest.getInstance("MD5").digest(b)) md5.append(String.format("%02X", x));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            Backend.send(ex, 200, "application/xml", new byte[0]);
        } else if (OBJECTS.containsKey(key)) {
            // Every GET of a stored key answers 200 with the whole object and ignores any Range
            // header, unlike OSS, which answers a valid Range request with 206 and only the
            // requested bytes.
            Backend.send(ex, 200, TYPES.get(key), OBJECTS.get(key));
        } else {
            Backend.send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's web pages on www.app.example: each says what it is. */
    static void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getQuery();
        Map<String, String> pages = new HashMap<>();
        pages.put("/activity/agreements.html", "用户协议");
        pages.put("/activity/privacy.html", "隐私政策");
        pages.put("/m/activity/burst_hot.html", "活动：热门爆料");
        pages.put("/m/details.html", "文章详情");
        pages.put("/m/burstDetails.html", "爆料详情");
        pages.put("/Diss activity/dissh.html", "个人主页");
        pages.put("/Diss activity/activites.html", "活动");
        pages.put("/m/app/report.html", "寻求报道");
        String title = pages.get(path);
        if (title == null) {
            Backend.send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (q == null ? "" : "<p>" + q + "</p>") + "</body></html>";
        Backend.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
