// Backend stand-in: the in-memory state of the app's server (users, auctions, money, records), seeded from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class BackendState {
    static final int REBATE = 2, TREASURE = 1, GUESS = 3;
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    final long now0 = System.currentTimeMillis();
    final JSONObject seed;
    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Object[]> smsCodes = new HashMap<>(); // mobile -> {code, issued at}
    final Map<Long, JSONObject> auctions = new LinkedHashMap<>();
    final Map<Long, JSONArray> properties = new HashMap<>();
    final Map<Long, Integer> newCoupons = new HashMap<>();
    final List<JSONObject> bids = new ArrayList<>(), guesses = new ArrayList<>(), holds = new ArrayList<>(),
            coupons = new ArrayList<>(), orders = new ArrayList<>(), records = new ArrayList<>(),
            withdrawals = new ArrayList<>(), addresses = new ArrayList<>(), cards = new ArrayList<>(),
            reminds = new ArrayList<>(), payments = new ArrayList<>(), reports = new ArrayList<>();
    private final Random random = new Random();
    private long nextId = 5000;

    BackendState() {
        seed = JSON.parseObject(readSeed());
        for (JSONObject u : objects("users")) users.put(u.getLongValue("uid"), u);
        for (JSONObject a : objects("auctions")) addAuction(a);
        for (JSONObject b : objects("bids")) {
            b.put("createdDate", date(at(b.remove("at"), now0)));
            placeBid(users.get(b.getLong("uid")), auctions.get(b.getLong("aid")), b);
        }
        for (JSONObject g : objects("guesses")) {
            g.put("createdDate", date(at(g.remove("at"), now0)));
            addGuess(users.get(g.getLong("uid")), auctions.get(g.getLong("aid")), g);
        }
        for (JSONObject c : objects("coupons")) {
            c.put("startDate", at(c.remove("start"), now0));
            c.put("endDate", at(c.remove("end"), now0));
            coupons.add(withId(c));
        }
        for (JSONObject o : objects("orders")) {
            JSONObject a = auctions.get(o.getLong("aid"));
            o.put("auctionType", a.getIntValue("type"));
            if (!o.containsKey("price")) o.put("price", a.getDoubleValue("curPrice"));
            for (String[] f : new String[][]{{"created", "createdDate"}, {"paid", "payTime"}, {"closed", "closeTime"},
                    {"refunded", "refundTime"}, {"completed", "completionTime"}}) {
                Object spec = o.remove(f[0]);
                if (spec != null) o.put(f[1], date(at(spec, now0)));
            }
            withId(o).put("orderNo", orderNo(o.getLongValue("id")));
            orders.add(o);
        }
        for (JSONObject r : objects("records")) records.add(withId(r).fluentPut("createdDate", date(at(r.remove("at"), now0))));
        for (JSONObject w : objects("withdrawals")) withdrawals.add(withId(w).fluentPut("createdDate", at(w.remove("at"), now0)));
        for (JSONObject a : objects("addresses")) addresses.add(withId(a));
    }

    private static String readSeed() {
        try (InputStream in = open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed.json not found", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = BackendState.class.getResourceAsStream("seed.json");
        return in != null ? in : new FileInputStream("stubs/backend/seed.json");
    }

    List<JSONObject> objects(String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        if (array != null) for (int i = 0; i < array.size(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    long nextId() {
        return nextId++;
    }

    JSONObject withId(JSONObject o) {
        if (!o.containsKey("id")) o.put("id", nextId());
        return o;
    }

    static String orderNo(long id) {
        return "BD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * A time in the seed: "+90m", "-2h", "-3d" from the server's start, "start+2h" from the given start,
     * "today" (half way from now to midnight, but at least an hour on) or "tomorrow 10:00".
     */
    long at(Object spec, long start) {
        String s = String.valueOf(spec).trim();
        long base = now0;
        if (s.startsWith("start")) {
            base = start;
            s = s.substring(5);
        } else if (s.equals("today")) {
            return now0 + Math.max((dayStart(1) - now0) / 2, HOUR);
        } else if (s.startsWith("tomorrow")) {
            String[] hm = s.substring(8).trim().split(":");
            return dayStart(1) + Long.parseLong(hm[0]) * HOUR + Long.parseLong(hm[1]) * MIN;
        }
        char unit = s.charAt(s.length() - 1);
        long n = Long.parseLong(s.substring(0, s.length() - 1));
        return base + n * (unit == 'd' ? DAY : unit == 'h' ? HOUR : MIN);
    }

    private long dayStart(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    private void addAuction(JSONObject a) {
        long pid = a.getLongValue("pid");
        long start = at(a.remove("start"), now0);
        a.put("startTime", start);
        a.put("endTime", at(a.remove("end"), start));
        JSONArray props = (JSONArray) a.remove("properties");
        properties.put(pid, props != null ? props : seed.getJSONArray("properties"));
        double startPrice = a.getDoubleValue("startPrice");
        Object[][] defaults = {{"subtitle", ""}, {"status", 0}, {"visitCnt", 0}, {"bidCnt", 0}, {"userCnt", 0},
                {"useCouponConstraint", 0}, {"gueCnt", 0}, {"guessCnt", 0}, {"retbidCnt", 0}, {"isPurchase", false},
                {"priceRange", 10}, {"guessDeposit", 100}, {"okBuyTime", 30}, {"payUserNick", ""}, {"bidLimit", false},
                {"price", startPrice * 1.5}, {"step", 10}, {"timePerExtend", 0}, {"extendCount", 0}, {"curUid", 0},
                {"curPrice", 0}, {"p", 5}, {"deposit", 0}, {"startGuessPriceRange", Math.round(startPrice * 0.8)},
                {"endGuessPriceRange", Math.round(startPrice * 1.5)},
                {"imgs", JSONArray.parseArray("[\"a" + pid + "_1.png\",\"a" + pid + "_2.png\",\"a" + pid + "_3.png\"]")}};
        for (Object[] d : defaults) if (!a.containsKey(d[0])) a.put((String) d[0], d[1]);
        if (!a.containsKey("guessPrice")) a.put("guessPrice", a.get("price"));
        auctions.put(pid, a);
    }

    // ---------------------------------------------------------------- users

    JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }

    JSONObject userByToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    String issueToken(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getLongValue("uid"));
        u.put("token", token);
        return token;
    }

    JSONObject userInfo(JSONObject u) {
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"uid", "token", "mobile", "nikcy", "realname", "idcardno", "identified"})
            info.put(k, u.get(k));
        // The app only asks whether a pay password is set; the password itself stays here.
        info.put("paypwd", u.getString("paypwd").isEmpty() ? "" : "******");
        return info;
    }

    JSONObject newUser(String mobile, String pwd) {
        long uid = 10000 + users.size() + 1;
        while (users.containsKey(uid)) uid++;
        JSONObject u = new JSONObject(true).fluentPut("uid", uid).fluentPut("mobile", mobile).fluentPut("pwd", pwd)
                .fluentPut("nikcy", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)))
                .fluentPut("realname", "").fluentPut("idcardno", "").fluentPut("identified", false)
                .fluentPut("paypwd", "").fluentPut("frozen", false).fluentPut("availablebalance", 0.0)
                .fluentPut("freezebalance", 0.0).fluentPut("heaprebate", 0.0);
        users.put(uid, u);
        return u;
    }

    String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new Object[]{code, System.currentTimeMillis()});
        return code;
    }

    /** 0 when the code is the one last sent to the mobile (and uses it up), else the app's error code. */
    int useSmsCode(String mobile, String code) {
        Object[] sent = smsCodes.get(mobile);
        if (sent == null) return 2019;
        if (System.currentTimeMillis() - (Long) sent[1] > 10 * MIN) return 2023;
        if (!sent[0].equals(code)) return 2011;
        smsCodes.remove(mobile);
        return 0;
    }

    // ---------------------------------------------------------------- money

    JSONObject record(long uid, String title, double amount, int type, int useType, String orderNo, String payAccount) {
        JSONObject r = new JSONObject(true).fluentPut("id", nextId()).fluentPut("uid", uid).fluentPut("title", title)
                .fluentPut("amount", round2(amount)).fluentPut("type", type).fluentPut("useType", useType)
                .fluentPut("createdDate", date(System.currentTimeMillis()))
                .fluentPut("orderNo", orderNo == null ? "" : orderNo).fluentPut("payAccount", payAccount);
        records.add(r);
        return r;
    }

    /**
     * The home figures, from the rebates paid (records of use 3, each naming its auction): their sum, the people
     * they went to, and the sum per auction that paid them.
     */
    JSONObject statistics() {
        double sum = 0;
        Set<Long> people = new HashSet<>(), paidAuctions = new HashSet<>();
        for (JSONObject r : records) {
            if (r.getIntValue("useType") != 3) continue;
            sum += r.getDoubleValue("amount");
            people.add(r.getLongValue("uid"));
            paidAuctions.add(r.getLongValue("aid"));
        }
        return new JSONObject(true).fluentPut("avgRebate", paidAuctions.isEmpty() ? 0 : round2(sum / paidAuctions.size()))
                .fluentPut("rebateCount", people.size()).fluentPut("sumRebate", round2(sum));
    }

    static void add(JSONObject u, String key, double amount) {
        u.put(key, round2(u.getDoubleValue(key) + amount));
    }

    double held(long uid, long aid) {
        double sum = 0;
        for (JSONObject h : holds) if (h.getLongValue("uid") == uid && h.getLongValue("aid") == aid) sum += h.getDoubleValue("amount");
        return sum;
    }

    /** The coupon if it is the user's, unused, in its dates, of the type and worth at least the amount. */
    JSONObject usableCoupon(long uid, String id, int type, double amount) {
        long now = System.currentTimeMillis();
        for (JSONObject c : coupons)
            if (String.valueOf(c.getLongValue("id")).equals(id) && c.getLongValue("uid") == uid && !c.getBooleanValue("used")
                    && c.getLongValue("startDate") <= now && now < c.getLongValue("endDate")
                    && c.getIntValue("type") == type && c.getDoubleValue("amount") >= amount)
                return c;
        return null;
    }

    // ---------------------------------------------------------------- auctions

    long endTime(JSONObject a) {
        return a.getLongValue("endTime") + a.getLongValue("extendCount") * a.getLongValue("timePerExtend") * 1000;
    }

    boolean running(JSONObject a) {
        long now = System.currentTimeMillis();
        int status = a.getIntValue("status");
        return (status == 0 || status == 1) && a.getLongValue("startTime") <= now && now < endTime(a);
    }

    long nextMinBid(JSONObject a) {
        return a.getIntValue("bidCnt") < 1 ? (long) Math.ceil(a.getDoubleValue("startPrice"))
                : (long) Math.ceil(a.getDoubleValue("curPrice") + a.getDoubleValue("step"));
    }

    double depositFor(JSONObject a, double price) {
        return price - a.getDoubleValue("startPrice") + a.getDoubleValue("step");
    }

    List<JSONObject> of(List<JSONObject> list, String key, long value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) if (o.getLongValue(key) == value) found.add(o);
        return found;
    }

    /** Adds a bid (price in the record) and brings the auction's price, leader, counts and rebates up to date. */
    JSONObject placeBid(JSONObject u, JSONObject a, JSONObject bid) {
        long aid = a.getLongValue("pid");
        bid.fluentPut("id", nextId()).fluentPut("aid", aid).fluentPut("uid", u.getLongValue("uid"))
                .fluentPut("uname", u.getString("nikcy")).fluentPut("number", of(bids, "aid", aid).size() + 1)
                .fluentPut("deposite", round2(depositFor(a, bid.getDoubleValue("price")))).fluentPut("isDeal", false);
        if (!bid.containsKey("createdDate")) bid.put("createdDate", date(System.currentTimeMillis()));
        bids.add(bid);
        List<JSONObject> all = of(bids, "aid", aid);
        int n = all.size();
        a.put("bidCnt", n);
        a.put("retbidCnt", all.stream().map(b -> b.getLongValue("uid")).distinct().count());
        a.put("curPrice", bid.getDoubleValue("price"));
        a.put("curUid", bid.getLongValue("uid"));
        if (a.getIntValue("type") == REBATE) {
            // The pool, (price - start + step) * p, is shared out by m² over the bids 1..n (Auction.computeRebate).
            double pool = depositFor(a, bid.getDoubleValue("price")) * a.getDoubleValue("p") / 100.0;
            for (int m = 1; m <= n; m++)
                all.get(m - 1).put("rebate", round2(pool * m * m * 6.0 / ((double) n * (n + 1) * (2 * n + 1))));
        }
        return bid;
    }

    double userRebate(long uid, long aid) {
        double sum = 0;
        for (JSONObject b : bids)
            if (b.getLongValue("uid") == uid && (aid < 0 || b.getLongValue("aid") == aid)) sum += b.getDoubleValue("rebate");
        return round2(sum);
    }

    static final String[] GUESS_TEXT = {"太低了，大胆往上猜", "低了不少，再高一些", "低了一点点", "恭喜，猜中了价格！",
            "高了一点点", "高了不少，再低一些", "太高了，大胆往下猜"};

    /** Adds a guess (price in the record): its result counts steps of priceRange percent from the real price. */
    JSONObject addGuess(JSONObject u, JSONObject a, JSONObject guess) {
        long aid = a.getLongValue("pid");
        double real = a.getDoubleValue("guessPrice");
        double step = Math.max(real * a.getDoubleValue("priceRange") / 100.0, 1);
        double diff = guess.getDoubleValue("price") - real;
        int result = (int) Math.min(3, Math.floor(Math.abs(diff) / step)) * (diff < 0 ? -1 : 1);
        guess.fluentPut("id", nextId()).fluentPut("aid", aid).fluentPut("uid", u.getLongValue("uid"))
                .fluentPut("uname", u.getString("nikcy")).fluentPut("number", of(guesses, "aid", aid).size() + 1)
                .fluentPut("result", result).fluentPut("description", GUESS_TEXT[result + 3]);
        if (!guess.containsKey("createdDate")) guess.put("createdDate", date(System.currentTimeMillis()));
        guesses.add(guess);
        a.put("gueCnt", a.getIntValue("gueCnt") + 1);
        a.put("guessCnt", a.getIntValue("guessCnt") + 1);
        return guess;
    }

    /**
     * Moves auctions on with the clock: started previews to Auctioning, ended ones to Deal (with bids or a paid
     * guess deposit) or PassIn. A dealt rebate auction gets the winner's order, pays every bidder's rebate and
     * gives back the losers' deposits. Returns the auctions that ended.
     */
    List<JSONObject> settle() {
        long now = System.currentTimeMillis();
        List<JSONObject> ended = new ArrayList<>();
        for (JSONObject a : auctions.values()) {
            int status = a.getIntValue("status");
            if (status != 0 && status != 1) continue;
            if (now < endTime(a)) {
                if (now >= a.getLongValue("startTime")) a.put("status", 1);
                continue;
            }
            long aid = a.getLongValue("pid");
            boolean deal = a.getIntValue("type") == GUESS ? !of(holds, "aid", aid).isEmpty() : a.getIntValue("bidCnt") > 0;
            a.put("status", deal ? 2 : 3);
            ended.add(a);
            if (!deal || a.getIntValue("type") == GUESS) continue;
            long winner = a.getLongValue("curUid");
            double deposit = held(winner, aid);
            orders.add(withId(new JSONObject(true)).fluentPut("uid", winner).fluentPut("aid", aid)
                    .fluentPut("auctionType", a.getIntValue("type")).fluentPut("price", a.getDoubleValue("curPrice"))
                    .fluentPut("deposit", deposit).fluentPut("depositType", deposit > 0 ? 0 : 1).fluentPut("status", 1)
                    .fluentPut("createdDate", date(now)));
            JSONObject order = orders.get(orders.size() - 1);
            order.put("orderNo", orderNo(order.getLongValue("id")));
            List<JSONObject> auctionBids = of(bids, "aid", aid);
            auctionBids.get(auctionBids.size() - 1).put("isDeal", true);
            for (Long uid : new java.util.LinkedHashSet<>(auctionBids.stream().map(b -> b.getLongValue("uid"))
                    .collect(java.util.stream.Collectors.toList()))) {
                JSONObject u = users.get(uid);
                double rebate = userRebate(uid, aid);
                add(u, "availablebalance", rebate);
                add(u, "heaprebate", rebate);
                record(uid, "竞拍奖励", rebate, 1, 3, null, "余额").put("aid", aid);
                double back = held(uid, aid);
                if (uid != winner && back > 0) {
                    add(u, "freezebalance", -back);
                    add(u, "availablebalance", back);
                    record(uid, "保证金退还", back, 4, 1, null, "余额");
                    holds.removeIf(h -> h.getLongValue("uid") == uid && h.getLongValue("aid") == aid);
                }
            }
        }
        return ended;
    }
}
