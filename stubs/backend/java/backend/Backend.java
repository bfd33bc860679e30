// Stand-in for the app's backend (http://backend.example/api_v2/ and the hosts beside it): see the class comment.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Diss backend, which cannot be had here: a small HTTP server (JDK httpserver plus
 * Gson) answering every API/API2 method the app calls under http://backend.example/api_v2/, the
 * web pages of www.app.example, the images of api.img.example:8080 and the OSS uploads. It keeps
 * its data in memory (seeded from stubs/backend/seed-*.json) and computes every answer from what it
 * holds and what it is sent, in the app's envelope {status (0 = success), msg, data} with the
 * field names of the app's beans. stubs/hosts maps those hosts to 127.0.0.1 (-Djdk.net.hosts.file).
 * The areas (Accounts, Content, Points) register their routes in their static blocks.
 */
public final class Backend {
    /** A route's answer: the envelope's data, or a refusal by {@link Fail}. */
    public interface Route {
        Object handle(Req req) throws Fail;
    }

    /** Refuses a call: status 1 with the msg the app shows. */
    public static final class Fail extends Exception {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** One call's form (POST) or query (GET) fields. */
    public static final class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String path;
        public final byte[] body;

        Req(String path, String query, byte[] body) {
            this.path = path;
            this.body = body;
            parse(query);
        }

        void parse(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int num(String name) {
            return num(name, 0);
        }

        public int num(String name, int def) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return (int) Double.parseDouble(v.trim());
            }
        }
    }

    /** A user: the device accounts autoRegister makes and the logged-in ones. */
    public static final class User {
        public int id;
        public String token, phone = "", password = "", name, url = "", sex = "", birthday = "",
                profession = "", introduction = "", deviceNum = "", thirdAccount = "";
        public int provinceId, cityId, score, shengwang, shenfen, vipdengji, loginway, authenticate;
        /** The day of the last check-in (qiandao), the user's own invite code, who invited them. */
        public String qiandaoDay = "", inviteCode = "";
        public int invitedBy;
        /** Money, in yuan. */
        public double balance;
        public final List<Integer> follows = new ArrayList<>();
        public final List<Integer> fans = new ArrayList<>();
    }

    /** One statement line of a user's points (score) or balance. */
    public static final class Line {
        public int userId, amount;
        public boolean money;
        public String reason, time;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Raw handlers for whole hosts (web pages, images, OSS), by host name. */
    static final Map<String, com.sun.net.httpserver.HttpHandler> HOSTS = new ConcurrentHashMap<>();

    public static final Map<Integer, User> USERS = new ConcurrentHashMap<>();
    public static final List<Line> LEDGER = new ArrayList<>();
    private static int nextId = 1000;
    private static final List<HttpServer> SERVERS = new ArrayList<>();

    private Backend() {
    }

    /** Registers a route under its path below /api_v2/, e.g. "user/login_by_password". */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static synchronized int newId() {
        return ++nextId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static User user(int id) throws Fail {
        User u = USERS.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    public static User userByPhone(String phone) {
        for (User u : USERS.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    public static synchronized User newUser(String name) {
        User u = new User();
        u.id = newId();
        u.token = java.util.UUID.randomUUID().toString();
        u.name = name == null ? "用户" + u.id : name;
        USERS.put(u.id, u);
        return u;
    }

    /** Changes a user's points (money=false) or balance: refused when it would go below zero. */
    public static synchronized void book(User u, int amount, boolean money, String reason) throws Fail {
        if (money ? u.balance + amount < 0 : u.score + amount < 0) {
            throw new Fail(money ? "余额不足" : "积分不足");
        }
        if (money) u.balance += amount; else u.score += amount;
        Line l = new Line();
        l.userId = u.id;
        l.amount = amount;
        l.money = money;
        l.reason = reason;
        l.time = now();
        LEDGER.add(l);
    }

    /** Counts what a user did (e.g. "comment", "share"), in all and per day, for the points tasks. */
    public static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    public static void bump(int userId, String what) {
        COUNTS.merge(userId + "/" + what, 1, Integer::sum);
        COUNTS.merge(today() + "/" + userId + "/" + what, 1, Integer::sum);
    }

    /** How often the user did what: today only, or in all. */
    public static int count(int userId, String what, boolean today) {
        return COUNTS.getOrDefault((today ? today() + "/" : "") + userId + "/" + what, 0);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static synchronized List<Line> lines(int userId, boolean money) {
        List<Line> out = new ArrayList<>();
        for (int i = LEDGER.size() - 1; i >= 0; i--) {
            Line l = LEDGER.get(i);
            if (l.userId == userId && l.money == money) out.add(l);
        }
        return out;
    }

    /** A page of a list: items pageNum (from 1) of pageSize, with the paging fields the beans read. */
    public static Map<String, Object> page(List<?> all, Req req, String listName) {
        int size = Math.max(1, req.num("pageSize", 10));
        int num = Math.max(1, req.num("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(listName, new ArrayList<>(all.subList(from, to)));
        m.put("pageNum", num);
        m.put("pageSize", size);
        m.put("total", all.size());
        m.put("isLastPage", to >= all.size());
        return m;
    }

    /** Builds a JSON object from key, value pairs (keys are the app beans' field names). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Reads stubs/backend/seed-NAME.json. */
    public static JsonElement seed(String name) {
        String file = "seed-" + name + ".json";
        try (InputStream in = Backend.class.getResourceAsStream("/" + file)) {
            if (in == null) throw new IllegalStateException(file + " missing");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server once per JVM on the ports the app's URLs name (80 and 8080), at the address
     * the hosts file gives backend.example.
     */
    public static synchronized void start() {
        if (!SERVERS.isEmpty()) return;
        try {
            for (String area : new String[]{"Accounts", "Content", "Points"}) {
                try {
                    Class.forName("backend." + area);
                } catch (ClassNotFoundException ignored) {
                    // an area not written yet
                }
            }
            for (String port : System.getProperty("backend.ports", "80,8080").split(",")) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), Integer.parseInt(port.trim())), 50);
                s.createContext("/", Backend::serve);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
                SERVERS.add(s);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen", e);
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api_v2/")) {
                com.sun.net.httpserver.HttpHandler h = HOSTS.get(host);
                if (h == null) for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : HOSTS.entrySet()) {
                    if (host.endsWith("." + e.getKey())) h = e.getValue();
                }
                if (h != null) h.handle(ex);
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req(path.substring("/api_v2/".length()), ex.getRequestURI().getRawQuery(), body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                req.parse(new String(body, StandardCharsets.UTF_8));
            }
            Route route = ROUTES.get(req.path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            synchronized (Backend.class) {
                try {
                    Object data = route.handle(req);
                    if (data instanceof Raw) {
                        send(ex, 200, "application/json", ((Raw) data).json.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    envelope.put("status", 0);
                    envelope.put("msg", "");
                    envelope.put("data", data);
                } catch (Fail f) {
                    envelope.put("status", 1);
                    envelope.put("msg", f.getMessage());
                    envelope.put("data", null);
                }
            }
            send(ex, 200, "application/json", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer sent as it is, without the envelope (the upgrade check's version.json). */
    public static final class Raw {
        final String json;

        public Raw(Object value) {
            json = GSON.toJson(value);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in by itself until killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on backend.example:80 and :8080");
        Thread.currentThread().join();
    }
}
