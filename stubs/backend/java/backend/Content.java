// Stand-in for the Diss backend's content: articles, tip-offs (爆料), comments, reactions, search, reading history, trajectories (轨迹), the review pool and notices.
package backend;

import static backend.Backend.*;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The content area: its records, seeded from seed-content.json, and its routes. */
public final class Content {
    /** An article (type 0) or a tip-off (type 1). state: 0 awaits review, 1 is in the feeds, 2 was rejected. */
    public static final class Post {
        public int id, type, userId, anonymous, burstId, state = 1, views, heat, forward, top;
        public String title = "", article = "", lead = "", picture = "", webLink = "", time = now(), pass;
        /** reported: a report waits for a 大护法's review. */
        public boolean deleted, reported;
        public List<Integer> likers = new ArrayList<>();
        public List<Vote> votes = new ArrayList<>();
        /** Liker to time; voter to option id; users who summoned a 伯乐 to it. */
        public transient Map<Integer, String> likes = new LinkedHashMap<>();
        public transient Map<Integer, Integer> voted = new HashMap<>();
        transient Set<Integer> summoned = new HashSet<>();
    }

    public static final class Vote {
        public int id, support;
        public String msg;
    }

    /** type: 0 none, 1 声援, 2 质疑, 3 辟谣. */
    public static final class Comment {
        public int id, postId, userId, type;
        public String content, picture = "", time = now();
        public Set<Integer> likes = new LinkedHashSet<>();
        public List<Reply> replies = new ArrayList<>();
    }

    public static final class Reply {
        public int id, commentId, postId, fromId, toId;
        public String content, time = now();
        public Set<Integer> likes = new LinkedHashSet<>();
    }

    public static final class Category {
        public int id;
        public String title, remark, img, time;
    }

    public static final class Kind {
        public int id;
        public String name;
    }

    /** A trajectory: a timeline of entries that link to articles. */
    public static final class Guiji {
        public int id, kind;
        public String title, label, pic, time;
        public List<Entry> entries = new ArrayList<>();
        public List<Integer> subs = new ArrayList<>();
        public transient Map<Integer, String> subscribers = new LinkedHashMap<>();
    }

    public static final class Entry {
        public int articleId;
        public String title, picture = "", time;
    }

    /** A platform notice (公告). */
    public static final class Gonggao {
        public int id;
        public String title, time, content;
    }

    /** A user's record: favourite, reading, system notice, heat or gold gift, audit. */
    static final class Rec {
        int id, userId, postId, amount, state;
        boolean gold;
        String time = now(), start, reason = "", content = "";
    }

    static final class Seed {
        Map<String, Integer> hot;
        List<Category> categories;
        List<Post> posts;
        List<Comment> comments;
        List<Kind> kinds;
        List<Guiji> guiji;
        List<Gonggao> notices;
    }

    /** Daily heat a 伯乐 may give; 伯乐令 tokens each user starts with. */
    static final int BOLE_DAILY = 1000, BOLE_TOKENS = 3;
    public static final Map<Integer, Post> POSTS = new LinkedHashMap<>();
    public static final List<Comment> COMMENTS = new ArrayList<>();
    static final Map<Integer, Category> CATS = new LinkedHashMap<>();
    static final List<Kind> KINDS = new ArrayList<>();
    public static final Map<Integer, Guiji> GUIJI = new LinkedHashMap<>();
    static final List<Gonggao> GONGGAO = new ArrayList<>();
    /** Search words and how often they were searched. */
    public static final Map<String, Integer> HOT = new LinkedHashMap<>();
    static final List<Rec> FAVS = new ArrayList<>(), READS = new ArrayList<>(), NOTICES = new ArrayList<>(),
            GIFTS = new ArrayList<>(), AUDITS = new ArrayList<>();
    /** Reports by "user/a|r/post or reply id"; claims and 我想知道 answers by "user/post"; v1 follows of labels and articles. */
    public static final Map<String, String> REPORTS = new LinkedHashMap<>();
    public static final Map<String, Map<String, Object>> CLAIMS = new LinkedHashMap<>();
    public static final Map<String, String> WANNA = new LinkedHashMap<>();
    static final Set<String> CARES = new HashSet<>();
    public static final Map<Integer, Integer> TOKENS = new HashMap<>();
    /** When a user last opened the trajectory notices. */
    static final Map<Integer, String> SEEN = new HashMap<>();
    static final Comparator<Post> NEWEST = Comparator.comparing((Post p) -> p.pass).thenComparing(p -> p.id).reversed();

    private Content() {
    }

    static {
        Seed s = GSON.fromJson(seed("content"), Seed.class);
        HOT.putAll(s.hot);
        for (Category c : s.categories) CATS.put(c.id, c);
        for (Post p : s.posts) {
            if (p.pass == null) p.pass = p.time;
            for (int u : p.likers) p.likes.put(u, p.time);
            POSTS.put(p.id, p);
        }
        for (Comment c : s.comments) {
            for (Reply r : c.replies) {
                r.commentId = c.id;
                r.postId = c.postId;
            }
            COMMENTS.add(c);
        }
        KINDS.addAll(s.kinds);
        for (Guiji g : s.guiji) {
            for (int u : g.subs) g.subscribers.put(u, g.time);
            GUIJI.put(g.id, g);
        }
        GONGGAO.addAll(s.notices);
        feeds();
        writing();
        reactions();
        search();
        guiji();
        pool();
        notices();
    }

    // ---- helpers

    static String name(int id) {
        User u = USERS.get(id);
        return u == null ? "用户" + id : u.name;
    }

    static String url(int id) {
        User u = USERS.get(id);
        return u == null ? "" : u.url;
    }

    static String hm(String t) {
        return t.length() > 16 ? t.substring(0, 16) : t;
    }

    static String day(String t) {
        return t.length() > 10 ? t.substring(0, 10) : t;
    }

    /** "2024-05-01 ..." as the trajectory timeline shows it: 2024年05月01日. */
    static String cnDay(String t) {
        return t.substring(0, 4) + "年" + t.substring(5, 7) + "月" + t.substring(8, 10) + "日";
    }

    static String first(String pictures) {
        return pictures.split(",")[0];
    }

