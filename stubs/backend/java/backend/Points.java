// Stand-in for the Diss backend's points area: check-in, tasks, statements, mall, phone top-ups, lucky eggs, invite codes, wallet, roles, VIP and feedback.
package backend;

import backend.Backend.Fail;
import backend.Backend.Line;
import backend.Backend.Req;
import backend.Backend.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.Backend.GSON;
import static backend.Backend.USERS;
import static backend.Backend.book;
import static backend.Backend.count;
import static backend.Backend.lines;
import static backend.Backend.obj;
import static backend.Backend.page;
import static backend.Backend.route;
import static backend.Backend.today;

/**
 * Every change of points or balance goes through {@link Backend#book}. Daily tasks pay as done
 * ({@link #settle}); a lucky-egg period closes at the seed's drawHour each day and pays the valid
 * eggs holding the drawn number; payments stay pending until {@link #confirmPaymentForTest}.
 */
public final class Points {
    /** kind 1 delivered, 2 phone top-up; classify 0 for all, 1-5 VIP level, 6 大护法, 7 伯乐. */
    public static final class Gift {
        public int id, kind, classify, price, cost, freight, inventory;
        public String name, picture, detail, description;
    }

    /** A newbie task; cond is a Backend.count name or profile / phone / invite. */
    public static final class Task {
        public int id, score;
        public String name, cond;
    }

    /** A daily task: per points each time, up to total times a day. */
    public static final class Duty {
        public int per, total;
        public String what, name;
    }

    public static final class Order {
        public int userId, giftId, kind, price;
        public String name, picture, createTime, phone, day;
        public Map<String, Object> address;
    }

    /** A lucky egg; type 1 bought. */
    public static final class Egg {
        public int id, userId, type = 1;
        public String number, createTime;
        public long ends;
        public boolean deleted;
    }

    /** A closed period: drawn number, pool, what carried on, winning eggs and each winner's share. */
    public static final class Draw {
        public int id, pool, carry, count;
        public String number;
        public final Map<Integer, Integer> won = new LinkedHashMap<>();
    }

    /** A pending payment: a recharge (vipId 0) or a VIP level. */
    public static final class Pay {
        public String id;
        public int userId, amount, vipId;
        public boolean paid;
    }

    public static final class Account {
        public int userId, type;
        public String num;
    }

    static final long DAY = 86400000L;
    static final JsonObject SEED = Backend.seed("points").getAsJsonObject();
    static final JsonObject EGG = SEED.getAsJsonObject("egg");
    public static final List<Gift> GIFTS = new ArrayList<>(Arrays.asList(GSON.fromJson(SEED.get("gifts"), Gift[].class)));
    static final List<Task> TASKS = Arrays.asList(GSON.fromJson(SEED.get("tasks"), Task[].class));
    static final List<Duty> DUTIES = Arrays.asList(GSON.fromJson(SEED.get("duties"), Duty[].class));
    public static final List<Order> ORDERS = new ArrayList<>();
    public static final List<Egg> EGGS = new ArrayList<>();
    public static final List<Draw> DRAWS = new ArrayList<>(Arrays.asList(GSON.fromJson(EGG.get("draws"), Draw[].class)));
    public static final Map<String, Pay> PAYS = new LinkedHashMap<>();
    public static final List<Account> ACCOUNTS = new ArrayList<>();
    public static final Map<Integer, Map<String, Object>> ADDRESS = new HashMap<>();
    public static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    public static final List<Map<String, Object>> APPLICATIONS = new ArrayList<>();
    /** "userId/taskId" of claimed newbie tasks; "day/userId/what" → daily-task times paid. */
    static final Set<String> CLAIMED = new HashSet<>();
    static final Map<String, Integer> PAID = new HashMap<>();
    static final int QIANDAO = SEED.get("qiandao").getAsInt(), EGG_PRICE = EGG.get("price").getAsInt(),
            EGG_GIFT = EGG.get("giftId").getAsInt(), EGG_BASE = EGG.get("pool").getAsInt();
    static int period = EGG.get("period").getAsInt(), pool = EGG_BASE + DRAWS.get(DRAWS.size() - 1).carry;
    static long periodEnd;

