// Part of the local stand-in for the app's backend (see StubServer): the in-memory store, seeded
// from data.json (class path resource /stub/server/data.json, else the file
// stubs/server/stub/server/data.json under the working directory). Holds the seed collections
// (users, the latest version, downloads) as fastjson objects, plus the login sessions and the
// SMS codes sent. Callers hold the server's lock (StubServer runs one request at a time here).
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public Session openSession(String userId) {
        Session s = new Session(token(16), token(16), token(8), userId);
        sessions.put(s.accessToken, s);
        return s;
    }

    /** The live session of this access token, or null. */
    public Session session(String accessToken) {
        return accessToken == null ? null : sessions.get(accessToken);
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

    // ---- consult (issue 8): directory look-ups and follows (attentions: userId, type doctor | org, targetId) ----

    /** The entry of a top-level list with this id, or null. */
    public JSONObject byId(String listName, String id) {
        for (int i = 0; i < list(listName).size(); i++) {
            JSONObject o = list(listName).getJSONObject(i);
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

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
                    ? byId("doctor".equals(type) ? "doctors" : "orgs", a.getString("targetId")) : null;
            if (target != null) {
                out.add(target);
            }
        }
        return out;
    }
}