    /** Text as the app shows it (it URL-encodes what it posts), without tags, for matching. */
    static String text(String s) {
        try {
            s = URLDecoder.decode(s.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
            // kept as sent
        }
        return s.replaceAll("<[^>]*>", "");
    }

    static Post post(int id) throws Fail {
        Post p = POSTS.get(id);
        if (p == null || p.deleted) throw new Fail("内容不存在或已删除");
        return p;
    }

    static boolean live(Post p) {
        return !p.deleted && p.state == 1;
    }

    static List<Post> posts(Predicate<Post> f, Comparator<Post> order) {
        return POSTS.values().stream().filter(f).sorted(order).collect(Collectors.toList());
    }

    static List<Reply> replies(Post p) {
        List<Reply> out = new ArrayList<>();
        for (Comment c : COMMENTS) if (c.postId == p.id) out.addAll(c.replies);
        return out;
    }

    /** Comments plus replies. */
    static int talk(Post p) {
        int n = 0;
        for (Comment c : COMMENTS) if (c.postId == p.id) n += 1 + c.replies.size();
        return n;
    }

    static int hot(Post p) {
        return p.heat + p.views + p.likes.size() + talk(p) + p.forward;
    }

    static Comparator<Post> by(Function<Post, Integer> f) {
        return Comparator.comparing(f).reversed().thenComparing(NEWEST);
    }

    /** A page of items, each made by f. */
    @SuppressWarnings("unchecked")
    static <T> Map<String, Object> pg(List<T> all, Req r, Function<T, Object> f) {
        Map<String, Object> m = page(all, r, "list");
        m.put("list", ((List<T>) m.get("list")).stream().map(f).collect(Collectors.toList()));
        return m;
    }

    static List<Object> votes(Post p, int uid) {
        int total = p.votes.stream().mapToInt(v -> v.support).sum();
        List<Object> out = new ArrayList<>();
        for (Vote v : p.votes) {
            double pct = total == 0 ? 0 : Math.round(v.support * 10000.0 / total) / 10000.0;
            out.add(obj("voteId", v.id, "articleId", p.id, "voteMsg", v.msg, "votePercent", pct, "support", v.support,
                    "isVote", Integer.valueOf(v.id).equals(p.voted.get(uid)) ? 1 : 0));
        }
        return out;
    }

    static Map<String, Object> fen(Category c, String idKey) {
        long n = POSTS.values().stream().filter(p -> live(p) && p.burstId == c.id).map(p -> p.userId).distinct().count();
        return obj(idKey, c.id, "titleX", c.title, "remark", c.remark, "imgUrl", c.img, "createTimeX", c.time, "releaseCount", (int) n);
    }

    /** BaoliaoMainBean.ListBean: an anonymous post hides its author from everyone but the author. */
    static Map<String, Object> item(Post p, int uid) {
        boolean anon = p.anonymous == 1;
        Category c = CATS.get(p.burstId);
        return obj("articleId", p.id, "type", p.type, "userId", anon && uid != p.userId ? 0 : p.userId,
                "name", anon ? "匿名用户" : name(p.userId), "userUrl", anon ? "" : url(p.userId), "anonymous", p.anonymous,
                "title", p.title, "article", p.article, "picture", p.picture, "webLink", p.webLink,
                "createTime", hm(p.time), "createDate", day(p.time), "prise", "" + p.likes.size(), "reply", "" + talk(p),
                "isPrise", p.likes.containsKey(uid) ? 1 : 0, "isVote", p.voted.containsKey(uid) ? 1 : 0, "collectId", 0,
                "burstFen", c == null ? null : fen(c, "id"), "voteList", votes(p, uid));
    }

    /** MainPageBean.ArticleBean.ListBeanX. */
    static Map<String, Object> dissItem(Post p, int uid) {
        return obj("articleId", p.id, "type", p.type, "title", p.title, "name", name(p.userId), "createTime", hm(p.time),
                "picture", p.picture, "prise", "" + p.likes.size(), "reply", "" + talk(p),
                "isPrise", p.likes.containsKey(uid) ? 1 : 0, "isRead", read(uid, p.id) == null ? 0 : 1);
    }

    // type 1 lists the same order the other way round (正序)
    static Comparator<Post> ordered(Backend.Req r, Comparator<Post> order) {
        return r.num("type") == 1 ? order.reversed() : order;
    }

    static List<Post> articles() {
        return posts(p -> live(p) && p.type == 0, NEWEST);
    }

    static List<Post> tipoffs() {
        return posts(p -> live(p) && p.type == 1, NEWEST);
    }

    static List<Post> featured(int n) {
        return posts(p -> live(p) && p.type == 0 && !p.picture.isEmpty(), by(Content::hot)).stream().limit(n).collect(Collectors.toList());
    }

    static List<Object> hotWords(String key) {
        return HOT.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> (Object) obj(key, e.getKey())).collect(Collectors.toList());
    }

    static List<Object> priseTopFour() {
        return posts(p -> live(p) && p.type == 0, by(p -> p.likes.size())).stream().limit(4)
                .map(p -> (Object) obj("articleId", p.id, "title", p.title, "name", name(p.userId), "createTime", hm(p.time),
                        "picture", p.picture, "reply", "" + talk(p))).collect(Collectors.toList());
    }

    static Rec read(int uid, int postId) {
        for (Rec r : READS) if (r.userId == uid && r.postId == postId) return r;
        return null;
    }

    static void notice(int userId, Post p, String msg) {
        Rec n = new Rec();
        n.id = newId();
        n.userId = userId;
        n.postId = p == null ? 0 : p.id;
        n.content = msg;
        NOTICES.add(n);
    }

    static String brief(Post p) {
        String t = text(p.type == 0 ? p.title : p.article);
        return t.length() > 12 ? t.substring(0, 12) + "…" : t;
    }

    /** Heat a 伯乐 still may give today. */
    public static int boleHot(int userId) {
        User u = USERS.get(userId);
        if (u == null || u.shenfen != 1) return 0;
        int used = GIFTS.stream().filter(g -> !g.gold && g.userId == userId && day(g.time).equals(today())).mapToInt(g -> g.amount).sum();
        return BOLE_DAILY - used;
    }

