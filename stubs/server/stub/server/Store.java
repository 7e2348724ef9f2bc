// Part of the local stand-in for the app's backend (see StubServer): the in-memory store, seeded
// from data.json (class path resource /stub/server/data.json, else the file
// stubs/server/stub/server/data.json under the working directory). Holds the seed collections
// (users, the latest version, downloads) as fastjson objects, plus the login sessions and the
// SMS codes sent. Callers hold the server's lock (StubServer runs one request at a time here).
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public final class Store {

    static final String DATA_FILE = "stubs/server/stub/server/data.json";
    /** How long a sent SMS code stays usable. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;

    /** One login: the tokens handed to the app and whose they are. */
    public static final class Session {
        public final String accessToken;
        public final String refreshToken;
        public final String sessionSecret;
        public final String userId;
        public final long issuedAt = System.currentTimeMillis();
        /** The access token has expired; the refresh token still gets a new session. */
        boolean expired;

        Session(String accessToken, String refreshToken, String sessionSecret, String userId) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.sessionSecret = sessionSecret;
            this.userId = userId;
        }
    }

    /** An SMS code sent to a phone for one purpose (the app's ValidCodeActivity type). */
    public static final class SentCode {
        public final String extcode;
        public final String phone;
        public final String type;
        public final String code;
        public final long sentAt = System.currentTimeMillis();

        SentCode(String extcode, String phone, String type, String code) {
            this.extcode = extcode;
            this.phone = phone;
            this.type = type;
            this.code = code;
        }
    }

    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, SentCode> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();

    Store(JSONObject data) {
        this.data = data;
    }

    static Store load() {
        return new Store(JSON.parseObject(readSeed(), Feature.OrderedField));
    }

    private static String readSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path file = Paths.get(DATA_FILE);
            if (!Files.isRegularFile(file)) {
                throw new IOException("seed data not found: no class path resource /stub/server/data.json and no "
                        + file.toAbsolutePath());
            }
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A top-level array of the data file, created empty when absent. */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    public JSONObject object(String name) {
        return data.getJSONObject(name);
    }

    // ---- users ----

    static String normExt(String extcode) {
        String e = extcode == null ? "" : extcode.trim();
        while (e.startsWith("+")) {
            e = e.substring(1);
        }
        return e.isEmpty() ? "86" : e;
    }

    public JSONObject findUser(String extcode, String phone) {
        String ext = normExt(extcode);
        for (int i = 0; i < list("users").size(); i++) {
            JSONObject u = list("users").getJSONObject(i);
            if (phone.equals(u.getString("phone")) && ext.equals(normExt(u.getString("extcode")))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject findUserById(String id) {
        for (int i = 0; i < list("users").size(); i++) {
            JSONObject u = list("users").getJSONObject(i);
            if (id.equals(u.getString("id"))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject addUser(String extcode, String phone, String password) {
        long max = 10000;
        for (int i = 0; i < list("users").size(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list("users").getJSONObject(i).getString("id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't take part in numbering
            }
        }
        String id = String.valueOf(max + 1);
        JSONObject u = new JSONObject(true);
        u.put("id", id);
        u.put("phone", phone);
        u.put("extcode", normExt(extcode));
        u.put("password", password);
        u.put("name", "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone));
        u.put("imid", "im" + id);
        u.put("avatar", "");
        u.put("status", "2");
        u.put("homeId", "");
        u.put("homeName", "");
        u.put("orgLogo", "");
        list("users").add(u);
        return u;
    }

    /**
     * Whether the password the app sent matches the stored one. The app sends the MD5 hex of the
     * password; passwords it set itself are stored in that form, the seed's in plain text.
     */
    public static boolean passwordMatches(String stored, String sent) {
        if (stored == null || sent == null || sent.isEmpty()) {
            return false;
        }
        return sent.equals(stored) || sent.equalsIgnoreCase(md5Hex(stored));
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions ----

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    /** A session secret: an AES key in Base64 (the app deciphers replies with it as KeyType.KEYBASE64). */
    private String secretKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    public Session openSession(String userId) {
        Session s = new Session(token(16), token(16), secretKey(), userId);
        sessions.put(s.accessToken, s);
        return s;
    }

    /** The live session of this access token, or null. */
    public Session session(String accessToken) {
        Session s = accessToken == null ? null : sessions.get(accessToken);
        return s == null || s.expired ? null : s;
    }

    /** Ends the access token's life as the server's token lifetime does, keeping its refresh token. */
    public void expireAccessToken(String accessToken) {
        sessions.get(accessToken).expired = true;
    }

    /** Swaps the session of this refresh token for a new one of the same user; null when none has it. */
    public Session refreshSession(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(refreshToken)) {
                sessions.remove(s.accessToken);
                return openSession(s.userId);
            }
        }
        return null;
    }

    /** Ends every session of the user; returns how many. */
    public int endSessionsOf(String userId) {
        int n = 0;
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(userId)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    // ---- SMS codes ----

    public SentCode newCode(String extcode, String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        SentCode c = new SentCode(normExt(extcode), phone, type, code);
        pendingCodes.put(phone, c);
        lastCodes.put(phone, code);
        return c;
    }

    /**
     * Uses up the code sent to this phone if it matches (same country code, one of the purposes,
     * not expired); returns whether it did.
     */
    public boolean consumeCode(String extcode, String phone, String code, String... types) {
        SentCode c = pendingCodes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim()) || !c.extcode.equals(normExt(extcode))
                || System.currentTimeMillis() - c.sentAt > CODE_TTL_MS) {
            return false;
        }
        boolean typeOk = types.length == 0;
        for (String t : types) {
            typeOk |= t.equals(c.type);
        }
        if (!typeOk) {
            return false;
        }
        pendingCodes.remove(phone);
        return true;
    }

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---- personal centre: the user of a token, uploaded files, list helpers ----

    private final Map<String, byte[]> uploads = new HashMap<>();

    /** The user of a live access token (the app's query param token), or null. */
    public JSONObject userOfToken(String accessToken) {
        Session s = session(accessToken);
        return s == null ? null : findUserById(s.userId);
    }

    /** Keeps an uploaded file under a new name ("prefix-n.jpg") and returns the name. */
    public String upload(String prefix, byte[] bytes) {
        String name = prefix + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, bytes);
        return name;
    }

    /** The bytes of an uploaded file, or null. */
    public byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /** The entries of a top-level list whose key holds the value. */
    public List<JSONObject> where(String listName, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < list(listName).size(); i++) {
            JSONObject o = list(listName).getJSONObject(i);
            if (value.equals(o.getString(key))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The first entry of a top-level list whose key holds the value, or null. */
    public JSONObject find(String listName, String key, String value) {
        List<JSONObject> found = where(listName, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's delivery address of this id, or null. */
    public JSONObject addressOf(String userId, String addressId) {
        for (JSONObject address : where("addresses", "userId", userId)) {
            if (address.getString("addressId").equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /** A new id for a list: one more than the largest numeric id under key there, at least start + 1. */
    public String nextId(String listName, String key, long start) {
        long max = start;
        for (int i = 0; i < list(listName).size(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list(listName).getJSONObject(i).getString(key)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't take part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- orders and payment: other areas create their orders and pay them here ----
    // orders: {id, orderNo, userId, bizType, serviceTypeName, subServiceTypeName, serviceName, serviceObjId (what is bought),
    //   payName (whom it is paid to), fileId, total ("30.00"), balanceStatus, createTime, timeoutTime,
    //   payMethod, fileFlag ("0" none, "1" delivered, "2" picked up), express, ext, statusList, ...}
    // accounts: {userId, balance}; accountRecords: the balance statement, newest last.

    public static final String UNPAID = "0";
    public static final String PAID = "1";
    public static final String CANCELLED = "2";
    public static final String DONE = "99";
    /** How long an order may stay unpaid. */
    static final long PAY_TIMEOUT_MS = 30 * 60 * 1000L;

    /** A time as the app writes it: yyyyMMddHHmmssSSS, China time. */
    public static String timestamp(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    static long parseTimestamp(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return f.parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String statusName(String status) {
        switch (status) {
            case UNPAID:
                return "待支付";
            case PAID:
                return "已支付";
            case CANCELLED:
                return "已取消";
            default:
                return "已完成";
        }
    }

    private String nextId(String listName, long first) {
        long max = first;
        for (int i = 0; i < list(listName).size(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list(listName).getJSONObject(i).getString("id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't take part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds a step to the order's status trail. */
    public void addOrderStatus(JSONObject order, String statusName, String desc) {
        JSONObject step = new JSONObject(true);
        step.put("statusName", statusName);
        step.put("opTime", timestamp(System.currentTimeMillis()));
        step.put("desc", desc);
        JSONArray trail = order.getJSONArray("statusList");
        if (trail == null) {
            trail = new JSONArray();
            order.put("statusList", trail);
        }
        trail.add(step);
    }

    /**
     * Creates an unpaid order of the user, to be paid within 30 minutes. Callers put any further
     * fields the order screens show (fileId, fileFlag, express, payPackage, ...) on the result.
     */
    public JSONObject createOrder(String userId, int bizType, String serviceTypeName, String serviceName,
                                  String payName, String total) {
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject(true);
        String id = nextId("orders", 70000);
        order.put("id", id);
        order.put("orderNo", timestamp(now).substring(0, 14) + id);
        order.put("userId", userId);
        order.put("bizType", bizType);
        order.put("serviceTypeName", serviceTypeName);
        order.put("serviceName", serviceName);
        order.put("payName", payName);
        order.put("total", money(new BigDecimal(total)));
        order.put("balanceStatus", UNPAID);
        order.put("createTime", timestamp(now));
        order.put("timeoutTime", timestamp(now + PAY_TIMEOUT_MS));
        order.put("fileFlag", "0");
        addOrderStatus(order, "订单已提交", "请在30分钟内完成支付");
        list("orders").add(order);
        return order;
    }

    /** An unpaid order past its time to pay is cancelled. */
    private void expireIfDue(JSONObject order) {
        if (UNPAID.equals(order.getString("balanceStatus"))
                && parseTimestamp(order.getString("timeoutTime")) < System.currentTimeMillis()) {
            order.put("balanceStatus", CANCELLED);
            addOrderStatus(order, "已取消", "订单超时未支付，已自动取消");
        }
    }

    /** The user's order of this id, or null. */
    public JSONObject findOrder(String userId, String orderId) {
        for (int i = 0; i < list("orders").size(); i++) {
            JSONObject o = list("orders").getJSONObject(i);
            if (o.getString("id").equals(orderId) && o.getString("userId").equals(userId)) {
                expireIfDue(o);
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    public List<JSONObject> ordersOf(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = list("orders").size() - 1; i >= 0; i--) {
            JSONObject o = list("orders").getJSONObject(i);
            if (o.getString("userId").equals(userId)) {
                expireIfDue(o);
                result.add(o);
            }
        }
        return result;
    }

    private JSONObject account(String userId) {
        for (int i = 0; i < list("accounts").size(); i++) {
            JSONObject a = list("accounts").getJSONObject(i);
            if (a.getString("userId").equals(userId)) {
                return a;
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("userId", userId);
        a.put("balance", "0.00");
        list("accounts").add(a);
        return a;
    }

    public BigDecimal balance(String userId) {
        return new BigDecimal(account(userId).getString("balance"));
    }

    /** Adds the amount (negative: takes it) to the balance and writes the statement line. */
    public void addToBalance(String userId, BigDecimal amount, String title, String desc) {
        JSONObject a = account(userId);
        a.put("balance", money(new BigDecimal(a.getString("balance")).add(amount)));
        JSONObject record = new JSONObject(true);
        record.put("id", nextId("accountRecords", 80000));
        record.put("userId", userId);
        record.put("createTime", timestamp(System.currentTimeMillis()));
        record.put("title", title);
        record.put("desc", desc);
        record.put("amount", (amount.signum() > 0 ? "+" : "") + money(amount));
        list("accountRecords").add(record);
    }

    /** Marks an unpaid order paid by the given method and notes it in its trail. */
    public void markPaid(JSONObject order, String payMethod, String payMethodName) {
        order.put("balanceStatus", PAID);
        order.put("payMethod", payMethod);
        order.put("payMethodName", payMethodName);
        addOrderStatus(order, "已支付", payMethodName + "支付成功");
    }

    /** Whether the order is paid (or done since). */
    public static boolean isPaid(JSONObject order) {
        return PAID.equals(order.getString("balanceStatus")) || DONE.equals(order.getString("balanceStatus"));
    }

    /**
     * Pays the user's unpaid order from the balance. Returns null when paid, else why not: no such
     * order, not unpaid (paid, cancelled or timed out), or a balance short of the total.
     */
    public String payFromBalance(String userId, String orderId) {
        JSONObject order = findOrder(userId, orderId);
        if (order == null) {
            return "订单不存在";
        }
        if (!UNPAID.equals(order.getString("balanceStatus"))) {
            return "订单" + statusName(order.getString("balanceStatus")) + "，无法支付";
        }
        BigDecimal total = new BigDecimal(order.getString("total"));
        if (balance(userId).compareTo(total) < 0) {
            return "余额不足";
        }
        addToBalance(userId, total.negate(), order.getString("serviceTypeName"), order.getString("serviceName"));
        markPaid(order, "balance", "余额");
        return null;
    }

    /** Which count of a service card a kind of service (bizType) uses: 2 在线咨询, 5 留言. */
    static String cardField(int bizType) {
        switch (bizType) {
            case 2:
                return "sz";
            case 5:
                return "ly";
            default:
                return null;
        }
    }

    /** The user's service cards (VIP packages with a doctor), still valid or not. */
    public List<JSONObject> serviceCardsOf(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < list("serviceCards").size(); i++) {
            JSONObject c = list("serviceCards").getJSONObject(i);
            if (c.getString("userId").equals(userId)) {
                result.add(c);
            }
        }
        return result;
    }

    /** Takes one use of the kind of service from the card. */
    public void useServiceCard(String userId, String cardId, int bizType) {
        for (JSONObject c : serviceCardsOf(userId)) {
            if (c.getString("id").equals(cardId)) {
                String field = cardField(bizType) + "Count";
                c.put(field, String.valueOf(Integer.parseInt(c.getString(field)) - 1));
            }
        }
    }

    /**
     * The price options of a doctor's (or an organisation's) service for the user, in the shape the
     * app's ServiceListParser reads: the prices of the kind of service, then the user's valid service
     * cards with the doctor that have uses of it left. The first is selected.
     */
    public JSONArray servicePriceList(String userId, int bizType, String doctorId, String orgId) {
        JSONArray options = new JSONArray();
        String orgShortName = "";
        for (int i = 0; i < list("orgs").size(); i++) {
            if (list("orgs").getJSONObject(i).getString("id").equals(orgId)) {
                orgShortName = list("orgs").getJSONObject(i).getString("shortName");
            }
        }
        for (int i = 0; i < list("servicePrices").size(); i++) {
            JSONObject p = list("servicePrices").getJSONObject(i);
            String only = p.getString("doctorId");
            if (p.getIntValue("bizType") != bizType || (only != null && !only.isEmpty() && !only.equals(doctorId))) {
                continue;
            }
            String dctPrice = p.getString("dctPrice") == null ? "" : p.getString("dctPrice");
            JSONObject o = new JSONObject(true);
            o.put("serviceType", p.getString("serviceType"));
            o.put("serviceName", p.getString("serviceName"));
            o.put("orgShortName", orgShortName);
            o.put("price", p.getString("price"));
            o.put("count", "");
            o.put("dctPrice", dctPrice);
            o.put("dctPriceDes", dctPrice.isEmpty() ? "" : "优惠价¥" + dctPrice);
            o.put("userPay", "2");
            o.put("cfmPayDes", "确认支付¥" + (dctPrice.isEmpty() ? p.getString("price") : dctPrice));
            o.put("isAvail", 1);
            o.put("payId", p.getString("id"));
            o.put("payPackageId", "");
            options.add(o);
        }
        String field = cardField(bizType);
        for (JSONObject c : serviceCardsOf(userId)) {
            if (field == null || !c.getString("doctorId").equals(doctorId)
                    || c.getLongValue("validTo") < System.currentTimeMillis()
                    || Integer.parseInt(c.getString(field + "Count")) <= 0) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("serviceType", "card");
            o.put("serviceName", "服务卡");
            o.put("orgShortName", orgShortName);
            o.put("price", "0");
            o.put("count", c.getString(field + "Count"));
            o.put("dctPrice", "");
            o.put("dctPriceDes", "");
            o.put("userPay", "1");
            o.put("cfmPayDes", "使用服务卡（剩余" + c.getString(field + "Count") + "次）");
            o.put("isAvail", 1);
            o.put("payId", c.getString("id"));
            o.put("payPackageId", c.getString("id"));
            options.add(o);
        }
        if (!options.isEmpty()) {
            options.getJSONObject(0).put("isSelect", 1);
        }
        return options;
    }

    // ---- consult: doctor and organisation follows (attentions: userId, type doctor | org, targetId) ----

    public boolean follows(String userId, String type, String targetId) {
        for (int i = 0; i < list("attentions").size(); i++) {
            JSONObject a = list("attentions").getJSONObject(i);
            if (userId.equals(a.getString("userId")) && type.equals(a.getString("type"))
                    && targetId.equals(a.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    /** Follows (true) or unfollows (false); returns whether the state changed. */
    public boolean setFollow(String userId, String type, String targetId, boolean follow) {
        if (follows(userId, type, targetId) == follow) {
            return false;
        }
        if (follow) {
            JSONObject a = new JSONObject(true);
            a.put("userId", userId);
            a.put("type", type);
            a.put("targetId", targetId);
            list("attentions").add(a);
        } else {
            list("attentions").removeIf(o -> {
                JSONObject a = (JSONObject) o;
                return userId.equals(a.getString("userId")) && type.equals(a.getString("type"))
                        && targetId.equals(a.getString("targetId"));
            });
        }
        return true;
    }

    /** The doctors or organisations the user follows, in the order followed. */
    public List<JSONObject> followed(String userId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list("attentions").size(); i++) {
            JSONObject a = list("attentions").getJSONObject(i);
            JSONObject target = userId.equals(a.getString("userId")) && type.equals(a.getString("type"))
                    ? find("doctor".equals(type) ? "doctors" : "orgs", "id", a.getString("targetId")) : null;
            if (target != null) {
                out.add(target);
            }
        }
        return out;
    }

    // ---- outpatient dispatch, report reading, referrals and doctor visits: the staff's side of an outpatient dispatch ----

    /**
     * Approves the user's application for outpatient dispatch at the organisation (the doctor applied for
     * is assigned); returns whether there was one under review.
     */
    public boolean approveDispatch(String userId, String orgId) {
        for (int i = 0; i < list("dispatches").size(); i++) {
            JSONObject d = list("dispatches").getJSONObject(i);
            if (userId.equals(d.getString("userId")) && orgId.equals(d.getString("orgId"))
                    && "1".equals(d.getString("status"))) {
                d.put("status", "2");
                return true;
            }
        }
        return false;
    }

    // ---- organisations: notices sent to each user (noticeReads: userId, noticeId) ----

    /** Records that the notice went to the user; returns whether it had not gone before. */
    public boolean markNoticeSent(String userId, String noticeId) {
        for (JSONObject r : where("noticeReads", "userId", userId)) {
            if (noticeId.equals(r.getString("noticeId"))) {
                return false;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("userId", userId);
        r.put("noticeId", noticeId);
        list("noticeReads").add(r);
        return true;
    }

    // ---- articles: rewarding an article's author from the balance ----
    // articleRewards: {id, userId, articleId, authorId, authorType, amount, createTime}

    /**
     * Takes a reward for the article's author from the user's balance. Returns null when paid, else
     * why not: an amount not above zero, or a balance short of it.
     */
    public String rewardFromBalance(String userId, JSONObject article, BigDecimal amount) {
        if (amount.signum() <= 0) {
            return "打赏金额须大于0";
        }
        if (balance(userId).compareTo(amount) < 0) {
            return "余额不足";
        }
        addToBalance(userId, amount.negate(), "文章打赏", article.getString("title"));
        JSONObject reward = new JSONObject(true);
        reward.put("id", nextId("articleRewards", 0));
        reward.put("userId", userId);
        reward.put("articleId", article.getString("id"));
        reward.put("authorId", article.getString("authorId"));
        reward.put("authorType", article.getIntValue("authorType"));
        reward.put("amount", money(amount));
        reward.put("createTime", timestamp(System.currentTimeMillis()));
        list("articleRewards").add(reward);
        return null;
    }

    // ---- messages: what the server holds for a user, the devices to push to, leave messages ----
    // messages: {msgId, sendTo (the user), msgBiztype, msgCode, msgTitle, msgDesc, msgContent, bizId,
    //   createBy, createName, avatar, createTime, msgIsoperat ("1" asks for an answer), received}
    // pushTokens: {userId, registrationId, appType}; pushes: {registrationId, message, extra}, what JPush
    //   would deliver; consultations: {id, userId, attendDoctorId, status (0 waiting, 1 accepted,
    //   2 refused, 3 timed out), deadline, messRefuse}; leaveMessages: {id, userId, doctorId, content,
    //   leavePicture, leaveTime, orderId, replyContent, replyTime}

    /** The user's messages, received or not (null: all). */
    public List<JSONObject> messagesOf(String userId, Boolean received) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : where("messages", "sendTo", userId)) {
            if (received == null || received == m.getBooleanValue("received")) {
                out.add(m);
            }
        }
        return out;
    }

    public void savePushToken(String userId, String registrationId, String appType) {
        list("pushTokens").removeIf(o -> registrationId.equals(((JSONObject) o).getString("registrationId")));
        JSONObject token = new JSONObject(true);
        token.put("userId", userId);
        token.put("registrationId", registrationId);
        token.put("appType", appType);
        list("pushTokens").add(token);
    }

    /** Tells each device of the user that has messages not received yet to fetch them (msgType 1). */
    public void pushNews(String userId) {
        List<JSONObject> unsent = messagesOf(userId, false);
        if (unsent.isEmpty()) {
            return;
        }
        String latest = unsent.get(unsent.size() - 1).getString("msgDesc");
        for (JSONObject token : where("pushTokens", "userId", userId)) {
            JSONObject extra = new JSONObject(true);
            extra.put("msgType", 1);
            extra.put("msg", latest);
            JSONObject push = new JSONObject(true);
            push.put("registrationId", token.getString("registrationId"));
            push.put("message", unsent.size() == 1 ? latest : "您有" + unsent.size() + "条新消息");
            push.put("extra", extra.toJSONString());
            list("pushes").add(push);
        }
    }

    /** The pushes to a device, taken: JPush hands each over once. */
    public List<JSONObject> takePushes(String registrationId) {
        List<JSONObject> taken = where("pushes", "registrationId", registrationId);
        list("pushes").removeAll(taken);
        return taken;
    }

    /** The leave message an order of kind 5 carries (bizInfo: bizContent, bizUrl), as the app saves it. */
    public JSONObject addLeaveMessage(String userId, String doctorId, JSONObject bizInfo, String orderId) {
        JSONObject ly = new JSONObject(true);
        ly.put("id", nextId("leaveMessages", "id", 95000));
        ly.put("userId", userId);
        ly.put("doctorId", doctorId);
        ly.put("content", bizInfo.getString("bizContent") == null ? "" : bizInfo.getString("bizContent"));
        ly.put("leavePicture", bizInfo.getString("bizUrl") == null ? "" : bizInfo.getString("bizUrl"));
        ly.put("leaveTime", timestamp(System.currentTimeMillis()));
        ly.put("orderId", orderId);
        list("leaveMessages").add(ly);
        JSONObject saved = leaveMessageForApp(ly);
        saved.put("newTime", ly.getString("leaveTime"));
        return saved;
    }

    /** The user's leave messages whose order is paid (or that have none), with one doctor or all (null). */
    public List<JSONObject> leaveMessagesOf(String userId, String doctorId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ly : where("leaveMessages", "userId", userId)) {
            String orderId = ly.getString("orderId");
            JSONObject order = orderId == null || orderId.isEmpty() ? null : findOrder(userId, orderId);
            boolean paid = order == null ? orderId == null || orderId.isEmpty() : isPaid(order);
            if (paid && (doctorId == null || doctorId.equals(ly.getString("doctorId")))) {
                out.add(ly);
            }
        }
        return out;
    }

    /** A leave message as the app reads one. */
    public JSONObject leaveMessageForApp(JSONObject ly) {
        JSONObject doctor = find("doctors", "id", ly.getString("doctorId"));
        JSONObject out = new JSONObject(true);
        out.put("id", ly.getString("id"));
        out.put("doctorId", ly.getString("doctorId"));
        out.put("doctorName", doctor == null ? "" : doctor.getString("name"));
        out.put("avatar", doctor == null ? "" : doctor.getString("avatar"));
        out.put("content", ly.getString("content"));
        out.put("leavePicture", ly.getString("leavePicture"));
        out.put("thumbnailPicture", ly.getString("leavePicture"));
        out.put("leaveTime", ly.getString("leaveTime"));
        out.put("replyContent", ly.getString("replyContent") == null ? "" : ly.getString("replyContent"));
        out.put("replyTime", ly.getString("replyTime") == null ? "" : ly.getString("replyTime"));
        out.put("isExpire", "0");
        return out;
    }

    /** A leave message as a message of kind 5: sent, or answered by the doctor. */
    public JSONObject leaveMessageAsMessage(JSONObject ly) {
        JSONObject content = leaveMessageForApp(ly);
        boolean replied = !content.getString("replyContent").isEmpty();
        String doctorName = content.getString("doctorName");
        JSONObject m = new JSONObject(true);
        m.put("bizId", ly.getString("id"));
        m.put("sendTo", ly.getString("userId"));
        m.put("msgBiztype", 5);
        m.put("msgCode", replied ? "0206020" : "0206010");
        m.put("msgTitle", "留言");
        m.put("msgDesc", replied ? doctorName + "医生回复了您的留言" : "您已给" + doctorName + "医生留言");
        m.put("msgContent", content);
        m.put("createBy", ly.getString("doctorId"));
        m.put("createName", doctorName);
        m.put("avatar", content.getString("avatar"));
        m.put("createTime", replied ? content.getString("replyTime") : ly.getString("leaveTime"));
        m.put("msgIsoperat", "0");
        return m;
    }

    /** The doctor's side: answers a paid leave message; the patient gets the answer as a message. Null, or why not. */
    public String replyLeaveMessage(String id, String reply) {
        JSONObject ly = find("leaveMessages", "id", id);
        if (ly == null || !leaveMessagesOf(ly.getString("userId"), null).contains(ly)) {
            return "留言不存在";
        }
        if (ly.getString("replyContent") != null && !ly.getString("replyContent").isEmpty()) {
            return "已回复";
        }
        ly.put("replyContent", reply);
        ly.put("replyTime", timestamp(System.currentTimeMillis()));
        JSONObject message = leaveMessageAsMessage(ly);
        message.put("msgId", nextId("messages", "msgId", 50000));
        message.put("received", false);
        list("messages").add(message);
        pushNews(ly.getString("userId"));
        return null;
    }

    // ---- booking: registrations take places of a doctor's weekly slots ----
    // slots: {id, orgId, clinicId, roomId, doctorId, apptType, timeLimit, weekdays, price, places, place};
    // appointments: {id, userId, relPatientId, patientName, slotId, treatDate (yyyyMMdd), status, orderId, ...}.

    public static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** Hours a period of the day (timeLimit 1 morning, 2 afternoon, 3 night) starts and ends. */
    static final int[][] PERIOD_HOURS = {{8, 12}, {13, 17}, {18, 21}};

    /** A day as the app writes it: yyyyMMdd, China time. */
    public static String day(long ms) {
        return timestamp(ms).substring(0, 8);
    }

    /** The time of an hour of a yyyyMMdd day, China time; 0 when the day doesn't parse. */
    public static long dayTime(String day, int hour) {
        return parseTimestamp(day + String.format("%02d", hour) + "0000000");
    }

    /** Whether the period of the slot on that day has ended (or the day is before today). */
    public static boolean isPast(JSONObject slot, String day) {
        int period = Integer.parseInt(slot.getString("timeLimit")) - 1;
        return dayTime(day, PERIOD_HOURS[period][1]) <= System.currentTimeMillis();
    }

    /** The day of the week of a yyyyMMdd day: Monday 1 .. Sunday 7; 0 when the day doesn't parse. */
    public static int weekday(String day) {
        long time = dayTime(day, 12);
        if (time == 0) {
            return 0;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.setTimeInMillis(time);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** Whether the slot is held on that day. */
    public static boolean isHeldOn(JSONObject slot, String day) {
        return slot.getJSONArray("weekdays").contains(weekday(day));
    }

    /** A registration holds its place while booked and its order (if any) is not cancelled. */
    public boolean holdsPlace(JSONObject appointment) {
        if (!"1".equals(appointment.getString("status"))) {
            return false;
        }
        String orderId = appointment.getString("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return true;
        }
        JSONObject order = findOrder(appointment.getString("userId"), orderId);
        return order == null || !CANCELLED.equals(order.getString("balanceStatus"));
    }

    /** The registrations holding a place of the slot on that day. */
    public List<JSONObject> takenPlaces(String slotId, String day) {
        List<JSONObject> taken = new ArrayList<>();
        for (JSONObject a : where("appointments", "slotId", slotId)) {
            if (day.equals(a.getString("treatDate")) && holdsPlace(a)) {
                taken.add(a);
            }
        }
        return taken;
    }

    /** Places of the slot still free on that day. */
    public int placesLeft(JSONObject slot, String day) {
        return slot.getIntValue("places") - takenPlaces(slot.getString("id"), day).size();
    }
}
