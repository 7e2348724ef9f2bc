// Part of the local stand-in for the app's backend (see StubServer): the organisation web pages
// that the app's web screens load, as plain HTML over the seed. Their links use the schemes the app's
// UrlRouter knows (one link per screen it opens), each as scheme://open?title=...&...
//   GET yibao-h5?orgId=&token=[&isIndex=1]   the organisation home (isIndex=1: the consult tab, with the
//                                            backyibao:// link to the personal home) or detail page
//   GET yibao-h5/intro?orgId=&title=         a second-level page: the organisation's address and phone
//   GET yibao-h5/noticeDetail?orgId=&noticeId=   one notice
//   GET yibao-h5/doctorDetail[?orgId=]       recommended doctors (or the organisation's), with
//                                            doctordetail:// and counseldoctor:// links
//   GET yibao-h5/viewArticleDetail?articleId=    an article's title and body
//   GET yibao-h5/serviceProvision?orgId=     the organisation's booking terms
//   GET yibao-h5/updatetip                   asks to update the app (for links of unknown schemes)
package stub.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

final class OrgPages {

    private OrgPages() {
    }

    static void serve(StubServer server, HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String page;
        int status = 200;
        synchronized (server.store()) {
            Store store = server.store();
            JSONObject org = store.find("orgs", "id", value(query, "orgId"));
            switch (path) {
                case "/yibao-h5":
                    if (store.userOfToken(value(query, "token")) == null) {
                        page = html("登录已失效", "<p>登录已失效，请重新登录</p>");
                        status = 401;
                    } else if (org == null) {
                        page = null;
                    } else {
                        page = orgPage(store, org, "1".equals(value(query, "isIndex")), server.baseUrl());
                    }
                    break;
                case "/yibao-h5/intro":
                    page = org == null ? null : introPage(org);
                    break;
                case "/yibao-h5/noticeDetail":
                    JSONObject notice = store.find("notices", "id", value(query, "noticeId"));
                    page = notice == null || !notice.getString("orgId").equals(value(query, "orgId")) ? null
                            : html(notice.getString("noticeName"), "<h1>" + esc(notice.getString("noticeName"))
                            + "</h1>\n<p>" + esc(notice.getString("content")) + "</p>");
                    break;
                case "/yibao-h5/doctorDetail":
                    page = doctorsPage(store, org);
                    break;
                case "/yibao-h5/viewArticleDetail":
                    JSONObject article = store.find("articles", "id", value(query, "articleId"));
                    page = article == null ? null : html(article.getString("title"), "<h1>"
                            + esc(article.getString("title")) + "</h1>\n" + article.getString("content"));
                    break;
                case "/yibao-h5/serviceProvision":
                    JSONObject terms = store.find("bookingOrgs", "orgId", value(query, "orgId"));
                    page = terms == null ? null : html("预约挂号服务条款", "<p>" + esc(terms.getString("intro"))
                            + "</p>\n<p>" + esc(terms.getString("cancelIntro")) + "</p>");
                    break;
                case "/yibao-h5/updatetip":
                    page = html("版本更新", "<p>当前版本暂不支持该功能，请升级到最新版本</p>");
                    break;
                default:
                    page = null;
            }
        }
        if (page == null) {
            page = html("404", "<p>页面不存在</p>");
            status = 404;
        }
        byte[] out = page.getBytes(StandardCharsets.UTF_8);
        StubServer.log(ex, status + " html");
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String value(Map<String, String> query, String name) {
        String v = query.get(name);
        return v == null ? "" : v.trim();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "\n</body>\n</html>\n";
    }

    /** A link into the app: scheme://open?title=label plus the given name=value pairs. */
    private static String[] link(String label, String scheme, String... params) {
        StringBuilder href = new StringBuilder(scheme).append("://open?title=").append(enc(label));
        for (int i = 0; i + 1 < params.length; i += 2) {
            href.append('&').append(params[i]).append('=').append(enc(params[i + 1]));
        }
        return new String[]{label, href.toString()};
    }

    private static String list(List<String[]> links) {
        StringBuilder b = new StringBuilder("<ul>\n");
        for (String[] l : links) {
            b.append("<li><a href=\"").append(esc(l[1])).append("\">").append(esc(l[0])).append("</a></li>\n");
        }
        return b.append("</ul>").toString();
    }

    private static String orgPage(Store store, JSONObject org, boolean index, String base) {
        String orgId = org.getString("id");
        List<String[]> links = new ArrayList<>();
        if (index) {
            links.add(new String[]{"返回我的首页", "backyibao://open"});
        }
        links.add(new String[]{"机构介绍", base + "yibao-h5/intro?orgId=" + enc(orgId) + "&title=" + enc("机构介绍")});
        links.add(link("机构通知", "notice"));
        links.add(link("机构专家", "orgexpert"));
        links.add(link("专家列表", "roomexpert"));
        if (!store.where("orgs", "parentId", orgId).isEmpty()) {
            links.add(link("下属机构", "suborglist"));
        }
        links.add(link("导医服务", "orgtriage"));
        links.add(link("医生助手", "orghelp"));
        links.add(link("会诊中心", "orgconcenter"));
        links.add(link("预约挂号", "orgbookreg"));
        links.add(link("面诊预约", "facediagnose"));
        for (JSONObject d : store.where("doctors", "orgId", orgId)) {
            JSONArray roles = d.getJSONArray("roles");
            if (roles != null && roles.contains("doctor")) {
                links.add(link(d.getString("name"), "doctordetail", "doctorId", d.getString("id")));
                break;
            }
        }
        // the newest text and video article of the organisation or the platform
        for (int type = 0; type <= 1; type++) {
            JSONObject newest = null;
            for (int i = 0; i < store.list("articles").size(); i++) {
                JSONObject a = store.list("articles").getJSONObject(i);
                boolean mine = orgId.equals(a.getString("orgId")) || "0".equals(a.getString("orgId"));
                if (mine && a.getIntValue("type") == type
                        && (newest == null || a.getString("time").compareTo(newest.getString("time")) > 0)) {
                    newest = a;
                }
            }
            if (newest != null) {
                links.add(link(newest.getString("title"), "articledetail", "articleId", newest.getString("id"),
                        "type", String.valueOf(type)));
            }
        }
        links.add(link("健康知识", "health"));
        links.add(link("患者教育", "eduction"));
        links.add(link("机构产品", "product"));
        links.add(link("会员服务", "memberservice"));
        links.add(link("特色服务", "specialservice"));
        links.add(link("预约服务", "reserve"));
        links.add(link("上门服务", "outservice"));
        links.add(link("门诊转诊", "outpatient"));
        links.add(link("报告解读", "orgcasereport"));
        links.add(link("处方续方", "prescriptioncopy"));
        links.add(link("名医推荐", "doctordetailh5"));
        links.add(link("我的账户", "allaccount"));
        links.add(link("联系机构", "orgtel", "tel", org.getString("phone")));
        links.add(link("选择日期", "calenderget"));
        return html(org.getString("shortName"), "<h1>" + esc(org.getString("name")) + "</h1>\n<p>"
                + esc(org.getString("intro")) + "</p>\n" + list(links));
    }

    private static String introPage(JSONObject org) {
        List<String[]> links = new ArrayList<>();
        links.add(link("机构通知", "notice"));
        links.add(link("机构专家", "orgexpert"));
        return html("机构介绍", "<h1>" + esc(org.getString("name")) + "</h1>\n<p>" + esc(org.getString("level"))
                + "</p>\n<p>地址：" + esc(org.getString("address")) + "</p>\n<p>电话：" + esc(org.getString("phone"))
                + "</p>\n<p>" + esc(org.getString("intro")) + "</p>\n" + list(links));
    }

    private static String doctorsPage(Store store, JSONObject org) {
        List<String[]> links = new ArrayList<>();
        for (int i = 0; i < store.list("doctors").size(); i++) {
            JSONObject d = store.list("doctors").getJSONObject(i);
            JSONArray roles = d.getJSONArray("roles");
            boolean shown = org == null ? d.getBooleanValue("recommend") : org.getString("id").equals(d.getString("orgId"));
            if (shown && roles != null && roles.contains("doctor")) {
                JSONObject at = store.find("orgs", "id", d.getString("orgId"));
                links.add(link(d.getString("name") + " " + d.getString("title"), "doctordetail",
                        "doctorId", d.getString("id"), "orgId", d.getString("orgId"),
                        "orgName", at == null ? "" : at.getString("shortName")));
            }
        }
        if (org != null) {
            links.add(link("咨询导医", "counseldoctor", "orgId", org.getString("id"), "orgName", org.getString("shortName")));
        }
        return html("今日名医", list(links));
    }
}
