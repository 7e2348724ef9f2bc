// Part of the local stand-in for the app's backend (see StubServer): articles (资讯). Every path is under
// api-web/ (role patient) and answers the user of the query param token, except the STS one.
//   v33/patient/article/getColumnList               -> {stationaryColumn, myColumn, moreColumn}
//   v33/patient/article/column/updateColumn         columnStr (JSON array of column ids, in order): my columns
//   v33/patient/article/column/article/list         columnId, articleId (page after) -> {list}
//   v43/patient/article/textArticle/info            articleId -> the text article, its first comments,
//   v33/patient/article/videoArticle/info           articleId -> the video article, its first comments, other videos
//   v33/patient/article/article/pride               articleId (once per user)
//   v33/patient/article/article/store | store/cancle   articleId: add to / remove from my favourites
//   v33/patient/article/article/comment/list        articleId, commentId (page after) -> {list}
//   v33/patient/article/article/comment/add         articleId, content (not blank)
//   v33/patient/article/article/comment/pride       commentId (once per user)
//   v33/patient/article/my/store/article/list       articleId (page after) -> {list}, newest favourite first
//   v33/patient/article/article/reward              articleId, price: paid from the balance (Store.rewardFromBalance)
//   v33/patient/article/orgArticleList              orgId, type (41 health, 42 education), currentPage, pageSize
//   v40/auth/radio/aliyun                           -> {"resp": STS credentials enciphered with the session
//                                                   secret, an AES key in Base64 (the app's KeyType.KEYBASE64)}
// Seed: articles (type 0 text, 1 video; columnIds, orgArticleType, authorType 1 doctor / 3 organisation,
// authorId, status 1 on the shelf, content: the text, or a video's id), articleColumns (stationary ones
// are always shown and cannot be chosen), myColumns (per user, in order), articleComments. State:
// articlePrides, commentPrides, articleStores, articleRewards. Times in the seed are yyyy-MM-dd HH:mm:ss
// and reach the app as its yyyyMMddHHmmssSSS.
package stub.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

final class ArticleApi {

    static final String BAD_PARAM = "100001";
    static final String REFUSED = "200010";
    /** The app's code for an article that is gone (it closes the page). */
    static final String NO_ARTICLE = "IB7A01";
    static final int PAGE = 20;
    static final String PREFIX = "/api-web/v33/patient/article/";

    private final StubServer server;
    private final Store store;

    ArticleApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route(PREFIX + "getColumnList", server.withUser(this::columnList));
        server.route(PREFIX + "column/updateColumn", server.withUser(this::updateColumns));
        server.route(PREFIX + "column/article/list", server.withUser(this::columnArticles));
        server.route("/api-web/v43/patient/article/textArticle/info", server.withUser((c, u) -> info(c, u, 0)));
        server.route(PREFIX + "videoArticle/info", server.withUser((c, u) -> info(c, u, 1)));
        server.route(PREFIX + "article/pride", server.withUser(this::pride));
        server.route(PREFIX + "article/store", server.withUser(this::store));
        server.route(PREFIX + "article/store/cancle", server.withUser(this::cancelStore));
        server.route(PREFIX + "article/comment/list", server.withUser(this::comments));
        server.route(PREFIX + "article/comment/add", server.withUser(this::addComment));
        server.route(PREFIX + "article/comment/pride", server.withUser(this::prideComment));
        server.route(PREFIX + "my/store/article/list", server.withUser(this::myStores));
        server.route(PREFIX + "article/reward", server.withUser(this::reward));
        server.route(PREFIX + "orgArticleList", this::orgArticles);
        server.route("/v40/auth/radio/aliyun", this::stsCredentials);
    }

    // ---- helpers ----

    /** A seed time (yyyy-MM-dd HH:mm:ss, China time) as the app's yyyyMMddHHmmssSSS. */
    static String stamp(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return Store.timestamp(f.parse(time).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /** Now, in the seed's form. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** An article on the shelf, or null. */
    private JSONObject article(String id) {
        JSONObject a = store.find("articles", "id", id);
        return a == null || a.getIntValue("status") != 1 ? null : a;
    }

    private static Reply noArticle() {
        return Reply.fail(NO_ARTICLE, "文章不存在或已下架");
    }

    /** Newest first: by time, then by id. */
    private static void newestFirst(List<JSONObject> items, String timeKey) {
        items.sort(Comparator.comparing((JSONObject o) -> o.getString(timeKey))
                .thenComparing(o -> Long.parseLong(o.getString("id"))).reversed());
    }

    /** The page after the item whose key holds after ("" = the first page). */
    private static List<JSONObject> pageAfter(List<JSONObject> items, String key, String after) {
        int from = 0;
        if (!after.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (after.equals(items.get(i).getString(key))) {
                    from = i + 1;
                }
            }
        }
        return items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size()));
    }

    /** A list of ids on a seed entry, empty when it has none. */
    private static JSONArray ids(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private boolean has(String listName, String userId, String key, String value) {
        for (JSONObject o : store.where(listName, "userId", userId)) {
            if (value.equals(o.getString(key))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject mark(String userId, String key, String value) {
        JSONObject o = new JSONObject(true);
        o.put("userId", userId);
        o.put(key, value);
        return o;
    }

    /** The author's name and avatar, and the organisation a doctor works at. */
    private void putAuthor(JSONObject out, JSONObject article) {
        String authorId = article.getString("authorId");
        JSONObject doctor = article.getIntValue("authorType") == 1 ? store.find("doctors", "id", authorId) : null;
        JSONObject org = store.find("orgs", "id", doctor != null ? doctor.getString("orgId") : authorId);
        out.put("authorId", authorId);
        out.put("authorType", article.getIntValue("authorType"));
        out.put("authorName", doctor != null ? doctor.getString("name") : org == null ? "" : org.getString("name"));
        out.put("avatar", server.expand(doctor != null ? doctor.getString("avatar") : org == null ? "" : org.getString("logo")));
        out.put("orgName", doctor != null && org != null ? org.getString("name") : "");
    }

    /** A row of an article list. */
    private JSONObject row(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("articleId", a.getString("id"));
        o.put("title", a.getString("title"));
        o.put("titlePicture", server.expand(a.getString("picture")));
        o.put("bigPicture", server.expand(a.getString("bigPicture")));
        o.put("readCount", a.getIntValue("reading"));
        o.put("type", a.getIntValue("type"));
        o.put("price", "0");
        o.put("effecttime", stamp(a.getString("time")));
        o.put("date", stamp(a.getString("time")));
        return o;
    }

    private JSONObject commentJson(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("commentId", c.getString("id"));
        o.put("userId", c.getString("userId"));
        o.put("userType", c.getIntValue("userType"));
        o.put("userName", c.getString("userName"));
        o.put("avatar", server.expand(c.getString("avatar")));
        o.put("createtime", stamp(c.getString("createtime")));
        o.put("commentTime", stamp(c.getString("createtime")));
        o.put("prideCount", c.getIntValue("prideCount"));
        o.put("content", c.getString("content"));
        return o;
    }

    private List<JSONObject> commentsOf(String articleId) {
        List<JSONObject> comments = store.where("articleComments", "articleId", articleId);
        newestFirst(comments, "createtime");
        return comments;
    }

    // ---- columns ----

    private JSONArray myColumnIds(String userId) {
        JSONObject mine = store.find("myColumns", "userId", userId);
        return mine == null ? new JSONArray() : mine.getJSONArray("columnIds");
    }

    private static JSONObject columnJson(JSONObject column) {
        JSONObject o = new JSONObject(true);
        o.put("columnId", column.getString("id"));
        o.put("columnName", column.getString("name"));
        return o;
    }

    private Reply columnList(Call call, JSONObject user) {
        JSONArray mineIds = myColumnIds(user.getString("id"));
        JSONArray stationary = new JSONArray();
        JSONArray more = new JSONArray();
        JSONArray mine = new JSONArray();
        for (Object id : mineIds) {
            mine.add(columnJson(store.find("articleColumns", "id", (String) id)));
        }
        for (int i = 0; i < store.list("articleColumns").size(); i++) {
            JSONObject column = store.list("articleColumns").getJSONObject(i);
            if (column.getBooleanValue("stationary")) {
                stationary.add(columnJson(column));
            } else if (!mineIds.contains(column.getString("id"))) {
                more.add(columnJson(column));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("stationaryColumn", stationary);
        data.put("myColumn", mine);
        data.put("moreColumn", more);
        return Reply.ok(data, "获取成功");
    }

    /** My columns become the given ones, in their order: each must exist, be choosable and come once. */
    private Reply updateColumns(Call call, JSONObject user) {
        JSONArray ids;
        try {
            ids = JSON.parseArray(call.param("columnStr"));
        } catch (Exception e) {
            ids = null;
        }
        if (ids == null) {
            return Reply.fail(BAD_PARAM, "参数错误: columnStr");
        }
        JSONArray chosen = new JSONArray();
        for (Object o : ids) {
            String id = String.valueOf(o);
            JSONObject column = store.find("articleColumns", "id", id);
            if (column == null) {
                return Reply.fail(REFUSED, "频道不存在");
            }
            if (column.getBooleanValue("stationary")) {
                return Reply.fail(REFUSED, "固定频道无需订阅：" + column.getString("name"));
            }
            if (chosen.contains(id)) {
                return Reply.fail(REFUSED, "频道重复：" + column.getString("name"));
            }
            chosen.add(id);
        }
        JSONObject mine = store.find("myColumns", "userId", user.getString("id"));
        if (mine == null) {
            mine = new JSONObject(true);
            mine.put("userId", user.getString("id"));
            store.list("myColumns").add(mine);
        }
        mine.put("columnIds", chosen);
        return Reply.ok("", "保存成功");
    }

    private Reply columnArticles(Call call, JSONObject user) {
        String columnId = call.param("columnId");
        if (store.find("articleColumns", "id", columnId) == null) {
            return Reply.fail(REFUSED, "频道不存在");
        }
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject a : store.where("articles", "status", "1")) {
            if (ids(a, "columnIds").contains(columnId)) {
                articles.add(a);
            }
        }
        newestFirst(articles, "time");
        JSONArray list = new JSONArray();
        for (JSONObject a : pageAfter(articles, "id", call.param("articleId"))) {
            list.add(row(a));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    // ---- an article ----

    private Reply info(Call call, JSONObject user, int type) {
        JSONObject a = article(call.param("articleId"));
        if (a == null || a.getIntValue("type") != type) {
            return noArticle();
        }
        a.put("reading", a.getIntValue("reading") + 1);
        String userId = user.getString("id");
        String id = a.getString("id");
        List<JSONObject> comments = commentsOf(id);
        JSONObject o = row(a);
        o.put("prideCount", a.getIntValue("prideCount"));
        o.put("commentCount", comments.size());
        o.put("storeCount", store.where("articleStores", "articleId", id).size());
        o.put("isPride", has("articlePrides", userId, "articleId", id) ? 1 : 0);
        o.put("isStore", has("articleStores", userId, "articleId", id) ? 1 : 0);
        o.put("description", a.getString("description"));
        o.put("content", a.getString("content"));
        putAuthor(o, a);
        o.put("createtime", stamp(a.getString("time")));
        o.put("updatetime", stamp(a.getString("time")));
        o.put("status", a.getIntValue("status"));
        JSONArray commentList = new JSONArray();
        for (JSONObject c : pageAfter(comments, "id", "")) {
            commentList.add(commentJson(c));
        }
        o.put("commentList", commentList);
        if (type == 0) {
            o.put("wordsCount", a.getString("content").length());
            o.put("expand", "");
            JSONArray columnList = new JSONArray();
            for (Object columnId : ids(a, "columnIds")) {
                columnList.add(columnJson(store.find("articleColumns", "id", (String) columnId)));
            }
            o.put("columnList", columnList);
            JSONArray icdList = new JSONArray();
            for (Object icdId : ids(a, "icdIds")) {
                JSONObject icd = store.find("icds", "id", (String) icdId);
                JSONObject i = new JSONObject(true);
                i.put("icdId", icd.getString("id"));
                i.put("icdName", icd.getString("name"));
                icdList.add(i);
            }
            o.put("icdList", icdList);
        } else {
            JSONArray otherList = new JSONArray();
            for (JSONObject other : store.where("articles", "type", "1")) {
                if (!other.getString("id").equals(id) && other.getIntValue("status") == 1) {
                    JSONObject r = row(other);
                    putAuthor(r, other);
                    otherList.add(r);
                }
            }
            o.put("otherList", otherList);
        }
        return Reply.ok(o, "获取成功");
    }

    private Reply pride(Call call, JSONObject user) {
        JSONObject a = article(call.param("articleId"));
        if (a == null) {
            return noArticle();
        }
        String id = a.getString("id");
        if (has("articlePrides", user.getString("id"), "articleId", id)) {
            return Reply.fail(REFUSED, "您已经点过赞了");
        }
        store.list("articlePrides").add(mark(user.getString("id"), "articleId", id));
        a.put("prideCount", a.getIntValue("prideCount") + 1);
        return Reply.ok("", "点赞成功");
    }

    private Reply store(Call call, JSONObject user) {
        JSONObject a = article(call.param("articleId"));
        if (a == null) {
            return noArticle();
        }
        String id = a.getString("id");
        if (has("articleStores", user.getString("id"), "articleId", id)) {
            return Reply.fail(REFUSED, "已收藏该文章");
        }
        JSONObject stored = mark(user.getString("id"), "articleId", id);
        stored.put("id", store.nextId("articleStores", "id", 0));
        stored.put("storeTime", now());
        store.list("articleStores").add(stored);
        return Reply.ok("", "收藏成功");
    }

    private Reply cancelStore(Call call, JSONObject user) {
        String id = call.param("articleId");
        for (JSONObject stored : store.where("articleStores", "userId", user.getString("id"))) {
            if (id.equals(stored.getString("articleId"))) {
                store.list("articleStores").remove(stored);
                return Reply.ok("", "已取消收藏");
            }
        }
        return Reply.fail(REFUSED, "未收藏该文章");
    }

    private Reply myStores(Call call, JSONObject user) {
        List<JSONObject> stores = store.where("articleStores", "userId", user.getString("id"));
        newestFirst(stores, "storeTime");
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject stored : stores) {
            if (article(stored.getString("articleId")) != null) {
                articles.add(stored);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject stored : pageAfter(articles, "articleId", call.param("articleId"))) {
            JSONObject r = row(article(stored.getString("articleId")));
            r.put("storeTime", stamp(stored.getString("storeTime")));
            list.add(r);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    // ---- comments ----

    private Reply comments(Call call, JSONObject user) {
        if (article(call.param("articleId")) == null) {
            return noArticle();
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : pageAfter(commentsOf(call.param("articleId")), "id", call.param("commentId"))) {
            list.add(commentJson(c));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply addComment(Call call, JSONObject user) {
        JSONObject a = article(call.param("articleId"));
        if (a == null) {
            return noArticle();
        }
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            return Reply.fail(BAD_PARAM, "评论内容不能为空");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", store.nextId("articleComments", "id", 90000));
        c.put("articleId", a.getString("id"));
        c.put("userId", user.getString("id"));
        c.put("userType", 0);
        c.put("userName", user.getString("name"));
        c.put("avatar", user.getString("avatar"));
        c.put("createtime", now());
        c.put("prideCount", 0);
        c.put("content", content);
        store.list("articleComments").add(c);
        return Reply.ok(commentJson(c), "评论成功");
    }

    private Reply prideComment(Call call, JSONObject user) {
        JSONObject c = store.find("articleComments", "id", call.param("commentId"));
        if (c == null) {
            return Reply.fail(REFUSED, "评论不存在");
        }
        if (has("commentPrides", user.getString("id"), "commentId", c.getString("id"))) {
            return Reply.fail(REFUSED, "您已经点过赞了");
        }
        store.list("commentPrides").add(mark(user.getString("id"), "commentId", c.getString("id")));
        c.put("prideCount", c.getIntValue("prideCount") + 1);
        return Reply.ok("", "点赞成功");
    }

    // ---- reward ----

    private Reply reward(Call call, JSONObject user) {
        JSONObject a = article(call.param("articleId"));
        if (a == null) {
            return noArticle();
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("price").trim());
        } catch (NumberFormatException e) {
            return Reply.fail(BAD_PARAM, "打赏金额错误");
        }
        String refused = store.rewardFromBalance(user.getString("id"), a, amount);
        return refused != null ? Reply.fail(REFUSED, refused) : Reply.ok("", "打赏成功");
    }

    // ---- an organisation's articles ----

    private Reply orgArticles(Call call) {
        String orgId = call.param("orgId");
        String type = call.param("type");
        int page = Math.max(1, call.intParam("currentPage", 1));
        int size = Math.max(1, call.intParam("pageSize", PAGE));
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject a : store.where("articles", "orgId", orgId)) {
            if (type.equals(a.getString("orgArticleType")) && a.getIntValue("status") == 1) {
                articles.add(a);
            }
        }
        newestFirst(articles, "time");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, articles.size()); i++) {
            JSONObject a = articles.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", a.getString("id"));
            o.put("picture", server.expand(a.getString("picture")));
            o.put("title", a.getString("title"));
            o.put("reading", a.getIntValue("reading"));
            o.put("createTime", stamp(a.getString("time")));
            o.put("type", a.getIntValue("type"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("articleList", list);
        return Reply.ok(data, "获取成功");
    }

    // ---- video play credentials ----

    /** Temporary credentials to fetch videos, for an hour, enciphered with the caller's session secret. */
    private Reply stsCredentials(Call call) throws Exception {
        Store.Session session = store.session(call.param("token"));
        if (session == null) {
            return Reply.fail(AccountApi.TOKEN_EXPIRED, "登录已失效");
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject credentials = new JSONObject(true);
        // The access key id, secret and security token are random UUID hex strings, not
        // credentials issued by Alibaba Cloud STS, so they will not authorize any request to that
        // service; only the expiration, one hour ahead in UTC, follows the usual form.
        credentials.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        credentials.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.put("SecurityToken", UUID.randomUUID().toString().replace("-", ""));
        credentials.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        JSONObject data = new JSONObject(true);
        data.put("resp", encrypt(credentials.toJSONString(), session.sessionSecret));
        return Reply.ok(data, "获取成功");
    }

    /** AES/ECB/PKCS7Padding with a key given in Base64, as the app's CryptoUtils with KeyType.KEYBASE64. */
    private static String encrypt(String text, String base64Key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", new BouncyCastleProvider());
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(base64Key), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
