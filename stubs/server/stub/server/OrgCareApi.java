// Part of the local stand-in for the app's backend (see StubServer): outpatient dispatch, report reading, referrals and doctor visits,
// over the directory seed and the keys orgCare (which organisations offer these services, their texts and
// the doctors who make visits), dispatches, reportApplies, referrals and visits. Every call needs a
// logged-in token.
//   api-web/patient/disPatient/homePage          orgId: status 0 (apply), 1 (under review, audit), 2 (approved,
//                                                success: the department and the doctors assigned)
//   api-web/patient/disPatient/findDoctors       orgId, roomId: the department's doctors
//   api-web/patient/disPatient/apply             orgId, roomId, doctorId: one application per organisation; the
//                                                reply is the home page under review. The organisation's staff
//                                                approve it (Store.approveDispatch), assigning the doctor applied for.
//   api-web/v41/patient/reportInter/introduct    orgId: the service's note and my report-reading applications there
//   api-web/v37/patient/reportInter/doctorList   orgId: the reading doctors with their price
//   api-web/v38/patient/reportInter/canStart     doctorId, orgId, healthRecordId (optional): the price options
//                                                (bizType 20); refused for a record not mine or already waiting
//                                                for this doctor
//   api-web/v34/patient/reportInter/list         healthRecordId, reportInterId (page after): the doctors' readings
//   api-web/patient/referral/list                my referrals under way, newest first
//   api-web/patient/referral/history             lastTime (createTime of the last shown): ended referrals, 20 a page
//   api-web/patient/referral/detail              refId
//   api-web/patient/referral/statusList          refId: its steps, newest first
//   api-web/patient/referral/submitCard          refId, refDoctorId, identityCard, patientCard: only while it
//                                                waits for the patient (0226010); then it waits for the receiving
//                                                organisation (0226030)
//   api-web/patient/referral/cancel              refId, refDoctorId: only before the receiving organisation took it
//                                                (0226010, 0226030)
//   api-web/patient/referral/medCard             orgId, medCode: the referral card's state (0 valid, 1 used, 2
//                                                expired) and note
//   api-web/v38/patient/disSrv/homePage          orgId: the service note and my doctors (status 1: makes visits)
//   api-web/v38/patient/disSrv/roomList          orgId
//   api-web/v38/patient/disSrv/doctorList        orgId, roomId
//   api-web/v38/patient/disSrv/apply             orgId, roomId, doctorId: adds a doctor once
// A report reading is bought through the checkout (OrderApi's createOrder: bizType 20, serviceObjId the
// doctor, sourceId the organisation, bizInfo.infoId the record); once its order is paid it becomes an
// application waiting for the doctor (reportApplies status 0; 2 read, 3 refused, 4 expired).
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.StubServer.UserEndpoint;

final class OrgCareApi {

    static final String NOT_OFFERED = "IBG001";
    static final String BAD_PARAM = "IBG002";
    static final String DISPATCH_EXISTS = "IBG003";
    static final String NO_RECORD = "IBA080";
    static final String READ_PENDING = "IBG011";
    static final String NO_REFERRAL = "IBG021";
    static final String REFERRAL_STATE = "IBG022";
    static final String DOCTOR_ADDED = "IBG031";
    static final int REPORT_READ = 20;
    static final int PAGE = 20;

    static final String WAIT_PATIENT = "0226010";
    static final String CANCELLED = "0226020";
    static final String WAIT_ORG = "0226030";
    static final String REFUSED = "0226040";
    static final String EXPIRED = "0226060";
    static final String RECEIVED = "0226090";
    static final String ADMITTED = "0226100";
    static final String FINISHED = "0226110";

    private final StubServer server;
    private final Store store;

    OrgCareApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    /** Routes an api-web path for the logged-in user, with the paid report-reading orders settled first. */
    private void route(String path, UserEndpoint endpoint) {
        server.route("/api-web/" + path, server.withUser((call, user) -> {
            settle(user.getString("id"));
            return endpoint.handle(call, user);
        }));
    }

