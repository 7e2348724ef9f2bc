// Part of the local stand-in for the app's backend (see StubServer): the app update check.
//   api-web/v35/version/check/update  (client version: header X-Request-With, or param "version";
//   body param update = "1" for a check the user asked for; query param update = the versionCodes
//   the user chose to ignore, "0,12,13" as UserConfig.getIgnoreVersions builds it)
// Newer version: code "200002" if isImportant is "1", else "200001", msg "发现新版本", data =
// {versionCode, versionName, description, isImportant, url}; otherwise "000000", "已是最新版本", "".
package stub.server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

final class VersionApi {

    private final StubServer server;

    VersionApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api-web/v35/version/check/update", this::checkUpdate);
    }

    private StubServer.Reply checkUpdate(StubServer.Call call) {
        String client = call.header("X-Request-With").trim();
        if (client.isEmpty()) {
            client = call.param("version").trim();
        }
        if (client.isEmpty()) {
            return StubServer.Reply.fail("100001", "缺少客户端版本号");
        }
        // the app sends its client type and version name, e.g. "yb-patient-android-1.0.0"
        client = client.substring(client.lastIndexOf('-') + 1);
        JSONObject latest = server.store().object("version");
        if (latest == null || compareVersions(latest.getString("versionName"), client) <= 0) {
            return StubServer.Reply.ok("", "已是最新版本");
        }
        boolean important = "1".equals(latest.getString("isImportant"));
        boolean asked = "1".equals(call.body.get("update"));
        String ignoredParam = call.query.get("update");
        Set<String> ignored = new HashSet<>(Arrays.asList((ignoredParam == null ? "" : ignoredParam).split(",")));
        if (!important && !asked && ignored.contains(latest.getString("versionCode"))) {
            return StubServer.Reply.ok("", "已是最新版本");
        }
        JSONObject v = new JSONObject(true);
        v.put("versionCode", latest.getString("versionCode"));
        v.put("versionName", latest.getString("versionName"));
        v.put("description", latest.getString("description"));
        v.put("isImportant", important ? "1" : "0");
        v.put("url", server.expand(latest.getString("url")));
        return StubServer.Reply.fail(important ? "200002" : "200001", "发现新版本", v);
    }

    /** Compares dotted version names number by number ("1.10.0" > "1.9.2"; missing parts count 0). */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? leadingNumber(pa[i]) : 0;
            long y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
