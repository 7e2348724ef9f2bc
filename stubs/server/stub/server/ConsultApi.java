// Part of the local stand-in for the app's backend (see StubServer): the consult tab, search and
// doctors, over the directory seed (orgs, rooms, doctors, icds) and the keys banners, articles,
// attentions (follows), vipPackages and serviceDesk. Every call needs a logged-in token.
//   api-web/v42/patient/homepage/patientHomePage         homeId: banners, recommended org and doctors,
//                                                        my doctors, articles
//   api-web/v42/patient/homepage/patientHomePageOrgInfo  homeId: recommended org, my doctors
//   api-web/patient/homepage/setMyHomePage               homeId ("0" = the personal home)
//   api-web/patient/attention/myInstitutionList          the organisations the user follows
//   api-web/v32/patient/search/searchIndex               keyWords, orgId: the first 3 of each kind
//   api-web/patient/search/doctor|organization|icd|article   keyWords, orgId, curPage
//   api-web/v37/patient/search/icd/list                  all diseases
//   api-web/v37/patient/search/icd/doctor/listByIcdName  icdName, orgId, curPage
//   api-web/patient/search/room                          the department names
//   api-web/patient/search/findByRoomName                roomName, curPage
//   api-web/patient/search/findHospitalByCity            cityId (an area id of level 2)
//   api-web/patient/search/findRoomByHospital            hospitalId
//   api-web/patient/search/findDoctorByHospitalRoom      hospitalId, roomId, curPage
//   v35/patient/see/doctorDetail                         doctorId, orgId, packId
//   patient/see/doctorPackages                           doctorId
//   api-web/doctor/getTwoDimessionShareByPatient         doctorId: the doctor's notice
//   api-web/patient/myinfo/prainstitutions               doctorId: where the doctor practises
//   api-web/patient/attention/doctorList                 curPage: the doctors the user follows
//   PatientClient/Control.do servicecode IPatientService_doctorFollow | IDoctorPatientService_cancelRelation
//                                                        data = {"model": {"doctorid": ...}}
//   PatientClient/Control.do servicecode IPackageService_applyBuyPackage   data = {"model": {"id": package}}:
//                                                        an order (bizType 7, VIP) paid from the balance; a short
//                                                        balance answers "06" and leaves it unpaid; paid, it
//                                                        becomes a service card with the doctor
//   api-web/v35/patient/guide/doctorList | help/doctorList   orgId: guide (导医) or help (助手) staff
// Lists page by curPage, 20 a page; keyword searches refuse an empty keyword.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.StubServer.UserEndpoint;

final class ConsultApi {

    static final int PAGE_SIZE = 20;
    static final String NO_DOCTOR = "IB1212";
    /** The org levels in the order of the app's org_level_text array. */
    static final List<String> LEVELS = Arrays.asList("三级甲等", "三级乙等", "二级甲等", "二级乙等", "一级");

    private final StubServer server;
    private final Store store;

    ConsultApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    private void route(String path, UserEndpoint endpoint) {
        server.route(path, server.withUser(endpoint));
    }

    private void service(String servicecode, UserEndpoint endpoint) {
        server.service(servicecode, server.withUser(endpoint));
    }

    void register() {
        route("/api-web/v42/patient/homepage/patientHomePage", this::homePage);
        route("/api-web/v42/patient/homepage/patientHomePageOrgInfo", this::homePageOrgInfo);
        route("/api-web/patient/homepage/setMyHomePage", this::setHome);
        route("/api-web/patient/attention/myInstitutionList", this::myInstitutions);
        route("/api-web/v32/patient/search/searchIndex", this::searchIndex);
        route("/api-web/patient/search/doctor", (call, user) -> keyword(call, user, this::searchDoctors));
        route("/api-web/patient/search/organization", (call, user) -> keyword(call, user, this::searchOrgs));
        route("/api-web/patient/search/icd", (call, user) -> keyword(call, user, this::searchIcds));
        route("/api-web/patient/search/article", (call, user) -> keyword(call, user, this::searchArticles));
        route("/api-web/v37/patient/search/icd/list", this::icdList);
        route("/api-web/v37/patient/search/icd/doctor/listByIcdName", this::doctorsByIcd);
        route("/api-web/patient/search/room", this::roomNames);
        route("/api-web/patient/search/findByRoomName", this::doctorsByRoomName);
        route("/api-web/patient/search/findHospitalByCity", this::hospitalsOfCity);
        route("/api-web/patient/search/findRoomByHospital", this::roomsOfHospital);
        route("/api-web/patient/search/findDoctorByHospitalRoom", this::doctorsOfRoom);
        route("/v35/patient/see/doctorDetail", this::doctorDetail);
        route("/patient/see/doctorPackages", this::doctorPackages);
        route("/api-web/doctor/getTwoDimessionShareByPatient", this::doctorNotice);
        route("/api-web/patient/myinfo/prainstitutions", this::practices);
        route("/api-web/patient/attention/doctorList", this::followedDoctors);
        service("IPatientService_doctorFollow", (call, user) -> follow(call, user, true));
        service("IDoctorPatientService_cancelRelation", (call, user) -> follow(call, user, false));
        service("IPackageService_applyBuyPackage", this::buyPackage);
        route("/api-web/v35/patient/guide/doctorList", (call, user) -> staff(call, user, "guide", "guideExp"));
        route("/api-web/v35/patient/help/doctorList", (call, user) -> staff(call, user, "help", "helpExp"));
    }