    // ---- feeds and detail

    static void feeds() {
        route("homePage/diss", r -> {
            int uid = r.num("userId");
            Map<String, Object> art = pg(articles(), r, p -> dissItem(p, uid));
            @SuppressWarnings("unchecked") List<Map<String, Object>> rows = (List<Map<String, Object>>) art.get("list");
            if (r.num("pageNum", 1) == 1 && !rows.isEmpty()) {
                rows.get(0).put("dissChoice", featured(6).stream().map(p -> obj("articleId", p.id, "title", p.title,
                        "picture", first(p.picture))).collect(Collectors.toList()));
            }
            List<Object> ticker = tipoffs().stream().filter(p -> p.anonymous == 0).limit(10).map(p -> (Object) obj(
                    "articleId", p.id, "userId", p.userId, "name", name(p.userId), "userUrl", url(p.userId),
                    "article", p.article, "createTime", hm(p.time), "prise", "" + p.likes.size(), "reply", "" + talk(p),
                    "isPrise", p.likes.containsKey(uid) ? 1 : 0)).collect(Collectors.toList());
            return obj("hot", hotWords("searchWord"), "banners", featured(5).stream().map(p -> obj("articleId", p.id,
                    "articleTitle", p.title, "articlePicture", first(p.picture))).collect(Collectors.toList()),
                    "report", obj("list", ticker), "article", art, "priseTopFour", priseTopFour());
        });
        route("manager_back/hot_search_list", r -> hotWords("searchWord"));
        route("homePage/report_list", r -> pg(tipoffs(), r, p -> item(p, r.num("userId"))));
        route("homePage/burstFenList", r -> CATS.values().stream().map(c -> fen(c, "id"))
                .sorted(Comparator.comparing((Map<String, Object> m) -> (Integer) m.get("releaseCount")).reversed())
                .limit(r.num("pageSize", 10)).collect(Collectors.toList()));
        route("article/burstReportList", r -> {
            int burst = r.num("burstId");
            if (!CATS.containsKey(burst)) throw new Fail("分类不存在");
            Comparator<Post> order = r.num("category") == 1 ? by(Content::hot) : NEWEST;
            return pg(posts(p -> live(p) && p.type == 1 && p.burstId == burst, ordered(r, order)), r, p -> item(p, r.num("userId")));
        });
        route("article/detail", r -> {
            int uid = r.num("userId");
            Post p = post(r.num("articleId"));
            p.views++;
            User me = USERS.get(uid);
            Category c = CATS.get(p.burstId);
            Map<String, Object> m = item(p, uid);
            m.put("isCare", me != null && me.follows.contains(p.userId) && p.anonymous == 0 ? 1 : 0);
            m.put("lead", p.lead);
            m.put("hot", "" + hot(p));
            m.put("forward", "" + p.forward);
            m.put("isCollect", fav(uid, p.id) == null ? 0 : 1);
            m.put("burstFen", c == null ? null : fen(c, "idX"));
            m.put("guiList", GUIJI.values().stream().filter(g -> g.entries.stream().anyMatch(e -> e.articleId == p.id))
                    .map(g -> obj("guijiId", g.id, "titleX", g.title, "lable", g.label, "picUrl", g.pic,
                            "number", g.subscribers.size(), "isSubscribe", g.subscribers.containsKey(uid) ? 1 : 0))
                    .collect(Collectors.toList()));
            return m;
        });
        route("article/comment_list", r -> {
            int uid = r.num("userId");
            Post p = post(r.num("articleId"));
            List<Comment> all = COMMENTS.stream().filter(c -> c.postId == p.id).sorted(Comparator
                    .comparing((Comment c) -> god(c) ? c.likes.size() : -1).reversed()
                    .thenComparing(Comparator.comparing((Comment c) -> c.time).thenComparing(c -> c.id).reversed()))
                    .collect(Collectors.toList());
            return pg(all, r, c -> cmt(c, p, uid));
        });
        route("article/reply_list", r -> {
            int uid = r.num("userId");
            Comment c = comment(r.num("commentId"));
            Post p = post(c.postId);
            List<Reply> all = new ArrayList<>(c.replies);
            java.util.Collections.reverse(all);
            return pg(all, r, x -> rep(x, c, p, uid));
        });
        // API v1: the older home page
        route("homepage/disstop", r -> obj("banner", featured(5).stream().map(p -> obj("articleId", p.id, "articleTitle",
                p.title, "articlePicture", first(p.picture))).collect(Collectors.toList()), "hot", hotWords("title")));
        route("homepage/dissbelow", r -> {
            int uid = r.num("userId");
            Map<String, Object> m = pg(articles(), r, p -> obj("articleId", p.id, "type", p.type, "title", p.title,
                    "userName", name(p.userId), "createtime", hm(p.time), "pageView", "" + p.views, "picture", p.picture,
                    "isRead", read(uid, p.id) == null ? 0 : 1));
            @SuppressWarnings("unchecked") List<Map<String, Object>> rows = (List<Map<String, Object>>) m.get("list");
            if (r.num("pageNum", 1) == 1 && !rows.isEmpty()) {
                rows.get(0).put("dissChoice", featured(6).stream().map(p -> obj("articleIdX", p.id, "titleX", p.title,
                        "pictureX", first(p.picture))).collect(Collectors.toList()));
            }
            return m;
        });
        route("manager_back/report_home_page", r -> pg(posts(p -> live(p) && p.type == 1 && p.anonymous == 0, NEWEST), r,
                p -> obj("articleId", p.id, "userId", p.userId, "userName", name(p.userId), "userUrl", url(p.userId),
                        "article", p.article, "createtime", hm(p.time), "praiseCount", "" + p.likes.size(),
                        "replyCount", "" + talk(p), "isPraise", p.likes.containsKey(r.num("userId")) ? 1 : 0)));
        route("article/reportlist", r -> {
            int uid = r.num("userId");
            User me = USERS.get(uid);
            return pg(tipoffs(), r, p -> {
                Map<String, Object> m = item(p, uid);
                return obj("articleId", p.id, "way", 3, "forwardId", 0, "userId", m.get("userId"), "userName", m.get("name"),
                        "userUrl", m.get("userUrl"), "own", p.userId == uid ? 1 : 0,
                        "isCare", me != null && me.follows.contains(p.userId) && p.anonymous == 0 ? 1 : 0,
                        "anonymous", p.anonymous, "article", p.article, "picture", p.picture, "webLink", p.webLink,
                        "createtime", m.get("createTime"), "praiseCount", m.get("prise"), "replyCount", m.get("reply"),
                        "forward", "" + p.forward, "isPraise", m.get("isPrise"), "isVote", m.get("isVote"),
                        "voteList", votes(p, uid).stream().map(v -> {
                            @SuppressWarnings("unchecked") Map<String, Object> x = (Map<String, Object>) v;
                            return obj("voteMsg", x.get("voteMsg"), "votePercent", "" + x.get("votePercent"), "isVote", x.get("isVote"));
                        }).collect(Collectors.toList()));
            });
        });
        route("article/recommend", r -> {
            Post p = post(r.num("articleId"));
            return obj("recommend", posts(x -> live(x) && x.type == 0 && x.id != p.id, by(Content::hot)).stream().limit(6)
                    .map(x -> obj("articleId", x.id, "title", x.title, "titleX", x.title, "picture", x.picture,
                            "frontPicture", x.picture.isEmpty() ? "" : first(x.picture))).collect(Collectors.toList()));
        });
    }

