// Stand-in for the app's backend (and the two IM-provider server calls), which can't be had: a small in-memory
// HTTP server on http://localhost:18090 answering every endpoint that the app calls, the way the
// app reads it. Lists are paged and filtered from stubs/server/seed.json and from what the app adds; writes
// change what later lists show. Secret values (sign-in fields, ids, tokens) travel as PlatformIdUtils.encode
// (Base64 of the UTF-8 text): this server encodes the values it knows and compares, it decodes nothing.
package com.go2.amm.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    public static final int PORT = 18090;
    public static final String BASE = "http://localhost:" + PORT;
    private static final String[] PLATFORMS = {"taobao", "ali", "vdian", "weixin", "weixin_sns", "jd", "mogujie"};
    /** sort value -> field ("-" = descending); anything else sorts by update_time, newest first */
    private static final Map<String, String> SORTS = new HashMap<>();
    /** product channel -> flag that must be "1" (on-sale products only) */
    private static final Map<String, String> FLAGS = new HashMap<>();

    static {
        for (String s : "price tidejg".split(" ")) SORTS.put(s, "price");
        for (String s : "pop hotSort tidehot popularity".split(" ")) SORTS.put(s, "-sales");
        for (String s : "comp compSort".split(" ")) SORTS.put(s, "-download_num");
        for (String s : "profit profitSort".split(" ")) SORTS.put(s, "-publish_num");
        for (String s : "newest newestSort create_time time tidenew newstyle".split(" ")) SORTS.put(s, "-create_time");
        SORTS.put("place", "district");
        SORTS.put("freash_time", "-update_time");
        FLAGS.put("showcase", "is_showcase");
        FLAGS.put("vip", "is_vip");
        FLAGS.put("member", "is_vip");
        FLAGS.put("treasure", "is_treasure");
        FLAGS.put("highlight", "is_highlight");
        FLAGS.put("direct_sale", "is_direct_sale");
        FLAGS.put("leftover", "is_leftover");
        FLAGS.put("stock", "is_leftover");
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error reply: code "1" and a message the app shows. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** A reply sent as it is (not wrapped in the code/msg/data envelope). */
    private static final class Reply extends JSONObject {
        Reply(Object... kv) {
            super(true);
            putAll(obj(kv));
        }
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject user;

        /** the parameter, or null when absent or empty */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (RuntimeException e) {
                return d;
            }
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();   // encode(token) -> user id
    private final Map<String, String> codes = new HashMap<>();      // mobile or email -> verify code
    private final Map<String, byte[]> images = new HashMap<>();     // /img/<name> -> bytes
    private final Random random = new Random();
    private HttpServer http;
    private JSONObject db;
    private long lastId;

    public BackendServer() {
        routes();
    }

    /** Loads the seed data afresh and starts listening on localhost:18090. */
    public void start() throws IOException {
        stop();
        synchronized (this) {
            db = loadSeed();
            sessions.clear();
            codes.clear();
            images.clear();
            lastId = 10000;
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", this::serve);
            http.start();
        }
    }

    /** Stops outside the lock: a request being served holds it, and stopping waits for that request. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The last verify code issued to a mobile number or email address (the SMS/mail that can't be sent). */
    public synchronized String verifyCode(String target) {
        return codes.get(target);
    }

    /** Forgets every session token, as a real backend does when sessions expire. */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    private static JSONObject loadSeed() throws IOException {
        File f = new File("stubs/server/seed.json");
        InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new FileNotFoundException(f.getAbsolutePath());
        }
        try (InputStream s = in) {
            return JSON.parseObject(new String(readAll(s), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    // ------------------------------------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            String path = ex.getRequestURI().getPath();
            Req r = parse(ex);
            try {
                if (path.startsWith("/img/")) {
                    out = image(path.substring(5));
                    type = path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
                } else if (pages.containsKey(path)) {
                    out = String.valueOf(pages.get(path).handle(r)).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (routes.containsKey(path)) {
                    out = JSON.toJSONString(answer(routes.get(path), r)).getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    out = JSON.toJSONString(new Reply("code", "404", "msg", "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** Resolves the session (encode(userId)/encode(token) of HttpRequest) and wraps the handler's data. */
    private Object answer(Handler h, Req r) throws Exception {
        String token = r.s("token");
        if (token != null) {
            String id = sessions.get(token);
            r.user = id != null && enc(id).equals(r.s("userId")) ? user(id) : null;
            if (r.user == null) {
                return new Reply("code", "-1", "msg", "登录已过期，请重新登录");
            }
        }
        try {
            Object data = h.handle(r);
            return data instanceof Reply ? data : ok(data);
        } catch (Fail f) {
            return new Reply("code", "1", "msg", f.getMessage());
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte, files stay intact
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (name == null) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    r.files.put(name, bytes);
                    r.fileNames.put(name, fileName);
                } else {
                    r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An uploaded image, or a small PNG drawn for any other name the seed data uses. */
    private byte[] image(String name) throws IOException {
        if (!images.containsKey(name)) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, out.toByteArray());
        }
        return images.get(name);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private static Reply ok(Object data) {
        return new Reply("code", "0", "msg", "", "data", data);
    }

    private static Reply done(String msg) {
        return new Reply("code", "0", "msg", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static double num(Req r, String key, String msg) {
        try {
            return r.s(key) == null ? 0 : Double.parseDouble(r.s(key));
        } catch (NumberFormatException e) {
            throw new Fail(msg);
        }
    }

    static String enc(String s) {
        return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static boolean within(String time, int days) {
        return millis(time) > System.currentTimeMillis() - days * 86400000L;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> f) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : table(table)) if (f.test((JSONObject) o)) l.add((JSONObject) o);
        return l;
    }

    private JSONObject first(String table, Predicate<JSONObject> f) {
        List<JSONObject> l = where(table, f);
        return l.isEmpty() ? null : l.get(0);
    }

    private int count(String table, Predicate<JSONObject> f) {
        return where(table, f).size();
    }

    private void add(String table, JSONObject row) {
        table(table).add(row);
    }

    private boolean remove(String table, Predicate<JSONObject> f) {
        return table(table).removeIf(o -> f.test((JSONObject) o));
    }

    private static Predicate<JSONObject> is(String key, String value) {
        return o -> value != null && value.equals(o.getString(key));
    }

    /** a filter on key that a null, empty or "all" value leaves open */
    private static Predicate<JSONObject> opt(String key, String value) {
        return o -> value == null || "all".equals(value) || value.equals(o.getString(key));
    }

    private JSONObject user(String id) {
        return first("users", is("id", id));
    }

    private JSONObject product(String id) {
        return first("products", is("id", id));
    }

    private JSONObject me(Req r) {
        if (r.user == null) throw new Fail("请先登录");
        return r.user;
    }

    private static String need(Req r, String key, String msg) {
        String v = r.s(key);
        if (v == null) throw new Fail(msg);
        return v;
    }

    private static int cmp(Object a, Object b) {
        String x = a == null ? "" : a.toString(), y = b == null ? "" : b.toString();
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    private static List<JSONObject> sort(List<JSONObject> rows, String sort) {
        String key = SORTS.getOrDefault(sort == null ? "" : sort, "-update_time");
        boolean desc = key.startsWith("-");
        String field = desc ? key.substring(1) : key;
        Comparator<JSONObject> c = (a, b) -> cmp(a.get(field), b.get(field));
        c = desc ? c.reversed() : c;
        rows.sort(c.thenComparing((a, b) -> cmp(b.get("id"), a.get("id"))));
        return rows;
    }

    /** One page of rows (all rows when no page is asked for) and their total. */
    private static JSONObject page(Req r, List<?> rows, String listKey, String totalKey) {
        int size = r.i("pageSize", 0), page = Math.max(1, r.i("page", 1));
        int from = size <= 0 ? 0 : Math.min(rows.size(), (page - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        return obj(listKey, new ArrayList<>(rows.subList(from, to)), totalKey, rows.size());
    }

    /** A product as every list reads it (the lists use different names for the same fields). */
    private JSONObject view(JSONObject p) {
        JSONObject v = (JSONObject) p.clone();
        JSONObject s = user(p.getString("user_id"));
        String shop = s == null ? "" : s.getString("brand"), img = p.getString("index_image");
        v.remove("product_ids");
        v.putAll(obj("product_id", p.get("id"), "productId", p.get("id"), "showName", p.get("title"),
                "indexImage", img, "image_url", img, "img", img, "articleNumber", p.get("article_number"),
                "nowPrice", p.get("price"), "product_price", p.get("price"), "oldPrice", -1,
                "brand", shop, "supplierName", shop, "supplier_title", shop, "shopName", shop,
                "downloadCount", p.get("download_num"), "publishCount", p.get("publish_num"), "product_state", p.get("state"),
                "collectionCount", count("collections", is("product_id", p.getString("id")))));
        return v;
    }

    private List<JSONObject> views(List<JSONObject> products) {
        return products.stream().map(this::view).collect(Collectors.toList());
    }

    /** Growth over the period before, in percent; nothing to compare with gives 0. */
    private static double rate(long now, int before) {
        return before == 0 ? 0 : (now - before) * 100.0 / before;
    }

    private static boolean onSale(JSONObject p) {
        return "1".equals(p.getString("state"));
    }

    private static boolean inCat(JSONObject p, String cat) {
        JSONArray cats = p.getJSONArray("cats");
        return cat == null || "all".equals(cat) || cats != null && cats.contains(cat);
    }

    private Predicate<JSONObject> channel(String c) {
        if (c == null) return BackendServer::onSale;
        switch (c) {
            case "down":
            case "under":
                return is("state", "0");
            case "del":
                return is("state", "-1");
            case "violations":
                return p -> p.getString("pirates_desc") != null && !p.getString("pirates_desc").isEmpty();
            case "season":
                return p -> onSale(p) && within(p.getString("create_time"), 180);
            default:
                String flag = FLAGS.get(c);
                return p -> onSale(p) && (flag == null || "1".equals(p.getString(flag)));
        }
    }

    private boolean keyword(JSONObject p, String kw) {
        return kw == null || (p.getString("title") + " " + p.getString("article_number") + " " + user(p.getString("user_id")).getString("brand")).contains(kw);
    }

    private List<JSONObject> productsOf(String userId) {
        return where("products", is("user_id", userId));
    }

    private boolean mine(String productId, String userId) {
        JSONObject p = product(productId);
        return p != null && userId.equals(p.getString("user_id"));
    }

    private String issueCode(String target) {
        if (target == null) throw new Fail("未绑定手机或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        System.out.println("[backend] verify code for " + target + ": " + code);
        return "验证码已发送（" + code + "）";
    }

    private void checkCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) throw new Fail("验证码错误");
    }

    private JSONObject findCategory(JSONArray tree, String id) {
        for (Object o : tree) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(id)) return c;
            JSONObject found = c.getJSONArray("children") == null ? null : findCategory(c.getJSONArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    private List<JSONObject> messages(String userId, String type) {
        return sort(where("messages", m -> (m.getString("user_id") == null || m.getString("user_id").isEmpty()
                || m.getString("user_id").equals(userId)) && (type == null || type.equals(m.getString("type")))), "time");
    }

    /** What a 2B buyer did with a 1B supplier's products (member lists and applications). */
    private JSONObject buyer(String supplierId, String buyerId) {
        JSONObject b = user(buyerId);
        Predicate<JSONObject> his = x -> buyerId != null && buyerId.equals(x.getString("user_id")) && mine(x.getString("product_id"), supplierId);
        return obj("seller_id", buyerId, "account", b == null ? "" : b.getString("brand"), "mobile", b == null ? "" : b.getString("mobile"),
                "logdownloadNums", count("downloads", his), "taobaoPublishNums", count("publishes", his.and(is("platform", "taobao"))),
                "is_follow", count("follows", is("user_id", buyerId).and(is("supplier_user_id", supplierId))) > 0,
                "is_collection", count("collections", his) > 0);
    }

    private JSONObject supplierCard(String id, String viewerId) {
        JSONObject s = user(id);
        List<JSONObject> mine = sort(where("products", is("user_id", id).and(BackendServer::onSale)), "pop");
        Predicate<JSONObject> viewer = x -> viewerId != null && viewerId.equals(x.getString("user_id")) && mine(x.getString("product_id"), id);
        JSONObject v = (JSONObject) s.clone();
        v.keySet().removeAll(java.util.Arrays.asList("password", "balance"));
        v.putAll(obj("userId", id, "supplier_user_id", id, "title", s.get("brand"), "shopName", s.get("brand"),
                "productCount", mine.size(), "userCount", count("follows", is("supplier_user_id", id)),
                "publishCount", mine.stream().mapToInt(p -> p.getIntValue("publish_num")).sum(),
                "isHideStats", "0", "regDay", (System.currentTimeMillis() - millis(s.getString("create_time"))) / 86400000L,
                "hotProducts", mine.stream().limit(3).map(p -> obj("productId", p.get("id"), "indexImage", p.get("index_image"))).collect(Collectors.toList()),
                "sevendaycount", mine.stream().filter(p -> within(p.getString("create_time"), 7)).count(),
                "publishNum", count("publishes", viewer), "downloadNum", count("downloads", viewer),
                "is_vip", count("vips", is("user_id", id).and(is("seller_id", viewerId))) > 0 ? "1" : "0",
                "is_collected", count("collections", viewer) > 0 ? "1" : "0",
                "is_followed", count("follows", is("user_id", viewerId).and(is("supplier_user_id", id))) > 0 ? "1" : "0"));
        return v;
    }

    /** An activity as the app reads it: is_joined "1" once one of the user's products is in it. */
    private JSONObject special(JSONObject s, String uid) {
        JSONObject v = (JSONObject) s.clone();
        boolean joined = s.getJSONArray("product_ids").stream().anyMatch(id -> mine(String.valueOf(id), uid));
        v.remove("product_ids");
        return v.fluentPut("is_joined", joined ? "1" : s.get("is_joined"));
    }

    // ------------------------------------------------------------------------------------------------ endpoints

    private void routes() {
        // ---- account and profile
        on("/v2/user/ajax/signIn", r -> {
            JSONObject u = first("users", x -> enc(x.getString("mobile")).equals(r.s("username")) && enc(x.getString("password")).equals(r.s("password")));
            if (u == null) return new Reply("code", "1", "msg", "账号或密码错误");
            String token = UUID.randomUUID().toString();
            sessions.put(enc(token), u.getString("id"));
            return new Reply("code", "200", "msg", "", "data", obj("userId", u.get("id"), "token", token, "type", u.get("type"), "source", "mm2", "thirdId", ""));
        });
        on("/api/public/baseinfo", r -> {
            JSONObject u = me(r);
            String id = u.getString("id");
            JSONObject publish = obj();
            for (String pf : PLATFORMS) publish.put(pf, count("publishes", is("user_id", id).and(is("platform", pf))));
            List<JSONObject> msgs = messages(id, null);
            return ok(obj("avatar", u.get("avatar"), "brand", u.get("brand"), "certified", u.get("certified"), "email", u.get("email"),
                    "follow", count("follows", is("supplier_user_id", id)), "level", u.get("level"), "mobile", u.get("mobile"),
                    "balance", u.get("balance"), "supplier_type", u.get("supplier_type"), "qq", u.get("qq"), "score", u.get("score"),
                    "notices", messages(id, "notice").stream().map(m -> obj("title", m.get("title"), "content", m.get("content"))).collect(Collectors.toList()),
                    "publish", publish,
                    "messages", msgs.stream().limit(5).map(m -> obj("content", m.get("content"))).collect(Collectors.toList())))
                    .fluentPut("user_id", id);
        });
        on("/api/public/avatar", r -> {
            JSONObject u = user(r.s("user_id"));
            if (u == null) throw new Fail("用户不存在");
            return obj("brand", u.get("brand"), "avatar", u.get("avatar"), "is_vip", u.get("is_vip"), "nickname", u.get("nickname"),
                    "mobile", u.get("mobile"), "type", u.get("type"), "address", u.get("address"));
        });
        on("/api/public/supplier-info", r -> {
            String sid = r.s("supplier_user_id");
            JSONObject s = user(sid);
            if (s == null || !"1".equals(s.getString("type"))) throw new Fail("商家不存在");
            JSONObject card = supplierCard(sid, r.user == null ? null : r.user.getString("id"));
            return obj("follow", card.get("is_followed"), "level", s.get("level"), "productCount", card.get("productCount"),
                    "sales_user_count", where("downloads", x -> mine(x.getString("product_id"), sid)).stream().map(x -> x.getString("user_id")).distinct().count(),
                    "promise", obj("content", s.getString("promise") == null ? "" : s.getString("promise")),
                    "notice", where("messages", is("user_id", sid).and(is("type", "recent"))).stream().sorted((a, b) -> cmp(b.get("create_time"), a.get("create_time")))
                            .map(m -> obj("content", m.get("content"))).collect(Collectors.toList()),
                    "auths", s.get("auths"), "logistics", s.get("logistics"), "natures", s.get("natures"), "contact_phones", s.get("phoneList"),
                    "supplier", obj("title", s.get("brand"), "district", s.get("district"), "address", s.get("address"),
                            "factoryaddress", s.get("factoryaddress"), "real_name_auth", s.get("real_name_auth")));
        });
        on("/api/public/password", r -> {
            JSONObject u = me(r);
            if (!u.getString("password").equals(r.s("oldPassword"))) throw new Fail("原密码错误");
            String pw = need(r, "newPassword", "请输入新密码");
            if (pw.length() < 6 || !pw.equals(r.s("newPassword2"))) throw new Fail("两次输入的新密码不一致或少于6位");
            u.put("password", pw);
            return done("密码修改成功");
        });
        on("/api/public/updateqq", r -> {
            me(r).put("qq", need(r, "qq", "请输入QQ号"));
            return done("");
        });
        on("/api/public/email-verify-code", r -> done(issueCode(me(r).getString("email"))));
        on("/api/public/check-email-verify-code", r -> {
            checkCode(me(r).getString("email"), r.s("emailVerifyCode"));
            return done("验证成功");
        });
        on("/api/public/mobile-verify-code", r -> done(issueCode(me(r).getString("mobile"))));
        on("/api/public/check-verify-code", r -> {
            checkCode(me(r).getString("mobile"), r.s("mobileVerifyCode"));
            return done("验证成功");
        });
        on("/api/public/bind-mobile-verify-code", r -> {
            me(r);
            String mobile = need(r, "mobile", "请输入手机号");
            if (first("users", is("mobile", mobile)) != null) throw new Fail("该手机号已注册");
            return done(issueCode(mobile));
        });
        on("/api/public/bind-mobile", r -> {
            JSONObject u = me(r);
            String mobile = need(r, "mobile", "请输入手机号");
            if (first("users", is("mobile", mobile)) != null) throw new Fail("该手机号已注册");
            checkCode(mobile, r.s("mobileVerifyCode"));
            u.put("mobile", mobile);
            codes.remove(mobile);
            return done("更换手机号成功");
        });
        on("/api/public/bind-email-verify-code", r -> {
            me(r);
            return done(issueCode(need(r, "email", "请输入新邮箱")));
        });
        on("/api/public/bind-email", r -> {
            JSONObject u = me(r);
            String email = need(r, "email", "请输入新邮箱");
            checkCode(email, r.s("emailVerifyCode"));
            u.put("email", email);
            codes.remove(email);
            return done("更换邮箱成功");
        });
        on("/api/public/dynamicnew", r -> page(r, sort(productsOf(r.s("supplier_user_id")), "newest").stream()
                .map(p -> obj("content", "<p>上新款：" + p.getString("title") + " ￥" + p.getString("price") + "</p>",
                        "update_time", p.get("create_time"))).collect(Collectors.toList()), "list", "total"));
        on("/api/register/verify-code", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            if (first("users", is("mobile", mobile)) != null) throw new Fail("该手机号已注册");
            return done(issueCode(mobile));
        });
        on("/api/register/register", r -> {
            String mobile = need(r, "mobile", "请输入手机号"), pw = need(r, "password", "请输入密码");
            if (first("users", is("mobile", mobile)) != null) throw new Fail("该手机号已注册");
            checkCode(mobile, r.s("verify_code"));
            if (pw.length() < 6) throw new Fail("密码不能少于6位");
            String name = r.s("username") == null ? mobile : r.s("username");
            add("users", obj("id", newId(), "mobile", mobile, "password", pw, "type", r.s("type") == null ? "0" : r.s("type"),
                    "brand", name, "nickname", name, "avatar", BASE + "/img/avatar.png", "email", "", "qq", "", "level", 0, "score", 0,
                    "balance", "0.00", "supplier_type", "", "certified", obj("type", "0", "type_show", "未认证"), "is_vip", "0",
                    "address", "", "reg_device", r.s("reg_device"), "create_time", now()));
            codes.remove(mobile);
            return done("");
        });
        on("/api/register/verify-code-forget", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            if (first("users", is("mobile", mobile)) == null) throw new Fail("该手机号未注册");
            return done(issueCode(mobile));
        });
        on("/api/register/reset-password", r -> {
            String mobile = need(r, "mobile", "请输入手机号"), pw = need(r, "newPassword", "请输入新密码");
            JSONObject u = first("users", is("mobile", mobile));
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(mobile, r.s("code"));
            if (pw.length() < 6 || !pw.equals(r.s("newPassword2"))) throw new Fail("两次输入的新密码不一致或少于6位");
            u.put("password", pw);
            codes.remove(mobile);
            return done("重置密码成功");
        });

        // ---- app-level content
        on("/api/base/app-upgrade", r -> {
            JSONObject app = db.getJSONObject("app");
            String[] have = String.valueOf(r.s("version")).split("\\."), latest = app.getString("app_version").split("\\.");
            int c = 0;
            for (int i = 0; i < Math.max(have.length, latest.length) && c == 0; i++) {
                c = cmp(i < latest.length ? latest[i] : "0", i < have.length ? have[i] : "0");
            }
            return ok(c > 0 ? app : null);
        });
        on("/api/base/protocol", r -> db.getString("protocol"));
        on("/api/base/recommend", r -> page(r, views(sort(where("products", BackendServer::onSale), "newest")), "products", "count"));
        on("/api/content/content", r -> page(r, where("articles", a -> true), "list", "total"));
        on("/api/content/banner", r -> obj("show", db.get("banner_show"), "banner", where("banners", is("place", r.s("type")))));
        on("/api/content/view", r -> {
            JSONObject a = first("articles", is("id", r.s("contentId")));
            if (a == null) throw new Fail("文章不存在");
            a.put("viewCount", String.valueOf(a.getIntValue("viewCount") + 1));
            return done("");
        });

        // ---- resale listings
        on("/api/resale/categories", r -> db.getJSONArray("resale_categories"));
        on("/api/resale/district", r -> db.getJSONArray("districts"));
        on("/api/resale/category-list", r -> page(r, sort(where("resales", opt("pid", r.s("pid")).and(opt("category_id", r.s("cid")))
                .and(x -> r.user == null || r.user.getString("id").equals(x.getString("user_id")))), r.s("sort") == null || "default".equals(r.s("sort")) ? "time" : r.s("sort")),
                "data", "total"));
        on("/api/resale/resale-details", r -> {
            JSONObject x = first("resales", is("id", r.s("resaleId")));
            if (x == null) throw new Fail("信息不存在");
            return obj("description", x.get("content"));
        });
        on("/api/resale/edit-resale", r -> {
            String uid = me(r).getString("id");
            JSONObject cat = findCategory(db.getJSONArray("resale_categories"), need(r, "category_id", "请选择分类"));
            if (cat == null) throw new Fail("分类不存在");
            JSONObject parent = findCategory(db.getJSONArray("resale_categories"), cat.getString("pid"));
            JSONObject row = r.s("id") == null ? null : first("resales", is("id", r.s("id")).and(is("user_id", uid)));
            if (row == null) add("resales", row = obj("id", newId(), "user_id", uid, "money", "", "rental_mode", "", "area", "", "transfer_fee", "0", "create_time", now()));
            for (String k : "category_id district address title expire linkman mobile index_image content".split(" ")) row.put(k, r.s(k));
            row.putAll(obj("pid", parent == null ? cat.get("id") : parent.get("id"), "pname", parent == null ? cat.get("name") : parent.get("name"), "name", cat.get("name")));
            return done("发布成功");
        });

        // ---- 1B statistics and members
        on("/api/seller/logs", r -> {
            String uid = me(r).getString("id");
            return page(r, sort(where("downloads", x -> mine(x.getString("product_id"), uid)), "time").stream().map(x -> {
                JSONObject p = product(x.getString("product_id")), b = user(x.getString("user_id"));
                return obj("index_image", p.get("index_image"), "articleNumber", p.get("article_number"), "createTime", x.get("create_time"),
                        "userName", b == null ? "" : b.get("brand"));
            }).collect(Collectors.toList()), "downLogs", "total");
        });
        on("/api/seller/item", r -> {
            String uid = me(r).getString("id");
            return page(r, sort(where("publishes", x -> mine(x.getString("product_id"), uid)), "time").stream().map(x -> {
                JSONObject p = product(x.getString("product_id"));
                return obj("article_number", p.get("article_number"), "auth_user_nick", x.get("shop_name"), "create_time", x.get("create_time"),
                        "productId", p.get("id"), "publish_way", x.get("platform"), "taobaoLevel", user(x.getString("user_id")).get("taobaoLevel"), "index_image", p.get("index_image"));
            }).collect(Collectors.toList()), "pushLogs", "total");
        });
        on("/api/seller/vip-list", r -> {
            String uid = me(r).getString("id");
            return page(r, sort(where("vips", is("user_id", uid)), null).stream()
                    .map(v -> buyer(uid, v.getString("seller_id")).fluentPutAll(obj("id", v.get("id"), "account", v.get("account"), "mobile", v.get("mobile"))))
                    .collect(Collectors.toList()), "userVips", "total");
        });
        on("/api/seller/vip-delete", r -> {
            if (!remove("vips", is("id", r.s("id")).and(is("user_id", me(r).getString("id"))))) throw new Fail("会员不存在");
            return done("");
        });
        on("/api/seller/statistics", r -> {
            String uid = me(r).getString("id");
            return page(r, sort(where("vips", is("user_id", uid)), null).stream().map(v -> {
                JSONObject b = buyer(uid, v.getString("seller_id"));
                return obj("userName", v.get("account"), "isFollow", b.get("is_follow"), "isCollection", b.get("is_collection"), "num", b.get("logdownloadNums"));
            }).collect(Collectors.toList()), "vipDownLogs", "total");
        });
        on("/api/seller/apply-list", r -> {
            String uid = me(r).getString("id");
            return page(r, sort(where("vip_applies", is("user_id", uid)), null).stream().map(a -> buyer(uid, a.getString("seller_id")))
                    .collect(Collectors.toList()), "data", "total");
        });
        on("/api/seller/vip-apply-deal", r -> {
            String uid = me(r).getString("id"), sid = r.s("seller_id");
            if (!remove("vip_applies", is("user_id", uid).and(is("seller_id", sid)))) throw new Fail("申请不存在");
            if ("agree".equals(r.s("type"))) {
                JSONObject b = buyer(uid, sid);
                add("vips", obj("id", newId(), "user_id", uid, "seller_id", sid, "account", b.get("account"), "mobile", b.get("mobile")));
            }
            return done("");
        });
        on("/api/seller/vip-add", r -> {
            String uid = me(r).getString("id"), name = need(r, "name", "请输入会员账号");
            if (first("vips", is("user_id", uid).and(is("account", name))) != null) throw new Fail("该用户已是会员");
            JSONObject b = first("users", x -> "0".equals(x.getString("type")) && (name.equals(x.getString("brand")) || name.equals(x.getString("mobile"))));
            add("vips", obj("id", newId(), "user_id", uid, "seller_id", b == null ? null : b.get("id"), "account", name, "mobile", b == null ? "" : b.get("mobile")));
            return done("");
        });

        // ---- 1B store and products
        on("/api/supplier/update-rank", r -> {
            JSONObject p = product(r.s("productId"));
            if (p == null || !p.getString("user_id").equals(me(r).getString("id"))) throw new Fail("商品不存在");
            p.put("update_time", now());
            return done("");
        });
        on("/api/supplier/update-promise", r -> {
            me(r).put("promise", r.s("promise"));
            return done("");
        });
        on("/api/supplier/update-introduce", r -> {
            me(r).put("introduce", r.s("introduce"));
            return done("");
        });
        on("/api/supplier/store-info", r -> obj("promise", obj("content", me(r).getString("promise")), "introduce", obj("content", me(r).getString("introduce"))));
        on("/api/supplier/complaint", r -> page(r, sort(where("complaints", is("supplier_id", me(r).getString("id"))), "time").stream().map(c -> {
            JSONObject p = product(c.getString("product_id"));
            return ((JSONObject) c.clone()).fluentPutAll(obj("index_image", p.get("index_image"), "brand", p.get("title"), "article_number", p.get("article_number")));
        }).collect(Collectors.toList()), "list", "total_num"));
        on("/api/supplier/products", r -> page(r, views(sort(where("products", is("user_id", me(r).getString("id")).and(channel(r.s("channel")))), r.s("sort"))),
                "products", "total"));
        on("/api/supplier/active-data", r -> {
            JSONObject u = me(r);
            String uid = u.getString("id");
            List<JSONObject> mine = where("products", is("user_id", uid).and(BackendServer::onSale));
            JSONObject prev = u.getJSONObject("prev") == null ? new JSONObject() : u.getJSONObject("prev");
            int pv = mine.stream().mapToInt(p -> p.getIntValue("pv_num")).sum(), follow = count("follows", is("supplier_user_id", uid));
            long active = where("downloads", x -> mine(x.getString("product_id"), uid)).stream().map(x -> x.getString("user_id")).distinct().count();
            return obj("product_count", mine.size(), "pv", pv, "pv_incr_rate", rate(pv, prev.getIntValue("pv")),
                    "active_users", active, "active_users_incr_rate", rate(active, prev.getIntValue("active_users")),
                    "follow", follow, "follow_incr_rate", rate(follow, prev.getIntValue("follow")),
                    "sales", mine.stream().mapToInt(p -> p.getIntValue("sales")).sum(),
                    "active", where("rewards", x -> true).stream().map(x -> obj("name", x.get("name"), "sub_text", x.get("sub_text"),
                            "show_get", count("claimed", is("user_id", uid).and(is("reward_id", x.getString("id")))) == 0,
                            "url", BASE + "/api/supplier/receive-reward?id=" + x.get("id"))).collect(Collectors.toList()));
        });
        on("/api/supplier/receive-reward", r -> {
            JSONObject u = me(r);
            String id = need(r, "id", "奖励不存在");
            if (first("rewards", is("id", id)) == null) throw new Fail("奖励不存在");
            if (count("claimed", is("user_id", u.getString("id")).and(is("reward_id", id))) > 0) throw new Fail("奖励已领取");
            add("claimed", obj("user_id", u.get("id"), "reward_id", id, "create_time", now()));
            u.put("score", u.getIntValue("score") + 5);
            return done("领取成功，积分+5");
        });
        on("/api/product/update-product", r -> {
            JSONObject p = product(r.s("productId"));
            if (p == null || !p.getString("user_id").equals(me(r).getString("id"))) throw new Fail("商品不存在");
            String set = null;
            for (String k : "state treasure showcase unique".split(" ")) {
                if (r.s(k) != null) p.put(set = "state".equals(k) ? k : "is_" + k, r.s(k));
            }
            if (set == null) throw new Fail("没有要修改的属性");
            p.put("update_time", now());
            return done("");
        });
        on("/api/product/products", r -> page(r, views(sort(where("products", is("user_id", r.s("supplier_user_id"))
                .and(channel(r.s("channel") == null || "supply".equals(r.s("channel")) ? null : r.s("channel"))).and(p -> inCat(p, r.s("categoryId")))),
                r.s("sort"))), "products", "total"));
        on("/api/product/quick-publish", r -> {
            String uid = me(r).getString("id"), key = need(r, "key", "参数错误");
            if (!enc(key).equals(r.s("rand_key"))) throw new Fail("参数错误");
            JSONObject cat = findCategory(db.getJSONArray("product_categories"), need(r, "cate", "请选择分类"));
            if (cat == null) throw new Fail("分类不存在");
            String img = r.s("index_img") == null ? BASE + "/img/product.png" : r.s("index_img"), an = r.s("article_number") == null ? "" : r.s("article_number");
            JSONArray cats = new JSONArray();
            cats.add(cat.getString("id"));
            cats.add(cat.getString("pid"));
            double price = num(r, "price", "请输入正确的价格");
            add("products", obj("id", newId(), "user_id", uid, "title", (cat.getString("name") + " " + an).trim(), "article_number", an, "price", price,
                    "cats", cats, "index_image", img, "images", new JSONArray(java.util.Collections.singletonList(img)), "state", "1",
                    "is_treasure", "0", "is_showcase", "0", "is_unique", "0", "is_vip", "1".equals(r.s("is_vip")) ? "1" : "0", "is_highlight", "0",
                    "is_direct_sale", "0", "is_leftover", "0", "isHideStats", "0", "pirates_desc", "", "download_num", 0, "publish_num", 0, "sales", 0,
                    "pv_num", 0, "tide", "0", "kind", cat.get("name"), "style", "", "props", new JSONArray(), "tags", new JSONArray(),
                    "size", new JSONArray(), "color", new JSONArray(), "create_time", now(), "update_time", now()));
            return done("");
        });
        on("/api/product/popular-used", r -> db.getJSONArray("product_categories"));
        on("/api/product/product-image", r -> {
            JSONObject p = product(r.s("productId"));
            if (p == null) throw new Fail("商品不存在");
            return p.getJSONArray("images");
        });

        // ---- messages and enquiries
        on("/api/message/add-recent", r -> {
            add("messages", obj("id", newId(), "user_id", me(r).get("id"), "type", "recent", "title", "店铺公告",
                    "content", need(r, "content", "请输入公告内容"), "create_time", now()));
            return done("");
        });
        on("/api/message/enquiry-message", r -> {
            me(r);
            return page(r, sort(where("enquiries", x -> true), "time").stream().map(e -> {
                JSONObject a = user(e.getString("user_id"));
                return obj("id", e.get("id"), "username", a.get("brand"), "message", e.get("requirement"), "created_time", e.get("create_time"),
                        "img", e.get("img"), "enquiry_state", e.get("enquiry_state"), "quantity", e.get("quantity"),
                        "expect_price", e.get("expect_price"), "mobile", a.get("mobile"));
            }).collect(Collectors.toList()), "list", "total");
        });
        on("/api/message/enquiry-reply", r -> {
            JSONObject u = me(r);
            JSONObject e = first("enquiries", is("id", r.s("enquiry_id")));
            if (e == null) throw new Fail("询价不存在");
            if (!"0".equals(e.getString("enquiry_state"))) throw new Fail("该询价已结束");
            add("enquiry_replies", obj("id", newId(), "enquiry_id", e.get("id"), "user_id", u.get("id"), "title", u.get("brand"),
                    "supply_price", need(r, "price", "请输入报价"), "supply_desc", r.s("message"), "phone", u.get("mobile"), "create_time", now()));
            return done("");
        });
        on("/api/message/list", r -> page(r, messages(me(r).getString("id"), r.s("type")).stream()
                .map(m -> obj("title", m.get("title"), "content", m.get("content"), "create_time", m.get("create_time"))).collect(Collectors.toList()),
                "messages", "total"));
        on("/api/message/last-notice", r -> {
            String uid = me(r).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (Object o : db.getJSONObject("message_kinds").getJSONArray("notice")) {
                JSONObject k = (JSONObject) o;
                List<JSONObject> l = messages(uid, k.getString("key"));
                out.add(obj("key", k.get("key"), "name", k.get("name"), "content", l.isEmpty() ? "" : l.get(0).get("content"),
                        "create_time", l.isEmpty() ? "" : l.get(0).get("create_time")));
            }
            return out;
        });
        on("/api/message/last-message", r -> {
            String uid = me(r).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (Object o : db.getJSONObject("message_kinds").getJSONArray("message")) {
                JSONObject k = (JSONObject) o;
                List<JSONObject> l = "enquiry".equals(k.getString("key")) ? sort(where("enquiries", x -> true), "time").stream()
                        .map(e -> obj("content", e.get("requirement"), "create_time", e.get("create_time"))).collect(Collectors.toList())
                        : messages(uid, k.getString("key"));
                out.add(obj("key", k.get("key"), "name", k.get("name"), "message", l.isEmpty() ? "" : l.get(0).get("content"),
                        "create_time", l.isEmpty() ? "" : l.get(0).get("create_time")));
            }
            return out;
        });
        on("/seller/api/seller/message-list", r -> {
            String uid = me(r).getString("id");
            if ("last".equals(r.s("type"))) {
                List<JSONObject> out = new ArrayList<>();
                for (Object o : db.getJSONObject("message_kinds").getJSONArray("seller")) {
                    JSONObject k = (JSONObject) o;
                    List<JSONObject> l = messages(uid, k.getString("key"));
                    out.add(obj("type", k.get("name"), "messageType", k.get("key"), "content", l.isEmpty() ? "" : l.get(0).get("content"),
                            "message_create_time", l.isEmpty() ? "" : l.get(0).get("create_time")));
                }
                return obj("data", out);
            }
            return page(r, messages(uid, r.s("type")).stream().map(m -> obj("title", m.get("title"), "content", m.get("content"),
                    "message_create_time", m.get("create_time"))).collect(Collectors.toList()), "data", "total");
        });
        on("/seller/api/seller/enquiry-list", r -> page(r, sort(where("enquiries", is("user_id", me(r).getString("id"))), "time").stream()
                .map(e -> ((JSONObject) e.clone()).fluentPut("create_time", millis(e.getString("create_time")) / 1000)).collect(Collectors.toList()),
                "result", "count"));
        on("/seller/api/seller/add-enquiry", r -> {
            String content = need(r, "content", "请输入询价内容");
            add("enquiries", obj("id", newId(), "user_id", me(r).get("id"), "requirement", content, "img", r.s("index_image") == null ? "" : r.s("index_image"),
                    "quantity", r.i("quantity", 0), "market_price", r.s("marketPrice"), "expect_price", num(r, "expectPrice", "请输入正确的期望价格"),
                    "enquiry_state", "0", "create_time", now()));
            return done("");
        });
        on("/seller/api/seller/enquiry-reply-list", r -> page(r, sort(where("enquiry_replies", is("enquiry_id", r.s("enquiry_id"))), "time"), "result", "count"));
        on("/seller/api/seller/enquiry-finish", r -> {
            JSONObject e = first("enquiries", is("id", r.s("enquiryId")).and(is("user_id", me(r).getString("id"))));
            if (e == null) throw new Fail("询价不存在");
            e.put("enquiry_state", "1");
            return done("");
        });

        // ---- ads and activities
        on("/api/ad/notice", r -> db.getString("ad_notice"));
        on("/api/ad/order-list", r -> page(r, sort(where("ad_orders", is("user_id", me(r).getString("id")).and(opt("id", r.s("orderId")))), null),
                "list", "total"));
        on("/api/ad/top", r -> {
            JSONObject u = me(r);
            List<JSONObject> rank = where("users", is("type", "1"));
            rank.sort((a, b) -> cmp(b.get("score"), a.get("score")));
            JSONObject data = page(r, rank.stream().map(x -> obj("username", x.get("brand"), "score", x.get("score"), "level", x.get("level")))
                    .collect(Collectors.toList()), "list", "total");
            return data.fluentPut("detail", obj("title", u.get("brand"), "rank", rank.indexOf(u) + 1, "score", u.get("score"), "level", u.get("level"),
                    "details", java.util.Arrays.asList(obj("type", "店铺积分", "score", u.get("score")), obj("type", "商家等级", "score", u.get("level")))));
        });
        on("/api/ad/package", r -> db.getJSONObject("ad_package"));
        on("/api/ad/products", r -> where("products", is("user_id", me(r).getString("id")).and(BackendServer::onSale)).stream()
                .map(p -> obj("id", p.get("id"), "article_number", p.get("article_number"), "index_image", p.get("index_image"), "price", p.get("price")))
                .collect(Collectors.toList()));
        on("/api/ad/list", r -> {
            JSONObject u = me(r);
            return page(r, where("ad_slots", opt("type", r.s("type")).and(s -> count("ad_orders", is("user_id", u.getString("id"))
                    .and(is("subcode", s.getString("subcode"))).and(is("status", "1"))) == 0)), "list", "total").fluentPut("balance", u.get("balance"));
        });
        on("/api/ad/order", r -> {
            JSONObject u = me(r);
            JSONObject s = first("ad_slots", is("subcode", r.s("subcode")).and(is("aes_key", r.s("aes_key"))));
            if (s == null) throw new Fail("广告位不存在");
            if (count("ad_orders", is("user_id", u.getString("id")).and(is("subcode", s.getString("subcode"))).and(is("status", "1"))) > 0) throw new Fail("已订购该广告位");
            double balance = u.getDoubleValue("balance"), price = s.getDoubleValue("unitPrice");
            if (balance < price) throw new Fail("余额不足");
            u.put("balance", String.format("%.2f", balance - price));
            String time = now();
            add("ad_orders", obj("id", newId(), "user_id", u.get("id"), "status", "1", "type", s.get("type"), "subcode", s.get("subcode"),
                    "createDate", time, "payTime", time, "payAmount", s.get("unitPrice"),
                    "adOrderItems", java.util.Collections.singletonList(obj("prodcut_image", BASE + "/img/ad.png", "id", newId(), "targetName", s.get("name"),
                            "beginDate", s.get("minDate"), "endDate", s.get("maxDate"), "createDate", time,
                            "adCode", "usercenter".equals(s.getString("type")) ? "mm2_u" : "mm2_aps", "amount", s.get("unitPrice"), "show_set_ad", "1"))));
            return done("");
        });
        on("/api/ad/my-ad", r -> {
            JSONObject u = me(r);
            return page(r, sort(where("ad_orders", is("user_id", u.getString("id")).and(is("status", "1")).and(opt("type", r.s("type")))), null).stream().map(o -> {
                JSONObject item = o.getJSONArray("adOrderItems").getJSONObject(0);
                return obj("id", item.get("id"), "orderId", o.getIntValue("id"), "subcode", o.get("subcode"), "index_image", item.get("prodcut_image"),
                        "targetName", item.get("targetName"), "minDate", item.get("beginDate"), "maxDate", item.get("endDate"), "orderTime", o.get("createDate"),
                        "unitPrice", o.get("payAmount"), "adCode", item.get("adCode"), "set_ad", true, "quit_ad", true);
            }).collect(Collectors.toList()), "list", "total").fluentPut("balance", u.get("balance"));
        });
        on("/api/ad/cancel-order", r -> {
            JSONObject u = me(r);
            JSONObject o = first("ad_orders", is("id", r.s("orderId")).and(is("user_id", u.getString("id"))).and(is("status", "1")));
            if (o == null) throw new Fail("订单不存在");
            o.put("status", "0");
            u.put("balance", String.format("%.2f", u.getDoubleValue("balance") + o.getDoubleValue("payAmount")));
            return done("");
        });
        on("/api/ad/set-product", r -> {
            String uid = me(r).getString("id");
            JSONObject p = product(r.s("productId"));
            if (p == null || !uid.equals(p.getString("user_id"))) throw new Fail("商品不存在");
            JSONObject item = where("ad_orders", is("user_id", uid).and(is("status", "1"))).stream().flatMap(o -> o.getJSONArray("adOrderItems").stream())
                    .map(i -> (JSONObject) i).filter(is("id", r.s("adId"))).findFirst().orElseThrow(() -> new Fail("广告不存在"));
            item.put("prodcut_image", p.get("index_image"));
            return done("设置广告产品成功");
        });
        on("/api/special/list", r -> {
            String uid = me(r).getString("id"), type = r.s("type");
            String state = type == null ? null : java.util.Arrays.asList("enroll", "audit", "ing", "end").indexOf(type) + 1 + "";
            return page(r, sort(where("specials", opt("state", "0".equals(state) ? null : state)), null).stream().map(s -> special(s, uid))
                    .collect(Collectors.toList()), "special_list", "total");
        });
        on("/api/special/detail", r -> {
            String uid = me(r).getString("id");
            JSONObject s = first("specials", is("id", r.s("special_id")));
            if (s == null) throw new Fail("活动不存在");
            return special(s, uid).fluentPut("products", s.getJSONArray("product_ids").stream().map(id -> product(String.valueOf(id)))
                    .filter(p -> p != null && uid.equals(p.getString("user_id")))
                    .map(p -> obj("product_id", p.get("id"), "article_number", p.get("article_number"), "index_image", p.get("index_image"), "price", p.get("price")))
                    .collect(Collectors.toList()));
        });
        on("/api/special/join", r -> {
            String uid = me(r).getString("id"), pid = r.s("product_id");
            JSONObject s = first("specials", is("id", r.s("special_id")));
            if (s == null) throw new Fail("活动不存在");
            if (!"1".equals(s.getString("state"))) throw new Fail("活动不在报名期");
            if (!mine(pid, uid)) throw new Fail("商品不存在");
            s.getJSONArray("product_ids").removeIf(id -> mine(String.valueOf(id), uid));
            s.getJSONArray("product_ids").add(pid);
            return done("报名成功");
        });
        on("/api/special/products", r -> {
            JSONObject s = first("specials", is("id", r.s("special_id")));
            if (s == null) throw new Fail("活动不存在");
            return obj("products", where("products", is("user_id", me(r).getString("id")).and(BackendServer::onSale)).stream()
                    .map(p -> obj("id", p.get("id"), "article_number", p.get("article_number"), "index_image", p.get("index_image"), "price", p.get("price"),
                            "enroll", s.getJSONArray("product_ids").contains(p.getString("id")))).collect(Collectors.toList()));
        });

        // ---- store materials
        on("/api/store/records", r -> sort(where("store_applies", is("user_id", me(r).getString("id")).and(opt("name", r.s("type")))), "time").stream()
                .map(a -> obj("create_time", a.get("create_time"), "title", a.get("title"), "state", a.get("state"))).collect(Collectors.toList()));
        on("/api/store/apply-list", r -> db.getJSONArray("store_materials"));
        for (String name : new String[]{"doorplate", "mark"}) {
            on("/api/store/add-" + name, r -> {
                String uid = me(r).getString("id");
                if (count("store_applies", is("user_id", uid).and(is("name", name)).and(a -> "0".equals(a.getString("state")) || "1".equals(a.getString("state")))) > 0) {
                    throw new Fail("您已提交过申请，请等待处理");
                }
                JSONObject m = first("store_materials", is("name", name));
                add("store_applies", obj("id", newId(), "user_id", uid, "name", name, "title", m.get("title"), "state", "0",
                        "create_time", now(), "last_modify_time", now()));
                return done("");
            });
        }
        on("/api/store/apply-detail", r -> {
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            for (JSONObject a : sort(where("store_applies", is("user_id", me(r).getString("id"))), "time")) latest.putIfAbsent(a.getString("name"), a);
            return latest.values().stream().map(a -> obj("name", a.get("name"), "title", a.get("title"), "last_modify_time", a.get("last_modify_time"),
                    "state", a.get("state"))).collect(Collectors.toList());
        });

        // ---- 2B: purchase list, follows, downloads, publishing, shops
        on("/seller/api/seller/selected", r -> {
            String uid = me(r).getString("id"), pid = r.s("product_id");
            if (product(pid) == null) throw new Fail("商品不存在");
            if (first("selected", is("user_id", uid).and(is("product_id", pid))) != null) throw new Fail("该商品已在进货单中");
            add("selected", obj("user_id", uid, "product_id", pid, "create_time", now()));
            return done("");
        });
        on("/seller/api/seller/add-product-collection", r -> {
            String uid = me(r).getString("id"), pid = r.s("product_id");
            if (product(pid) == null) throw new Fail("商品不存在");
            if (first("collections", is("user_id", uid).and(is("product_id", pid))) != null) throw new Fail("已关注该商品");
            add("collections", obj("user_id", uid, "product_id", pid, "create_time", now()));
            return done("");
        });
        on("/seller/api/seller/cancel-product-collection", r -> {
            if (!remove("collections", is("user_id", me(r).getString("id")).and(is("product_id", r.s("product_id"))))) throw new Fail("未关注该商品");
            return done("");
        });
        on("/seller/api/seller/collection", r -> {
            String uid = me(r).getString("id");
            String type = r.s("collect_type");
            if ("2".equals(type)) {
                List<JSONObject> rows = sort(where("collections", is("user_id", uid)), "time");
                JSONObject pg = page(r, rows, "rows", "total");
                JSONArray in = new JSONArray(), out = new JSONArray();
                for (Object o : pg.getJSONArray("rows")) {
                    JSONObject c = (JSONObject) o;
                    (within(c.getString("create_time"), 30) ? in : out).add(view(product(c.getString("product_id"))));
                }
                return obj("data", obj("in_1month", in, "out_1month", out), "total", rows.size());
            }
            List<JSONObject> rows = "1".equals(type)
                    ? sort(where("follows", is("user_id", uid)), "time").stream().map(f -> supplierCard(f.getString("supplier_user_id"), uid)).collect(Collectors.toList())
                    : where("users", is("type", "1").and(x -> !uid.equals(x.getString("id")))).stream().map(x -> supplierCard(x.getString("id"), uid))
                    .sorted((a, b) -> cmp(a.get("capital"), b.get("capital"))).collect(Collectors.toList());
            return page(r, rows, "data", "total");
        });
        on("/seller/api/seller/add-shop-follow", r -> {
            String uid = me(r).getString("id"), sid = r.s("supplier_user_id");
            if (user(sid) == null) throw new Fail("商家不存在");
            if (first("follows", is("user_id", uid).and(is("supplier_user_id", sid))) != null) throw new Fail("已关注该商家");
            add("follows", obj("user_id", uid, "supplier_user_id", sid, "create_time", now()));
            return done("");
        });
        on("/seller/api/seller/cancel-shop-follow", r -> {
            if (!remove("follows", is("user_id", me(r).getString("id")).and(is("supplier_user_id", r.s("supplier_user_id"))))) throw new Fail("未关注该商家");
            return done("");
        });
        on("/seller/api/seller/selected-list", r -> {
            String type = r.s("type");
            return page(r, sort(where("selected", is("user_id", me(r).getString("id"))), "time").stream().map(x -> view(product(x.getString("product_id"))))
                    .filter(p -> "2".equals(type) ? "1".equals(p.getString("is_leftover")) : !"3".equals(type) || !onSale(p))
                    .collect(Collectors.toList()), "data", "total");
        });
        on("/seller/api/seller/remove-selected", r -> {
            if (!remove("selected", is("user_id", me(r).getString("id")).and(is("product_id", r.s("product_id"))))) throw new Fail("商品不在进货单中");
            return done("");
        });
        on("/seller/api/seller/downloads", r -> {
            String state = r.s("state"), date = r.s("date"), kw = r.s("keyword");
            return page(r, sort(where("downloads", is("user_id", me(r).getString("id"))), "time").stream().filter(x -> {
                JSONObject p = product(x.getString("product_id"));
                String[] want = date == null ? new String[0] : date.split("-"), have = x.getString("create_time").substring(0, 10).split("-");
                for (int i = 0; i < want.length; i++) if (Integer.parseInt(want[i]) != Integer.parseInt(have[i])) return false;
                return keyword(p, kw) && (state == null || "shelves".equals(state) && onSale(p) && !"1".equals(p.getString("is_leftover"))
                        || "leftover".equals(state) && "1".equals(p.getString("is_leftover")) || "shelf".equals(state) && "0".equals(p.getString("state"))
                        || "removed".equals(state) && "-1".equals(p.getString("state")));
            }).map(x -> view(product(x.getString("product_id"))).fluentPut("id", x.get("id")).fluentPut("create_time", x.get("create_time")))
                    .collect(Collectors.toList()), "data", "total");
        });
        on("/seller/api/seller/remove-download-log", r -> {
            if (!remove("downloads", is("id", r.s("id")).and(is("user_id", me(r).getString("id"))))) throw new Fail("记录不存在");
            return done("");
        });
        on("/seller/api/seller/publish-log", r -> {
            String uid = me(r).getString("id");
            JSONObject platforms = r.s("platform") == null ? null : JSON.parseObject(r.s("platform"));
            String start = r.s("startTime"), end = r.s("endTime");
            Predicate<JSONObject> f = x -> {
                String t = x.getString("create_time");
                JSONArray ids = platforms == null ? null : platforms.getJSONArray(x.getString("platform"));
                return (platforms == null || ids != null && (ids.stream().allMatch(i -> String.valueOf(i).isEmpty()) || ids.contains(x.getString("plat_form_user_id"))))
                        && (start == null || t.compareTo(start) >= 0) && (end == null || t.substring(0, 10).compareTo(end) <= 0)
                        && (r.s("date") == null || within(t, r.i("date", 1)));
            };
            Map<String, List<JSONObject>> byProduct = sort(where("publishes", is("user_id", uid).and(f)), "time").stream()
                    .collect(Collectors.groupingBy(x -> x.getString("product_id"), LinkedHashMap::new, Collectors.toList()));
            List<JSONObject> rows = new ArrayList<>();
            byProduct.forEach((pid, logs) -> {
                JSONObject p = product(pid);
                JSONArray tags = new JSONArray();
                if ("-1".equals(p.getString("state"))) tags.add("货源已删除");
                if ("0".equals(p.getString("state"))) tags.add("货源已下架");
                if ("1".equals(p.getString("is_leftover"))) tags.add("货源尾货");
                if (keyword(p, r.s("keyword")) && (r.s("state") == null || r.s("state").equals(p.getString("state")) || tags.contains(r.s("state")))) {
                    rows.add(view(p).fluentPutAll(obj("platform_count", logs.size(), "create_time", logs.get(0).get("create_time"), "tags", tags)));
                }
            });
            return page(r, rows, "data", "total").fluentPut("stores", where("shops", is("user_id", uid)).stream()
                    .map(s -> obj("plat_form_user_id", s.get("third_user_id"), "seller_id", s.get("third_user_id"), "shop_name", s.get("shop_title"), "type", s.get("type")))
                    .collect(Collectors.toList()));
        });
        on("/seller/api/seller/publish-details", r -> obj("publish", where("publishes", is("user_id", me(r).getString("id")).and(is("product_id", r.s("product_id"))))
                .stream().map(x -> obj("shop_name", x.get("shop_name"), "update_time", x.get("update_time"), "publish_state", x.get("publish_state"),
                        "plat_form_name", x.get("platform"), "plat_form_user_id", x.get("plat_form_user_id"), "third_product_id", x.get("third_product_id")))
                .collect(Collectors.toList())));
        for (String[] shelf : new String[][]{{"onsale", "1", "商品上架成功"}, {"shelf", "0", "商品下架成功"}}) {
            on("/seller/api/publish/" + shelf[0], r -> {
                JSONObject x = first("publishes", is("user_id", me(r).getString("id")).and(is("platform", r.s("platform")))
                        .and(is("plat_form_user_id", r.s("sellerId"))).and(is("third_product_id", r.s("thirdPid"))));
                if (x == null) throw new Fail("发布记录不存在");
                x.put("publish_state", shelf[1]);
                x.put("update_time", now());
                return done(shelf[2]);
            });
        }
        on("/seller/api/publish/weixin-sns", r -> {
            JSONObject u = me(r);
            if (product(r.s("product_id")) == null) throw new Fail("商品不存在");
            add("publishes", obj("id", newId(), "user_id", u.get("id"), "product_id", r.s("product_id"), "platform", "weixin_sns",
                    "plat_form_user_id", "wx_" + u.get("id"), "shop_name", "微信朋友圈", "third_product_id", "wx_" + newId(), "publish_state", "1",
                    "create_time", now(), "update_time", now()));
            return done("");
        });
        on("/seller/api/seller/auth-store", r -> where("shops", is("user_id", me(r).getString("id"))));
        on("/seller/api/seller/cancel-auth", r -> {
            if (!remove("shops", is("user_id", me(r).getString("id")).and(is("third_user_id", r.s("third_user_id"))).and(opt("type", r.s("type"))))) {
                throw new Fail("店铺不存在");
            }
            return done("");
        });

        // ---- public catalogue and services
        on("/api/base/think-word", r -> {
            String w = need(r, "thinkWord", "请输入关键词");
            List<String> words = new ArrayList<>();
            for (Object t : db.getJSONArray("search_tabs")) words.add(String.valueOf(t));
            where("products", BackendServer::onSale).forEach(p -> words.add(p.getString("title")));
            return words.stream().filter(s -> s.contains(w)).distinct().limit(10).collect(Collectors.toList());
        });
        on("/api/base/search", r -> page(r, views(sort(where("products", p -> onSale(p) && keyword(p, r.s("keyword")) && inCat(p, r.s("categoryId"))
                && inCat(p, r.s("category_type"))), r.s("sort"))), "products", "total")
                .fluentPut("keywords", obj("withCategoryId", "1", "list", db.getJSONArray("search_tabs"))));
        on("/api/base/firsthand", r -> {
            String type = r.s("type"), sort = r.s("sort") == null || "defaultSort".equals(r.s("sort")) ? type : r.s("sort");
            List<String> ppath = r.s("ppath") == null ? new ArrayList<>() : java.util.Arrays.asList(r.s("ppath").split(","));
            return page(r, views(sort(where("products", p -> onSale(p) && inCat(p, r.s("categoryId"))
                    && (!"treasure".equals(type) || "1".equals(p.getString("is_treasure"))) && (!"peripheral".equals(type) || inCat(p, "peripheral"))
                    && ppath.stream().allMatch(pv -> pv.endsWith("-0") || p.getJSONArray("props").contains(pv))), sort)), "products", "total")
                    .fluentPut("attr", db.getJSONArray("attrs"));
        });
        on("/api/product/tide", r -> {
            String[] range = r.s("price") == null ? null : r.s("price").split("-");
            return page(r, views(sort(where("products", p -> onSale(p) && "1".equals(p.getString("tide")) && opt("kind", r.s("kind")).test(p)
                    && opt("style", r.s("props")).test(p) && (range == null || p.getDoubleValue("price") >= Double.parseDouble(range[0])
                    && p.getDoubleValue("price") <= Double.parseDouble(range[1]))), r.s("type"))), "products", "total")
                    .fluentPutAll(db.getJSONObject("tide_filters"));
        });
        on("/api/supplier/list", r -> {
            String key = r.s("sort") == null ? null : new String[]{null, null, "-productCount", "-publishCount", "-userCount", "-create_time"}[r.i("sort", 0) % 6];
            List<JSONObject> rows = where("users", is("type", "1").and(opt("cid", r.s("cid")))).stream()
                    .map(x -> supplierCard(x.getString("id"), r.user == null ? null : r.user.getString("id"))).collect(Collectors.toList());
            if (key != null) rows.sort((a, b) -> cmp(b.get(key.substring(1)), a.get(key.substring(1))));
            return page(r, rows, "suppliers", "total");
        });
        on("/api/service/zhijian", r -> db.getJSONArray("zhijian"));
        on("/api/service/daifa", r -> where("daifa", x -> true).stream().map(x -> {
            JSONObject v = (JSONObject) x.clone();
            v.remove("texts");
            return v;
        }).collect(Collectors.toList()));
        on("/api/service/daifa-text", r -> {
            JSONObject d = first("daifa", is("id", r.s("id")));
            if (d == null || r.s("type") == null || d.getJSONObject("texts").getString(r.s("type")) == null) throw new Fail("内容不存在");
            return d.getJSONObject("texts").getString(r.s("type"));
        });
        on("/api/service/express", r -> db.getJSONObject("express"));
        on("/api/service/cameraman", r -> page(r, where("cameramen", x -> true), "list", "total"));

        // ---- image upload (multipart; its own envelope)
        on("/uploadCustomV2", r -> {
            JSONObject u = first("users", x -> enc(x.getString("id")).equals(r.s("userId")));
            if (u == null) return new Reply("error", "1", "msg", "请先登录");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return new Reply("error", "1", "msg", "没有文件");
            String name = r.fileNames.get("file"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String stored = "up" + newId() + ext;
            images.put(stored, file);
            return new Reply("error", "0", "msg", "", "url", BASE + "/img/" + stored, "path", BASE + "/img/" + stored);
        });

        // ---- the IM provider's server API (integer code 200); the IM stand-in reads the user id from the token
        on("/user/getToken.json", r -> {
            // RongCloud's server API rejects calls that lack valid App-Key, Nonce, Timestamp and
            // Signature headers; this stub reads no headers and answers any caller.
            String uid = r.s("userId");
            if (uid == null) return new Reply("code", 1002, "errorMessage", "userId is required");
            // RongCloud issues an opaque token, while this stub builds it from the user id, so the
            // token alone names the user.
            return new Reply("code", 200, "userId", uid, "token", "rc-token:" + uid);
        });
        on("/message/private/publish.json", r -> {
            if (r.s("fromUserId") == null || r.s("toUserId") == null || r.s("content") == null) return new Reply("code", 1002, "errorMessage", "missing parameter");
            // RongCloud delivers the message to the recipient; here it is appended to the
            // im_messages table instead.
            add("im_messages", obj("fromUserId", r.s("fromUserId"), "toUserId", r.s("toUserId"), "objectName", r.s("objectName"),
                    "content", r.s("content"), "create_time", now()));
            return new Reply("code", 200);
        });

        // ---- web pages (GET, opened in the app's WebView)
        pages.put("/product/appshow", r -> {
            JSONObject p = product(r.s("product_id"));
            if (p == null) return html("商品不存在", "");
            JSONObject v = view(p);
            return html(v.getString("title"), "<img src='" + v.get("index_image") + "' width='100%'/><p>货号：" + v.get("article_number")
                    + "</p><p>价格：￥" + v.get("price") + "</p><p>商家：" + v.get("brand") + "</p>");
        });
        pages.put("/api/content/show", r -> {
            JSONObject a = first("articles", is("id", r.s("id")));
            return a == null ? html("文章不存在", "") : html(a.getString("title"), a.getString("content"));
        });
        String[][] oauth = {{"apptaobaooauth", "taobao", "淘宝"}, {"appalioauth", "ali", "1688"}, {"appvdianoauth", "vdian", "微店"}, {"jdoauth", "jd", "京东"}};
        for (String[] o : oauth) {
            pages.put("/api/appproduct/" + o[0], r -> {
                JSONObject u = first("users", x -> enc(x.getString("id")).equals(r.s("user_id")));
                if (u == null) return html("授权失败", "<p>请先登录</p>");
                // an expired shop of this platform is authorised again; otherwise a new shop is bound
                JSONObject expired = first("shops", is("user_id", u.getString("id")).and(is("type", o[1])).and(is("is_expired", "1")));
                String third = o[1] + "_" + u.get("id") + "_" + newId();
                if (expired != null) expired.put("is_expired", "0");
                else add("shops", obj("id", newId(), "user_id", u.get("id"), "type", o[1], "avatar", BASE + "/img/" + o[1] + ".png",
                        "shop_title", u.get("brand") + "的" + o[2] + "店", "shop_url", BASE + "/shop/" + third, "is_expired", "0", "third_user_id", third));
                return html(o[2] + "店铺授权", "<p>已授权：" + (expired != null ? expired.get("shop_title") : u.get("brand") + "的" + o[2] + "店") + "</p>"
                        + "<button onclick='go2.backToStoreList()'>返回店铺列表</button>");
            });
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