    // ---- directory helpers ----

    private List<JSONObject> all(String listName, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < store.list(listName).size(); i++) {
            JSONObject o = store.list(listName).getJSONObject(i);
            if (filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean hasRole(JSONObject doctor, String role) {
        JSONArray roles = doctor.getJSONArray("roles");
        return roles != null && roles.contains(role);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    private String nameOf(String listName, String id) {
        JSONObject o = id == null ? null : store.find(listName, "id", id);
        return o == null ? "" : o.getString("name");
    }

    /** Whether the org is orgId itself or one of its sub-organisations. */
    private boolean inOrg(String candidate, String orgId) {
        JSONObject org = store.find("orgs", "id", candidate);
        return candidate.equals(orgId) || org != null && orgId.equals(org.getString("parentId"));
    }

    /** "" or "0" (the personal home) puts no organisation limit on a search. */
    private static boolean noOrg(String orgId) {
        return orgId.isEmpty() || "0".equals(orgId);
    }

    private static int page(Call call) {
        return Math.max(1, call.intParam("curPage", 1));
    }

    /** The items of the page curPage asks for. */
    private static <T> List<T> pageOf(List<T> items, Call call) {
        int from = Math.min(items.size(), (page(call) - 1) * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    /** A doctor as every list of doctors replies it (each request class reads its own names). */
    private JSONObject doctorJson(JSONObject d, JSONObject user) {
        JSONObject o = new JSONObject(true);
        o.put("doctorId", d.getString("id"));
        o.put("doctorName", d.getString("name"));
        o.put("docName", d.getString("name"));
        o.put("avatar", server.expand(d.getString("avatar")));
        o.put("title", d.getString("title"));
        o.put("doctorTitle", d.getString("title"));
        o.put("titleName", d.getString("title"));
        o.put("exportDescription", d.getString("goodAt"));
        o.put("doctorExports", d.getString("goodAt"));
        o.put("hospitalName", nameOf("orgs", d.getString("orgId")));
        o.put("roomId", d.getString("roomId"));
        o.put("roomName", nameOf("rooms", d.getString("roomId")));
        o.put("attention", store.follows(user.getString("id"), "doctor", d.getString("id")) ? "1" : "0");
        JSONObject relation = all("relations", r -> user.getString("id").equals(r.getString("patientId"))
                && d.getString("id").equals(r.getString("doctorId"))).stream().findFirst().orElse(null);
        o.put("relation", relation == null ? "" : relation.getString("relation"));
        o.put("isOnline", d.getBooleanValue("online") ? "1" : "0");
        o.put("IMID", d.getString("imid"));
        JSONObject org = store.find("orgs", "id", d.getString("orgId"));
        o.put("provinceName", org == null ? "" : org.getString("province"));
        o.put("cityName", org == null ? "" : org.getString("city"));
        return o;
    }

    private JSONArray doctorsJson(List<JSONObject> doctors, JSONObject user) {
        JSONArray a = new JSONArray();
        for (JSONObject d : doctors) {
            a.add(doctorJson(d, user));
        }
        return a;
    }

    private JSONObject orgJson(JSONObject org) {
        JSONObject o = new JSONObject(true);
        o.put("orgId", org.getString("id"));
        o.put("orgFullName", org.getString("name"));
        o.put("orgShortName", org.getString("shortName"));
        o.put("orgLogo", server.expand(org.getString("logo")));
        o.put("orgType", org.getString("type"));
        return o;
    }

    private static JSONObject articleJson(JSONObject article) {
        JSONObject o = new JSONObject(true);
        o.put("id", article.getString("id"));
        // the search replies name the id "articlelId"
        o.put("articlelId", article.getString("id"));
        o.put("title", article.getString("title"));
        o.put("picture", article.getString("picture"));
        o.put("time", ArticleApi.stamp(article.getString("time")));
        o.put("reading", article.getIntValue("reading"));
        o.put("type", article.getIntValue("type"));
        return o;
    }

    private static JSONObject icdJson(JSONObject icd) {
        JSONObject o = new JSONObject(true);
        o.put("icdId", icd.getString("id"));
        o.put("icdName", icd.getString("name"));
        return o;
    }

    private static JSONObject listData(String key, Object list) {
        JSONObject data = new JSONObject(true);
        data.put(key, list);
        return data;
    }

    // ---- consult home ----

    /** The recommended organisation: the first marked one that is not the user's home. */
    private JSONObject recommendOrg(JSONObject user) {
        for (JSONObject org : all("orgs", o -> o.getBooleanValue("recommend"))) {
            if (!org.getString("id").equals(user.getString("homeId"))) {
                JSONObject o = new JSONObject(true);
                o.put("orgId", org.getString("id"));
                o.put("orgShortName", org.getString("shortName"));
                o.put("orgLogo", server.expand(org.getString("logo")));
                o.put("orgLevel", String.valueOf(LEVELS.indexOf(org.getString("level"))));
                o.put("orgService", org.getJSONArray("services") == null ? new JSONArray() : org.getJSONArray("services"));
                return o;
            }
        }
        return new JSONObject();
    }

    /** My doctors: those I consulted (relations: patientId, doctorId) and those I follow, each once. */
    private JSONArray myDoctors(JSONObject user) {
        String userId = user.getString("id");
        List<JSONObject> doctors = new ArrayList<>();
        for (JSONObject r : all("relations", r -> userId.equals(r.getString("patientId")))) {
            JSONObject d = store.find("doctors", "id", r.getString("doctorId"));
            if (d != null && !doctors.contains(d)) {
                doctors.add(d);
            }
        }
        for (JSONObject d : store.followed(userId, "doctor")) {
            if (!doctors.contains(d)) {
                doctors.add(d);
            }
        }
        return doctorsJson(doctors, user);
    }

    private Reply homePage(Call call, JSONObject user) {
        JSONObject data = new JSONObject(true);
        JSONArray banners = new JSONArray();
        for (JSONObject b : all("banners", b -> true)) {
            JSONObject o = (JSONObject) b.clone();
            o.put("loopImg", server.expand(b.getString("loopImg")));
            o.put("imgLink", server.expand(b.getString("imgLink")));
            banners.add(o);
        }
        data.put("imgList", banners);
        data.put("recommendOrg", recommendOrg(user));
        data.put("recommendDoc", doctorsJson(all("doctors", d -> d.getBooleanValue("recommend")), user));
        data.put("doctorList", myDoctors(user));
        JSONArray articles = new JSONArray();
        for (JSONObject a : all("articles", a -> "0".equals(a.getString("orgId")))) {
            articles.add(articleJson(a));
        }
        data.put("articleList", articles);
        return Reply.ok(data, "获取成功");
    }

    private Reply homePageOrgInfo(Call call, JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("recommendOrg", recommendOrg(user));
        data.put("doctorList", myDoctors(user));
        return Reply.ok(data, "获取成功");
    }

    private Reply setHome(Call call, JSONObject user) {
        String homeId = call.param("homeId").trim();
        if ("0".equals(homeId)) {
            user.put("homeId", "0");
            user.put("homeName", "我的首页");
            user.put("orgLogo", "");
            return Reply.ok("", "设置成功");
        }
        JSONObject org = store.find("orgs", "id", homeId);
        if (org == null) {
            return Reply.fail(AccountApi.BAD_PARAM, "机构不存在");
        }
        user.put("homeId", homeId);
        user.put("homeName", org.getString("shortName"));
        user.put("orgLogo", org.getString("logo"));
        return Reply.ok("", "设置成功");
    }

    private Reply myInstitutions(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject org : store.followed(user.getString("id"), "org")) {
            JSONObject o = new JSONObject(true);
            o.put("orgId", org.getString("id"));
            o.put("institutionName", org.getString("shortName"));
            o.put("institutionLogo", server.expand(org.getString("logo")));
            o.put("type", org.getString("type"));
            list.add(o);
        }
        return Reply.ok(listData("institutionList", list), "获取成功");
    }

    // ---- search ----

    private interface Search {
        JSONArray find(String key, String orgId, JSONObject user);
    }

    /** A keyword search: the page of what matches, or a refusal of an empty keyword. */
    private Reply keyword(Call call, JSONObject user, Search search) {
        String key = call.param("keyWords").trim();
        if (key.isEmpty()) {
            return Reply.fail(AccountApi.BAD_PARAM, "请输入搜索内容");
        }
        JSONArray found = search.find(key, call.param("orgId").trim(), user);
        return Reply.ok(listData("list", new JSONArray(pageOf(found, call))), "获取成功");
    }

    private JSONArray searchDoctors(String key, String orgId, JSONObject user) {
        return doctorsJson(all("doctors", d -> hasRole(d, "doctor")
                && (noOrg(orgId) || inOrg(d.getString("orgId"), orgId))
                && (contains(d.getString("name"), key) || contains(d.getString("goodAt"), key)
                || contains(nameOf("rooms", d.getString("roomId")), key)
                || contains(nameOf("orgs", d.getString("orgId")), key))), user);
    }

    private JSONArray searchOrgs(String key, String orgId, JSONObject user) {
        JSONArray a = new JSONArray();
        for (JSONObject org : all("orgs", o -> contains(o.getString("name"), key) || contains(o.getString("shortName"), key))) {
            a.add(orgJson(org));
        }
        return a;
    }

    private JSONArray searchIcds(String key, String orgId, JSONObject user) {
        JSONArray a = new JSONArray();
        for (JSONObject icd : all("icds", i -> contains(i.getString("name"), key))) {
            a.add(icdJson(icd));
        }
        return a;
    }

    private JSONArray searchArticles(String key, String orgId, JSONObject user) {
        JSONArray a = new JSONArray();
        for (JSONObject article : all("articles", x -> contains(x.getString("title"), key)
                && (noOrg(orgId) || orgId.equals(x.getString("orgId"))))) {
            a.add(articleJson(article));
        }
        return a;
    }

    private static JSONArray firstThree(JSONArray items) {
        return new JSONArray(items.subList(0, Math.min(3, items.size())));
    }

    private Reply searchIndex(Call call, JSONObject user) {
        String key = call.param("keyWords").trim();
        if (key.isEmpty()) {
            return Reply.fail(AccountApi.BAD_PARAM, "请输入搜索内容");
        }
        String orgId = call.param("orgId").trim();
        JSONObject data = new JSONObject(true);
        data.put("doctor", firstThree(searchDoctors(key, orgId, user)));
        data.put("org", firstThree(searchOrgs(key, orgId, user)));
        data.put("icd", firstThree(searchIcds(key, orgId, user)));
        data.put("article", firstThree(searchArticles(key, orgId, user)));
        return Reply.ok(data, "获取成功");
    }

    // ---- find a doctor by disease, department or area ----

    private Reply icdList(Call call, JSONObject user) {
        JSONArray a = new JSONArray();
        for (JSONObject icd : all("icds", i -> true)) {
            a.add(icdJson(icd));
        }
        return Reply.ok(listData("list", a), "获取成功");
    }

    private Reply doctorsByIcd(Call call, JSONObject user) {
        String name = call.param("icdName").trim();
        String orgId = call.param("orgId").trim();
        JSONObject icd = all("icds", i -> name.equals(i.getString("name"))).stream().findFirst().orElse(null);
        if (icd == null) {
            return Reply.fail(AccountApi.BAD_PARAM, "疾病不存在: " + name);
        }
        JSONArray rooms = icd.getJSONArray("roomIds");
        List<JSONObject> doctors = all("doctors", d -> hasRole(d, "doctor")
                && (rooms.contains(d.getString("roomId")) || contains(d.getString("goodAt"), name))
                && (noOrg(orgId) || inOrg(d.getString("orgId"), orgId)));
        return Reply.ok(listData("listDoctor", doctorsJson(pageOf(doctors, call), user)), "获取成功");
    }

    private Reply roomNames(Call call, JSONObject user) {
        JSONArray a = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject room : all("rooms", r -> true)) {
            if (!seen.contains(room.getString("name"))) {
                seen.add(room.getString("name"));
                JSONObject o = new JSONObject(true);
                o.put("roomId", room.getString("id"));
                o.put("roomName", room.getString("name"));
                o.put("hospitalId", room.getString("orgId"));
                a.add(o);
            }
        }
        return Reply.ok(listData("list", a), "获取成功");
    }

    private Reply doctorsByRoomName(Call call, JSONObject user) {
        String name = call.param("roomName").trim();
        if (name.isEmpty()) {
            return Reply.fail(AccountApi.BAD_PARAM, "参数错误: 缺少 roomName");
        }
        List<JSONObject> doctors = all("doctors", d -> hasRole(d, "doctor")
                && name.equals(nameOf("rooms", d.getString("roomId"))));
        return Reply.ok(listData("listDoctor", doctorsJson(pageOf(doctors, call), user)), "获取成功");
    }

    private Reply hospitalsOfCity(Call call, JSONObject user) {
        String cityId = call.param("cityId").trim();
        if (cityId.length() < 4) {
            return Reply.fail(AccountApi.BAD_PARAM, "参数错误: 缺少 cityId");
        }
        JSONArray a = new JSONArray();
        // an org's areaId is its district: the city is the district's first four digits
        for (JSONObject org : all("orgs", o -> o.getString("areaId").startsWith(cityId.substring(0, 4)))) {
            JSONObject o = new JSONObject(true);
            o.put("templateId", org.getString("type"));
            o.put("hospitalOrgId", org.getString("id"));
            o.put("hospitalOrgName", org.getString("name"));
            o.put("shortName", org.getString("shortName"));
            // "1": the organisation has its own home page on the platform
            o.put("status", org.getBooleanValue("platform") ? "1" : "0");
            a.add(o);
        }
        return Reply.ok(listData("list", a), "获取成功");
    }

    private Reply roomsOfHospital(Call call, JSONObject user) {
        String hospitalId = call.param("hospitalId").trim();
        JSONArray a = new JSONArray();
        for (JSONObject room : all("rooms", r -> hospitalId.equals(r.getString("orgId")))) {
            JSONObject o = new JSONObject(true);
            o.put("roomOrgId", room.getString("id"));
            o.put("roomOrgName", room.getString("name"));
            o.put("shortName", room.getString("name"));
            o.put("status", "0");
            a.add(o);
        }
        return Reply.ok(listData("list", a), "获取成功");
    }

    private Reply doctorsOfRoom(Call call, JSONObject user) {
        String hospitalId = call.param("hospitalId").trim();
        String roomId = call.param("roomId").trim();
        List<JSONObject> doctors = all("doctors", d -> hasRole(d, "doctor")
                && hospitalId.equals(d.getString("orgId")) && roomId.equals(d.getString("roomId")));
        return Reply.ok(listData("listDoctor", doctorsJson(pageOf(doctors, call), user)), "获取成功");
    }

    // ---- doctor profile ----

    /** The user's service card (a bought VIP package) with the doctor that is still valid, or null. */
    private JSONObject validCard(JSONObject user, String doctorId) {
        for (JSONObject card : store.serviceCardsOf(user.getString("id"))) {
            if (doctorId.equals(card.getString("doctorId")) && card.getLongValue("validTo") > System.currentTimeMillis()) {
                return card;
            }
        }
        return null;
    }

    /** A doctor's profile; the praise shares (0..1 in the seed) as fractions, or as percents ("92%"). */
    private JSONObject profileJson(JSONObject d, JSONObject user, boolean percent) {
        JSONObject o = doctorJson(d, user);
        o.put("originalAvatar", server.expand(d.getString("avatar")));
        o.put("secondaryRoomName", nameOf("rooms", d.getString("roomId")));
        o.put("doctorDescription", d.getString("intro"));
        for (String key : new String[]{"positive", "moderate", "negative"}) {
            float share = d.getFloatValue(key);
            o.put(key, percent ? Math.round(share * 100) + "%" : String.valueOf(share));
        }
        o.put("imId", d.getString("imid"));
        if (validCard(user, d.getString("id")) != null) {
            // "0".."2": in a service package with the doctor
            o.put("relation", "1");
        }
        return o;
    }

    /** The consult calendar as the app reads it: days "1".."7", each with periods "1".."3" (begin/end or ""). */
    private static JSONObject consultCalendar(JSONObject seed) {
        JSONObject calendar = new JSONObject(true);
        for (int day = 1; day <= 7; day++) {
            JSONObject seedDay = seed.getJSONObject(String.valueOf(day));
            JSONObject periods = new JSONObject(true);
            for (int period = 1; period <= 3; period++) {
                JSONObject time = seedDay == null ? null : seedDay.getJSONObject(String.valueOf(period));
                JSONObject o = new JSONObject(true);
                o.put("beginTime", time == null ? "" : time.getString("beginTime"));
                o.put("endTime", time == null ? "" : time.getString("endTime"));
                periods.put(String.valueOf(period), o);
            }
            calendar.put(String.valueOf(day), periods);
        }
        return calendar;
    }

    private Reply doctorDetail(Call call, JSONObject user) {
        JSONObject d = store.find("doctors", "id", call.param("doctorId").trim());
        if (d == null) {
            return Reply.fail(NO_DOCTOR, "该医生不存在或已停止服务");
        }
        JSONObject data = new JSONObject(true);
        data.put("doctor", profileJson(d, user, false));
        data.put("service", d.getJSONArray("services") == null ? new JSONArray() : d.getJSONArray("services"));
        if (d.getJSONObject("depart") != null) {
            data.put("depart", d.getJSONObject("depart"));
        }
        data.put("consultationtime", d.getJSONObject("consultTime") == null ? "" : consultCalendar(d.getJSONObject("consultTime")).toJSONString());
        JSONArray packages = new JSONArray();
        JSONObject card = validCard(user, d.getString("id"));
        if (card != null) {
            JSONObject p = new JSONObject(true);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            p.put("validFrom", day.format(new Date(card.getLongValue("validFrom"))));
            p.put("validTo", day.format(new Date(card.getLongValue("validTo"))));
            for (String kind : new String[]{"sz", "ly", "brmz", "qymz"}) {
                p.put(kind + "Count", card.getString(kind + "Count"));
                p.put(kind + "Total", card.getString(kind + "Total"));
            }
            p.put("zzCount", card.getString("orgerZz"));
            p.put("zzTotal", card.getString("orgerZzTotal"));
            p.put("hzCount", card.getString("orgerHz"));
            p.put("hzTotal", card.getString("orgerHzTotal"));
            p.put("vipLeftDays", String.valueOf((card.getLongValue("validTo") - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L)));
            p.put("packType", card.getString("packType"));
            packages.add(p);
        }
        data.put("packages", packages);
        return Reply.ok(data, "获取成功");
    }

    private Reply doctorPackages(Call call, JSONObject user) {
        String doctorId = call.param("doctorId").trim();
        JSONObject d = store.find("doctors", "id", doctorId);
        if (d == null) {
            return Reply.fail(NO_DOCTOR, "该医生不存在或已停止服务");
        }
        JSONObject data = new JSONObject(true);
        // the VIP page reads the praise as percents, the profile as fractions
        data.put("doctor", profileJson(d, user, true));
        data.put("list", new JSONArray(new ArrayList<>(all("vipPackages", p -> doctorId.equals(p.getString("doctorId"))))));
        return Reply.ok(data, "获取成功");
    }

    private Reply doctorNotice(Call call, JSONObject user) {
        JSONObject d = store.find("doctors", "id", call.param("doctorId").trim());
        if (d == null) {
            return Reply.fail(NO_DOCTOR, "该医生不存在或已停止服务");
        }
        String notice = d.getString("notice");
        return notice == null ? Reply.okWithoutData("获取成功") : Reply.ok(notice, "获取成功");
    }

    private JSONObject practiceJson(String orgId, String roomId) {
        JSONObject o = new JSONObject(true);
        o.put("oneLevelId", orgId);
        o.put("oneLevelName", nameOf("orgs", orgId));
        o.put("secLevelId", roomId);
        o.put("secLevelName", nameOf("rooms", roomId));
        return o;
    }

    private Reply practices(Call call, JSONObject user) {
        JSONObject d = store.find("doctors", "id", call.param("doctorId").trim());
        if (d == null) {
            return Reply.fail(NO_DOCTOR, "该医生不存在或已停止服务");
        }
        JSONObject data = new JSONObject(true);
        data.put("firstPractice", practiceJson(d.getString("orgId"), d.getString("roomId")));
        JSONArray others = new JSONArray();
        JSONArray practices = d.getJSONArray("practices");
        for (int i = 0; practices != null && i < practices.size(); i++) {
            JSONObject p = practices.getJSONObject(i);
            others.add(practiceJson(p.getString("orgId"), p.getString("roomId")));
        }
        data.put("otherPractice", others);
        return Reply.ok(data, "获取成功");
    }

    private Reply followedDoctors(Call call, JSONObject user) {
        List<JSONObject> doctors = store.followed(user.getString("id"), "doctor");
        return Reply.ok(listData("listDoctor", doctorsJson(pageOf(doctors, call), user)), "获取成功");
    }

    /** The model of a Control.do call's data param, {} when absent. */
    private static JSONObject model(Call call) {
        JSONObject data = JSON.parseObject(call.param("data").isEmpty() ? "{}" : call.param("data"));
        JSONObject model = data.getJSONObject("model");
        return model == null ? new JSONObject() : model;
    }

    private Reply follow(Call call, JSONObject user, boolean follow) {
        String doctorId = model(call).getString("doctorid");
        if (doctorId == null || store.find("doctors", "id", doctorId) == null) {
            return Reply.fail(NO_DOCTOR, "该医生不存在或已停止服务");
        }
        if (!store.setFollow(user.getString("id"), "doctor", doctorId, follow)) {
            return Reply.fail(AccountApi.BAD_PARAM, follow ? "已关注该医生" : "尚未关注该医生");
        }
        return Reply.ok("", follow ? "关注成功" : "已取消关注");
    }

    private Reply buyPackage(Call call, JSONObject user) {
        JSONObject pack = store.find("vipPackages", "id", String.valueOf(model(call).getString("id")));
        JSONObject doctor = pack == null ? null : store.find("doctors", "id", pack.getString("doctorId"));
        if (doctor == null) {
            return Reply.fail(AccountApi.BAD_PARAM, "服务包不存在");
        }
        String userId = user.getString("id");
        JSONObject order = store.createOrder(userId, 7, "VIP服务", doctor.getString("name") + "医生的VIP服务",
                doctor.getString("name"), pack.getString("price"));
        String refused = store.payFromBalance(userId, order.getString("id"));
        if (refused != null) {
            return Reply.fail("06", refused + "，请先充值");
        }
        JSONObject card = new JSONObject(true);
        card.put("id", store.nextId("serviceCards", "id", 90000));
        card.put("userId", userId);
        card.put("doctorId", doctor.getString("id"));
        card.put("packType", pack.getString("packType"));
        card.put("price", pack.getString("price"));
        for (String kind : new String[]{"sz", "ly", "brmz", "qymz"}) {
            card.put(kind + "Count", pack.getString(kind + "Total"));
            card.put(kind + "Total", pack.getString(kind + "Total"));
        }
        card.put("orgerZz", "0");
        card.put("orgerZzTotal", "0");
        card.put("orgerHz", pack.getString("hzTotal"));
        card.put("orgerHzTotal", pack.getString("hzTotal"));
        Calendar validTo = Calendar.getInstance();
        card.put("validFrom", String.valueOf(validTo.getTimeInMillis()));
        validTo.add(Calendar.MONTH, pack.getIntValue("valid"));
        card.put("validTo", String.valueOf(validTo.getTimeInMillis()));
        store.list("serviceCards").add(card);
        return Reply.ok("", "购买成功");
    }

    // ---- guide and help staff ----

    private Reply staff(Call call, JSONObject user, String role, String expKey) {
        String orgId = call.param("orgId").trim();
        JSONObject desk = store.object("serviceDesk");
        JSONObject org = noOrg(orgId) ? null : store.find("orgs", "id", orgId);
        JSONObject funInfo = new JSONObject(true);
        funInfo.put("tel", org != null ? org.getString("phone") : desk.getString("tel"));
        funInfo.put("serviceExp", desk.getString(expKey));
        JSONArray on = new JSONArray();
        JSONArray off = new JSONArray();
        for (JSONObject d : all("doctors", d -> hasRole(d, role) && (noOrg(orgId) || inOrg(d.getString("orgId"), orgId)))) {
            (d.getBooleanValue("online") ? on : off).add(doctorJson(d, user));
        }
        JSONObject data = new JSONObject(true);
        data.put("funInfo", funInfo);
        data.put("onList", on);
        data.put("offList", off);
        return Reply.ok(data, "获取成功");
    }
}
