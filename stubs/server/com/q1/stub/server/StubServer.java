// Stand-in for the Q1 backend (game server, sign-in, billing): SDK API v2, AppLog, MOrderAdd, mpay, hot-patch fetchpatch and the log upload, on loopback.
package com.q1.stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One loopback server for every host the SDK calls in environment 4. The JVM reaches it as its
 * HTTP proxy (see {@link #start}), so requests arrive in absolute form and are routed by host and path.
 */
public class StubServer {

    /** One request as it reached the server. */
    public static class Recorded {
        public final String method, host, path, query, body, authorization;

        Recorded(String method, String host, String path, String query, String body, String authorization) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.body = body; this.authorization = authorization;
        }

        /** The decoded query parameters. */
        public Map<String, String> params() {
            return parseQuery(query);
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    static class Account {
        int id;
        Integer boundTo;
        String account, password, mobile, realName, deviceUuid, wechat, alipay;
        boolean visitor;
        int realNameStatus, noneKid;
        double wallet;
        final Set<Integer> claimed = new HashSet<>();
        final JsonArray walletRecords = new JsonArray(), withdrawRecords = new JsonArray();
    }

    static class RedPacket {
        int id, worldId;
        long deadline;
        double[] amounts;
    }

    static class Fail extends RuntimeException {
        final int http, code;

        Fail(int http, int code, String message) {
            super(message); this.http = http; this.code = code;
        }

        Fail(int code, String message) { this(200, code, message); }
    }

    private static final String SDK = "/api/sdk/v2/";
    private static final String PATCH_DIR = "/api/hotupdate/v1/hotupdate/";
    private static final String LOG_UPLOAD = "/log/upload";
    private static final String MPAY_URL = "http://m.pay.4g.gamesvc.example:800";
    private static final String PATCH_URL = "http://patch-api-dev.example" + PATCH_DIR;

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final HttpServer http;
    private final ServerSocket front;
    private final String appKey;
    private final byte[] aesKey;
    private final byte[] jwtKey = new byte[32];
    private Clock clock = Clock.systemDefaultZone();
    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<Integer, RedPacket> redPackets = new LinkedHashMap<>();
    private final JsonObject settings;
    private int nextId = 10001;
    private String msg;
    private boolean paid;
    private File patch;

    private StubServer(String appKey, String aesKey) throws IOException {
        this.appKey = appKey;
        // as AesHelper.loadKey: cut or right-pad with '0' to 32 chars
        StringBuilder key = new StringBuilder(aesKey == null ? "" : aesKey);
        while (key.length() < 32) key.append('0');
        this.aesKey = key.substring(0, 32).getBytes();
        random.nextBytes(jwtKey);
        settings = JsonParser.parseString("{\"isPrivacyPolicy\":1,\"realName\":2,"
                + "\"visitorPay\":1,\"payAuthenticate\":1,\"isVisitorLogin\":1,\"isCustomerRegister\":1,\"isCheckUpdate\":0,\"loginLogic\":[],"
                + "\"preventionAddiction\":0,\"isUserCenterFeature\":1,\"userCenterEntrance\":1023,\"company\":\"示例\"}").getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    Thread t = new Thread(() -> relay(client));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException ignored) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The JDK HttpServer answers 400 to a request target java.net.URI refuses ({, ", |, ...), which real
     * servers accept and Android's HttpURLConnection sends as given (fetchpatch's JSON `parameter`).
     * This front percent-encodes such bytes in each request line and passes all else through unchanged.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            Thread back = new Thread(() -> {
                try {
                    up.getInputStream().transferTo(c.getOutputStream());
                    c.close();
                } catch (IOException ignored) {
                }
            });
            back.setDaemon(true);
            back.start();
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = up.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                int first = line.indexOf(' '), last = line.lastIndexOf(' ');
                StringBuilder head = new StringBuilder(line.substring(0, first + 1));
                for (char ch : line.substring(first + 1, Math.max(first + 1, last)).toCharArray()) {
                    if (ch > 0x20 && ch < 0x7f && "\"<>\\^`{|}".indexOf(ch) < 0) head.append(ch);
                    else head.append(String.format("%%%02X", (int) ch));
                }
                head.append(line.substring(Math.max(first + 1, last))).append("\r\n");
                int length = 0;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    head.append(line).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(in.readNBytes(length));
                out.flush();
            }
            up.shutdownOutput();
            back.join();
        } catch (Exception ignored) {
        }
    }

    /** One header line as bytes (ISO-8859-1) without its CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder s = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') s.append((char) b);
        if (b == -1 && s.length() == 0) return null;
        return s.toString().replaceFirst("\r$", "");
    }

    /**
     * Starts the stand-in on a free loopback port, makes the JVM use it as its HTTP proxy
     * (http.proxyHost / http.proxyPort) and lets HttpURLConnection send PATCH, as Android's does.
     *
     * @param appKey the app's sign key (meta Q1_APPKEY, or Q1_DEBUG in the test environment); null = signs not checked
     * @param aesKey what the client's KeyProvider returns (AesHelper pads it to 32 chars)
     */
    public static StubServer start(String appKey, String aesKey) throws IOException {
        StubServer server = new StubServer(appKey, aesKey);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // https (the production patch server, other environments) stays on this machine too: refused here
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        allowPatch();
        return server;
    }

    /** Adds PATCH to HttpURLConnection's static list of methods (host side only). */
    private static void allowPatch() {
        try {
            Field methods = Class.forName(HttpURLConnection.class.getName()).getDeclaredField("methods"); // initialised
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Class<?> u = unsafe.getClass();
            Object base = u.getMethod("staticFieldBase", Field.class).invoke(unsafe, methods);
            long offset = (Long) u.getMethod("staticFieldOffset", Field.class).invoke(unsafe, methods);
            String[] old = (String[]) u.getMethod("getObjectVolatile", Object.class, long.class).invoke(unsafe, base, offset);
            if (Arrays.asList(old).contains("PATCH")) return;
            String[] now = Arrays.copyOf(old, old.length + 1);
            now[old.length] = "PATCH";
            u.getMethod("putObjectVolatile", Object.class, long.class, Object.class).invoke(unsafe, base, offset, now);
        } catch (Exception e) {
            throw new IllegalStateException("cannot allow PATCH on HttpURLConnection", e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The URL to give UploadLogUtils.setErrLogUrl (reached directly, not through the proxy). */
    public String logUrl() {
        return "http://127.0.0.1:" + port() + LOG_UPLOAD;
    }

    /** The last captcha sent to this phone number, or null. */
    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /** The time the anti-addiction rule reads; a test may fix it. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** What the billing side answers for new orders: unpaid unless a test sets true. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The patch file fetchpatch offers from now on; null = no patch. */
    public synchronized void setPatch(File patch) {
        this.patch = patch;
    }

    /** The app settings `appsetting` answers (ConfigEntity fields); a test may change them. */
    public JsonObject settings() {
        return settings;
    }

    /** Opens a red-packet activity on a game world with one claimable task per amount; returns its id. */
    public synchronized int addRedPacket(int worldId, double... taskAmounts) {
        RedPacket p = new RedPacket();
        p.id = redPackets.size() + 1;
        p.worldId = worldId;
        p.deadline = System.currentTimeMillis() / 1000 + 7 * 86400;
        p.amounts = taskAmounts;
        redPackets.put(p.id, p);
        return p.id;
    }

    /** Every answered request whose path contains pathPart ("" = all). */
    public synchronized List<Recorded> requests(String pathPart) {
        List<Recorded> list = new ArrayList<>();
        for (Recorded r : recorded) if (r.path.contains(pathPart)) list.add(r);
        return list;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Recorded r = new Recorded(ex.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(), body,
                    ex.getRequestHeaders().getFirst("Authorization"));
            System.out.println("[stub-server] " + r);
            Object reply;
            synchronized (this) {
                recorded.add(r);
                reply = route(r);
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                out = gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.http;
            out = envelope(f.code, f.getMessage(), null).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Recorded r) throws Exception {
        Map<String, String> q = r.params();
        if (r.path.startsWith(SDK)) {
            String p = r.path.substring(SDK.length());
            checkSign(p, q, r.body);
            msg = "ok";
            JsonElement b = r.body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(r.body);
            JsonElement result = sdk(p, q, b.isJsonObject() ? b.getAsJsonObject() : new JsonObject(), r.authorization);
            return envelope(0, msg, result);
        }
        if (r.path.startsWith("/api/AppLog/")) return appLog(r.path.substring(12), JsonParser.parseString(r.body).getAsJsonObject());
        if (r.path.equals("/payment/MOrderAdd")) return createOrder(q);
        if (r.path.startsWith(PATCH_DIR + "fetchpatch")) return fetchPatch();
        if (r.path.startsWith(PATCH_DIR + "download/") && patch != null
                && r.path.endsWith("/" + patch.getName())) return Files.readAllBytes(patch.toPath());
        if (r.path.equals(LOG_UPLOAD)) {
            String content = parseQuery(r.body).get("content");
            return obj("code", content != null ? 0 : -1, "message", content != null ? "received " + content.length() + " chars" : "no content");
        }
        if (r.host.startsWith("m.pay.") && (r.path.isEmpty() || r.path.equals("/"))) return cashier(q);
        throw new Fail(404, 404, "not found: " + r.host + r.path);
    }

    private JsonObject envelope(int code, String message, JsonElement result) {
        return obj("errorCode", code, "message", message, "result", result);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try { map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")); } catch (Exception e) { map.put(k, v); }
        }
        return map;
    }

    // SdkApi.signParams: HMAC-SHA256 over the sorted raw query (+ body=<raw json>), key = app key.
    private void checkSign(String path, Map<String, String> q, String body) throws Exception {
        if (appKey == null) return;
        TreeMap<String, String> s = new TreeMap<>(q);
        String sign = s.remove("sign");
        JsonElement b = body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
        if (b.isJsonObject() && b.getAsJsonObject().size() > 0) {
            s.put("body", path.equals("profile/bind/realname") ? URLEncoder.encode(body, "UTF-8") : body);
        }
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : s.entrySet()) data.append(data.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        String expected = "";
        if (!appKey.isEmpty()) expected = hex(hmac(appKey.getBytes(), data.toString().getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(sign)) throw new Fail(-1, "签名错误");
    }

    // ---------------------------------------------------------------- SDK API v2

    private JsonElement sdk(String p, Map<String, String> q, JsonObject b, String auth) throws Exception {
        Account me;
        switch (p) {
            case "appsetting": {
                if (q.getOrDefault("appid", "").isEmpty()) throw new Fail(-1, "appid 不能为空");
                JsonObject s = settings.deepCopy();
                s.addProperty("id", q.get("appid"));
                return s;
            }
            case "accounts/action/login/visitor": {
                String uuid = q.getOrDefault("uuid", "");
                for (Account a : accounts.values()) if (a.visitor && a.boundTo == null && uuid.equals(a.deviceUuid)) return login(a, false);
                Account a = create(null, null, null);
                a.visitor = true;
                a.deviceUuid = uuid;
                return login(a, true);
            }
            case "accounts/action/login/account": {
                String name = str(b, "account"), pwd = dec(str(b, "password"));
                if (name.isEmpty() || pwd.isEmpty()) throw new Fail(-1, "账号和密码不能为空");
                Account a = find(name);
                if (a == null) throw new Fail(1001, "账号不存在");
                if (!pwd.equals(a.password)) throw new Fail(1002, "密码错误");
                return login(a, false);
            }
            case "accounts/action/login/mobile": {
                String mobile = dec(str(b, "mobile"));
                checkCaptcha(mobile, str(b, "captcha"));
                Account a = byMobile(mobile);
                if (b.has("isbind") && b.get("isbind").getAsBoolean()) return bindVisitor(bearer(auth), a, mobile, null, null);
                boolean isNew = a == null;
                if (isNew) a = create(null, null, mobile);
                return login(a, isNew);
            }
            case "accounts/action/login/quickly": {
                String mobile = phoneOfToken(str(b, "token"));
                Account a = byMobile(mobile);
                if (b.has("isbind") && b.get("isbind").getAsBoolean()) return bindVisitor(bearer(auth), a, mobile, null, null);
                boolean isNew = a == null;
                if (isNew) a = create(null, null, mobile);
                return login(a, isNew);
            }
            case "accounts/action/register/account": {
                String name = str(b, "account"), pwd = dec(str(b, "password"));
                if (name.isEmpty() || pwd.isEmpty()) throw new Fail(-1, "账号和密码不能为空");
                if (find(name) != null) throw new Fail(1003, "账号已存在");
                if (b.has("isbind") && b.get("isbind").getAsBoolean()) return bindVisitor(bearer(auth), null, null, name, pwd);
                return login(create(name, pwd, null), true);
            }
            case "tokens/action/refresh": {
                Account a = accounts.get(refreshTokens.get(str(b, "refreshtoken")));
                if (a == null) throw new Fail(401, 401, "登录已失效，请重新登录");
                return login(a, false);
            }
            case "accounts/action/exist": {
                boolean exists = find(q.getOrDefault("account", "")) != null;
                if (exists) msg = "账号已存在";
                return gson.toJsonTree(exists);
            }
            case "accounts/recommend": {
                String name;
                do name = "q1" + (100000 + random.nextInt(900000)); while (find(name) != null);
                return obj("account", name, "password", randomText(8));
            }
            case "accounts/action/mobile/validate": {
                String mobile = dec(str(b, "mobile"));
                return gson.toJsonTree(str(b, "token").contains(mobile) && mobile.matches("1\\d{10}") ? 1 : 0);
            }
            case "captchas/action/send": {
                String mobile = dec(str(b, "mobile"));
                int type = b.has("captchatype") ? b.get("captchatype").getAsInt() : 0;
                if (!mobile.matches("1\\d{10}")) throw new Fail(-1, "手机号格式错误");
                if (type == 5) {
                    me = bearer(auth);
                    Account owner = byMobile(mobile);
                    if (owner != null && owner != me) throw new Fail(1005, "该手机号已绑定其他账号");
                }
                return sendCaptcha(mobile);
            }
            case "captchas/action/send/pwd":
                return sendCaptcha(mobileOf(str(b, "account")));
            case "captchas/action/check": {
                checkCaptcha(mobileOf(str(b, "account")), str(b, "captcha"));
                return null;
            }
            case "profile/bind/realname": {
                me = bearer(auth);
                String name = dec(str(b, "realname")), id = dec(str(b, "identitynumber")).toUpperCase();
                LocalDate birth = birthOf(id);
                if (name.isEmpty() || birth == null) throw new Fail(-1, "姓名或身份证号码不正确");
                me.realName = name;
                me.realNameStatus = 2;
                me.noneKid = Period.between(birth, LocalDate.now()).getYears() >= 18 ? 1 : 0;
                msg = "实名认证成功";
                return null;
            }
            case "profile/bind/mobile": {
                me = bearer(auth);
                String mobile = dec(str(b, "mobile"));
                checkCaptcha(mobile, str(b, "captcha"));
                Account owner = byMobile(mobile);
                if (owner != null && owner != me) throw new Fail(1005, "该手机号已绑定其他账号");
                me.mobile = mobile;
                msg = "绑定成功";
                return null;
            }
            case "profile/bind/mobile/account/set": {
                me = bearer(auth);
                String name = str(b, "account"), pwd = dec(str(b, "password"));
                if (me.mobile == null) throw new Fail(-1, "该账号未绑定手机");
                checkCaptcha(me.mobile, str(b, "captcha"));
                if (name.isEmpty() || pwd.isEmpty()) throw new Fail(-1, "账号和密码不能为空");
                Account owner = find(name);
                if (owner != null && owner != me) throw new Fail(1003, "账号已存在");
                me.account = name;
                me.password = pwd;
                msg = "设置成功";
                return null;
            }
            case "profile/find/pwd": {
                Account a = find(str(b, "account"));
                if (a == null) throw new Fail(1001, "账号不存在");
                if (a.mobile == null) throw new Fail(-1, "该账号未绑定手机");
                checkCaptcha(a.mobile, str(b, "captcha"));
                String pwd = dec(str(b, "password"));
                if (pwd.isEmpty()) throw new Fail(-1, "密码不能为空");
                a.password = pwd;
                msg = "密码已重置";
                return null;
            }
            case "profile/change/pwd": {
                me = bearer(auth);
                String pwd = dec(str(b, "password"));
                if (pwd.isEmpty()) throw new Fail(-1, "密码不能为空");
                me.password = pwd;
                msg = "密码修改成功";
                return null;
            }
            case "profile/bind/pwd": {
                me = bearer(auth);
                Account a = find(str(b, "account"));
                if (a == null || a.visitor) throw new Fail(-1051, "账号不存在");
                if (!dec(str(b, "password")).equals(a.password)) throw new Fail(1002, "密码错误");
                link(me, a);
                return null;
            }
            case "profile/bind/captcha": {
                me = bearer(auth);
                Account a = find(str(b, "account"));
                if (a == null || a.visitor) throw new Fail(-1051, "账号不存在");
                if (a.mobile == null) throw new Fail(-1, "该账号未绑定手机");
                checkCaptcha(a.mobile, str(b, "captcha"));
                link(me, a);
                return null;
            }
            case "profile/bind/check": {
                me = bearer(auth);
                Account a = find(str(b, "account"));
                if (a == null || a.visitor) throw new Fail(-1051, "账号不存在");
                if (a == me) throw new Fail(-1056, "不能绑定当前账号");
                return obj("mobile", a.mobile == null ? "" : mask(a.mobile), "isBindMobile", a.mobile != null);
            }
            case "profile/prevent/addiction": {
                me = bearer(auth);
                if (me.noneKid == 1) return obj("type", 0, "remainTime", -1, "msg", "");
                // minors (and users not verified): Friday to Sunday, 20:00 to 21:00 only
                LocalDateTime now = LocalDateTime.now(clock);
                DayOfWeek d = now.getDayOfWeek();
                boolean open = (d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY) && now.getHour() == 20;
                if (!open) throw new Fail(1081, "未成年人仅可在周五、周六、周日20时至21时进行游戏");
                int remain = 3600 - now.getMinute() * 60 - now.getSecond();
                msg = "剩余游戏时间" + remain / 60 + "分钟";
                return obj("type", 0, "remainTime", remain, "msg", msg);
            }
            default:
                if (p.startsWith("redpacket/")) return redPacket(p.substring(10), q, b, auth);
                throw new Fail(404, 404, "not found: " + p);
        }
    }

    private JsonElement redPacket(String p, Map<String, String> q, JsonObject b, String auth) throws Exception {
        if (p.equals("verify/isexist")) {
            for (RedPacket r : redPackets.values()) if (String.valueOf(r.worldId).equals(q.get("worldid"))) throw new Fail(1073, "红包活动进行中");
            throw new Fail(1072, "没有红包活动");
        }
        Account me = bearer(auth);
        switch (p) {
            case "main": {
                RedPacket r = null;
                for (RedPacket x : redPackets.values()) if (String.valueOf(x.worldId).equals(q.get("worldid"))) r = x;
                if (r == null) throw new Fail(1072, "没有红包活动");
                double pool = 0;
                JsonArray tasks = new JsonArray();
                for (int i = 0; i < r.amounts.length; i++) {
                    pool += r.amounts[i];
                    int reward = r.id * 100 + i;
                    tasks.add(obj("name", "任务" + (i + 1), "amount", money(r.amounts[i]), "rewardId", reward, "status", me.claimed.contains(reward) ? 2 : 1));
                }
                return obj("redpacketid", r.id, "prizePool", money(pool), "deadLineTime", r.deadline, "describeUrl", "", "alipayAppId", "",
                        "weixinAppId", "", "virtualWalletAmount", money(me.wallet), "redPacketTaskList", tasks);
            }
            case "wallet/receive": {
                double sum = 0;
                for (JsonElement e : b.has("rewardidlist") ? b.getAsJsonArray("rewardidlist") : new JsonArray()) {
                    int reward = e.getAsInt();
                    RedPacket r = redPackets.get(reward / 100);
                    if (r == null || reward % 100 >= r.amounts.length || !me.claimed.add(reward)) continue;
                    double amount = r.amounts[reward % 100];
                    me.wallet += amount;
                    sum += amount;
                    me.walletRecords.add(obj("title", "任务" + (reward % 100 + 1) + "奖励", "amount", money(amount), "createTime", System.currentTimeMillis() / 1000));
                }
                if (sum == 0) throw new Fail(-1, "没有可领取的奖励");
                msg = "领取成功 +" + money(sum);
                return null;
            }
            case "withdraw/template": {
                JsonArray list = new JsonArray();
                for (int amount : new int[]{1, 5, 10, 20}) list.add(obj("amount", String.valueOf(amount), "isValidity", me.wallet >= amount));
                return list;
            }
            case "withdraw": {
                double amount = b.get("amount").getAsDouble();
                if (amount <= 0 || amount > me.wallet + 1e-9) throw new Fail(-1, "余额不足");
                me.wallet -= amount;
                me.withdrawRecords.add(obj("amount", money(amount), "applyTime", System.currentTimeMillis() / 1000, "withdrawStatus", "审核中"));
                msg = "提现申请已提交";
                return gson.toJsonTree(me.withdrawRecords.size());
            }
            case "withdraw/record":
                return me.withdrawRecords;
            case "wallet/record":
                return me.walletRecords;
            case "withdraw/main":
                return obj("virtualWalletAmount", money(me.wallet), "withdrawWeChat", obj("account", me.wechat == null ? "" : me.wechat),
                        "withdrawAlipay", obj("account", me.alipay == null ? "" : me.alipay));
            case "bind/alipay":
            case "bind/wechat": {
                String code = q.getOrDefault("code", "");
                if (code.isEmpty()) throw new Fail(-1, "授权码为空");
                // the wallet side turns the auth code into the user's account there
                String account = (p.endsWith("alipay") ? "alipay_" : "wx_") + md5(code).substring(0, 10);
                if (p.endsWith("alipay")) me.alipay = account; else me.wechat = account;
                msg = "绑定成功";
                return null;
            }
            default:
                throw new Fail(404, 404, "not found: redpacket/" + p);
        }
    }

    // ---------------------------------------------------------------- accounts and tokens

    private Account create(String name, String pwd, String mobile) {
        Account a = new Account();
        a.id = nextId++; a.account = name; a.password = pwd; a.mobile = mobile;
        accounts.put(a.id, a);
        return a;
    }

    private Account resolve(Account a) {
        while (a != null && a.boundTo != null) a = accounts.get(a.boundTo);
        return a;
    }

    private Account find(String nameOrMobile) {
        for (Account a : accounts.values()) if (a.boundTo == null && nameOrMobile.equals(a.account)) return a;
        return byMobile(nameOrMobile);
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.boundTo == null && mobile.equals(a.mobile)) return a;
        return null;
    }

    private String mobileOf(String accountOrMobile) {
        Account a = find(accountOrMobile);
        if (a != null && a.mobile != null) return a.mobile;
        if (a != null) throw new Fail(-1, "该账号未绑定手机");
        if (accountOrMobile.matches("1\\d{10}")) return accountOrMobile;
        throw new Fail(1001, "账号不存在");
    }

    /** A visitor upgrades: to an existing phone account (link) or by taking the new phone / account. */
    private JsonElement bindVisitor(Account me, Account existing, String mobile, String name, String pwd) {
        if (!me.visitor) throw new Fail(-1, "当前账号不是游客");
        if (existing != null) {
            link(me, existing);
            return login(existing, false);
        }
        me.visitor = false;
        if (mobile != null) me.mobile = mobile;
        if (name != null) { me.account = name; me.password = pwd; }
        return login(me, false);
    }

    private void link(Account visitor, Account target) {
        if (!visitor.visitor) throw new Fail(-1056, "当前账号不是游客，不能绑定");
        visitor.boundTo = target.id;
        msg = "绑定成功";
    }

    private JsonObject login(Account a, boolean isNew) {
        a = resolve(a);
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = obj("UserId", String.valueOf(a.id), "UserName", a.account != null ? a.account : a.mobile != null ? mask(a.mobile) : "游客" + a.id,
                "IsVisitor", a.visitor, "IsBindMobile", a.mobile != null, "IsPassWord", a.password != null, "RealNameStatus", a.realNameStatus,
                "NoneKid", a.noneKid, "MobileNumber", a.mobile == null ? "" : a.mobile, "IsNewUser", isNew, "exp", now + 7200);
        String refresh = randomText(32);
        refreshTokens.put(refresh, a.id);
        return obj("accessToken", jwt(c), "refreshToken", refresh, "realName", a.realName == null ? null : a.realName.charAt(0) + "**",
                "mobile", a.mobile == null ? null : mask(a.mobile));
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        String head = e.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = e.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + e.encodeToString(hmac(jwtKey, (head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    /** The account of one of our unexpired JWTs (signature checked). */
    private Account fromJwt(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        String sig = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(jwtKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8)));
        if (!sig.equals(parts[2])) return null;
        JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (c.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
        return resolve(accounts.get(Integer.parseInt(c.get("UserId").getAsString())));
    }

    private Account bearer(String auth) {
        Account a = auth == null || !auth.startsWith("Bearer ") ? null : fromJwt(auth.substring(7).trim());
        if (a == null) throw new Fail(401, 401, "登录已失效");
        return a;
    }

    // The one-key (carrier) token stands for the phone number the carrier vouches for.
    private String phoneOfToken(String token) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("1\\d{10}").matcher(token);
        if (!m.find()) throw new Fail(-1, "一键登录token无效");
        return m.group();
    }

    private JsonElement sendCaptcha(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(mobile, code);
        System.out.println("[stub-server] captcha for " + mobile + ": " + code);
        msg = "验证码已发送";
        return gson.toJsonTree(mask(mobile));
    }

    private void checkCaptcha(String mobile, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(mobile))) throw new Fail(1004, "验证码错误");
    }

    private static LocalDate birthOf(String id) {
        try {
            if (id.matches("\\d{17}[\\dX]")) return LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            if (id.matches("\\d{15}")) return LocalDate.parse("19" + id.substring(6, 8) + "-" + id.substring(8, 10) + "-" + id.substring(10, 12));
        } catch (Exception ignored) {
        }
        return null;
    }

    private String dec(String base64) {
        if (base64.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            byte[] out = c.doFinal(Base64.getDecoder().decode(base64));
            int n = out.length;
            while (n > 0 && out[n - 1] == 0) n--;
            return new String(out, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(-1, "解密失败");
        }
    }

    // ---------------------------------------------------------------- AppLog, billing, patch

    private JsonObject appLog(String name, JsonObject b) throws Exception {
        String[] keys = name.equals("AddAppStartLog")
                ? new String[]{"PID", "APPID", "OS", "MOD", "VER", "MAC", "UUID", "RADID", "RSID", "StartTime"}
                : new String[]{"APPID", "MAC", "UUID", "RADID", "RSID", "LoginTime", "ServerID"};
        if (!name.equals("AddAppStartLog") && !name.equals("AddAppLoginLog")) throw new Fail(404, 404, "not found: " + name);
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : "null").append('_');
        String sign = b.has("Sign") ? b.get("Sign").getAsString() : "";
        boolean ok = false;
        for (String key : new String[]{"12345678", "YOUR_APP_LOG_KEY"}) {
            ok |= md5(s + key).equalsIgnoreCase(sign);
        }
        return obj("code", ok ? 1 : -1, "message", ok ? "ok" : "sign error");
    }

    private JsonObject createOrder(Map<String, String> q) {
        String orderId = "O" + (System.currentTimeMillis() / 1000) + (orders.size() + 1);
        String num = q.getOrDefault("PayNum", "");
        long money = num.matches("\\d+(\\.\\d+)?") ? Math.round(Double.parseDouble(num)) : 0;
        Account user = q.getOrDefault("UserID", "").matches("\\d+") ? accounts.get(Integer.parseInt(q.get("UserID"))) : null;
        if (q.getOrDefault("GameID", "").isEmpty() || money <= 0 || user == null) {
            return obj("code", -2, "message", user == null ? "用户不存在" : "参数错误");
        }
        Map<String, String> order = new LinkedHashMap<>(q);
        order.put("paid", String.valueOf(paid));
        orders.put(orderId, order);
        return obj("code", paid ? 1 : -1, "url", paid ? MPAY_URL + "?orderid=" + orderId : "", "message", paid ? "ok" : "订单未支付");
    }

    // the H5 cashier: an order made by MOrderAdd, or one made here from the game's pay parameters
    private String cashier(Map<String, String> q) {
        String orderId = q.getOrDefault("orderid", "");
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            orderId = "H" + (System.currentTimeMillis() / 1000) + (orders.size() + 1);
            order = new LinkedHashMap<>(q);
            order.put("PayNum", q.get("money"));
            order.put("paid", String.valueOf(paid));
            orders.put(orderId, order);
        }
        return "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>订单 " + orderId + "</h3><p>商品: "
                + order.get("OrderItem") + "</p><p>金额: ¥" + order.get("PayNum") + "</p><p id=\"status\">"
                + (Boolean.parseBoolean(order.get("paid")) ? "已支付" : "未支付") + "</p></body></html>";
    }

    private JsonObject fetchPatch() {
        if (patch == null || !patch.isFile()) return obj("errorCode", 0);
        return obj("errorCode", 1001, "result", obj("filePath", PATCH_URL + "download/" + patch.getName()));
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b & 0xff));
        return s.toString();
    }
}