    static {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, EGG.get("drawHour").getAsInt());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        periodEnd = cal.getTimeInMillis() + (cal.getTimeInMillis() <= System.currentTimeMillis() ? DAY : 0);

        // points
        route("personal/click_report", r -> {
            User u = me(r, "userId");
            if (today().equals(u.qiandaoDay)) throw new Fail("今天已经签到过了");
            book(u, QIANDAO, false, "每日签到");
            u.qiandaoDay = today();
            return "+" + QIANDAO;
        });
        route("personal/task", r -> {
            User u = me(r, "userId");
            List<Object> list = new ArrayList<>();
            int done = 0;
            for (Task t : TASKS) {
                boolean d = done(u, t);
                // the invite task pays on submit_invite_code and the app leaves it out of its count
                if (d && !"invite".equals(t.cond)) done++;
                list.add(obj("taskId", t.id, "userTaskId", t.id, "taskName", t.name, "status", d ? "已完成" : "未完成",
                        "score", t.score, "complete", CLAIMED.contains(u.id + "/" + t.id) ? 1 : 0));
            }
            return obj("time", done, "totalTime", TASKS.size(), "list", list);
        });
        route("personal/recive_score", r -> {
            User u = me(r, "userId");
            Task t = null;
            for (Task x : TASKS) if (x.id == r.num("userTaskId")) t = x;
            if (t == null) throw new Fail("任务不存在");
            if (!done(u, t)) throw new Fail("任务未完成");
            if (!CLAIMED.add(u.id + "/" + t.id)) throw new Fail("积分已领取");
            book(u, t.score, false, "新手任务：" + t.name);
            return String.valueOf(t.score);
        });
        route("personal/duty", r -> {
            User u = me(r, "userId");
            List<Object> list = new ArrayList<>();
            int done = 0;
            for (Duty d : DUTIES) {
                int n = Math.min(count(u.id, d.what, true), d.total);
                if (n >= d.total) done++;
                list.add(obj("dutyName", d.name, "isComplete", n >= d.total ? "已完成" : "未完成", "score",
                        "每次+" + d.per + "积分", "times", n, "total", d.total, "totalScore", d.per * d.total));
            }
            return obj("time", done, "totalTime", DUTIES.size(), "list", list);
        });
        route("gift/rule", r -> SEED.get("rules"));
        route("user/problem", r -> SEED.get("faq"));
        route("personal/score_list", r -> {
            User u = me(r, "userId");
            int type = r.num("type");
            List<Object> out = new ArrayList<>();
            for (Line l : lines(u.id, false)) {
                if (type == 0 || (type == 1) == (l.amount > 0)) out.add(obj("reson", l.reason, "createTime", l.time, "score", l.amount));
            }
            return page(out, r, "list");
        });
        route("user/mytask", r -> {
            User u = me(r, "userId");
            int day = 0;
            for (Line l : lines(u.id, false)) if (l.amount > 0 && l.time.startsWith(today())) day += l.amount;
            List<Object> list = new ArrayList<>();
            list.add(obj("title", "每日签到", "details", "每天签到一次", "url", "", "min", QIANDAO, "max", QIANDAO));
            for (Task t : TASKS) list.add(obj("title", t.name, "details", "新手任务，完成后领取", "url", "", "min", t.score, "max", t.score));
            for (Duty d : DUTIES) {
                list.add(obj("title", d.name, "details", "每日任务，每次+" + d.per + "积分", "url", "", "min", d.per, "max", d.per * d.total));
            }
            return obj("totalScore", u.score, "dayScore", day, "list", list);
        });

