// A local stand-in for the app's backend: one small HTTP server (JDK com.sun.net.httpserver, no
// framework) on 127.0.0.1 that answers all three base addresses the app uses (ip_port, user_port,
// user_security_port) with real logic over an in-memory store seeded from data.json.
//
// Requests: POST, application/x-www-form-urlencoded String params in the body (also read from the
// query string, e.g. ?sep=&token=&update= of the ip_port family), client version in header
// X-Request-With. Replies: HTTP 200, application/json;charset=UTF-8, envelope
// {"code": "000000" | error code, "msg": ..., "data": object/array/string,
// "systime": "yyyyMMddHHmmssSSS" (China time, as the app parses it)}.
// Routing is a map from path (e.g. "/api-web/v35/version/check/update", "/v36/m/login") to an
// Endpoint; later issues add theirs with route(path, endpoint) in an *Api class like AccountApi.
// GET /download/<name> serves the files named in data.json's "downloads".
// A multipart/form-data body (the app's image uploads) gives its text parts as params and its file
// parts as Call.files (part name -> bytes), the file name as the param. PatientClient/Control.do is
// one path for many services: service(servicecode, endpoint) registers one of them.
// GET File/PatientDownLoad.do?fileName= (and File/LeavemessageDownLoad.do, a leave message's picture) serves a
// file uploaded to this server (Store.upload).
// GET yibao-h5... serves the organisation web pages (OrgPages).
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    public static final String OK = "000000";
    public static final int DEFAULT_PORT = 8089;

    /** One endpoint: turns a request into a reply envelope. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** An endpoint that needs the logged-in user. */
    public interface UserEndpoint {
        Reply handle(Call call, JSONObject user) throws Exception;
    }

    /** The parts of a request an endpoint reads. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> body;
        /** Query and body params together; the body wins on a name both carry. */
        public final Map<String, String> params;
        public final Headers headers;
        /** The file parts of a multipart body: part name -> bytes. */
        public final Map<String, byte[]> files;

        Call(String method, String path, Map<String, String> query, Map<String, String> body, Headers headers,
             Map<String, byte[]> files) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(body);
            this.params = Collections.unmodifiableMap(all);
            this.headers = headers;
            this.files = files;
        }

        /** The param, or "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The param as a number, or fallback when it isn't one. */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }
    }

    /** A reply envelope: code, msg, data (JSON object/array, or a string). */
    public static final class Reply {
        public final String code;
        public final String msg;
        public final Object data;

        private Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data, String msg) {
            return new Reply(OK, msg, data == null ? "" : data);
        }

        /** A success without data, which the app reads as none. */
        public static Reply okWithoutData(String msg) {
            return new Reply(OK, msg, null);
        }

        public static Reply fail(String code, String msg) {
            return new Reply(code, msg, "");
        }

        public static Reply fail(String code, String msg, Object data) {
            return new Reply(code, msg, data == null ? "" : data);
        }

        /** The reply to a call without a param it needs. */
        public static Reply missing(String name) {
            return fail(AccountApi.BAD_PARAM, "参数错误: 缺少 " + name);
        }
    }

    private final Store store;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Endpoint> services = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        new VersionApi(this).register();
        new AccountApi(this).register();
        new CenterApi(this).register();
        new OrderApi(this).register();
        new ConsultApi(this).register();
        new HealthApi(this).register();
        new PrescApi(this).register();
        new OrgServiceApi(this).register();
        new OrgCareApi(this).register();
        new OrgApi(this).register();
        new ArticleApi(this).register();
        new MessageApi(this).register();
        new BookingApi(this).register();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh store from data.json. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ — the value for ip_port, user_port and user_security_port. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public Store store() {
        return store;
    }

    /** Adds or replaces the endpoint of a path such as "/api-web/v35/version/check/update". */
    public void route(String path, Endpoint endpoint) {
        routes.put(normalize(path), endpoint);
    }

    /** Adds a service of PatientClient/Control.do, chosen by its param servicecode. */
    public void service(String servicecode, Endpoint endpoint) {
        services.put(servicecode, endpoint);
        route("/PatientClient/Control.do", call -> {
            Endpoint e = services.get(call.param("servicecode"));
            return e == null ? Reply.fail("100404", "服务不存在: " + call.param("servicecode")) : e.handle(call);
        });
    }

    /** The endpoint for the user of the param token; without a live session, TOKEN_EXPIRED "登录已失效". */
    public Endpoint withUser(UserEndpoint endpoint) {
        return call -> asUser(call, call.param("token"), endpoint);
    }

    /** The endpoint's reply for the user of this access token, or TOKEN_EXPIRED "登录已失效" without one. */
    public Reply asUser(Call call, String token, UserEndpoint endpoint) throws Exception {
        JSONObject user = store.userOfToken(token);
        return user == null ? Reply.fail(AccountApi.TOKEN_EXPIRED, "登录已失效") : endpoint.handle(call, user);
    }

    /** The address of a file uploaded to this server (Store.upload), "" for none. */
    public String fileUrl(String fileName) {
        return fileName == null || fileName.isEmpty() ? "" : baseUrl() + "File/PatientDownLoad.do?fileName=" + fileName;
    }

    /** Replaces "{base}" in seed strings (urls of files this server serves) with baseUrl(). */
    public String expand(String s) {
        return s == null ? "" : s.replace("{base}", baseUrl());
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server listening on " + s.baseUrl() + " (port " + s.getPort() + ")");
        System.out.println("Use it as ip_port, user_port and user_security_port. Ctrl-C stops it.");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---- HTTP plumbing ----

    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            if (path.startsWith("/download/")) {
                Downloads.serve(this, ex, path.substring("/download/".length()));
                return;
            }
            if (path.equals("/File/PatientDownLoad.do") || path.equals("/File/LeavemessageDownLoad.do")) {
                Downloads.serveUpload(this, ex, parseForm(ex.getRequestURI().getRawQuery()).get("fileName"));
                return;
            }
            if (path.startsWith("/yibao-h5")) {
                OrgPages.serve(this, ex, path, parseForm(ex.getRequestURI().getRawQuery()));
                return;
            }
            Reply reply;
            try {
                Map<String, byte[]> files = new LinkedHashMap<>();
                Call call = new Call(ex.getRequestMethod(), path, parseForm(ex.getRequestURI().getRawQuery()),
                        parseBody(ex, files), ex.getRequestHeaders(), files);
                Endpoint e = routes.get(path);
                if (e == null) {
                    reply = Reply.fail("100404", "接口不存在: " + path);
                } else {
                    synchronized (store) {
                        reply = e.handle(call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.fail("999999", "服务器内部错误: " + e);
            }
            log(ex, reply.code + " " + reply.msg);
            JSONObject env = new JSONObject(true);
            env.put("code", reply.code);
            env.put("msg", reply.msg);
            env.put("data", reply.data);
            env.put("systime", Store.timestamp(System.currentTimeMillis()));
            byte[] out = JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    static void log(HttpExchange ex, String outcome) {
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                + ex.getProtocol() + " -> " + outcome);
    }

    private static Map<String, String> parseBody(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            return parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), files);
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            // tolerated: a JSON object body instead of a form
            Map<String, String> m = new LinkedHashMap<>();
            JSONObject o = JSON.parseObject(text);
            for (String k : o.keySet()) {
                m.put(k, o.getString(k));
            }
            return m;
        }
        return parseForm(text);
    }

    /** The text parts of a multipart body as params; file parts go to files, their file name to the params. */
    private static Map<String, String> parseMultipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> m = new LinkedHashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // the body starts with "--boundary", without the line break before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        pos = pos < 0 ? -1 : pos + delimiter.length - 2;
        // after each delimiter: "--" ends the body, a line break starts the next part
        while (pos >= 0 && pos + 2 <= body.length && body[pos] != '-') {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos + 2);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.UTF_8);
            String name = dispositionValue(headers, "name");
            String fileName = dispositionValue(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    m.put(name, fileName);
                } else {
                    m.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + delimiter.length;
        }
        return m;
    }

    private static String dispositionValue(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
