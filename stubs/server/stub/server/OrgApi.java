// Part of the local stand-in for the app's backend (see StubServer): organisations, over the
// directory seed (orgs with parentId, rooms, doctors with their outpatient days "depart") and the keys
// notices and noticeReads. Every call needs a logged-in token.
//   api-web/patient/attention/whethe        attentionType (1 doctor, 4 organisation), id: {"isAttention": "1" | "0"}
//   api-web/patient/attention/operation     attentionType, id, operatType (1 follow, 0 unfollow)
//   api-web/v35/patient/subOrgList          orgId: the organisations under it
//   api-web/v35/patient/roomOrgList         orgId: its departments (status 0) and the sub-organisations
//                                           shown as departments (status 1)
//   api-web/v38/patient/org/doctorList      orgId (an organisation or a department), doctorName, treatDate
//                                           (yyyyMMdd: the doctors seeing patients that week day), currentPage;
//                                           appointmentStatus 1 when the organisation offers 预约挂号
//   api-web/patient/notice/orgNoticeList    orgId, type (2 = notices for patients): newest first; status 1
//                                           when the list holds a notice not yet sent to this user
// The pages of the organisation home and detail (yibao-h5) are OrgPages.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.StubServer.UserEndpoint;

final class OrgApi {

    static final int PAGE_SIZE = 20;
    static final String NO_ORG = "IB0901";
    static final String[] WEEK_KEYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final StubServer server;
    private final Store store;

    OrgApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    private void route(String path, UserEndpoint endpoint) {
        server.route("/api-web/" + path, server.withUser(endpoint));
    }

    void register() {
        route("patient/attention/whethe", this::isFollowed);
        route("patient/attention/operation", this::follow);
        route("v35/patient/subOrgList", this::subOrgs);
        route("v35/patient/roomOrgList", this::roomOrgs);
        route("v38/patient/org/doctorList", this::doctors);
        route("patient/notice/orgNoticeList", this::notices);
    }

    /** "doctor" or "org" for the app's attentionType, or null. */
    private static String followType(Call call) {
        switch (call.param("attentionType").trim()) {
            case "1":
                return "doctor";
            case "4":
                return "org";
            default:
                return null;
        }
    }

    /** The doctor or organisation a follow call names, or null when there is none. */
    private JSONObject followTarget(String type, Call call) {
        return store.find("doctor".equals(type) ? "doctors" : "orgs", "id", call.param("id").trim());
    }