    static boolean god(Comment c) {
        return c.likes.size() >= 3;
    }

    static Comment comment(int id) throws Fail {
        for (Comment c : COMMENTS) if (c.id == id) return c;
        throw new Fail("评论不存在");
    }

    /** The name shown for a user in a post's thread: its anonymous author is 匿名用户. */
    static boolean anon(Post p, int userId) {
        return p.anonymous == 1 && userId == p.userId;
    }

    static Map<String, Object> cmt(Comment c, Post p, int uid) {
        boolean anon = anon(p, c.userId);
        List<Object> last = new ArrayList<>();
        for (int i = c.replies.size() - 1; i >= 0 && last.size() < 3; i--) {
            Reply x = c.replies.get(i);
            last.add(obj("fromName", anon(p, x.fromId) ? "匿名用户" : name(x.fromId), "content", x.content,
                    "oneself", x.fromId == p.userId ? 1 : 0, "anonymous", anon(p, x.fromId) ? 1 : 0));
        }
        return obj("commentId", c.id, "replyId", 0, "article_id", p.id, "userId", anon ? 0 : c.userId,
                "name", anon ? "匿名用户" : name(c.userId), "userUrl", anon ? "" : url(c.userId), "content", c.content,
                "createTime", hm(c.time), "type", c.type, "prise", "" + c.likes.size(), "isPrise", c.likes.contains(uid) ? 1 : 0,
                "isGod", god(c) ? 1 : 0, "oneself", c.userId == p.userId ? 1 : 0, "anonymous", anon ? 1 : 0,
                "toName", "", "toOneself", 0, "toanonymous", 0, "count", "" + c.replies.size(), "reply", last);
    }

    static Map<String, Object> rep(Reply x, Comment c, Post p, int uid) {
        boolean anon = anon(p, x.fromId), toAnon = anon(p, x.toId);
        return obj("commentId", c.id, "replyId", x.id, "article_id", p.id, "userId", anon ? 0 : x.fromId,
                "name", anon ? "匿名用户" : name(x.fromId), "userUrl", anon ? "" : url(x.fromId), "content", x.content,
                "createTime", hm(x.time), "type", 0, "prise", "" + x.likes.size(), "isPrise", x.likes.contains(uid) ? 1 : 0,
                "isGod", 0, "oneself", x.fromId == p.userId ? 1 : 0, "anonymous", anon ? 1 : 0,
                "toName", toAnon ? "匿名用户" : name(x.toId), "toOneself", x.toId == p.userId ? 1 : 0,
                "toanonymous", toAnon ? 1 : 0, "count", "", "reply", new ArrayList<>());
    }

    // ---- writing

