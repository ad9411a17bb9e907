// Backend stand-in: the app's server on loopback: the HTTP API, images and static pages, and a websocket for pushes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's form POSTs to /api/&lt;route&gt; as {code, message, systime, obj | list}, images under /img/
 * with a plain PNG, pages under /static/ (and /img/../*.html) with plain HTML, and pushes over its websocket, which
 * getPushServer names and which also answers on the HTTP port at /ws (the app's request socket, Api.socketRequestApi).
 * Run alone with main (port from -Dbdauction.backend.port, default 8080; websocket -Dbdauction.backend.wsport).
 */
public final class BackendServer {
    private static final Set<String> NEEDS_LOGIN = new HashSet<>(Arrays.asList("identify", "nicky", "concernit",
            "myconcerns", "myretbid", "myguess", "mybid", "myaccount", "recharge", "guessDeposit", "deposit",
            "insertDepositRecord", "retbid", "bid", "guessprice", "myorders", "myorder", "orderaddr", "payorder",
            "thirdPartyPay", "mycoupon", "myCouponList", "bankcard", "myBanks", "getcash", "mycashflow", "mydeposits",
            "mybidret", "mycashes", "myAddrs", "addaddr", "addr", "defaddr"));
    private static final int[] PALETTE = {0x5B8DEF, 0xE8704F, 0x4CAF7A, 0xB46BD6, 0xE0B43C, 0x4FB8C9};

    final BackendState state = new BackendState();
    private final PushSocket socket;
    private final HttpServer http;
    /** The public port: HTTP goes on to the HTTP server, a websocket upgrade to the push socket. */
    private final ServerSocket front;
    private final ExecutorService executor;

    private BackendServer(int httpPort, int wsPort) throws IOException, InterruptedException {
        socket = new PushSocket(this, wsPort);
        socket.startAndWait();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        front = new ServerSocket(httpPort, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::accept);
    }

    /** Starts on loopback; 0 takes a free port. The websocket takes a free port. */
    public static BackendServer start(int httpPort) {
        return start(httpPort, 0);
    }

    public static BackendServer start(int httpPort, int wsPort) {
        try {
            return new BackendServer(httpPort, wsPort);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + front.getLocalPort();
    }

    public String socketUrl() {
        return "ws://localhost:" + socket.getPort() + "/ws";
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        executor.shutdownNow();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("bdauction.backend.port", 8080);
        BackendServer server = start(port, Integer.getInteger("bdauction.backend.wsport", port + 1));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend stand-in on " + server.baseUrl() + ", pushes on " + server.socketUrl());
    }

    // ---------------------------------------------------------------- the public port

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> forward(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads the request head and joins the connection to the HTTP server, or, for a websocket
     * upgrade (the app's request socket at ws://host:port/ws), to the push socket.
     */
    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                head.write(b);
                if (b == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) break;
            }
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), upgrade ? socket.getPort() : http.getAddress().getPort())) {
                c.setTcpNoDelay(true); // small writes pass at once, as on a direct connection
                server.setTcpNoDelay(true);
                server.getOutputStream().write(head.toByteArray());
                executor.execute(() -> pipe(in, server));
                pipe(server.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the app or the server closed the connection
        }
    }

    /** Copies until the input ends, then ends the output side of the given socket. */
    private static void pipe(InputStream in, Socket to) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
                to.getOutputStream().flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed first
        }
    }

    // ---------------------------------------------------------------- for tests

    /** The SMS code last sent to the mobile (null if none is pending). */
    public String lastSmsCode(String mobile) {
        synchronized (state) {
            Object[] sent = state.smsCodes.get(mobile);
            return sent == null ? null : (String) sent[0];
        }
    }

    /** A copy of the auction as the app reads it. */
    public JSONObject auction(long pid) {
        synchronized (state) {
            return copy(state.auctions.get(pid));
        }
    }

    /** A copy of the user's stored record (password, pay password, balances, frozen flag). */
    public JSONObject user(String mobile) {
        synchronized (state) {
            JSONObject u = state.userByMobile(mobile);
            return u == null ? null : copy(u);
        }
    }

    /** The third-party payment requests recorded so far (none is ever paid). */
    public List<JSONObject> payments() {
        synchronized (state) {
            return new ArrayList<>(state.payments);
        }
    }

    /** The opened pushes that the app reported (reportOpenTime): cellphone, pushId and time. */
    public List<JSONObject> openReports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** Drops the user's token, so the next request that needs login answers ReLogin (2003). */
    public void expireToken(long uid) {
        synchronized (state) {
            state.tokens.values().removeIf(id -> id == uid);
        }
    }

    /** Freezes the account (later logins and requests answer 2018) and pushes userStatus. */
    public void freezeUser(long uid) {
        synchronized (state) {
            state.users.get(uid).put("frozen", true);
            socket.push("userStatus", new JSONObject(true).fluentPut("status", 1).fluentPut("userId", uid));
        }
    }

    /** Another user's rebate bid at the next lowest price, paid by nobody; pushes as a real bid does. */
    public double bidAs(long uid, long pid) {
        synchronized (state) {
            JSONObject a = state.auctions.get(pid);
            state.placeBid(state.users.get(uid), a, new JSONObject(true).fluentPut("price", state.nextMinBid(a)));
            pushBid(uid, a);
            return a.getDoubleValue("curPrice");
        }
    }

    /** Gives the user a valid coupon (type 1 treasure, 2 rebate, 3 guess) and pushes addCoupon. */
    public long addCoupon(long uid, int type, double amount) {
        synchronized (state) {
            long now = System.currentTimeMillis();
            JSONObject c = state.withId(new JSONObject(true)).fluentPut("uid", uid).fluentPut("type", type)
                    .fluentPut("amount", amount).fluentPut("startDate", now - BackendState.HOUR)
                    .fluentPut("endDate", now + 30 * BackendState.DAY).fluentPut("used", false);
            state.coupons.add(c);
            state.newCoupons.merge(uid, 1, Integer::sum);
            pushAddCoupon(uid);
            return c.getLongValue("id");
        }
    }

    /** Sets one value of a seed object (sysconfig, autoUpgrade); returns the value it had. */
    public Object putSeed(String object, String key, Object value) {
        synchronized (state) {
            return state.seed.getJSONObject(object).put(key, value);
        }
    }

    /** Sets fields of the auction (its times or status, as the server moves it on); returns the old values. */
    public JSONObject changeAuction(long pid, JSONObject fields) {
        synchronized (state) {
            JSONObject a = state.auctions.get(pid), old = new JSONObject(true);
            for (String key : fields.keySet()) old.put(key, a.put(key, fields.get(key)));
            return old;
        }
    }

    public void pushAddCoupon(long uid) {
        socket.push("addCoupon", uid);
    }

    /** Whether a websocket connection has logged in with the token, so that pushes for its user reach the app. */
    public boolean socketLoggedIn(String token) {
        return socket.hasLogin(token);
    }

    /** Moves the auction's start and end (its status follows with the clock) and pushes it. */
    public void reschedule(long pid, long startTime, long endTime) {
        synchronized (state) {
            JSONObject a = state.auctions.get(pid).fluentPut("startTime", startTime).fluentPut("endTime", endTime);
            socket.push("auctionlist", Collections.singletonList(a));
        }
    }

    public void pushAuctionUpdate(long pid) {
        synchronized (state) {
            socket.push("auctionlist", Collections.singletonList(state.auctions.get(pid)));
        }
    }

    public void pushAuctionClear(long pid) {
        synchronized (state) {
            JSONObject a = state.auctions.get(pid);
            socket.push("auctionclear", Collections.singletonList(
                    new JSONObject(true).fluentPut("aucId", pid).fluentPut("type", a.getIntValue("type"))));
        }
    }

    public void pushBidResult(long uid, long pid, boolean result) {
        socket.push("bidResult", new JSONObject(true).fluentPut("uid", uid).fluentPut("aid", pid)
                .fluentPut("result", result).fluentPut("type", type(pid)));
    }

    /** Tells the user that a deposit paid through a third party for the auction failed. */
    public void pushDepositFailed(long uid, long pid) {
        socket.push("deposit", new JSONObject(true).fluentPut("uid", uid).fluentPut("aid", pid)
                .fluentPut("type", type(pid)).fluentPut("result", false));
    }

    public void pushUserAuctionBalance(long uid, long pid, double balance) {
        socket.push("userAuctionBalance", new JSONObject(true).fluentPut("type", type(pid)).fluentPut("aid", pid)
                .fluentPut("balance", balance).fluentPut("uid", uid));
    }

    private int type(long pid) {
        synchronized (state) {
            return state.auctions.get(pid).getIntValue("type");
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                String json = JSON.toJSONString(answer(path.substring(5).replaceAll("/+$", ""), params(ex)),
                        SerializerFeature.DisableCircularReferenceDetect);
                send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && !path.endsWith(".html")) {
                String image = path.endsWith("/m") ? path.substring(0, path.length() - 2) : path;
                send(ex, "image/png", png(PALETTE[Math.abs(image.hashCode() % PALETTE.length)]));
            } else if (path.startsWith("/img/") || path.startsWith("/static/")) {
                send(ex, "text/html; charset=utf-8", page(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A solid 64x64 RGB PNG, built by hand (signature, IHDR, deflated rows, IEND). */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
            for (int y = 0; y < 64; y++) {
                z.write(0);
                for (int x = 0; x < 64; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", rows.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private byte[] page(String name) {
        String title;
        synchronized (state) {
            title = state.seed.getJSONObject("pages").getString(name);
        }
        if (title == null) title = name;
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + title + "（本页由测试服务器提供）</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- API

    private static JSONObject reply(int code, String message) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("message", message)
                .fluentPut("systime", System.currentTimeMillis());
    }

    private static JSONObject ok(Object obj) {
        JSONObject r = reply(0, "ok");
        return obj == null ? r : r.fluentPut("obj", obj);
    }

    private static JSONObject okList(List<?> list) {
        return reply(0, "ok").fluentPut("list", list);
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static long lng(Map<String, String> p, String key) {
        return (long) Double.parseDouble(p.get(key));
    }

    private static double dbl(Map<String, String> p, String key) {
        return Double.parseDouble(p.get(key));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** One API answer; also used for the old websocket requests. */
    JSONObject answer(String route, Map<String, String> p) {
        synchronized (state) {
            for (JSONObject a : state.settle()) socket.push("auctionlist", Collections.singletonList(a));
            try {
                return route(route, p);
            } catch (NumberFormatException | NullPointerException e) {
                return reply(2002, "bad or missing parameter: " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return reply(-1, "server error");
            }
        }
    }

    private JSONObject route(String route, Map<String, String> p) {
        JSONObject u = state.userByToken(p.get("token"));
        if (NEEDS_LOGIN.contains(route)) {
            if (u == null) return reply(2003, "login needed");
            if (u.getBooleanValue("frozen")) return reply(2018, "account frozen");
        }
        long uid = u == null ? -1 : u.getLongValue("uid");
        JSONObject sysconfig = state.seed.getJSONObject("sysconfig");
        if (route.startsWith("sysconfig/")) {
            Object value = sysconfig.get(route.substring("sysconfig/".length()));
            return value == null ? reply(2001, "no such config") : ok(String.valueOf(value));
        }
        switch (route) {
            case "login": return login(p);
            case "regist": return register(p);
            case "smscode": return smsCode(p);
            case "resetpwd":
            case "paypwd": return resetPassword(route, p);
            case "identify": return identify(u, p);
            case "nicky": return nick(u, p);
            case "openDate": {
                JSONObject opened = state.users.get(lng(p, "uid"));
                if (opened != null) opened.put("openDate", System.currentTimeMillis());
                return ok(null);
            }
            case "auclist": return auctionList(p.get("t"));
            case "auction": {
                JSONObject a = state.auctions.get(lng(p, "pid"));
                return a == null ? reply(2001, "no such auction") : ok(a);
            }
            case "aucdetail": return auctionDetail(u, lng(p, "pid"));
            case "guessrecord": return okList(newestFirst(state.of(state.guesses, "aid", lng(p, "aid"))));
            case "retrecord":
            case "bidrecord": return okList(newestFirst(state.of(state.bids, "aid", lng(p, "aid"))));
            case "guessprice": return guess(u, p);
            case "retbid": return rebateBid(u, p);
            case "bid": return treasureBid(u, p);
            case "indexpic": return banners();
            case "indexStatistics": // totalRet: the user's own rewards, -1 (shown as a login prompt) when logged out
                return ok(state.statistics().fluentPut("totalRet", u == null ? -1 : u.getDoubleValue("heaprebate")));
            case "myconcerns": return reminds(uid);
            case "concernit": return remind(uid, p);
            case "myretbid": return okList(userAuctions(uid, state.bids, BackendState.REBATE));
            case "mybid": return okList(userAuctions(uid, state.bids, BackendState.TREASURE));
            case "myguess": return okList(userAuctions(uid, state.guesses, 0));
            case "myaccount": return ok(new JSONObject(true)
                    .fluentPut("account", BackendState.round2(u.getDoubleValue("availablebalance") + u.getDoubleValue("freezebalance")))
                    .fluentPut("availablebalance", u.getDoubleValue("availablebalance"))
                    .fluentPut("freezebalance", u.getDoubleValue("freezebalance"))
                    .fluentPut("heaprebate", u.getDoubleValue("heaprebate")));
            case "recharge":
                return dbl(p, "money") <= 0 ? reply(2002, "no amount") : ok(thirdParty(uid, "recharge", p.get("t"), p));
            case "insertDepositRecord":
                return state.auctions.get(lng(p, "aucId")) == null ? reply(2002, "no such auction")
                        : ok(thirdParty(uid, "deposit", p.get("t"), p));
            case "thirdPartyPay": return ok(thirdParty(uid, "order", p.get("payType"), p));
            case "guessDeposit":
            case "deposit": return payDeposit(u, p);
            case "myorders": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : newestFirst(state.of(state.orders, "uid", uid))) list.add(order(o));
                return okList(list);
            }
            case "myorder": {
                JSONObject o = own(state.orders, uid, lng(p, "orderId"));
                return o == null ? reply(2001, "no such order") : ok(order(o));
            }
            case "orderaddr": return orderAddress(uid, p);
            case "payorder": return payOrder(u, p);
            case "mycoupon": return myCoupons(uid, p);
            case "myCouponList": return ok(state.newCoupons.getOrDefault(uid, 0));
            case "bankcard": return bindCard(uid, p);
            case "myBanks": return okList(state.of(state.cards, "uid", uid));
            case "banklist": return ok(state.seed.getJSONArray("banks"));
            case "getcash": return withdraw(u, p, sysconfig);
            case "sysconfig": return ok(sysconfig);
            case "mycashflow":
            case "mydeposits":
            case "mybidret": return accountRecords(uid, route);
            case "mycashes": return okList(newestFirst(state.of(state.withdrawals, "uid", uid)));
            case "getAddress": return okList(state.seed.getJSONArray("regions"));
            case "myAddrs": return okList(state.of(state.addresses, "uid", uid));
            case "addaddr":
            case "addr": return saveAddress(uid, route, p);
            case "deladdr": return deleteAddress(lng(p, "addrid"));
            case "defaddr": {
                JSONObject address = own(state.addresses, uid, lng(p, "addrid"));
                if (address == null) return reply(2001, "no such address");
                makeDefault(address);
                return ok(null);
            }
            case "getServerTime": return ok(new SimpleDateFormat("yyyyMMddHH").format(new Date()));
            case "getPushServer": return ok(socketUrl());
            case "getPushConfig": return ok(state.seed.getJSONObject("pushConfig"));
            case "getAutoUpgrade": return ok(state.seed.getJSONObject("autoUpgrade"));
            case "reportOpenTime":
                state.reports.add(new JSONObject(true).fluentPut("cellphone", p.get("cellphone"))
                        .fluentPut("pushId", p.get("pushId")).fluentPut("at", System.currentTimeMillis()));
                return ok(null);
            default:
                return reply(2002, "unknown api " + route);
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static JSONObject own(List<JSONObject> list, long uid, long id) {
        for (JSONObject o : list) if (o.getLongValue("id") == id && o.getLongValue("uid") == uid) return o;
        return null;
    }

    // ---- users

    private JSONObject login(Map<String, String> p) {
        JSONObject u = state.userByMobile(p.get("mobile"));
        if (u == null) return reply(2017, "user not exist");
        if (!u.getString("pwd").equals(p.get("pwd"))) return reply(2004, "wrong password");
        if (u.getBooleanValue("frozen")) return reply(2018, "account frozen");
        state.issueToken(u);
        return ok(state.userInfo(u));
    }

    private JSONObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile) || empty(p.get("pwd"))) return reply(2002, "mobile and pwd needed");
        if (state.userByMobile(mobile) != null) return reply(2006, "user exists");
        int code = state.useSmsCode(mobile, p.get("validcode"));
        if (code != 0) return reply(code, "sms code not accepted");
        JSONObject u = state.newUser(mobile, p.get("pwd"));
        u.put("channel", p.get("channel"));
        state.issueToken(u);
        return ok(state.userInfo(u));
    }

    private JSONObject smsCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) return reply(2002, "mobile needed");
        boolean known = state.userByMobile(mobile) != null;
        boolean forRegister = "1".equals(p.get("smsCodeType"));
        if (forRegister && known) return reply(2010, "mobile registered");
        if (!forRegister && !known) return reply(2017, "user not exist");
        String code = state.issueSmsCode(mobile);
        System.out.println("backend stand-in: sms code for " + mobile + " is " + code);
        return reply(0, "sms code " + code);
    }

    /** resetpwd (newPwd; answers the user with a new token) and paypwd (paypwd), both checked by SMS code. */
    private JSONObject resetPassword(String route, Map<String, String> p) {
        JSONObject u = state.userByMobile(p.get("mobile"));
        if (u == null) return reply(2017, "user not exist");
        String password = p.get(route.equals("resetpwd") ? "newPwd" : "paypwd");
        if (empty(password)) return reply(2002, "password needed");
        int code = state.useSmsCode(p.get("mobile"), p.get("validcode"));
        if (code != 0) return reply(code, "sms code not accepted");
        if (route.equals("paypwd")) {
            u.put("paypwd", password);
            return ok(null);
        }
        u.put("pwd", password);
        state.issueToken(u);
        return ok(state.userInfo(u));
    }

    private JSONObject identify(JSONObject u, Map<String, String> p) {
        String name = p.get("realname"), card = p.get("cardno");
        if (empty(name) || card == null || !card.matches("\\d{15}|\\d{17}[0-9Xx]")) return reply(2001, "identity not accepted");
        u.fluentPut("realname", name.trim()).fluentPut("idcardno", card).put("identified", true);
        return ok(null);
    }

    private JSONObject nick(JSONObject u, Map<String, String> p) {
        String nick = p.get("nicky");
        if (empty(nick)) return reply(2002, "nick needed");
        for (JSONObject other : state.users.values())
            if (other != u && nick.equals(other.getString("nikcy"))) return reply(2016, "nick taken");
        u.put("nikcy", nick);
        return ok(null);
    }

    // ---- auctions

    private JSONObject auctionList(String t) {
        List<JSONObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JSONObject a : state.auctions.values()) {
            int type = a.getIntValue("type");
            boolean in = "retbid".equals(t) ? type == BackendState.REBATE
                    : "guess".equals(t) ? type == BackendState.GUESS
                    : "bid".equals(t) ? type == BackendState.TREASURE
                    : "preview".equals(t) ? type != BackendState.TREASURE && a.getIntValue("status") == 0 && a.getLongValue("startTime") > now
                    // the index rows show an auction in progress as a rebate auction: a guess in progress is left out
                    : type != BackendState.TREASURE && !(type == BackendState.GUESS && a.getIntValue("status") == 1);
            if (in) list.add(a);
        }
        return okList(list);
    }

    private boolean guessing(JSONObject a) {
        int type = a.getIntValue("type");
        return type == BackendState.GUESS || type == 4 || a.getIntValue("status") == 0 && System.currentTimeMillis() < a.getLongValue("startTime");
    }

    private JSONObject auctionDetail(JSONObject u, long pid) {
        JSONObject a = state.auctions.get(pid);
        if (a == null) return reply(2001, "no such auction");
        a.put("visitCnt", a.getIntValue("visitCnt") + 1);
        JSONObject detail = new JSONObject(true).fluentPut("pid", pid).fluentPut("aucType", a.getIntValue("type"))
                .fluentPut("properties", state.properties.get(pid)).fluentPut("images", a.get("imgs"));
        List<JSONObject> records = new ArrayList<>();
        if (u != null) {
            long uid = u.getLongValue("uid");
            boolean guesses = guessing(a);
            for (JSONObject r : state.of(guesses ? state.guesses : state.bids, "aid", pid)) {
                if (r.getLongValue("uid") != uid) continue;
                JSONObject record = new JSONObject(true).fluentPut("uid", uid).fluentPut("price", r.getDoubleValue("price"))
                        .fluentPut("rebate", r.getDoubleValue("rebate")).fluentPut("description", r.getString("description"));
                if (guesses) record.put("result", r.getIntValue("result"));
                records.add(record);
            }
            boolean deposit = false;
            for (JSONObject h : state.holds) deposit |= h.getLongValue("uid") == uid && h.getLongValue("aid") == pid;
            detail.fluentPut("userDeposit", deposit).fluentPut("auctionBalance", state.held(uid, pid))
                    .fluentPut("userRebate", state.userRebate(uid, pid)).fluentPut("personalTotalRebate", u.getDoubleValue("heaprebate"));
        }
        detail.put("userRecords", records);
        return ok(new JSONObject(true).fluentPut("auction", a).fluentPut("auctionDetail", detail));
    }

    private JSONObject guess(JSONObject u, Map<String, String> p) {
        JSONObject a = state.auctions.get(lng(p, "pid"));
        if (a == null) return reply(2002, "no such auction");
        int status = a.getIntValue("status");
        if (!guessing(a) || (status != 0 && status != 1) || System.currentTimeMillis() >= state.endTime(a))
            return reply(2001, "guessing is closed");
        long uid = u.getLongValue("uid");
        int made = 0;
        for (JSONObject g : state.of(state.guesses, "aid", a.getLongValue("pid"))) if (g.getLongValue("uid") == uid) made++;
        if (made >= 5) return reply(2015, "five guesses made");
        JSONObject g = state.addGuess(u, a, new JSONObject(true).fluentPut("price", dbl(p, "money")));
        socket.push("auctionlist", Collections.singletonList(a));
        return ok(new JSONObject(true).fluentPut("uid", uid).fluentPut("price", g.getDoubleValue("price")).fluentPut("rebate", 0)
                .fluentPut("result", g.getIntValue("result")).fluentPut("description", g.getString("description")));
    }

    /** Balance ("yue", pay password in info) or coupon ("quan", coupon id in info) for a deposit of the given type. */
    private JSONObject pay(JSONObject u, JSONObject a, String payType, String info, double amount, int couponType, String title, int useType) {
        long uid = u.getLongValue("uid"), aid = a.getLongValue("pid");
        if ("quan".equals(payType)) {
            JSONObject coupon = state.usableCoupon(uid, info, couponType, amount);
            if (coupon == null) return reply(2001, "coupon not usable");
            coupon.put("used", true);
            state.holds.add(new JSONObject(true).fluentPut("uid", uid).fluentPut("aid", aid).fluentPut("amount", 0)
                    .fluentPut("coupon", coupon.getLongValue("id")));
            return null;
        }
        if (!"yue".equals(payType)) return reply(2025, "wrong pay type");
        if (u.getString("paypwd").isEmpty() || !u.getString("paypwd").equals(info)) return reply(2014, "wrong pay password");
        if (amount > u.getDoubleValue("availablebalance") + 1e-9) return reply(2013, "balance short");
        if (amount > 0) {
            BackendState.add(u, "availablebalance", -amount);
            BackendState.add(u, "freezebalance", amount);
            state.holds.add(new JSONObject(true).fluentPut("uid", uid).fluentPut("aid", aid).fluentPut("amount", amount));
            state.record(uid, title, amount, 3, useType, null, "余额");
        }
        return null;
    }

    private JSONObject payDeposit(JSONObject u, Map<String, String> p) {
        JSONObject a = state.auctions.get(lng(p, "aucId"));
        double money = dbl(p, "money");
        if (a == null || money <= 0) return reply(2002, "no such auction or amount");
        int couponType = a.getIntValue("type") == BackendState.TREASURE ? 1 : 3;
        JSONObject failed = pay(u, a, p.get("payType"), p.get("info"), money, couponType, "支付定金", 14);
        if (failed != null) return failed;
        if (a.getBooleanValue("isPurchase")) a.put("payUserNick", u.getString("nikcy"));
        socket.push("auctionlist", Collections.singletonList(a));
        return ok(true);
    }

    private JSONObject rebateBid(JSONObject u, Map<String, String> p) {
        JSONObject a = state.auctions.get(lng(p, "pid"));
        if (a == null || a.getIntValue("type") != BackendState.REBATE) return reply(2002, "no such rebate auction");
        if (!state.running(a)) return reply(2001, "auction not running");
        long price = lng(p, "money");
        if (price < state.nextMinBid(a)) return reply(2001, "bid below " + state.nextMinBid(a));
        long uid = u.getLongValue("uid");
        double due = Math.max(0, state.depositFor(a, price) - state.held(uid, a.getLongValue("pid")));
        JSONObject failed = pay(u, a, p.get("payType"), p.get("info"), due, 2, "竞拍保证金冻结", 0);
        if (failed != null) return failed;
        state.placeBid(u, a, new JSONObject(true).fluentPut("price", price));
        pushBid(uid, a);
        return ok(true);
    }

    /** After a rebate bid: the auction, the bidder's result and the deposit held on it, and every bidder's new rebate. */
    private void pushBid(long uid, JSONObject a) {
        long aid = a.getLongValue("pid");
        int type = a.getIntValue("type");
        socket.push("auctionlist", Collections.singletonList(a));
        pushBidResult(uid, aid, true);
        if (type != BackendState.REBATE) return;
        List<JSONObject> changes = new ArrayList<>();
        for (Long bidder : new java.util.LinkedHashSet<>(bidders(aid)))
            changes.add(new JSONObject(true).fluentPut("type", type).fluentPut("uid", bidder).fluentPut("aid", aid)
                    .fluentPut("userRebate", state.userRebate(bidder, aid)));
        socket.push("userRecords", changes);
        pushUserAuctionBalance(uid, aid, state.held(uid, aid));
    }

    private List<Long> bidders(long aid) {
        List<Long> uids = new ArrayList<>();
        for (JSONObject b : state.of(state.bids, "aid", aid)) uids.add(b.getLongValue("uid"));
        return uids;
    }

    private JSONObject treasureBid(JSONObject u, Map<String, String> p) {
        JSONObject a = state.auctions.get(lng(p, "pid"));
        if (a == null || a.getIntValue("type") != BackendState.TREASURE) return reply(2002, "no such treasure auction");
        if (!state.running(a)) return reply(2001, "auction not running");
        long price = lng(p, "money");
        if (price < state.nextMinBid(a)) return reply(2001, "bid below " + state.nextMinBid(a));
        state.placeBid(u, a, new JSONObject(true).fluentPut("price", price));
        pushBid(u.getLongValue("uid"), a);
        return ok(true);
    }

    private JSONObject banners() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : state.objects("banners")) {
            JSONObject banner = copy(b);
            banner.put("url", banner.getString("url").replace("{base}", baseUrl()));
            long aid = banner.getLongValue("auctionId");
            if (aid != -1) banner.put("auction", state.auctions.get(aid));
            list.add(banner);
        }
        return okList(list);
    }

    // ---- reminders and the user's auctions

    private JSONObject reminds(long uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : state.of(state.reminds, "userId", uid))
            list.add(copy(r).fluentPut("auction", state.auctions.get(r.getLongValue("auctionId"))).fluentPut("price", 0));
        return okList(list);
    }

    private JSONObject remind(long uid, Map<String, String> p) {
        long aid = lng(p, "aid");
        JSONObject a = state.auctions.get(aid);
        if (a == null) return reply(2002, "no such auction");
        JSONObject existing = null;
        for (JSONObject r : state.of(state.reminds, "userId", uid)) if (r.getLongValue("auctionId") == aid) existing = r;
        if ("1".equals(p.get("isAdd"))) {
            if (existing != null) return reply(2022, "reminder exists");
            state.reminds.add(new JSONObject(true).fluentPut("id", state.nextId()).fluentPut("type", Integer.parseInt(p.get("reminderType")))
                    .fluentPut("auctionId", aid).fluentPut("userId", uid).fluentPut("auctionType", a.getIntValue("type"))
                    .fluentPut("initiative", "1".equals(p.get("initiative"))));
        } else if (existing != null) {
            state.reminds.remove(existing);
        }
        return ok(null);
    }

    /** The user's auctions from their bids or guesses (newest first): the auction, their last price, their order. */
    private List<JSONObject> userAuctions(long uid, List<JSONObject> source, int type) {
        Map<Long, JSONObject> byAuction = new LinkedHashMap<>();
        for (JSONObject r : newestFirst(state.of(source, "uid", uid))) {
            long aid = r.getLongValue("aid");
            JSONObject a = state.auctions.get(aid);
            if (byAuction.containsKey(aid) || type != 0 && a.getIntValue("type") != type) continue;
            JSONObject item = new JSONObject(true).fluentPut("auction", a).fluentPut("price", r.getDoubleValue("price"));
            for (JSONObject o : state.of(state.orders, "aid", aid)) if (o.getLongValue("uid") == uid) item.put("order", order(o));
            byAuction.put(aid, item);
        }
        return new ArrayList<>(byAuction.values());
    }

    // ---- money

    private Object thirdParty(long uid, String kind, String channel, Map<String, String> p) {
        JSONObject payment = state.withId(new JSONObject(true)).fluentPut("uid", uid).fluentPut("kind", kind)
                .fluentPut("channel", channel).fluentPut("params", new JSONObject(new HashMap<String, Object>(p))).fluentPut("paid", false);
        state.payments.add(payment);
        String orderNo = "STANDIN" + payment.getLongValue("id");
        if (!"wx".equals(channel)) return orderNo;
        // Every field here is a fixed string, and the order number serves as both prepay id and
        // nonce. With WeChat Pay, the prepay id comes from WeChat and the sign is a signature
        // computed over these fields, so no real WeChat payment can complete with this answer.
        return new JSONObject(true).fluentPut("appId", "wx-stand-in").fluentPut("partnerId", "stand-in").fluentPut("prepayId", orderNo)
                .fluentPut("nonceStr", orderNo).fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("sign", "stand-in");
    }

    private JSONObject order(JSONObject o) {
        return copy(o).fluentPut("auction", state.auctions.get(o.getLongValue("aid")));
    }

    private JSONObject orderAddress(long uid, Map<String, String> p) {
        JSONObject o = own(state.orders, uid, lng(p, "oid"));
        JSONObject address = own(state.addresses, uid, lng(p, "addrid"));
        if (o == null || address == null) return reply(2001, "no such order or address");
        o.fluentPut("deliverName", address.getString("name")).fluentPut("deliverPhone", address.getString("phone"))
                .fluentPut("deliverAddress", (address.getString("region") + " " + address.getString("address")).trim())
                .put("deliveryZipCode", address.getString("zipCode"));
        return ok(null);
    }

    private JSONObject payOrder(JSONObject u, Map<String, String> p) {
        long uid = u.getLongValue("uid");
        JSONObject o = own(state.orders, uid, lng(p, "orderId"));
        if (o == null || o.getIntValue("status") != 1) return reply(2001, "no order to pay");
        if (u.getString("paypwd").isEmpty() || !u.getString("paypwd").equals(p.get("payPwd"))) return reply(2014, "wrong pay password");
        boolean relief = o.getIntValue("depositType") == 0;
        double due = o.getDoubleValue("price") - (relief ? o.getDoubleValue("deposit") : 0);
        if (due > u.getDoubleValue("availablebalance") + 1e-9) return reply(2013, "balance short");
        BackendState.add(u, "availablebalance", -due);
        if (relief) BackendState.add(u, "freezebalance", -Math.min(o.getDoubleValue("deposit"), u.getDoubleValue("freezebalance")));
        o.fluentPut("status", 2).put("payTime", BackendState.date(System.currentTimeMillis()));
        state.record(uid, "支付货款", due, 2, 2, o.getString("orderNo"), "余额");
        return ok(true);
    }

    private JSONObject myCoupons(long uid, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : state.of(state.coupons, "uid", uid))
            if ((p.get("type") == null || c.getIntValue("type") == Integer.parseInt(p.get("type")))
                    && (p.get("money") == null || c.getDoubleValue("amount") >= dbl(p, "money")))
                list.add(c);
        if (p.get("money") == null) state.newCoupons.put(uid, 0);
        return okList(list);
    }

    private JSONObject bindCard(long uid, Map<String, String> p) {
        for (String key : new String[]{"name", "cardno", "bankname", "bankarea", "bankbranch"})
            if (empty(p.get(key))) return reply(2002, key + " needed");
        state.cards.removeIf(c -> c.getLongValue("uid") == uid);
        JSONObject card = state.withId(new JSONObject(true)).fluentPut("uid", uid).fluentPut("idName", p.get("name"))
                .fluentPut("bankAccount", p.get("cardno")).fluentPut("bankName", p.get("bankname"))
                .fluentPut("bankRegion", p.get("bankarea")).fluentPut("bankBranch", p.get("bankbranch"));
        state.cards.add(card);
        return ok(card.getLongValue("id"));
    }

    private JSONObject withdraw(JSONObject u, Map<String, String> p, JSONObject sysconfig) {
        long uid = u.getLongValue("uid");
        if (lng(p, "factorage") != sysconfig.getLongValue("Factorage")) return reply(2026, "factorage changed");
        if (u.getString("paypwd").isEmpty() || !u.getString("paypwd").equals(p.get("paycode"))) return reply(2014, "wrong pay password");
        JSONObject card = own(state.cards, uid, lng(p, "bankid"));
        double money = dbl(p, "money");
        if (card == null || money < sysconfig.getDoubleValue("MinimumWithdrawalAmount")) return reply(2001, "no card or amount too small");
        if (money > u.getDoubleValue("availablebalance") + 1e-9) return reply(2013, "balance short");
        double fee = Math.max(sysconfig.getDoubleValue("MinWithdrawFee"), money * sysconfig.getDoubleValue("Factorage") / 10000.0);
        BackendState.add(u, "availablebalance", -money);
        state.withdrawals.add(state.withId(new JSONObject(true)).fluentPut("uid", uid).fluentPut("amount", money)
                .fluentPut("fee", BackendState.round2(fee)).fluentPut("bankName", card.getString("bankName"))
                .fluentPut("bankNumber", card.getString("bankAccount")).fluentPut("status", 0)
                .fluentPut("createdDate", System.currentTimeMillis()));
        state.record(uid, "提现", money, 2, 6, null, card.getString("bankName"));
        return ok(null);
    }

    private JSONObject accountRecords(long uid, String route) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : newestFirst(state.of(state.records, "uid", uid))) {
            int type = r.getIntValue("type"), use = r.getIntValue("useType");
            boolean deposit = type == 3 || type == 4 || Arrays.asList(1, 5, 8, 12, 13, 14).contains(use);
            if (route.equals("mycashflow") || route.equals("mybidret") && use == 3 || route.equals("mydeposits") && deposit)
                list.add(r);
        }
        return okList(list);
    }

    // ---- addresses

    private JSONObject saveAddress(long uid, String route, Map<String, String> p) {
        for (String key : new String[]{"name", "phone", "region", "address"})
            if (empty(p.get(key))) return reply(2002, key + " needed");
        if (p.get("name").length() > 15) return reply(2024, "name too long");
        JSONObject address;
        if (route.equals("addr")) {
            address = own(state.addresses, uid, lng(p, "addrid"));
            if (address == null) return reply(2001, "no such address");
        } else {
            address = state.withId(new JSONObject(true)).fluentPut("uid", uid).fluentPut("isDefault", false);
            state.addresses.add(address);
        }
        for (String key : new String[]{"name", "phone", "region", "address", "zipCode"})
            address.put(key, p.get(key) == null ? "" : p.get(key));
        if ("true".equals(p.get("isDefault")) || state.of(state.addresses, "uid", uid).size() == 1) makeDefault(address);
        return route.equals("addr") ? ok(null) : ok(address.getLongValue("id"));
    }

    private void makeDefault(JSONObject address) {
        for (JSONObject a : state.of(state.addresses, "uid", address.getLongValue("uid"))) a.put("isDefault", a == address);
    }

    private JSONObject deleteAddress(long id) {
        for (JSONObject a : state.addresses) {
            if (a.getLongValue("id") != id) continue;
            state.addresses.remove(a);
            List<JSONObject> left = state.of(state.addresses, "uid", a.getLongValue("uid"));
            if (a.getBooleanValue("isDefault") && !left.isEmpty()) makeDefault(left.get(0));
            return ok(null);
        }
        return reply(2001, "no such address");
    }
}
