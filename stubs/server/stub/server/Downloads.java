// Part of the local stand-in for the app's backend (see StubServer): GET /download/<name> for the
// files listed in data.json "downloads" ({name, size, type}). Contents are generated, the same
// `size` pseudo-random bytes every time for a name, sent with Content-Length so the app can show
// download progress. GET File/PatientDownLoad.do?fileName= serves a file the app uploaded (Store.upload).
package stub.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

final class Downloads {

    private Downloads() {
    }

    static void serve(StubServer server, HttpExchange ex, String name) throws IOException {
        JSONObject entry = null;
        synchronized (server.store()) {
            JSONArray list = server.store().list("downloads");
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.getJSONObject(i).getString("name"))) {
                    entry = list.getJSONObject(i);
                    break;
                }
            }
        }
        if (entry == null) {
            byte[] msg = ("no such file: " + name).getBytes(StandardCharsets.UTF_8);
            StubServer.log(ex, "404");
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        byte[] bytes = bytes(name, entry.getIntValue("size"));
        String type = entry.getString("type");
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        StubServer.log(ex, "200 " + bytes.length + " bytes");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            for (int off = 0; off < bytes.length; off += 16 * 1024) {
                os.write(bytes, off, Math.min(16 * 1024, bytes.length - off));
            }
        }
    }

    static void serveUpload(StubServer server, HttpExchange ex, String fileName) throws IOException {
        byte[] bytes;
        synchronized (server.store()) {
            bytes = fileName == null ? null : server.store().uploaded(fileName);
        }
        int status = bytes == null ? 404 : 200;
        if (bytes == null) {
            bytes = ("no such file: " + fileName).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "image/jpeg" : "text/plain;charset=UTF-8");
        StubServer.log(ex, status + " " + bytes.length + " bytes");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** size bytes from an xorshift generator seeded by the name. */
    static byte[] bytes(String name, int size) {
        long x = name.hashCode() * 0x9E3779B97F4A7C15L + 1;
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            b[i] = (byte) x;
        }
        return b;
    }
}