    static void writing() {
        route("article/publish", r -> {
            User u = user(r.num("userId"));
            Post p = new Post();
            p.type = r.num("type") == 1 ? 1 : 0;
            p.userId = u.id;
            p.title = r.str("title");
            p.article = r.str("article");
            p.lead = r.str("lead");
            p.picture = r.str("picture");
            if (p.type == 0) {
                if (text(p.title).trim().isEmpty()) throw new Fail("请输入标题");
                if (text(p.article).trim().isEmpty()) throw new Fail("请输入正文");
                p.state = 0;
            } else {
                if (p.article.isEmpty() && p.picture.isEmpty()) throw new Fail("请输入爆料内容");
                p.anonymous = r.num("anonymous") == 1 ? 1 : 0;
                p.webLink = r.str("webLink");
                p.burstId = r.num("burstId");
                if (p.burstId != 0 && !CATS.containsKey(p.burstId)) throw new Fail("分类不存在");
                if (!r.str("voteMsg").isEmpty()) {
                    String[] opts = GSON.fromJson(r.str("voteMsg"), String[].class);
                    if (opts.length < 2) throw new Fail("投票至少需要两个选项");
                    for (String o : opts) {
                        Vote v = new Vote();
                        v.id = newId();
                        v.msg = o;
                        p.votes.add(v);
                    }
                }
            }
            p.id = newId();
            p.pass = p.time;
            POSTS.put(p.id, p);
            bump(u.id, p.type == 0 ? "publish_article" : "publish_baoliao");
            return "" + p.id;
        });
        route("article/delete_article", r -> {
            post(r.num("articleId")).deleted = true;
            return "删除成功";
        });
        route("article/addClaim", r -> {
            User u = user(r.num("userId"));
            Post p = post(r.num("articleId"));
            if (r.str("articleUrl").isEmpty() || r.str("name").isEmpty() || r.str("phone").isEmpty()) throw new Fail("请填写完整的认领信息");
            String key = u.id + "/" + p.id;
            if (CLAIMS.containsKey(key)) throw new Fail("您已提交过该文章的认领");
            CLAIMS.put(key, obj("articleUrl", r.str("articleUrl"), "name", r.str("name"), "phone", r.str("phone"),
                    "screenshot", r.str("screenshot"), "time", now()));
            notice(u.id, p, "您对《" + brief(p) + "》的认领申请已提交，请等待平台核实");
            return "提交成功";
        });
        route("article/my_report", r -> {
            int uid = r.num("userId"), his = r.num("hisId");
            return pg(posts(p -> p.type == 1 && p.userId == his && !p.deleted && (his == uid || live(p) && p.anonymous == 0), ordered(r, NEWEST)),
                    r, p -> item(p, uid));
        });
        route("article/my_article", r -> {
            int uid = r.num("userId"), his = r.num("hisId");
            return obj("article", pg(posts(p -> p.type == 0 && p.userId == his && !p.deleted && (his == uid || live(p)), ordered(r, NEWEST)),
                    r, p -> dissItem(p, uid)), "priseTopFour", priseTopFour());
        });
        // API v1: 文章管理 (works, pin, notices, data)
        route("user/user_article", r -> {
            int uid = r.num("user_id");
            return pg(posts(p -> p.type == 0 && p.userId == uid && !p.deleted, Comparator.comparing((Post p) -> p.top).reversed()
                    .thenComparing(NEWEST)), r, p -> obj("id", p.id, "title", p.title, "picture", p.picture,
                    "createtime", hm(p.time), "page_view", "" + p.views, "reply_count", talk(p), "user_top", p.top));
        });
        route("user/user_article_top", r -> {
            Post p = post(r.num("article_id"));
            if (p.userId != r.num("user_id")) throw new Fail("只能置顶自己的文章");
            p.top = r.num("user_top") == 1 ? 1 : 0;
            return "" + p.top;
        });
        route("disshao_back/homepage", r -> {
            User u = user(r.num("user_id"));
            int looks = POSTS.values().stream().filter(p -> p.userId == u.id && !p.deleted).mapToInt(p -> p.views).sum();
            return obj("fans", u.fans.size(), "looks", looks, "lastArticle", GONGGAO.stream()
                    .sorted(Comparator.comparing((Gonggao g) -> g.time).reversed())
                    .map(g -> obj("id", g.id, "title", g.title, "createtime", hm(g.time))).collect(Collectors.toList()));
        });
        route("disshao_back/notice", r -> {
            for (Gonggao g : GONGGAO) if (g.id == r.num("id")) return obj("title", g.title, "createtime", hm(g.time), "content", g.content);
            throw new Fail("公告不存在");
        });
    }

    // ---- reactions

    static Rec fav(int uid, int postId) {
        for (Rec f : FAVS) if (f.userId == uid && f.postId == postId) return f;
        return null;
    }

    static Map<String, Object> person(User me, int id) {
        User u = USERS.get(id);
        return obj("userId", id, "name", name(id), "userUrl", url(id), "identity", u == null ? 0 : u.shenfen,
                "isCare", me.follows.contains(id) ? 1 : 0);
    }