        // mall
        route("gift/list", r -> {
            User u = me(r, "userId");
            List<Object> top = new ArrayList<>(), vip = new ArrayList<>(), cash = new ArrayList<>(), role = new ArrayList<>();
            for (int i = ORDERS.size() - 1; i >= 0 && top.size() < 10; i--) {
                Order o = ORDERS.get(i);
                top.add(obj("createTime", o.createTime, "username", USERS.get(o.userId).name, "name", o.name));
            }
            for (Gift g : GIFTS) {
                (g.kind == 2 ? cash : g.classify >= 6 ? role : vip).add(obj("giftId", g.id, "name", g.name, "picture", g.picture,
                        "price", price(u, g), "inventory", g.inventory, "classify", g.classify, "isLock", locked(u, g) ? 1 : 0));
            }
            return obj("score", u.score, "identity", u.shenfen, "vip", u.vipdengji, "top", top, "vipList", vip, "cash", cash, "identityList", role);
        });
        route("gift/detail", r -> {
            User u = me(r, "userId");
            Gift g = gift(r.num("giftId"));
            return obj("isMaxCount", g.kind == 2 && toppedUp(u) ? 1 : 0, "address", ADDRESS.get(u.id), "detail", obj("name", g.name,
                    "picture", g.picture, "kind", g.kind, "price", price(u, g), "cost", g.cost, "freight", g.freight,
                    "detail", g.detail, "description", g.description));
        });
        route("gift/address", r -> {
            User u = me(r, "userId");
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"name", "phone", "province", "city", "county", "detailAddress"}) {
                if (r.str(k).trim().isEmpty()) throw new Fail("请填写完整的收货地址");
                a.put(k, r.str(k).trim());
            }
            if (!r.str("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            ADDRESS.put(u.id, a);
            return a;
        });
        route("gift/buy", r -> {
            User u = me(r, "userId");
            Gift g = gift(r.num("giftId"));
            if (g.kind == 2) throw new Fail("话费请在话费兑换中兑换");
            if (g.kind == 1 && !ADDRESS.containsKey(u.id)) throw new Fail("请填写收货地址");
            return order(u, g, "");
        });
        route("gift/pay_phone", r -> {
            User u = me(r, "userId");
            Gift g = gift(r.num("giftId"));
            if (g.kind != 2) throw new Fail("该礼品不是话费");
            if (!r.str("phoneNum").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (toppedUp(u)) throw new Fail("每人每日限兑换一次话费");
            return order(u, g, r.str("phoneNum"));
        });
        route("gift/buy_record", r -> {
            User u = me(r, "userId");
            List<Object> out = new ArrayList<>();
            for (int i = ORDERS.size() - 1; i >= 0; i--) {
                Order o = ORDERS.get(i);
                if (o.userId == u.id) out.add(obj("giftId", o.giftId, "name", o.name, "picture", o.picture, "price", o.price,
                        "createTime", o.createTime, "phone", o.phone));
            }
            return page(out, r, "list");
        });

        // lucky eggs
        route("gift/lucky_egg", r -> {
            roll();
            List<Object> every = new ArrayList<>(), win = new ArrayList<>();
            int max = Math.max(1, r.num("pageSize", 10));
            for (int i = DRAWS.size() - 1; i >= 0; i--) {
                Draw d = DRAWS.get(i);
                if (every.size() < max) every.add(obj("lotteryId", d.id, "score", "" + d.pool, "number", d.number,
                        "poolScore", "" + d.carry, "winners", "" + d.count));
                for (Map.Entry<Integer, Integer> e : d.won.entrySet()) {
                    if (win.size() < max) win.add(obj("score", e.getValue(), "name", USERS.get(e.getKey()).name, "userId", e.getKey()));
                }
            }
            return obj("topScorePool", "" + pool, "topLotteryId", period, "everyLottery", every, "winPrize", win);
        });
        route("gift/gift_egg", r -> {
            roll();
            return obj("score", me(r, "userId").score, "egg", obj("id", EGG_GIFT, "price", EGG_PRICE));
        });
        route("gift/buy_egg", r -> {
            roll();
            User u = me(r, "userId");
            if (r.num("giftId") != EGG_GIFT) throw new Fail("彩蛋不存在");
            String n = r.str("number");
            if (!n.matches("\\d{3}")) throw new Fail("请选择彩蛋");
            book(u, -EGG_PRICE, false, "兑换彩蛋" + n);
            Egg e = new Egg();
            e.id = Backend.newId();
            e.userId = u.id;
            e.number = n;
            e.createTime = today();
            e.ends = System.currentTimeMillis() + EGG.get("days").getAsInt() * DAY;
            EGGS.add(e);
            pool += EGG_PRICE;
            return "兑换成功";
        });
        route("gift/egg", r -> {
            roll();
            User u = me(r, "userId");
            Map<String, Integer> n = new LinkedHashMap<>();
            for (int i = EGGS.size() - 1; i >= 0; i--) {
                Egg e = EGGS.get(i);
                if (e.userId == u.id && !e.deleted) n.merge(e.number, 1, Integer::sum);
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) out.add(obj("number", e.getKey(), "count", e.getValue()));
            return page(out, r, "list");
        });
        route("gift/egg_detail", r -> {
            roll();
            User u = me(r, "userId");
            long now = System.currentTimeMillis();
            List<Object> out = new ArrayList<>();
            for (int i = EGGS.size() - 1; i >= 0; i--) {
                Egg e = EGGS.get(i);
                if (e.userId != u.id || e.deleted || !e.number.equals(r.str("number"))) continue;
                out.add(obj("id", e.id, "number", e.number, "createTime", e.createTime, "endDate",
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date(e.ends)), "state", e.ends > now ? 1 : 0,
                        "day", e.ends > now ? (int) ((e.ends - now + DAY - 1) / DAY) : 0, "type", e.type));
            }
            return out;
        });
        route("gift/delEgg", r -> {
            roll();
            User u = me(r, "userId");
            for (Egg e : EGGS) {
                if (e.id != r.num("id") || e.userId != u.id || e.deleted) continue;
                if (e.ends > System.currentTimeMillis()) throw new Fail("只能删除已逾期的彩蛋");
                e.deleted = true;
                return "删除成功";
            }
            throw new Fail("彩蛋不存在");
        });
        route("score/record", r -> {
            roll();
            User u = me(r, "userId");
            int total = 0;
            List<Object> out = new ArrayList<>();
            for (int i = DRAWS.size() - 1; i >= 0; i--) {
                Draw d = DRAWS.get(i);
                Integer s = d.won.get(u.id);
                if (s == null) continue;
                total += s;
                out.add(obj("lotteryId", d.id, "winners", d.count, "poolScore", "" + d.pool, "score", s));
            }
            return obj("scoreCount", total, "pageInfos", page(out, r, "list"));
        });