    private Reply isFollowed(Call call, JSONObject user) {
        String type = followType(call);
        if (type == null) {
            return Reply.fail(AccountApi.BAD_PARAM, "关注类型错误");
        }
        if (followTarget(type, call) == null) {
            return Reply.fail(NO_ORG, "doctor".equals(type) ? "医生不存在" : "机构不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("isAttention", store.follows(user.getString("id"), type, call.param("id").trim()) ? "1" : "0");
        return Reply.ok(data, "查询成功");
    }

    private Reply follow(Call call, JSONObject user) {
        String type = followType(call);
        String action = call.param("operatType").trim();
        if (type == null || !("1".equals(action) || "0".equals(action))) {
            return Reply.fail(AccountApi.BAD_PARAM, "参数错误");
        }
        if (followTarget(type, call) == null) {
            return Reply.fail(NO_ORG, "doctor".equals(type) ? "医生不存在" : "机构不存在");
        }
        // following what is followed already (an organisation's link follows it on every open) changes nothing
        store.setFollow(user.getString("id"), type, call.param("id").trim(), "1".equals(action));
        return Reply.ok("", "1".equals(action) ? "关注成功" : "已取消关注");
    }

    private JSONObject org(Call call) {
        return store.find("orgs", "id", call.param("orgId").trim());
    }

    private Reply subOrgs(Call call, JSONObject user) {
        JSONObject org = org(call);
        if (org == null) {
            return Reply.fail(NO_ORG, "机构不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject sub : store.where("orgs", "parentId", org.getString("id"))) {
            JSONObject o = new JSONObject(true);
            o.put("orgId", sub.getString("id"));
            o.put("institutionName", sub.getString("shortName"));
            o.put("institutionLogo", server.expand(sub.getString("logo")));
            o.put("type", sub.getString("type"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("institutionList", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply roomOrgs(Call call, JSONObject user) {
        JSONObject org = org(call);
        if (org == null) {
            return Reply.fail(NO_ORG, "机构不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject room : store.where("rooms", "orgId", org.getString("id"))) {
            JSONObject o = new JSONObject(true);
            o.put("roomOrgId", room.getString("id"));
            o.put("roomOrgName", room.getString("name"));
            o.put("shortName", "");
            o.put("status", "0");
            list.add(o);
        }
        for (JSONObject sub : store.where("orgs", "parentId", org.getString("id"))) {
            JSONObject o = new JSONObject(true);
            o.put("roomOrgId", sub.getString("id"));
            o.put("roomOrgName", sub.getString("name"));
            o.put("shortName", sub.getString("shortName"));
            o.put("status", "1");
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    /** The week-day key (mon..sun) of a yyyyMMdd date, or null when it is not one. */
    private static String weekKey(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            c.setTime(f.parse(date));
        } catch (ParseException e) {
            return null;
        }
        return WEEK_KEYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static int page(Call call) {
        return Math.max(1, call.intParam("currentPage", 1));
    }

    private Reply doctors(Call call, JSONObject user) {
        String id = call.param("orgId").trim();
        JSONObject org = store.find("orgs", "id", id);
        JSONObject room = org == null ? store.find("rooms", "id", id) : null;
        if (org == null && room == null) {
            return Reply.fail(NO_ORG, "机构不存在");
        }
        if (room != null) {
            org = store.find("orgs", "id", room.getString("orgId"));
        }
        String name = call.param("doctorName").trim();
        String date = call.param("treatDate").trim();
        String day = date.isEmpty() ? null : weekKey(date);
        if (!date.isEmpty() && day == null) {
            return Reply.fail(AccountApi.BAD_PARAM, "日期格式错误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : store.where("doctors", room != null ? "roomId" : "orgId", id)) {
            JSONArray roles = d.getJSONArray("roles");
            JSONObject depart = d.getJSONObject("depart");
            if (roles != null && roles.contains("doctor") && d.getString("name").contains(name)
                    && (day == null || depart != null && depart.getString(day) != null && !"0".equals(depart.getString(day)))) {
                found.add(d);
            }
        }
        int from = Math.min(found.size(), (page(call) - 1) * PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (JSONObject d : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
            list.add(doctorJson(d, user, org));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        JSONArray services = org.getJSONArray("services");
        data.put("appointmentStatus", services != null && services.contains("预约挂号") ? "1" : "0");
        return Reply.ok(data, "获取成功");
    }

    private JSONObject doctorJson(JSONObject d, JSONObject user, JSONObject org) {
        JSONObject o = new JSONObject(true);
        o.put("doctorId", d.getString("id"));
        o.put("doctorName", d.getString("name"));
        o.put("isDisPatient", "0");
        JSONObject relation = null;
        for (JSONObject r : store.where("relations", "patientId", user.getString("id"))) {
            if (d.getString("id").equals(r.getString("doctorId"))) {
                relation = r;
            }
        }
        o.put("relation", relation == null ? "" : relation.getString("relation"));
        o.put("attention", store.follows(user.getString("id"), "doctor", d.getString("id")) ? "1" : "0");
        o.put("avatar", server.expand(d.getString("avatar")));
        o.put("hospitalName", org.getString("name"));
        JSONObject room = store.find("rooms", "id", d.getString("roomId"));
        o.put("roomName", room == null ? "" : room.getString("name"));
        o.put("doctorTitle", d.getString("title"));
        o.put("doctorExports", d.getString("goodAt"));
        o.put("abbreviation", org.getString("shortName"));
        o.put("packId", "");
        return o;
    }

    private Reply notices(Call call, JSONObject user) {
        JSONObject org = org(call);
        if (org == null) {
            return Reply.fail(NO_ORG, "机构不存在");
        }
        String type = call.param("type").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : store.where("notices", "orgId", org.getString("id"))) {
            if (type.equals(n.getString("type"))) {
                found.add(n);
            }
        }
        found.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        boolean unsent = false;
        JSONArray list = new JSONArray();
        for (JSONObject n : found) {
            if (store.markNoticeSent(user.getString("id"), n.getString("id"))) {
                unsent = true;
            }
            JSONObject o = new JSONObject(true);
            o.put("noticeId", n.getString("id"));
            o.put("orgId", org.getString("id"));
            o.put("noticeName", n.getString("noticeName"));
            o.put("title", org.getString("shortName"));
            o.put("orgLogo", server.expand(org.getString("logo")));
            o.put("createTime", n.getString("createTime"));
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", unsent ? "1" : "0");
        data.put("noticeList", list);
        return Reply.ok(data, "获取成功");
    }
}