    void register() {
        route("patient/disPatient/homePage", this::dispatchHome);
        route("patient/disPatient/findDoctors", this::dispatchDoctors);
        route("patient/disPatient/apply", this::dispatchApply);
        route("v41/patient/reportInter/introduct", this::reportHome);
        route("v37/patient/reportInter/doctorList", this::readers);
        route("v38/patient/reportInter/canStart", this::readCanStart);
        route("v34/patient/reportInter/list", this::readings);
        route("patient/referral/list", this::referrals);
        route("patient/referral/history", this::referralHistory);
        route("patient/referral/detail", this::referralDetail);
        route("patient/referral/statusList", this::referralSteps);
        route("patient/referral/submitCard", this::submitCard);
        route("patient/referral/cancel", this::cancelReferral);
        route("patient/referral/medCard", this::referralCard);
        route("v38/patient/disSrv/homePage", this::visitHome);
        route("v38/patient/disSrv/roomList", this::visitRooms);
        route("v38/patient/disSrv/doctorList", this::visitDoctors);
        route("v38/patient/disSrv/apply", this::visitApply);
    }

    // ---- helpers ----

    private List<JSONObject> items(String listName, Predicate<JSONObject> filter) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < store.list(listName).size(); i++) {
            JSONObject o = store.list(listName).getJSONObject(i);
            if (filter.test(o)) {
                result.add(o);
            }
        }
        return result;
    }

    /** The services' settings of an organisation, or null when it doesn't offer them. */
    private JSONObject care(String orgId) {
        return store.find("orgCare", "orgId", orgId.trim());
    }

    private static Reply notOffered() {
        return Reply.fail(NOT_OFFERED, "该机构暂未开通此项服务");
    }

    private static String orgName(JSONObject org) {
        return org == null ? "" : org.getString("name");
    }

    /** The department of the organisation, or null. */
    private JSONObject room(String orgId, String roomId) {
        JSONObject room = store.find("rooms", "id", roomId.trim());
        return room != null && room.getString("orgId").equals(orgId.trim()) ? room : null;
    }

    /** The doctors (role doctor) of the organisation, of one department when roomId is given. */
    private List<JSONObject> doctors(String orgId, String roomId) {
        return items("doctors", d -> d.getString("orgId").equals(orgId.trim())
                && (roomId == null || d.getString("roomId").equals(roomId.trim()))
                && d.getJSONArray("roles").contains("doctor"));
    }

    private JSONObject doctorRow(JSONObject d) {
        JSONObject room = store.find("rooms", "id", d.getString("roomId"));
        JSONObject row = new JSONObject(true);
        row.put("doctorId", d.getString("id"));
        row.put("doctorName", d.getString("name"));
        row.put("avatar", d.getString("avatar"));
        row.put("doctorTitle", d.getString("title"));
        row.put("hospitalName", orgName(store.find("orgs", "id", d.getString("orgId"))));
        row.put("roomName", room == null ? "" : room.getString("name"));
        row.put("doctorExports", d.getString("goodAt"));
        return row;
    }

    private JSONArray roomList(String orgId) {
        JSONArray rooms = new JSONArray();
        for (JSONObject r : items("rooms", r -> r.getString("orgId").equals(orgId.trim()))) {
            JSONObject row = new JSONObject(true);
            row.put("roomId", r.getString("id"));
            row.put("roomName", r.getString("name"));
            rooms.add(row);
        }
        return rooms;
    }

    private static String now() {
        return Store.timestamp(System.currentTimeMillis());
    }

    // ---- outpatient dispatch ----

    private JSONObject dispatchOf(String userId, String orgId) {
        List<JSONObject> found = items("dispatches",
                d -> d.getString("userId").equals(userId) && d.getString("orgId").equals(orgId.trim()));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private JSONObject dispatchPage(JSONObject user, JSONObject care, JSONObject dispatch) {
        JSONObject data = new JSONObject(true);
        data.put("status", dispatch == null ? "0" : dispatch.getString("status"));
        data.put("packageId", dispatch == null ? "" : dispatch.getString("id"));
        JSONObject org = new JSONObject(true);
        org.put("introduct", care.getString("outpatientIntro"));
        JSONObject start = new JSONObject(true);
        start.put("org", org);
        start.put("roomList", roomList(care.getString("orgId")));
        data.put("start", start);
        if (dispatch != null) {
            JSONObject room = store.find("rooms", "id", dispatch.getString("roomId"));
            JSONObject doctor = store.find("doctors", "id", dispatch.getString("doctorId"));
            JSONObject audit = new JSONObject(true);
            audit.put("name", user.getString("name"));
            audit.put("tel", user.getString("phone"));
            audit.put("content", "申请科室：" + room.getString("name") + "，申请医生：" + doctor.getString("name"));
            audit.put("orgName", orgName(store.find("orgs", "id", dispatch.getString("orgId"))));
            data.put("audit", audit);
            if ("2".equals(dispatch.getString("status"))) {
                JSONObject success = new JSONObject(true);
                success.put("roomName", room.getString("name"));
                JSONArray doctors = new JSONArray();
                doctors.add(doctorRow(doctor));
                success.put("listDoctor", doctors);
                data.put("success", success);
            }
        }
        return data;
    }

    private Reply dispatchHome(Call call, JSONObject user) {
        JSONObject care = care(call.param("orgId"));
        if (care == null) {
            return notOffered();
        }
        return Reply.ok(dispatchPage(user, care, dispatchOf(user.getString("id"), call.param("orgId"))), "获取成功");
    }

    private Reply dispatchDoctors(Call call, JSONObject user) {
        if (care(call.param("orgId")) == null) {
            return notOffered();
        }
        if (room(call.param("orgId"), call.param("roomId")) == null) {
            return Reply.fail(BAD_PARAM, "请选择科室");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject d : doctors(call.param("orgId"), call.param("roomId"))) {
            rows.add(doctorRow(d));
        }
        JSONObject data = new JSONObject(true);
        data.put("listDoctor", rows);
        return Reply.ok(data, "获取成功");
    }

    private Reply dispatchApply(Call call, JSONObject user) {
        String orgId = call.param("orgId").trim();
        JSONObject care = care(orgId);
        if (care == null) {
            return notOffered();
        }
        JSONObject room = room(orgId, call.param("roomId"));
        if (room == null) {
            return Reply.fail(BAD_PARAM, "请选择科室");
        }
        JSONObject doctor = null;
        for (JSONObject d : doctors(orgId, room.getString("id"))) {
            doctor = d.getString("id").equals(call.param("doctorId").trim()) ? d : doctor;
        }
        if (doctor == null) {
            return Reply.fail(BAD_PARAM, "请选择医生");
        }
        JSONObject known = dispatchOf(user.getString("id"), orgId);
        if (known != null) {
            return Reply.fail(DISPATCH_EXISTS, "1".equals(known.getString("status"))
                    ? "您的申请正在审核中，请勿重复提交" : "您的申请已通过审核");
        }
        JSONObject dispatch = new JSONObject(true);
        dispatch.put("id", store.nextId("dispatches", "id", 74000));
        dispatch.put("userId", user.getString("id"));
        dispatch.put("orgId", orgId);
        dispatch.put("roomId", room.getString("id"));
        dispatch.put("doctorId", doctor.getString("id"));
        dispatch.put("status", "1");
        dispatch.put("createTime", now());
        store.list("dispatches").add(dispatch);
        return Reply.ok(dispatchPage(user, care, dispatch), "提交成功");
    }

    // ---- report reading ----

    /** Turns the user's newly paid report-reading orders into applications waiting for the doctor. */
    private void settle(String userId) {
        for (JSONObject o : store.ordersOf(userId)) {
            JSONObject bizInfo = o.getJSONObject("bizInfo");
            if (o.getIntValue("bizType") != REPORT_READ || !Store.isPaid(o) || bizInfo == null
                    || store.find("reportApplies", "orderId", o.getString("id")) != null) {
                continue;
            }
            JSONObject apply = new JSONObject(true);
            apply.put("id", store.nextId("reportApplies", "id", 73000));
            apply.put("userId", userId);
            apply.put("orgId", o.getString("sourceId"));
            apply.put("doctorId", o.getString("serviceObjId"));
            apply.put("recordId", bizInfo.getString("infoId"));
            apply.put("orderId", o.getString("id"));
            apply.put("status", "0");
            apply.put("createTime", now());
            store.list("reportApplies").add(apply);
        }
    }

    private JSONObject myRecord(JSONObject user, String recordId) {
        JSONObject r = store.find("healthRecords", "id", recordId.trim());
        return r != null && r.getString("userId").equals(user.getString("id")) ? r : null;
    }

    private Reply reportHome(Call call, JSONObject user) {
        JSONObject care = care(call.param("orgId"));
        if (care == null) {
            return notOffered();
        }
        List<JSONObject> applies = items("reportApplies", a -> a.getString("userId").equals(user.getString("id"))
                && a.getString("orgId").equals(call.param("orgId").trim()));
        applies.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject a : applies) {
            JSONObject r = myRecord(user, a.getString("recordId"));
            if (r == null) {
                continue;
            }
            JSONArray pictures = r.getJSONArray("pictures");
            JSONObject row = new JSONObject(true);
            row.put("recordId", r.getString("id"));
            row.put("filename", r.getString("name"));
            row.put("optTime", a.getString("createTime"));
            row.put("checkTime", r.getString("checkTime"));
            row.put("status", a.getString("status"));
            row.put("type", r.getIntValue("type"));
            row.put("reportInterId", a.getString("id"));
            row.put("hospitalName", r.getString("hospitalName"));
            row.put("roomName", r.getString("roomName"));
            row.put("havePic", pictures == null || pictures.isEmpty() ? "0" : "1");
            rows.add(row);
        }
        JSONObject org = new JSONObject(true);
        org.put("introduct", care.getString("reportIntro"));
        JSONObject data = new JSONObject(true);
        data.put("org", org);
        data.put("list", rows);
        return Reply.ok(data, "获取成功");
    }

    private Reply readers(Call call, JSONObject user) {
        if (care(call.param("orgId")) == null) {
            return notOffered();
        }
        JSONArray rows = new JSONArray();
        for (JSONObject d : doctors(call.param("orgId"), null)) {
            JSONArray options = store.servicePriceList(user.getString("id"), REPORT_READ, d.getString("id"),
                    call.param("orgId").trim());
            if (options.isEmpty()) {
                continue;
            }
            JSONObject first = options.getJSONObject(0);
            JSONObject row = doctorRow(d);
            row.put("price", first.getString("dctPrice").isEmpty() ? first.getString("price") : first.getString("dctPrice"));
            rows.add(row);
        }
        return Reply.ok(rows, "获取成功");
    }

    private Reply readCanStart(Call call, JSONObject user) {
        String orgId = call.param("orgId").trim();
        String doctorId = call.param("doctorId").trim();
        JSONObject doctor = store.find("doctors", "id", doctorId);
        if (doctor == null || !doctor.getJSONArray("roles").contains("doctor")) {
            return Reply.fail(BAD_PARAM, "医生不存在");
        }
        String recordId = call.param("healthRecordId").trim();
        if (!recordId.isEmpty()) {
            if (myRecord(user, recordId) == null) {
                return Reply.fail(NO_RECORD, "档案不存在");
            }
            List<JSONObject> waiting = items("reportApplies", a -> a.getString("userId").equals(user.getString("id"))
                    && a.getString("recordId").equals(recordId) && a.getString("doctorId").equals(doctorId)
                    && "0".equals(a.getString("status")));
            if (!waiting.isEmpty()) {
                return Reply.fail(READ_PENDING, "该报告已申请解读，请等待医生解读");
            }
        }
        JSONArray options = store.servicePriceList(user.getString("id"), REPORT_READ, doctorId,
                "0".equals(orgId) ? doctor.getString("orgId") : orgId);
        if (options.isEmpty()) {
            return Reply.fail(BAD_PARAM, "该医生暂未开通报告解读服务");
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceName", "报告解读");
        data.put("serviceList", options);
        return Reply.ok(data, "获取成功");
    }

    private Reply readings(Call call, JSONObject user) {
        String recordId = call.param("healthRecordId").trim();
        if (myRecord(user, recordId) == null) {
            return Reply.fail(NO_RECORD, "档案已删除");
        }
        List<JSONObject> readings = items("reportInters", i -> i.getString("userId").equals(user.getString("id"))
                && i.getString("recordId").equals(recordId));
        readings.sort(Comparator.comparing((JSONObject i) -> i.getString("opTime")).reversed());
        int from = 0;
        for (int i = 0; i < readings.size(); i++) {
            from = readings.get(i).getString("id").equals(call.param("reportInterId").trim()) ? i + 1 : from;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject i : readings.subList(from, Math.min(readings.size(), from + PAGE))) {
            JSONObject doctor = store.find("doctors", "id", i.getString("doctorId"));
            JSONObject row = doctor == null ? new JSONObject(true) : doctorRow(doctor);
            row.put("reportInterId", i.getString("id"));
            row.put("reportInterContent", i.getString("content"));
            row.put("reportInterTime", i.getString("opTime"));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return Reply.ok(data, "获取成功");
    }

    // ---- tiered-medical referrals ----

    private static boolean ended(JSONObject r) {
        String code = r.getString("msgCode");
        return CANCELLED.equals(code) || REFUSED.equals(code) || EXPIRED.equals(code) || FINISHED.equals(code);
    }

    private List<JSONObject> myReferrals(JSONObject user, Predicate<JSONObject> filter) {
        List<JSONObject> found = items("referrals", r -> r.getString("userId").equals(user.getString("id")) && filter.test(r));
        found.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
        return found;
    }

    private static JSONObject referralRow(JSONObject r) {
        JSONObject row = (JSONObject) r.clone();
        row.remove("userId");
        row.remove("steps");
        row.remove("medExplain");
        return row;
    }

    private static JSONObject rows(List<JSONObject> referrals) {
        JSONArray rows = new JSONArray();
        for (JSONObject r : referrals) {
            rows.add(referralRow(r));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return data;
    }

    /** Moves the referral to a new state and writes the step. */
    private static void step(JSONObject r, String msgCode, String curDesc, String msgDesc) {
        String time = now();
        r.put("msgCode", msgCode);
        r.put("curDesc", curDesc);
        r.put("msgDesc", msgDesc);
        r.put("curTime", time);
        JSONObject step = new JSONObject(true);
        step.put("statusName", curDesc);
        step.put("opTime", time);
        step.put("desc", msgDesc);
        r.getJSONArray("steps").add(step);
    }

    private JSONObject myReferral(JSONObject user, String refId) {
        List<JSONObject> found = myReferrals(user, r -> r.getString("refId").equals(refId.trim()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Reply noReferral() {
        return Reply.fail(NO_REFERRAL, "转诊单不存在");
    }

    private Reply referrals(Call call, JSONObject user) {
        return Reply.ok(rows(myReferrals(user, r -> !ended(r))), "获取成功");
    }

    private Reply referralHistory(Call call, JSONObject user) {
        String before = call.param("lastTime").trim();
        List<JSONObject> found = myReferrals(user, r -> ended(r)
                && (before.isEmpty() || r.getString("createTime").compareTo(before) < 0));
        return Reply.ok(rows(found.subList(0, Math.min(PAGE, found.size()))), "获取成功");
    }

    private Reply referralDetail(Call call, JSONObject user) {
        JSONObject r = myReferral(user, call.param("refId"));
        return r == null ? noReferral() : Reply.ok(referralRow(r), "获取成功");
    }

    private Reply referralSteps(Call call, JSONObject user) {
        JSONObject r = myReferral(user, call.param("refId"));
        if (r == null) {
            return noReferral();
        }
        JSONArray steps = new JSONArray();
        for (Object s : r.getJSONArray("steps")) {
            steps.add(0, s);
        }
        JSONObject data = new JSONObject(true);
        data.put("statusList", steps);
        return Reply.ok(data, "获取成功");
    }

    private Reply submitCard(Call call, JSONObject user) {
        JSONObject r = myReferral(user, call.param("refId"));
        if (r == null || !r.getString("refDoctorId").equals(call.param("refDoctorId").trim())) {
            return noReferral();
        }
        if (!WAIT_PATIENT.equals(r.getString("msgCode"))) {
            return Reply.fail(REFERRAL_STATE, "转诊单状态已变更，无法提交");
        }
        String identityCard = call.param("identityCard").trim();
        if (!CenterApi.isIdNumber(identityCard)) {
            return Reply.fail(BAD_PARAM, "身份证号格式不正确");
        }
        String card = call.param("patientCard").trim();
        if (!card.isEmpty() && items("cards", c -> c.getString("relPatientId").equals(user.getString("id"))
                && c.getString("orgId").equals(r.getString("recOrgId")) && c.getString("card").equals(card)).isEmpty()) {
            return Reply.fail(BAD_PARAM, "就诊卡不存在");
        }
        r.put("identityCard", identityCard);
        r.put("patientCard", card);
        step(r, WAIT_ORG, "待接收", "就诊信息已提交，等待" + r.getString("recOrgShortName") + "接收");
        return Reply.ok("", "提交成功");
    }

    private Reply cancelReferral(Call call, JSONObject user) {
        JSONObject r = myReferral(user, call.param("refId"));
        if (r == null || !r.getString("refDoctorId").equals(call.param("refDoctorId").trim())) {
            return noReferral();
        }
        if (!WAIT_PATIENT.equals(r.getString("msgCode")) && !WAIT_ORG.equals(r.getString("msgCode"))) {
            return Reply.fail(REFERRAL_STATE, ended(r) ? "转诊已结束，无法取消" : "转入机构已接收，无法取消");
        }
        step(r, CANCELLED, "已取消", "您已取消本次转诊");
        return Reply.ok("", "取消成功");
    }

    private Reply referralCard(Call call, JSONObject user) {
        String medCode = call.param("medCode").trim();
        List<JSONObject> found = myReferrals(user, r -> !medCode.isEmpty() && medCode.equals(r.getString("medCode"))
                && r.getString("recOrgId").equals(call.param("orgId").trim()));
        if (found.isEmpty()) {
            return Reply.fail(NO_REFERRAL, "转诊卡不存在");
        }
        JSONObject r = found.get(0);
        String code = r.getString("msgCode");
        JSONObject data = new JSONObject(true);
        data.put("medExplain", r.getString("medExplain"));
        data.put("treatStatus", RECEIVED.equals(code) ? "0" : ADMITTED.equals(code) || FINISHED.equals(code) ? "1" : "2");
        return Reply.ok(data, "获取成功");
    }

    // ---- doctor visits ----

    private Reply visitHome(Call call, JSONObject user) {
        JSONObject care = care(call.param("orgId"));
        if (care == null) {
            return notOffered();
        }
        List<JSONObject> visits = items("visits", v -> v.getString("userId").equals(user.getString("id"))
                && v.getString("orgId").equals(care.getString("orgId")));
        visits.sort(Comparator.comparing((JSONObject v) -> v.getString("createTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject v : visits) {
            JSONObject row = doctorRow(store.find("doctors", "id", v.getString("doctorId")));
            row.put("status", care.getJSONArray("visitDoctors").contains(v.getString("doctorId")) ? "1" : "0");
            row.put("packId", "");
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("intro", care.getString("visitIntro"));
        data.put("listDoctor", rows);
        return Reply.ok(data, "获取成功");
    }

    private Reply visitRooms(Call call, JSONObject user) {
        if (care(call.param("orgId")) == null) {
            return notOffered();
        }
        JSONObject data = new JSONObject(true);
        data.put("list", roomList(call.param("orgId")));
        return Reply.ok(data, "获取成功");
    }

    private Reply visitDoctors(Call call, JSONObject user) {
        return dispatchDoctors(call, user);
    }

    private Reply visitApply(Call call, JSONObject user) {
        String orgId = call.param("orgId").trim();
        if (care(orgId) == null) {
            return notOffered();
        }
        JSONObject room = room(orgId, call.param("roomId"));
        if (room == null) {
            return Reply.fail(BAD_PARAM, "请选择科室");
        }
        String doctorId = call.param("doctorId").trim();
        if (doctors(orgId, room.getString("id")).stream().noneMatch(d -> d.getString("id").equals(doctorId))) {
            return Reply.fail(BAD_PARAM, "请选择医生");
        }
        if (!items("visits", v -> v.getString("userId").equals(user.getString("id")) && v.getString("orgId").equals(orgId)
                && v.getString("doctorId").equals(doctorId)).isEmpty()) {
            return Reply.fail(DOCTOR_ADDED, "该医生已添加");
        }
        JSONObject visit = new JSONObject(true);
        visit.put("id", store.nextId("visits", "id", 75000));
        visit.put("userId", user.getString("id"));
        visit.put("orgId", orgId);
        visit.put("roomId", room.getString("id"));
        visit.put("doctorId", doctorId);
        visit.put("createTime", now());
        store.list("visits").add(visit);
        JSONObject data = new JSONObject(true);
        data.put("bookId", Long.parseLong(visit.getString("id")));
        return Reply.ok(data, "提交成功");
    }
}
