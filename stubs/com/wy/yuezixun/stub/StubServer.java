/*
 * Backend stand-in: the app's own backend and WeChat's OAuth server (/sns/...) can't be had here,
 * so this plain-JDK HTTP server (com.sun.net.httpserver + Gson) answers them on a loopback port.
 * It routes by path (case-sensitive), answers {err_code, return_msg, data} with "200" for success,
 * keeps per-user state computed from the requests (StubUser), serves the seed content, images,
 * HTML pages and the update APK from stubs/com/wy/yuezixun/stub/data (system property
 * yzx.stub.data), and puts its own address in every URL it returns.
 * Use: StubServer.start(port) (0 = any free port), baseUrl(), stop(); or main [port].
 */
package com.wy.yuezixun.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long WEEK = 7L * 24 * 3600 * 1000;
    private static final int PAGE_SIZE = 10;

    /** A refused request: its err_code and return_msg. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String base;
    private final File data;
    private final JsonObject config;
    private final JsonObject content;
    private final Map<String, StubUser> users = new LinkedHashMap<>();
    private final Map<String, String> tokenByOpenid = new HashMap<>();
    private final Map<String, String> openidByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Map<String, Integer>> channels = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, Integer> reads = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int shareCount;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new File(System.getProperty("yzx.stub.data", "stubs/com/wy/yuezixun/stub/data"));
        config = load("config.json");
        content = load("content.json");
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + stub.baseUrl());
    }

    /** Reads a data file; every string that starts with "/" gets this server's address. */
    private JsonObject load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return rebase(JsonParser.parseString(text)).getAsJsonObject();
    }

    private JsonElement rebase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(rebase(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, rebase(array.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            File file = new File(new File(data, "www"), path);
            if (path.equals("/article.html")) {
                String page = articlePage(query.get("artID"));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "" : page);
            } else if (file.isFile() && file.getCanonicalPath().startsWith(new File(data, "www").getCanonicalPath())) {
                send(ex, 200, type(path), Files.readAllBytes(file.toPath()));
            } else if (path.startsWith("/sns/")) {
                synchronized (this) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(wechat(path, query)));
                }
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonObject reply;
                synchronized (this) {
                    reply = api(path, req);
                }
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(reply == null ? fail("404", "no such path: " + path) : reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("500", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject ok(Object data) {
        return obj("err_code", "200", "return_msg", "", "data", data);
    }

    private static JsonObject fail(String code, String msg) {
        return obj("err_code", code, "return_msg", msg);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private long money(String key) {
        return config.getAsJsonObject("money").get(key).getAsLong();
    }

    private String label(String group, Object key) {
        return config.getAsJsonObject(group).get(String.valueOf(key)).getAsString();
    }

    private static int page(JsonObject req) {
        String page = s(req, "pageNo");
        return page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
    }

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private StubUser user(JsonObject req) {
        StubUser u = users.get(s(req, "uid"));
        if (u == null) throw new Fail("401", "unknown uid");
        return u;
    }

    // ---------------------------------------------------------------- routes

    private JsonObject api(String path, JsonObject req) {
        try {
            if (path.startsWith("/statistics/")) {
                JsonObject counted = count(path);
                // a report also counts by the share channel it names
                Map<String, Integer> byChannel = channels.computeIfAbsent(path, k -> new TreeMap<>());
                byChannel.merge(s(req, "sharewechat"), 1, Integer::sum);
                counted.add("channels", GSON.toJsonTree(byChannel));
                return ok(counted);
            }
            switch (path) {
                case "/login": return ok(login(req));
                case "/allApp": return ok(allApp(req));
                case "/artCate": return ok(content.get("artCate"));
                case "/videoCate": return ok(content.get("videoCate"));
                case "/new_art": return ok(articles("articles", req));
                case "/video": return ok(articles("videos", req));
                case "/center": return ok(center(user(req)));
                case "/signIn": return ok(signIn(user(req)));
                case "/signData": return ok(signData(user(req)));
                case "/search": return search(user(req), req);
                case "/searchList": return ok(searchList(user(req)));
                case "/deleteSearch": return ok(deleteSearch(user(req), null));
                case "/deleteSearchSingle": return ok(deleteSearch(user(req), s(req, "keywords")));
                case "/rank": return ok(rank(user(req), s(req, "type")));
                case "/goApply": return ok(goApply(user(req)));
                case "/apply": return ok(apply(user(req), req));
                case "/applyList": return ok(applyList(user(req), page(req)));
                case "/incomeList": return ok(incomeList(user(req), page(req)));
                case "/sendMsg": return ok(sendMsg(user(req), s(req, "mobile")));
                case "/bindMobile": return ok(bindMobile(user(req), req));
                case "/connectUs": return ok(config.get("contact"));
                case "/goInvite": return ok(goInvite(user(req), s(req, "invite_code")));
                case "/openHighTimes": return ok(obj("times", ++user(req).highTimes));
                case "/mydata": return ok(myData(user(req)));
                case "/reward": return ok(reward(user(req), s(req, "artID")));
                case "/share":
                    user(req);
                    return ok(share(req));
                case "/sharedone": return ok(shareDone(user(req), req));
                case "/CreateApk":
                case "/goBaskIncome":
                    user(req);
                    return ok(count(path));
                default: return null;
            }
        } catch (Fail f) {
            return fail(f.code, f.getMessage());
        }
    }

    private JsonObject count(String path) {
        return obj("path", path, "count", counters.merge(path, 1, Integer::sum));
    }

    // ---------------------------------------------------------------- WeChat OAuth

    /** The openid of the WeChat account a code was made for: the part before its first "." (WeChatApp's codes). */
    private static String openidOf(String code) {
        String account = code.split("\\.", 2)[0];
        return "o" + UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 27);
    }

    private String token(String openid, boolean fresh) {
        String token = tokenByOpenid.get(openid);
        if (token == null || fresh) {
            token = "at" + UUID.randomUUID().toString().replace("-", "");
            tokenByOpenid.put(openid, token);
            openidByToken.put(token, openid);
        }
        return token;
    }

    /** The WeChat profile is computed from the openid; /login gives the same one. */
    private JsonObject profile(String openid) {
        // In WeChat's profile, sex can also be 0 for unknown. Here it is always 1 or 2, taken from
        // the lowest bit of the openid's hash code.
        return obj("openid", openid, "nickname", "wx_" + openid.substring(1, 7), "sex", (openid.hashCode() & 1) + 1,
                "headimgurl", base + "/img/avatar.png", "unionid", "u" + openid.substring(1));
    }

    private JsonObject wechat(String path, Map<String, String> query) {
        if (path.equals("/sns/oauth2/access_token")) {
            String code = query.getOrDefault("code", "");
            // WeChat codes can be redeemed only once and expire a few minutes after they are
            // issued; here any non-empty code is accepted any number of times. A code always maps
            // to the same openid, because openidOf hashes the part before its first "." (for
            // example "alice.1" and "alice.2" both give the openid for "alice").
            if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
            String openid = openidOf(code);
            // WeChat access tokens stop working after expires_in seconds. Tokens issued here never
            // expire. Each new code issues a fresh token, but the older token stays in
            // openidByToken and still passes the userinfo check.
            String token = token(openid, true);
            return obj("access_token", token, "expires_in", 7200, "refresh_token", "r" + token, "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
        }
        if (path.equals("/sns/userinfo")) {
            String openid = query.getOrDefault("openid", "");
            if (openid.isEmpty() || !openid.equals(openidByToken.get(query.get("access_token")))) {
                return obj("errcode", 40001, "errmsg", "invalid credential");
            }
            JsonObject info = profile(openid);
            info.addProperty("language", "zh_CN");
            info.addProperty("country", "CN");
            info.add("privilege", new JsonArray());
            return info;
        }
        // WeChat also serves other /sns/ paths, such as /sns/oauth2/refresh_token and /sns/auth.
        // Here every path other than the two above gets the errcode 404 object, sent with HTTP
        // status 200.
        return obj("errcode", 404, "errmsg", "no such path");
    }

    // ---------------------------------------------------------------- users

    private JsonObject login(JsonObject req) {
        String code = s(req, "code");
        String openid = code.isEmpty() ? s(req, "openid") : openidOf(code);
        if (openid.length() < 7) throw new Fail("400", "code or openid required");
        // a token login stands only with the access token this stand-in issued for that openid
        if (code.isEmpty() && !openid.equals(openidByToken.get(s(req, "access_token")))) throw new Fail("401", "login expired");
        StubUser u = null;
        for (StubUser each : users.values()) if (each.openid.equals(openid)) u = each;
        boolean created = u == null;
        if (created) {
            u = new StubUser(String.valueOf(nextUid++), openid);
            users.put(u.uid, u);
            u.add(money("newUser"), label("incomeTypes", "newUser"), System.currentTimeMillis());
            // the inviter comes after the clipboard marker "@-.^.-@" or the deep-link marker "@.^.@"
            String pInfo = s(req, "pInfo").replace("@-.^.-@", "@.^.@");
            int marker = pInfo.lastIndexOf("@.^.@");
            if (!pInfo.isEmpty()) bindMaster(u, pInfo.substring(marker < 0 ? 0 : marker + 5).trim());
        }
        String token = token(openid, false);
        JsonObject info = profile(openid);
        info.addProperty("uid", u.uid);
        info.addProperty("access_token", token);
        info.addProperty("refresh_token", "r" + token);
        info.addProperty("expires_in", 7200);
        info.addProperty("invite_code", u.inviteCode);
        info.addProperty("new_user_show_money", created ? money("newUser") / 100 : 0);
        return info;
    }

    private String bindMaster(StubUser u, String inviteCode) {
        if (u.master != null) return "already bound";
        for (StubUser master : users.values()) {
            if (master != u && master.inviteCode.equals(inviteCode)) {
                u.master = master;
                u.masterSince = System.currentTimeMillis();
                master.add(money("apprentice"), label("incomeTypes", "apprentice"), u.masterSince);
                return null;
            }
        }
        return "no such invite code";
    }

    private JsonObject goInvite(StubUser u, String inviteCode) {
        String error = bindMaster(u, inviteCode);
        if (error != null) throw new Fail("400", error);
        return myData(u);
    }

    private JsonObject myData(StubUser u) {
        return obj("mobile", u.mobile, "invite_code", u.inviteCode, "p_invite_code", u.master == null ? "" : u.master.inviteCode);
    }

    private String inviteUrl(StubUser u) {
        return base + "/web/index.html?invite_code=" + u.inviteCode;
    }

    private JsonObject allApp(JsonObject req) {
        JsonObject update = config.getAsJsonObject("update");
        JsonObject info = update.deepCopy();
        info.addProperty("is_download", newer(update.get("new_version").getAsString(), s(req, "version")));
        info.addProperty("dismiss", true);
        info.addProperty("domain", base);
        info.addProperty("apprentice_url", base + "/artDetail/index.html#/apprentice");
        for (String key : new String[]{"shareAppInfo", "new_notice", "activeButton", "ad_position"}) {
            info.add(key, config.get(key));
        }
        StubUser u = users.get(s(req, "uid"));
        boolean show = u != null && !u.newUserRewardShown;
        if (u != null) u.newUserRewardShown = true;
        info.add("new_user_show_money", obj("picture", config.get("newUserPicture").getAsString(), "is_show", show));
        return info;
    }

    /** True when version a is above version b, comparing dotted numbers. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private JsonObject center(StubUser u) {
        return obj("income_money", yuan(u.incomeSince(startOfToday())), "remain_money", yuan(u.balance),
                "menu", config.get("menu"), "ad", config.get("banners"));
    }

    private JsonObject signIn(StubUser u) {
        String today = LocalDate.now().toString();
        if (today.equals(u.signDay)) return obj("success", false, "msg", "already signed in today", "money", "0.00");
        u.signDay = today;
        u.add(money("signIn"), label("incomeTypes", "signIn"), System.currentTimeMillis());
        return obj("success", true, "msg", "", "money", yuan(money("signIn")));
    }

    private JsonObject signData(StubUser u) {
        return obj("is_sign", LocalDate.now().toString().equals(u.signDay), "readPrize", String.valueOf(money("readPrize")),
                "apprenticeMoney", yuan(money("apprentice")), "banner", base + "/img/banner.png", "share_url", inviteUrl(u),
                "shareArray", obj("images", base + "/img/banner.png", "link", inviteUrl(u), "description", config.get("shareText").getAsString()));
    }

    // ---------------------------------------------------------------- content

    private JsonObject find(String artID) {
        for (String list : new String[]{"articles", "videos"}) {
            for (JsonElement e : content.getAsJsonArray(list)) {
                if (s(e.getAsJsonObject(), "id").equals(artID)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject article(JsonObject a) {
        String id = s(a, "id");
        int pics = a.get("pics").getAsInt();
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= pics; i++) images.add(base + "/img/pic" + i + ".png");
        String typeName = "";
        for (String cate : new String[]{"artCate", "videoCate"}) {
            for (JsonElement c : content.getAsJsonArray(cate)) {
                if (s(c.getAsJsonObject(), "typeId").equals(s(a, "type"))) typeName = s(c.getAsJsonObject(), "typeName");
            }
        }
        String classify = s(a, "classify");
        return obj("artID", id, "artTypID", s(a, "type"), "artTypName", typeName, "artTitle", s(a, "title"),
                "artPic", images, "artPicNum", pics, "readPrice", s(a, "price"),
                "readCount", a.get("reads").getAsInt() + reads.getOrDefault(id, 0),
                "newArtUrl", base + "/article.html?artID=" + id, "createTime", s(a, "time"),
                "artClassify", classify.isEmpty() ? "0" : classify, "requestID", "", "shareTitle", s(a, "title"));
    }

    private JsonObject articles(String list, JsonObject req) {
        String typeId = s(req, "typeID");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), "type").equals(typeId)) matching.add(article(e.getAsJsonObject()));
        }
        int page = page(req);
        JsonElement menu = content.getAsJsonObject("menu").get(typeId);
        return obj("list", slice(matching, page, size(req)), "menu", page == 1 && menu != null ? menu : new JsonArray());
    }

    private static int size(JsonObject req) {
        String size = s(req, "pageSize");
        return size.isEmpty() ? PAGE_SIZE : Integer.parseInt(size);
    }

    private String articlePage(String artID) throws IOException {
        JsonObject a = artID == null ? null : find(artID);
        if (a == null) return null;
        StringBuilder pics = new StringBuilder();
        for (JsonElement pic : article(a).getAsJsonArray("artPic")) pics.append("<img src=\"").append(pic.getAsString()).append("\">");
        String page = new String(Files.readAllBytes(new File(data, "article.html").toPath()), StandardCharsets.UTF_8);
        return page.replace("{{title}}", s(a, "title")).replace("{{pics}}", pics);
    }

    private JsonObject reward(StubUser u, String artID) {
        JsonObject a = find(artID);
        if (a == null || !u.rewarded.add(artID)) return obj("open", false, "money", "0.00");
        long cents = new BigDecimal(s(a, "price")).movePointRight(2).longValue();
        u.add(cents, label("incomeTypes", "read"), System.currentTimeMillis());
        reads.merge(artID, 1, Integer::sum);
        return obj("open", true, "money", yuan(cents));
    }

    private JsonObject share(JsonObject req) {
        JsonObject a = find(s(req, "artID"));
        if (a == null) throw new Fail("404", "no such article");
        String requestID = s(req, "requestID").isEmpty() ? "s" + (++shareCount) : s(req, "requestID");
        JsonObject art = article(a);
        String url = art.get("newArtUrl").getAsString() + "&requestID=" + requestID;
        return obj("title", s(a, "title"), "text", config.get("shareText").getAsString(), "image", art.getAsJsonArray("artPic").get(0).getAsString(),
                "url", url, "wxurl", url, "requestID", requestID, "artID", s(a, "id"), "type", s(req, "type"),
                "artTypID", s(a, "type"), "sharekey", requestID, "shareTimeLineDomain", base, "shareGroupmessageDomain", base,
                "sharewechat", s(req, "sharewechat"), "shareClickUrl", base + "/statistics/shareClick");
    }

    private JsonObject shareDone(StubUser u, JsonObject req) {
        if (find(s(req, "artID")) == null) throw new Fail("404", "no such article");
        u.shares.add(s(req, "artID") + ":" + s(req, "sharewechat"));
        return obj("shares", u.shares.size());
    }

    // ---------------------------------------------------------------- search

    private JsonObject search(StubUser u, JsonObject req) {
        String keyword = s(req, "keywords").trim();
        if (keyword.isEmpty()) throw new Fail("400", "keywords required");
        int page = page(req);
        if (page == 1) {
            u.history.remove(keyword);
            u.history.add(0, keyword);
            searches.merge(keyword, 1, Integer::sum);
        }
        List<JsonObject> found = new ArrayList<>();
        for (String list : new String[]{"articles", "videos"}) {
            for (JsonElement e : content.getAsJsonArray(list)) {
                if (s(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    found.add(article(e.getAsJsonObject()));
                }
            }
        }
        List<JsonObject> result = slice(found, page, size(req));
        JsonObject reply = ok(result);
        if (result.isEmpty()) reply.addProperty("return_msg", "no results");
        return reply;
    }

    private JsonObject searchList(StubUser u) {
        List<String> hot = new ArrayList<>(searches.keySet());
        hot.sort((a, b) -> searches.get(b) - searches.get(a));
        for (JsonElement e : config.getAsJsonArray("hot")) if (!hot.contains(e.getAsString())) hot.add(e.getAsString());
        return obj("hot", hot.subList(0, Math.min(8, hot.size())), "history", u.history);
    }

    private JsonObject deleteSearch(StubUser u, String keyword) {
        boolean removed = keyword == null ? !u.history.isEmpty() : u.history.remove(keyword);
        if (keyword == null) u.history.clear();
        return obj("success", removed, "msg", removed ? "" : "not in history");
    }

    // ---------------------------------------------------------------- money

    private JsonObject rank(StubUser me, String type) {
        long since = "week".equals(type) ? System.currentTimeMillis() - WEEK : 0;
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mine = null;
        for (StubUser u : users.values()) {
            int apprentices = 0;
            for (StubUser other : users.values()) if (other.master == u && other.masterSince >= since) apprentices++;
            JsonObject row = obj("id", u.uid, "nickname", profile(u.openid).get("nickname").getAsString(), "headimgurl", base + "/img/avatar.png",
                    "apprenticeNum", String.valueOf(apprentices), "total_money", yuan(u.incomeSince(since)));
            rows.add(row);
            if (u == me) mine = row;
        }
        rows.sort((a, b) -> {
            int byNum = Integer.parseInt(s(b, "apprenticeNum")) - Integer.parseInt(s(a, "apprenticeNum"));
            return byNum != 0 ? byNum : new BigDecimal(s(b, "total_money")).compareTo(new BigDecimal(s(a, "total_money")));
        });
        return obj("mydata", mine, "list", rows.subList(0, Math.min(20, rows.size())));
    }

    private JsonObject goApply(StubUser u) {
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("withdrawOptions")) {
            options.add(obj("money", e.getAsString(), "description", "", "select", false));
        }
        return obj("mobile", u.mobile, "remain_money", yuan(u.balance), "firstTime", u.withdraws.isEmpty(),
                "moneyData", options, "mobileData", new JsonArray());
    }

    private JsonObject apply(StubUser u, JsonObject req) {
        if (u.mobile.isEmpty()) throw new Fail("400", "bind a mobile first");
        long cents;
        try {
            cents = new BigDecimal(s(req, "money")).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail("400", "bad amount");
        }
        if (cents <= 0) throw new Fail("400", "bad amount");
        if (cents > u.balance) throw new Fail("400", "insufficient balance");
        long now = System.currentTimeMillis();
        int type = req.has("type") ? req.get("type").getAsInt() : 1;
        boolean offered = false;
        for (JsonElement option : config.getAsJsonArray("withdrawOptions")) {
            offered |= new BigDecimal(option.getAsString()).movePointRight(2).longValue() == cents;
        }
        if (!offered) {
            // an amount the app doesn't offer is refused on review: recorded with its reason, nothing deducted
            u.withdraws.add(new StubUser.Withdraw(cents, type, now, 3, "amount " + yuan(cents) + " is not offered"));
            throw new Fail("400", "amount not offered");
        }
        u.add(-cents, label("incomeTypes", "withdraw"), now);
        u.withdraws.add(new StubUser.Withdraw(cents, type, now, 2, ""));
        return obj("msg", "withdrawal of " + yuan(cents) + " submitted", "money", yuan(cents));
    }

    private List<JsonObject> applyList(StubUser u, int page) {
        List<StubUser.Withdraw> newestFirst = new ArrayList<>(u.withdraws);
        Collections.reverse(newestFirst);
        List<JsonObject> rows = new ArrayList<>();
        for (StubUser.Withdraw w : slice(newestFirst, page, PAGE_SIZE)) {
            rows.add(obj("money", yuan(w.money), "remark", w.remark, "status", label("withdrawStatus", w.statusNum),
                    "created_at", time(w.time), "statusNum", w.statusNum, "type", w.type));
        }
        return rows;
    }

    private JsonObject incomeList(StubUser u, int page) {
        List<StubUser.Bill> newestFirst = new ArrayList<>(u.bills);
        Collections.reverse(newestFirst);
        List<JsonObject> rows = new ArrayList<>();
        for (StubUser.Bill b : slice(newestFirst, page, PAGE_SIZE)) {
            rows.add(obj("money", yuan(b.money), "type", b.type, "created_at", time(b.time), "remain_money", yuan(b.remain), "hidden", "0"));
        }
        JsonObject wallet = obj("remain_money", yuan(u.balance), "total_money", yuan(u.incomeSince(0)), "shareMoney", "0.00",
                "todayIncome", yuan(u.incomeSince(startOfToday())), "erweima", inviteUrl(u), "headimgurl", base + "/img/avatar.png");
        return obj("userInfo", wallet, "list", rows);
    }

    // ---------------------------------------------------------------- mobile

    private JsonObject sendMsg(StubUser u, String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("400", "bad mobile number");
        for (StubUser other : users.values()) {
            if (other != u && other.mobile.equals(mobile)) throw new Fail("400", "mobile already bound");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        smsCodes.put(u.uid + ":" + mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": " + code);
        return obj("code", code);
    }

    private JsonObject bindMobile(StubUser u, JsonObject req) {
        String mobile = s(req, "mobile");
        String code = smsCodes.get(u.uid + ":" + mobile);
        if (code == null || !code.equals(s(req, "code"))) throw new Fail("400", "wrong code");
        smsCodes.remove(u.uid + ":" + mobile);
        u.mobile = mobile;
        return obj("mobile", mobile);
    }
}