    static void reactions() {
        route("article/comment_insert", r -> {
            User u = user(r.num("userId"));
            Post p = post(r.num("articleId"));
            if (text(r.str("content")).trim().isEmpty()) throw new Fail("评论不能为空");
            Comment c = new Comment();
            c.id = newId();
            c.postId = p.id;
            c.userId = u.id;
            c.type = Math.max(0, Math.min(3, r.num("type")));
            c.content = r.str("content");
            c.picture = r.str("picture");
            COMMENTS.add(c);
            bump(u.id, "comment");
            return "0";
        });
        route("article/reply_insert", r -> {
            User u = user(r.num("fromId"));
            Comment c = comment(r.num("comId"));
            post(c.postId);
            if (text(r.str("content")).trim().isEmpty()) throw new Fail("回复不能为空");
            Reply x = new Reply();
            x.id = newId();
            x.commentId = c.id;
            x.postId = c.postId;
            x.fromId = u.id;
            x.toId = r.has("toId") ? r.num("toId") : c.userId;
            x.content = r.str("content");
            c.replies.add(x);
            bump(u.id, "reply");
            return "0";
        });
        route("article/operate", r -> {
            int uid = r.num("userId"), type = r.num("type", 1);
            boolean on;
            if (type == 1) {
                Post p = post(r.num("articleId"));
                on = p.likes.remove(uid) == null;
                if (on) p.likes.put(uid, now());
            } else {
                Set<Integer> likes = null;
                if (type == 2) likes = comment(r.num("commentId")).likes;
                else for (Comment c : COMMENTS) for (Reply x : c.replies) if (x.id == r.num("replyId")) likes = x.likes;
                if (likes == null) throw new Fail("回复不存在");
                on = likes.add(uid);
                if (!on) likes.remove(uid);
            }
            if (on) bump(uid, "like");
            return on ? "1" : "0";
        });
        route("personal/care", r -> {
            int uid = r.num("userId");
            if (r.has("hisId")) {
                User me = user(uid), him = user(r.num("hisId"));
                if (me.id == him.id) throw new Fail("不能关注自己");
                if (me.follows.remove(Integer.valueOf(him.id))) {
                    him.fans.remove(Integer.valueOf(me.id));
                    return "0";
                }
                me.follows.add(him.id);
                him.fans.add(me.id);
                bump(uid, "follow");
                return "1";
            }
            if (r.has("guijiId")) {
                Guiji g = GUIJI.get(r.num("guijiId"));
                if (g == null) throw new Fail("轨迹不存在");
                if (g.subscribers.remove(uid) != null) return "0";
                g.subscribers.put(uid, now());
                return "1";
            }
            Post p = post(r.num("articleId"));
            Rec f = fav(uid, p.id);
            if (f != null) {
                FAVS.remove(f);
                return "0";
            }
            f = new Rec();
            f.id = newId();
            f.userId = uid;
            f.postId = p.id;
            FAVS.add(f);
            bump(uid, "collect");
            return "1";
        });
        route("personal/my_care", r -> {
            int uid = r.num("userId"), type = r.num("type");
            if (type == 0) {
                List<Rec> mine = FAVS.stream().filter(f -> f.userId == uid && !POSTS.get(f.postId).deleted).collect(Collectors.toList());
                java.util.Collections.reverse(mine);
                return pg(mine, r, f -> {
                    Map<String, Object> m = item(POSTS.get(f.postId), uid);
                    m.put("collectId", f.id);
                    return m;
                });
            }
            User me = USERS.get(uid);
            List<Integer> ids = me == null ? new ArrayList<>() : new ArrayList<>(type == 2 ? me.fans : me.follows);
            java.util.Collections.reverse(ids);
            return pg(ids, r, id -> person(me, id));
        });
        route("personal/cancel_care", r -> {
            Set<String> ids = new HashSet<>(Arrays.asList(r.str("collectIds").split(",")));
            int before = FAVS.size();
            FAVS.removeIf(f -> ids.contains("" + f.id));
            if (FAVS.size() == before) throw new Fail("请选择要删除的收藏");
            return "" + (before - FAVS.size());
        });
        route("article/forward", r -> {
            Post p = post(r.num("articleId"));
            p.forward++;
            bump(r.num("userId"), "share");
            return "" + p.forward;
        });
        route("article/complain", r -> {
            User u = user(r.num("userId"));
            Post p = post(r.num("articleId"));
            if (r.str("reason").isEmpty()) throw new Fail("请选择举报理由");
            String key = u.id + "/a/" + p.id;
            if (REPORTS.containsKey(key)) throw new Fail("您已举报过该内容");
            REPORTS.put(key, r.str("reason") + " " + r.str("content"));
            if (p.state == 1) p.reported = true;
            return "举报成功";
        });
        route("article/replyoperate", r -> {
            int id = r.num("replyId");
            boolean found = false;
            for (Comment c : COMMENTS) {
                found |= c.id == id;
                for (Reply x : c.replies) found |= x.id == id;
            }
            if (!found) throw new Fail("评论不存在");
            if (r.str("reason").isEmpty()) throw new Fail("请选择举报理由");
            String key = r.num("userId") + "/r/" + id;
            if (REPORTS.containsKey(key)) throw new Fail("您已举报过该内容");
            REPORTS.put(key, r.str("reason"));
            return "举报成功";
        });
        route("article/vote", r -> {
            int uid = r.num("userId");
            Post p = post(r.num("article_id"));
            Vote v = p.votes.stream().filter(x -> x.id == r.num("vote_id")).findFirst().orElse(null);
            if (v == null) throw new Fail("投票选项不存在");
            if (p.voted.containsKey(uid)) throw new Fail("您已投过票！");
            v.support++;
            p.voted.put(uid, v.id);
            bump(uid, "vote");
            return votes(p, uid);
        });
        route("article_detail/wanna_know", r -> {
            Post p = post(r.num("article_id"));
            if (r.str("action").isEmpty()) throw new Fail("请选择您想知道的内容");
            WANNA.put(r.num("user_id") + "/" + p.id, r.str("action"));
            return "提交成功";
        });
        route("article_detail/tipping_list", r -> {
            Post p = post(r.num("article_id"));
            User me = USERS.get(r.num("user_id"));
            Map<Integer, Integer> sum = new LinkedHashMap<>();
            for (Rec g : GIFTS) if (g.postId == p.id) sum.merge(g.userId, g.amount, Integer::sum);
            return obj("gold_num", "" + (me == null ? 0 : (int) me.balance), "level", sum.entrySet().stream()
                    .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                    .map(e -> obj("user_id", e.getKey(), "name", name(e.getKey()), "url", url(e.getKey()), "score", e.getValue()))
                    .collect(Collectors.toList()));
        });
        route("article_detail/bole", r -> "" + TOKENS.getOrDefault(user(r.num("user_id")).id, BOLE_TOKENS));
        route("article_detail/call_bole", r -> {
            User u = user(r.num("user_id"));
            Post p = post(r.num("article_id"));
            int left = TOKENS.getOrDefault(u.id, BOLE_TOKENS);
            if (left <= 0) throw new Fail("伯乐令不足");
            if (!p.summoned.add(u.id)) throw new Fail("您已为该文章召唤过伯乐");
            TOKENS.put(u.id, left - 1);
            return "" + (left - 1);
        });
        route("article_detail/tipping", r -> {
            User u = user(r.num("user_id"));
            Post p = post(r.num("article_id"));
            User to = user(r.has("to_user_id") ? r.num("to_user_id") : p.userId);
            int gold;
            try {
                gold = Integer.parseInt(r.str("gold_num").trim());
            } catch (NumberFormatException e) {
                gold = 0;
            }
            if (gold <= 0) throw new Fail("请输入打赏金额");
            if (to.id == u.id) throw new Fail("不能打赏自己");
            book(u, -gold, true, "打赏《" + brief(p) + "》");
            book(to, gold, true, "收到" + u.name + "的打赏");
            gift(u.id, p, gold, true);
            notice(to.id, p, u.name + "打赏了您的《" + brief(p) + "》" + gold + "元");
            return "打赏成功";
        });
        route("score/reward", r -> {
            User u = user(r.num("userId")), to = user(r.num("hisId"));
            int score = r.num("score");
            if (to.id == u.id) throw new Fail("不能打赏自己");
            if (score <= 0 || score % 10 != 0) throw new Fail("打赏积分须为10的倍数");
            if (u.score < 5000) throw new Fail("积分少于5000不可打赏");
            book(u, -score, false, "打赏" + to.name);
            book(to, score, false, "收到" + u.name + "的打赏");
            notice(to.id, null, u.name + "打赏了您" + score + "积分");
            return "" + u.score;
        });
    }

    static void gift(int uid, Post p, int amount, boolean gold) {
        Rec g = new Rec();
        g.id = newId();
        g.userId = uid;
        g.postId = p.id;
        g.amount = amount;
        g.gold = gold;
        GIFTS.add(g);
        p.heat += amount;
    }

    // ---- search and history