        // invite codes
        route("personal/invite", r -> {
            User u = me(r, "userId");
            Random rnd = new Random();
            while (u.inviteCode.isEmpty()) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 9; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
                if (byCode(b.toString()) == null) u.inviteCode = b.toString();
            }
            return u.inviteCode;
        });
        route("personal/submit_invite_code", r -> {
            User u = me(r, "userId");
            String c = r.str("inviteCode").trim().toUpperCase();
            if (u.invitedBy != 0) throw new Fail("您已填写过邀请码");
            if (c.equals(u.inviteCode)) throw new Fail("不能填写自己的邀请码");
            User o = byCode(c);
            if (o == null) throw new Fail("邀请码不存在");
            Task t = null;
            for (Task x : TASKS) if ("invite".equals(x.cond)) t = x;
            book(u, t.score, false, "填写邀请码");
            book(o, SEED.get("inviterReward").getAsInt(), false, "邀请好友" + u.name);
            u.invitedBy = o.id;
            CLAIMED.add(u.id + "/" + t.id);
            return String.valueOf(t.score);
        });

        // wallet and VIP
        route("pay/balance", r -> {
            User u = me(r, "user_id");
            List<Object> out = new ArrayList<>();
            for (Line l : lines(u.id, true)) out.add(obj("reson", l.reason, "createtime", l.time, "change", l.amount));
            return obj("balance", (int) u.balance, "detail", page(out, r, "list"));
        });
        route("pay/recharge", r -> pay(me(r, "user_id"), r.num("way"), yuan(r.str("num")), 0));
        route("vip/list", r -> SEED.get("vips"));
        route("vip/buy", r -> {
            User u = me(r, "userId");
            for (JsonElement v : SEED.getAsJsonArray("vips")) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("id").getAsInt() != r.num("vipId")) continue;
                if (u.vipdengji >= r.num("vipId")) throw new Fail("您已是该等级或更高等级会员");
                return pay(u, r.num("buyerWay"), o.get("price").getAsInt(), r.num("vipId"));
            }
            throw new Fail("会员等级不存在");
        });
        route("withdraw/select_account", r -> {
            User u = me(r, "user_id");
            List<Object> out = new ArrayList<>();
            for (Account a : ACCOUNTS) if (a.userId == u.id) out.add(obj("account_type", a.type, "account_num", a.num));
            return out;
        });
        route("withdraw/add_account", r -> {
            User u = me(r, "userId");
            String n = r.str("accountNum").trim();
            int t = r.num("accountType");
            String[] p = n.split(",");
            if (p.length != 2 || p[0].trim().isEmpty() || p[1].trim().isEmpty() || (t != 1 && t != 2)) throw new Fail("请填写完整的账号信息");
            Account a = account(n, t);
            if (a != null) throw new Fail(a.userId == u.id ? "该账号已添加" : "该账号已被其他用户绑定");
            a = new Account();
            a.userId = u.id;
            a.type = t;
            a.num = n;
            ACCOUNTS.add(a);
            return "添加成功";
        });
        route("withdraw/add_withdraw_cash", r -> {
            Account a = account(r.str("withdrawAccountId").trim(), r.num("withdrawType"));
            if (a == null) throw new Fail("请添加收款账号");
            User u = Backend.user(a.userId);
            settle(u);
            book(u, -yuan(r.str("withdrawMoney")), true, "提现到" + (a.type == 1 ? "支付宝" : "微信") + "账号" + a.num.split(",")[0]);
            return "提现申请已提交";
        });

        // roles
        route("personal/prestige", r -> {
            int t = r.num("type");
            if (t != 0 && t != 1) throw new Fail("身份不存在");
            if (r.num("prestige") < SEED.getAsJsonArray("prestige").get(t).getAsInt()) throw new Fail("声望值不足");
            return "可以申请";
        });
        route("personal/change_job", r -> {
            User u = me(r, "userId");
            int t = r.num("type");
            if (t != 0 && t != 1) throw new Fail("身份不存在");
            if (r.str("trueName").trim().isEmpty()) throw new Fail("请输入真实姓名");
            if (!r.str("idCard").matches("\\d{17}[\\dXx]")) throw new Fail("请输入真实身份证号码");
            if (!r.str("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (r.str("photoFront").isEmpty() || r.str("photoBack").isEmpty()) throw new Fail("请上传身份证正反面照");
            if (u.shengwang < SEED.getAsJsonArray("prestige").get(t).getAsInt()) throw new Fail("声望值不足");
            int role = t == 0 ? 2 : 1;
            if (u.shenfen == role) throw new Fail("您已是该身份");
            APPLICATIONS.add(obj("userId", u.id, "trueName", r.str("trueName").trim(), "idCard", r.str("idCard"), "phone", r.str("phone"),
                    "photoFront", r.str("photoFront"), "photoBack", r.str("photoBack"), "type", t, "createTime", Backend.now()));
            u.shenfen = role;
            return "提交成功";
        });

        // feedback
        route("personal/feedback_insert", r -> {
            User u = me(r, "userId");
            if (r.str("feedback").trim().isEmpty()) throw new Fail("请输入相关意见");
            if (!r.str("phone").isEmpty() && !r.str("phone").matches("1\\d{10}")) throw new Fail("请输入正确手机号");
            FEEDBACK.add(obj("userId", u.id, "feedback", r.str("feedback").trim(), "phone", r.str("phone"), "url", r.str("url"),
                    "createTime", Backend.now()));
            return "提交成功";
        });
        route("personal/my_feedback", r -> {
            User u = me(r, "userId");
            List<Object> out = new ArrayList<>();
            for (int i = FEEDBACK.size() - 1; i >= 0; i--) {
                Map<String, Object> f = FEEDBACK.get(i);
                if (f.get("userId").equals(u.id)) out.add(obj("feedback", f.get("feedback"), "createTime", f.get("createTime"), "url", f.get("url")));
            }
            return out;
        });
    }

    private Points() {
    }

    static User me(Req r, String key) throws Fail {
        User u = Backend.user(r.num(key));
        settle(u);
        return u;
    }

    /** Pays the daily-task points the user has earned today and not yet been paid. */
    public static void settle(User u) throws Fail {
        for (Duty d : DUTIES) {
            String k = today() + "/" + u.id + "/" + d.what;
            int paid = PAID.getOrDefault(k, 0), due = Math.min(count(u.id, d.what, true), d.total) - paid;
            if (due <= 0) continue;
            book(u, due * d.per, false, "每日任务：" + d.name);
            PAID.put(k, paid + due);
        }
    }

    static boolean done(User u, Task t) {
        switch (t.cond) {
            case "profile":
                return !u.url.isEmpty() && !u.birthday.isEmpty() && !u.introduction.isEmpty();
            case "phone":
                return !u.phone.isEmpty();
            case "invite":
                return u.invitedBy != 0;
            default:
                return count(u.id, t.cond, false) > 0;
        }
    }

    static Gift gift(int id) throws Fail {
        for (Gift g : GIFTS) if (g.id == id) return g;
        throw new Fail("礼品不存在");
    }

    static boolean locked(User u, Gift g) {
        return g.classify == 6 ? u.shenfen != 2 : g.classify == 7 ? u.shenfen != 1 : u.vipdengji < g.classify;
    }

    /** A top-up's price doubles with each earlier top-up of the same amount by the user. */
    static int price(User u, Gift g) {
        int n = 0;
        if (g.kind == 2) for (Order o : ORDERS) if (o.userId == u.id && o.giftId == g.id) n++;
        return g.price << Math.min(n, 20);
    }

    static boolean toppedUp(User u) {
        for (Order o : ORDERS) if (o.userId == u.id && o.kind == 2 && today().equals(o.day)) return true;
        return false;
    }

    static String order(User u, Gift g, String phone) throws Fail {
        if (locked(u, g)) throw new Fail("该礼品尚未解锁");
        if (g.inventory <= 0) throw new Fail("库存不足");
        Order o = new Order();
        o.price = price(u, g);
        book(u, -o.price, false, "兑换" + g.name);
        g.inventory--;
        o.userId = u.id;
        o.giftId = g.id;
        o.kind = g.kind;
        o.name = g.name;
        o.picture = g.picture;
        o.createTime = Backend.now();
        o.day = today();
        o.phone = phone;
        o.address = ADDRESS.get(u.id);
        ORDERS.add(o);
        return "兑换成功";
    }

    static User byCode(String c) {
        for (User x : USERS.values()) if (!c.isEmpty() && c.equals(x.inviteCode)) return x;
        return null;
    }

    static Account account(String num, int type) {
        for (Account a : ACCOUNTS) if (a.type == type && a.num.equals(num)) return a;
        return null;
    }

    /** A whole, positive amount of yuan. */
    static int yuan(String s) throws Fail {
        try {
            double d = Double.parseDouble(s.trim());
            if (d >= 1 && d == Math.floor(d) && d < 1e8) return (int) d;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Fail("请输入正确的整数金额");
    }

    /** Opens a pending payment; answers Alipay's order string (way 1) or WeChat's PayReq fields (way 2). */
    static String pay(User u, int way, int amount, int vipId) throws Fail {
        if (way != 1 && way != 2) throw new Fail("请选择支付方式");
        Pay p = new Pay();
        p.id = "DS" + Backend.newId();
        p.userId = u.id;
        p.amount = amount;
        p.vipId = vipId;
        PAYS.put(p.id, p);
        // The order string here has no sign and no biz_content, unlike a real Alipay app-pay order
        // string, which the merchant signs and which puts out_trade_no and total_amount inside
        // biz_content.
        if (way == 1) return "app_id=diss&method=alipay.trade.app.pay&out_trade_no=" + p.id + "&total_amount=" + amount;
        Map<String, Object> w = obj("partnerid", "diss", "prepayid", p.id, "noncestr", Integer.toHexString(p.id.hashCode()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
        // The sign here is just the hex of String.hashCode of the map's text, upper-cased. In
        // WeChat Pay the PayReq sign is an MD5 or HMAC-SHA256 digest over the sorted fields and
        // the merchant key.
        w.put("sign", Integer.toHexString(w.toString().hashCode()).toUpperCase());
        return GSON.toJson(w);
    }

    /** Closes the periods whose end has passed. */
    static void roll() throws Fail {
        while (System.currentTimeMillis() >= periodEnd) {
            draw(null, periodEnd);
            periodEnd += DAY;
        }
    }

    /** Closes the current period: the eggs valid at time at holding the number share the pool. */
    static String draw(String number, long at) throws Fail {
        Draw d = new Draw();
        d.id = period;
        d.pool = pool;
        d.number = number != null ? number : String.format("%03d", Math.floorMod(period * 7919 + pool * 31 + EGGS.size(), 1000));
        List<Egg> win = new ArrayList<>();
        for (Egg e : EGGS) if (!e.deleted && e.ends > at && e.number.equals(d.number)) win.add(e);
        d.count = win.size();
        int share = win.isEmpty() ? 0 : pool / win.size();
        for (Egg e : win) {
            book(Backend.user(e.userId), share, false, "彩蛋中奖 第" + period + "期");
            d.won.merge(e.userId, share, Integer::sum);
        }
        d.carry = pool - share * win.size();
        DRAWS.add(d);
        period++;
        pool = EGG_BASE + d.carry;
        return d.number;
    }

    /** For tests: closes the current egg period now with the given number (null: drawn from the data); answers the number. */
    public static String drawForTest(String number) {
        synchronized (Backend.class) {
            try {
                roll();
                return draw(number, System.currentTimeMillis());
            } catch (Fail f) {
                throw new IllegalStateException(f);
            }
        }
    }

    public static String drawForTest() {
        return drawForTest(null);
    }

    /** For tests: the payment went through; credits the recharge or grants the VIP level once. */
    public static boolean confirmPaymentForTest(String orderId) {
        synchronized (Backend.class) {
            Pay p = PAYS.get(orderId);
            if (p == null || p.paid) return false;
            p.paid = true;
            User u = USERS.get(p.userId);
            if (p.vipId > 0) {
                u.vipdengji = Math.max(u.vipdengji, p.vipId);
                return true;
            }
            try {
                book(u, p.amount, true, "充值");
            } catch (Fail f) {
                throw new IllegalStateException(f);
            }
            return true;
        }
    }
}