    static void search() {
        route("redis/search", r -> {
            int uid = r.num("userId");
            String q = r.str("name").trim();
            if (r.num("pageNum", 1) == 1 && !q.isEmpty()) HOT.merge(q, 1, Integer::sum);
            boolean jiehuo = r.has("way");
            int type = jiehuo ? 0 : r.num("type");
            List<Post> hits = posts(p -> live(p) && p.type == type && (text(p.title) + text(p.article)).contains(q), NEWEST);
            if (jiehuo) return pg(hits, r, p -> obj("id", p.id, "type", p.type, "title", p.title,
                    "picture", p.picture, "pageView", p.views));
            return pg(hits, r, p -> item(p, uid));
        });
        route("redis/search_fast", r -> {
            String q = r.str("title").trim();
            Set<String> out = new LinkedHashSet<>();
            if (!q.isEmpty()) {
                for (String w : HOT.keySet()) if (w.contains(q)) out.add(w);
                for (Post p : articles()) if (text(p.title).contains(q)) out.add(text(p.title));
            }
            return out.stream().limit(10).map(t -> obj("title", t)).collect(Collectors.toList());
        });
        route("personal/addRecord", r -> {
            int uid = r.num("userId");
            Post p = post(r.num("articleId"));
            READS.remove(read(uid, p.id));
            Rec x = new Rec();
            x.userId = uid;
            x.postId = p.id;
            x.start = r.str("startTime");
            if (!r.str("endTime").isEmpty()) x.time = r.str("endTime");
            READS.add(x);
            bump(uid, "read");
            return "" + p.id;
        });
        route("personal/record_list", r -> {
            int uid = r.num("userId");
            return pg(reads(uid), r, x -> {
                Map<String, Object> m = item(POSTS.get(x.postId), uid);
                m.put("createDate", day(x.time));
                return m;
            });
        });
        route("personal/deleteRecord", r -> {
            int uid = r.num("userId"), before = READS.size();
            READS.removeIf(x -> x.userId == uid);
            return "" + (before - READS.size());
        });
        // API v1
        route("article/browserecord", r -> pg(reads(r.num("userId")), r, x -> {
            Post p = POSTS.get(x.postId);
            return obj("articleId", p.id, "type", p.type, "title", p.type == 0 ? p.title : p.article, "userName", name(p.userId),
                    "createtime", hm(x.time), "pageView", "" + p.views, "picture", p.picture, "isRead", 1);
        }));
        route("user/care", r -> {
            int uid = r.num("userId");
            String key = r.has("labelId") ? uid + "/l/" + r.num("labelId") : uid + "/a/" + post(r.num("articleId")).id;
            if (CARES.remove(key)) return "0";
            CARES.add(key);
            return "1";
        });
    }

    /** A user's readings of posts still there, newest first. */
    static List<Rec> reads(int uid) {
        return READS.stream().filter(x -> x.userId == uid && !POSTS.get(x.postId).deleted)
                .sorted(Comparator.comparing((Rec x) -> x.time).reversed()).collect(Collectors.toList());
    }

    // ---- trajectories

    static Map<String, Object> guijiRow(Guiji g) {
        return obj("id", g.id, "guiId", g.id, "title", g.title, "title_lable", g.label, "pic_url", g.pic);
    }

    /** Entries of the trajectories a user subscribes to, newest first. */
    static List<Object[]> remind(int uid) {
        List<Object[]> out = new ArrayList<>();
        for (Guiji g : GUIJI.values()) if (g.subscribers.containsKey(uid)) for (Entry e : g.entries) out.add(new Object[]{g, e});
        out.sort(Comparator.comparing((Object[] x) -> ((Entry) x[1]).time).reversed());
        return out;
    }

    static void guiji() {
        route("guiji/guiji_kind_list", r -> KINDS.stream().map(k -> obj("id", k.id, "name", k.name)).collect(Collectors.toList()));
        route("guiji/guiji_list", r -> {
            int kind = r.num("kind_id");
            Comparator<Guiji> order = r.num("soft") == 1 ? Comparator.comparing((Guiji g) -> g.time).reversed()
                    : Comparator.comparing((Guiji g) -> g.subscribers.size()).reversed();
            return pg(GUIJI.values().stream().filter(g -> kind == 0 || g.kind == kind).sorted(order).collect(Collectors.toList()),
                    r, Content::guijiRow);
        });
        route("guiji/search", r -> {
            String q = r.str("keyword").trim();
            return pg(GUIJI.values().stream().filter(g -> (g.title + g.label).contains(q)).collect(Collectors.toList()),
                    r, Content::guijiRow);
        });
        route("guiji/guiji_detail", r -> {
            int uid = r.num("userId");
            Guiji g = GUIJI.get(r.num("guiji_id"));
            if (g == null) throw new Fail("轨迹不存在");
            List<Integer> subs = new ArrayList<>(g.subscribers.keySet());
            java.util.Collections.reverse(subs);
            List<Entry> es = new ArrayList<>(g.entries);
            es.sort(Comparator.comparing((Entry e) -> e.time).reversed());
            return obj("careCount", g.subscribers.size(), "isCare", g.subscribers.containsKey(uid) ? 1 : 0,
                    "subscribeGuiJi", subs.stream().limit(10).map(u -> obj("userId", u, "headIcon", url(u))).collect(Collectors.toList()),
                    "pageInfos", pg(es, r, e -> obj("id", e.articleId, "title", e.title, "createTime", cnDay(e.time), "picture", e.picture)));
        });
        route("article/careList", r -> {
            int uid = r.num("userId");
            List<Guiji> mine = GUIJI.values().stream().filter(g -> g.subscribers.containsKey(uid))
                    .sorted(Comparator.comparing((Guiji g) -> g.subscribers.get(uid)).reversed()).collect(Collectors.toList());
            return pg(mine, r, Content::guijiRow);
        });
        route("guiji/guijiRemindList", r -> {
            int uid = r.num("userId");
            SEEN.put(uid, now());
            return pg(remind(uid), r, x -> {
                Guiji g = (Guiji) x[0];
                Entry e = (Entry) x[1];
                return obj("type", 0, "title", g.title, "content", e.title, "createTime", hm(e.time), "articleId", e.articleId,
                        "picture", e.picture, "guijiId", g.id, "guiTitle", g.title, "guiLable", g.label, "guiPicUrl", g.pic);
            });
        });
        route("personal/myUnreadCount", r -> {
            String seen = SEEN.getOrDefault(r.num("userId"), "");
            return (int) remind(r.num("userId")).stream().filter(x -> ((Entry) x[1]).time.compareTo(seen) > 0).count();
        });
    }

    // ---- review pool

    static Map<String, Object> poolRow(Post p, String time, String hot) {
        return obj("articleId", p.id, "type", p.type, "title", p.title, "article", p.article, "createTime", hm(time),
                "hot", hot, "auditState", p.state, "reason", "", "content", "");
    }

    static Map<String, Object> withHeat(Map<String, Object> m, int uid) {
        m.put("orderBy", "" + boleHot(uid));
        return m;
    }

    static void pool() {
        route("article_pool/list", r -> {
            int uid = r.num("userId");
            Predicate<Post> f = r.num("type", 1) == 1
                    ? p -> !p.deleted && p.state != 2 && (p.state == 0 || !p.summoned.isEmpty())
                    && GIFTS.stream().noneMatch(g -> !g.gold && g.userId == uid && g.postId == p.id)
                    : p -> !p.deleted && (p.state == 0 || p.state == 1 && p.reported);
            return withHeat(pg(posts(f, NEWEST), r, p -> poolRow(p, p.time, "" + hot(p))), uid);
        });
        route("article_pool/talent_record", r -> {
            int uid = r.num("userId");
            List<Rec> mine = GIFTS.stream().filter(g -> !g.gold && g.userId == uid && !POSTS.get(g.postId).deleted)
                    .sorted(Comparator.comparing((Rec g) -> g.id).reversed()).collect(Collectors.toList());
            return withHeat(pg(mine, r, g -> poolRow(POSTS.get(g.postId), g.time, "" + g.amount)), uid);
        });
        route("article_pool/guardian_record", r -> {
            int uid = r.num("userId");
            List<Rec> mine = AUDITS.stream().filter(a -> a.userId == uid && !POSTS.get(a.postId).deleted)
                    .sorted(Comparator.comparing((Rec a) -> a.id).reversed()).collect(Collectors.toList());
            return withHeat(pg(mine, r, a -> {
                Map<String, Object> m = poolRow(POSTS.get(a.postId), a.time, "" + hot(POSTS.get(a.postId)));
                m.put("auditState", a.state);
                m.put("reason", a.reason);
                m.put("content", a.content);
                return m;
            }), uid);
        });
        route("article_pool/hot", r -> {
            User u = user(r.num("userId"));
            Post p = post(r.num("articleId"));
            int hot = r.num("hot");
            if (u.shenfen != 1) throw new Fail("只有伯乐可以贡献热度");
            if (hot <= 0) throw new Fail("请选择或输入要贡献的热度");
            if (hot > boleHot(u.id)) throw new Fail("您的热度值不够");
            gift(u.id, p, hot, false);
            notice(p.userId, p, "伯乐" + u.name + "为您的《" + brief(p) + "》贡献了" + hot + "热度");
            return "" + boleHot(u.id);
        });
        route("article_pool/audit", r -> {
            User u = user(r.num("userId"));
            Post p = post(r.num("articleId"));
            int state = r.num("auditState");
            if (u.shenfen != 2) throw new Fail("只有大护法可以审核");
            if (!(p.state == 0 || p.state == 1 && p.reported)) throw new Fail("该内容已审核");
            if (state != 1 && state != 2) throw new Fail("审核结果有误");
            if (state == 2 && r.str("reason").isEmpty()) throw new Fail("请选择不通过的理由");
            Rec a = new Rec();
            a.id = newId();
            a.userId = u.id;
            a.postId = p.id;
            a.state = state;
            a.reason = r.str("reason");
            a.content = r.str("content");
            AUDITS.add(a);
            p.reported = false;
            if (state == 1 && p.state == 0) {
                p.state = 1;
                p.pass = now();
                notice(p.userId, p, "您的《" + brief(p) + "》已通过审核");
            } else if (state == 2) {
                p.state = 2;
                notice(p.userId, p, "您的《" + brief(p) + "》未通过审核：" + a.reason + " " + a.content);
            }
            return state == 1 ? "已通过" : "未通过";
        });
    }

    // ---- notices: what others did to the user's posts, and system events

    static Map<String, Object> note(Post p, int actor, String content, String time) {
        return obj("type", p.type, "hisId", actor, "name", actor == 0 ? "匿名用户" : name(actor), "userUrl", url(actor), "title", p.title,
                "content", content, "createTime", hm(time), "articleId", p.id, "article", p.article, "picture", p.picture);
    }

    static Map<String, Object> notes(Req r, List<Map<String, Object>> all) {
        all.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("time")).reversed());
        return pg(all, r, m -> {
            m.remove("time");
            return m;
        });
    }

    static List<Rec> system(int uid) {
        List<Rec> mine = NOTICES.stream().filter(n -> n.userId == uid).collect(Collectors.toList());
        java.util.Collections.reverse(mine);
        return mine;
    }

    static void notices() {
        route("personal/priseInform", r -> {
            int uid = r.num("userId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Post p : POSTS.values()) {
                if (p.deleted || p.userId != uid) continue;
                p.likes.forEach((who, t) -> {
                    if (who != uid) all.add(withTime(note(p, who, "", t), t));
                });
            }
            return notes(r, all);
        });
        route("personal/commentInform", r -> {
            int uid = r.num("userId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Comment c : COMMENTS) {
                Post p = POSTS.get(c.postId);
                if (!p.deleted && p.userId == uid && c.userId != uid) all.add(withTime(note(p, c.userId, c.content, c.time), c.time));
            }
            return notes(r, all);
        });
        route("personal/replyInform", r -> {
            int uid = r.num("userId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Comment c : COMMENTS) {
                Post p = POSTS.get(c.postId);
                for (Reply x : c.replies) {
                    if (!p.deleted && x.toId == uid && x.fromId != uid) {
                        all.add(withTime(note(p, anon(p, x.fromId) ? 0 : x.fromId, x.content, x.time), x.time));
                    }
                }
            }
            return notes(r, all);
        });
        // API v1
        route("user/inform", r -> pg(system(r.num("userId")), r, n -> obj("msg", n.content, "createtime", hm(n.time))));
    }

    static Map<String, Object> withTime(Map<String, Object> m, String t) {
        m.put("time", t);
        return m;
    }
}
