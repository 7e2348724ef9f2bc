// Part of the local stand-in for the app's backend (see StubServer): the health record, over the
// keys healthProfiles, healthRecords, reportInters, consultAdvices and healthInfos of data.json.
// Every call needs a logged-in token and sees only the user's own entries.
//   api-web/v39/patient/healthInfo/home                  the patient, the last 3 visit records and advices
//   api-web/v39/patient/healthInfo/list                  type (0-4, 5 = all), recordId + checkTime of the
//                                                        last record shown: the next 20, newest first
//   api-web/v41/patient/healthInfo/findById              recordId: the record and its pictures ("IBA060"
//                                                        when it is gone)
//   api-web/v34|v39/patient/healthInfo/add               healthRecordName, recorderType, checkTime,
//                                                        hospitelName, roomName, description; v39 takes
//                                                        check-up reports (type 4), v34 the visit records
//   api-web/v34|v41/patient/healthInfo/update            the same plus healthRecordId and deletes (picture
//                                                        ids, comma separated)
//   api-web/v34/patient/healthInfo/upload                multipart file named recordId-sortCode-digest-
//                                                        suffix-sign: one picture of the record
//   api-web/v39/patient/healthInfo/patient/info          the health profile
//   api-web/v39/patient/healthInfo/patient/modify        one field: sex, isMarry, height, weight,
//                                                        birthAddress or a history
//   PatientClient/Control.do IPatientService_updateHealthRecord   data = {"model": {id, currentResult |
//                                                        drugAllergy}}
//   PatientClient/Control.do IHealthRecordService_deleteRecordFile data = {"model": {id}}: deletes a record
//   api-web/v39/patient/reportInter/allList              opTime: the interpreted records, 20 a page
//   api-web/v39/patient/healthInfo/followUp/list         the consult advices
//   api-web/v47-2/patient/healthInfo/followUp/info       followUpId: one advice with its prescriptions
//   api-web/v34/patient/followUp/doctorEva               followUpId, doctorEva (0 satisfied, 1 fair, 2 not)
//   patient/update/followUp                              the advices have been seen
//   api-web/v39/patient/healthInfo/description/add       followUpId, description ("" = skipped)
//   api-web/v39/patient/healthInfo/description/list      lastId: the notes entered, 20 a page
// Required fields missing or malformed are refused with code 100001 and the field named.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Comparator;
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

final class HealthApi {

    static final int PAGE_SIZE = 20;
    static final String NO_RECORD = "IBA060";
    static final int CHECK_REPORT = 4;
    static final int ALL_TYPES = 5;
    /** The profile fields the modify call may change. */
    static final List<String> PROFILE_FIELDS = Arrays.asList("sex", "isMarry", "height", "weight", "birthAddress",
            "pastHistory", "persionHistory", "obstericalHistory", "familyHistory");
    /** Newest check first; records of the same time by id, largest first. */
    private static final Comparator<JSONObject> NEWEST_RECORD = Comparator
            .comparing((JSONObject r) -> r.getString("checkTime"))
            .thenComparing(r -> Long.parseLong(r.getString("id")))
            .reversed();

    private final StubServer server;
    private final Store store;

    HealthApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    private void route(String path, UserEndpoint endpoint) {
        server.route(path, server.withUser(endpoint));
    }

    void register() {
        route("/api-web/v39/patient/healthInfo/home", this::home);
        route("/api-web/v39/patient/healthInfo/list", this::recordList);
        route("/api-web/v41/patient/healthInfo/findById", this::recordDetail);
        route("/api-web/v39/patient/healthInfo/add", (call, user) -> addRecord(call, user, true));
        route("/api-web/v34/patient/healthInfo/add", (call, user) -> addRecord(call, user, false));
        route("/api-web/v41/patient/healthInfo/update", (call, user) -> updateRecord(call, user, true));
        route("/api-web/v34/patient/healthInfo/update", (call, user) -> updateRecord(call, user, false));
        route("/api-web/v34/patient/healthInfo/upload", this::uploadPicture);
        route("/api-web/v39/patient/healthInfo/patient/info", this::profileInfo);
        route("/api-web/v39/patient/healthInfo/patient/modify", this::profileModify);
        server.service("IPatientService_updateHealthRecord", server.withUser(this::updateHealthRecord));
        server.service("IHealthRecordService_deleteRecordFile", server.withUser(this::deleteRecord));
        route("/api-web/v39/patient/reportInter/allList", this::reportInterList);
        route("/api-web/v39/patient/healthInfo/followUp/list", this::adviceList);
        route("/api-web/v47-2/patient/healthInfo/followUp/info", this::adviceInfo);
        route("/api-web/v34/patient/followUp/doctorEva", this::rateDoctor);
        route("/patient/update/followUp", this::advicesSeen);
        route("/api-web/v39/patient/healthInfo/description/add", this::addHealthInfo);
        route("/api-web/v39/patient/healthInfo/description/list", this::healthInfoList);
    }

    // ---- helpers ----

    private static Reply invalid(String name) {
        return Reply.fail(AccountApi.BAD_PARAM, "参数错误: " + name + " 不正确");
    }

    /** The entries of a key that belong to the user and pass the filter, in seed order. */
    private List<JSONObject> mine(String key, JSONObject user, Predicate<JSONObject> filter) {
        List<JSONObject> out = store.where(key, "userId", user.getString("id"));
        out.removeIf(filter.negate());
        return out;
    }

    private JSONObject mineById(String key, JSONObject user, String id) {
        List<JSONObject> found = mine(key, user, o -> id.equals(o.getString("id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A yyyyMMddHHmmssSSS time not later than now, or null. */
    private static Date pastTime(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        format.setLenient(false);
        try {
            Date d = text.length() == 17 ? format.parse(text) : null;
            return d != null && !d.after(new Date()) ? d : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private JSONObject profile(JSONObject user) {
        List<JSONObject> found = mine("healthProfiles", user, o -> true);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JSONObject p = new JSONObject(true);
        p.put("userId", user.getString("id"));
        p.put("updateReadFlag", "1");
        store.list("healthProfiles").add(p);
        return p;
    }

    private static String age(String birthday) {
        Date born = birthday == null ? null : pastTime(birthday);
        if (born == null) {
            return "";
        }
        Calendar b = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        b.setTime(born);
        Calendar n = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        int years = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return String.valueOf(years);
    }

    private static JSONObject recordRow(JSONObject r) {
        JSONObject d = new JSONObject(true);
        d.put("recordId", r.getString("id"));
        d.put("filename", r.getString("name"));
        d.put("hospitalName", r.getString("hospitalName"));
        d.put("roomName", r.getString("roomName"));
        d.put("checkTime", r.getString("checkTime"));
        d.put("type", r.getIntValue("type"));
        d.put("havePic", r.getJSONArray("pictures").isEmpty() ? "0" : "1");
        return d;
    }

    private JSONObject adviceRow(JSONObject a) {
        JSONObject doctor = store.find("doctors", "id", a.getString("doctorId"));
        JSONObject org = doctor == null ? null : store.find("orgs", "id", doctor.getString("orgId"));
        JSONObject d = new JSONObject(true);
        d.put("followUpId", a.getString("id"));
        d.put("endTime", a.getString("endTime"));
        d.put("suggestion", a.getString("suggestion"));
        d.put("doctorName", doctor == null ? "" : doctor.getString("name"));
        d.put("orgName", org == null ? "" : org.getString("name"));
        d.put("status", a.getString("status"));
        d.put("havePresc", a.getJSONArray("prescList").isEmpty() ? 0 : 1);
        return d;
    }

    private List<JSONObject> advicesNewestFirst(JSONObject user) {
        List<JSONObject> list = mine("consultAdvices", user, o -> true);
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("endTime")).reversed());
        return list;
    }

    // ---- home, records ----

    private Reply home(Call call, JSONObject user) {
        JSONObject p = profile(user);
        JSONObject patient = new JSONObject(true);
        patient.put("patientName", user.getString("name"));
        patient.put("sex", p.getString("sex"));
        patient.put("age", age(p.getString("birthday")));
        patient.put("updateReadFlag", p.getString("updateReadFlag"));
        patient.put("avatar", server.fileUrl(user.getString("avatar")));
        JSONArray records = new JSONArray();
        List<JSONObject> visits = mine("healthRecords", user, r -> r.getIntValue("type") != CHECK_REPORT);
        visits.sort(NEWEST_RECORD);
        for (JSONObject r : visits.subList(0, Math.min(3, visits.size()))) {
            records.add(recordRow(r));
        }
        JSONArray advices = new JSONArray();
        List<JSONObject> all = advicesNewestFirst(user);
        for (JSONObject a : all.subList(0, Math.min(3, all.size()))) {
            advices.add(adviceRow(a));
        }
        JSONObject d = new JSONObject(true);
        d.put("patient", patient);
        d.put("recordList", records);
        d.put("followUpList", advices);
        return Reply.ok(d, "获取成功");
    }

    private Reply recordList(Call call, JSONObject user) {
        int type;
        try {
            type = Integer.parseInt(call.param("type").trim());
        } catch (NumberFormatException e) {
            return Reply.missing("type");
        }
        if (type < 0 || type > ALL_TYPES) {
            return invalid("type");
        }
        String lastId = call.param("recordId").trim();
        String lastTime = call.param("checkTime").trim();
        List<JSONObject> list = mine("healthRecords", user, r -> type == ALL_TYPES || r.getIntValue("type") == type);
        list.sort(NEWEST_RECORD);
        JSONArray rows = new JSONArray();
        for (JSONObject r : list) {
            boolean afterCursor = lastId.isEmpty() || r.getString("checkTime").compareTo(lastTime) < 0
                    || r.getString("checkTime").equals(lastTime) && Long.parseLong(r.getString("id")) < Long.parseLong(lastId);
            if (afterCursor && rows.size() < PAGE_SIZE) {
                rows.add(recordRow(r));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("fileList", rows);
        return Reply.ok(d, "获取成功");
    }

    private Reply recordDetail(Call call, JSONObject user) {
        String id = call.param("recordId").trim();
        if (id.isEmpty()) {
            return Reply.missing("recordId");
        }
        JSONObject r = mineById("healthRecords", user, id);
        if (r == null) {
            return Reply.fail(NO_RECORD, "该档案已删除");
        }
        JSONObject record = new JSONObject(true);
        record.put("recordId", r.getString("id"));
        record.put("type", r.getIntValue("type"));
        record.put("checkTime", r.getString("checkTime"));
        record.put("hospitalName", r.getString("hospitalName"));
        record.put("roomName", r.getString("roomName"));
        record.put("description", r.getString("description"));
        record.put("reportCount", String.valueOf(mine("reportInters", user, i -> id.equals(i.getString("recordId"))).size()));
        record.put("filename", r.getString("name"));
        JSONArray pictures = new JSONArray();
        JSONArray stored = r.getJSONArray("pictures");
        for (int i = 0; i < stored.size(); i++) {
            JSONObject pic = stored.getJSONObject(i);
            JSONObject row = new JSONObject(true);
            row.put("id", pic.getString("id"));
            row.put("medicalPicUrl", server.fileUrl(pic.getString("file")));
            row.put("sortCode", pic.getIntValue("sortCode"));
            pictures.add(row);
        }
        JSONObject d = new JSONObject(true);
        d.put("record", record);
        d.put("medicalPicList", pictures);
        return Reply.ok(d, "获取成功");
    }

    /**
     * Checks the fields an add or update carries and copies them into the record; returns the
     * refusal, or null when they are all right. The check-up path (v39/v41) takes type 4 only,
     * the other path the visit records (0-3).
     */
    private static Reply fillRecord(Call call, JSONObject record, boolean checkReportPath) {
        int type;
        try {
            type = Integer.parseInt(call.param("recorderType").trim());
        } catch (NumberFormatException e) {
            return Reply.missing("recorderType");
        }
        if (type < 0 || type > CHECK_REPORT || (type == CHECK_REPORT) != checkReportPath) {
            return invalid("recorderType");
        }
        String name = call.param("healthRecordName").trim();
        String checkTime = call.param("checkTime").trim();
        String hospital = call.param("hospitelName").trim();
        String room = call.param("roomName").trim();
        if (name.isEmpty()) {
            return Reply.missing("healthRecordName");
        }
        if (checkTime.isEmpty()) {
            return Reply.missing("checkTime");
        }
        if (pastTime(checkTime) == null) {
            return invalid("checkTime");
        }
        if (hospital.isEmpty()) {
            return Reply.missing("hospitelName");
        }
        if (room.isEmpty() && type != CHECK_REPORT) {
            return Reply.missing("roomName");
        }
        record.put("type", type);
        record.put("name", name);
        record.put("checkTime", checkTime);
        record.put("hospitalName", hospital);
        record.put("roomName", room);
        record.put("description", call.param("description").trim());
        return null;
    }

    private Reply addRecord(Call call, JSONObject user, boolean checkReportPath) {
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId("healthRecords", "id", 61000));
        r.put("userId", user.getString("id"));
        Reply refused = fillRecord(call, r, checkReportPath);
        if (refused != null) {
            return refused;
        }
        r.put("pictures", new JSONArray());
        store.list("healthRecords").add(r);
        JSONObject d = new JSONObject(true);
        d.put("healthRecordId", r.getString("id"));
        return Reply.ok(d, "上传成功");
    }

    private Reply updateRecord(Call call, JSONObject user, boolean checkReportPath) {
        String id = call.param("healthRecordId").trim();
        if (id.isEmpty()) {
            return Reply.missing("healthRecordId");
        }
        JSONObject r = mineById("healthRecords", user, id);
        if (r == null) {
            return Reply.fail(NO_RECORD, "该档案已删除");
        }
        JSONObject changed = new JSONObject(true);
        Reply refused = fillRecord(call, changed, checkReportPath);
        if (refused != null) {
            return refused;
        }
        if (changed.getIntValue("type") != r.getIntValue("type")) {
            return invalid("recorderType");
        }
        r.putAll(changed);
        List<String> deletes = Arrays.asList(call.param("deletes").split(","));
        r.getJSONArray("pictures").removeIf(p -> deletes.contains(((JSONObject) p).getString("id")));
        return Reply.ok("", "修改成功");
    }

    /** One picture of a record: multipart file "file" named recordId-sortCode-digest-suffix-sign. */
    private Reply uploadPicture(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(AccountApi.BAD_PARAM, "请上传图片");
        }
        String[] name = call.param("file").split("-");
        JSONObject r = name.length < 2 ? null : mineById("healthRecords", user, name[0]);
        if (r == null) {
            return Reply.fail(NO_RECORD, "该档案已删除");
        }
        int sortCode;
        try {
            sortCode = Integer.parseInt(name[1]);
        } catch (NumberFormatException e) {
            return invalid("sortCode");
        }
        long maxId = 62000;
        for (int i = 0; i < store.list("healthRecords").size(); i++) {
            JSONArray pictures = store.list("healthRecords").getJSONObject(i).getJSONArray("pictures");
            for (int j = 0; j < pictures.size(); j++) {
                maxId = Math.max(maxId, Long.parseLong(pictures.getJSONObject(j).getString("id")));
            }
        }
        JSONObject pic = new JSONObject(true);
        pic.put("id", String.valueOf(maxId + 1));
        pic.put("sortCode", sortCode);
        pic.put("file", store.upload("record" + r.getString("id"), picture));
        r.getJSONArray("pictures").add(pic);
        r.getJSONArray("pictures").sort(Comparator.comparing(p -> ((JSONObject) p).getIntValue("sortCode")));
        return Reply.ok("", "上传成功");
    }

    private Reply deleteRecord(Call call, JSONObject user) {
        JSONObject model = JSON.parseObject(call.param("data").isEmpty() ? "{}" : call.param("data"))
                .getJSONObject("model");
        String id = model == null ? "" : model.getString("id");
        if (id == null || id.trim().isEmpty()) {
            return Reply.missing("id");
        }
        JSONObject r = mineById("healthRecords", user, id.trim());
        if (r == null) {
            return Reply.fail(NO_RECORD, "该档案已删除");
        }
        store.list("healthRecords").remove(r);
        store.list("reportInters").removeIf(i -> id.trim().equals(((JSONObject) i).getString("recordId")));
        return Reply.ok("", "删除成功");
    }

    // ---- profile ----

    private Reply profileInfo(Call call, JSONObject user) {
        JSONObject p = profile(user);
        JSONObject d = new JSONObject(true);
        d.put("drugAllergy", p.getString("drugAllergy"));
        d.put("currentResult", p.getString("currentResult"));
        d.put("sex", p.getString("sex"));
        d.put("age", age(p.getString("birthday")));
        d.put("birthday", p.getString("birthday"));
        d.put("isMarry", p.getString("isMarry"));
        for (String key : PROFILE_FIELDS.subList(2, PROFILE_FIELDS.size())) {
            d.put(key, p.getString(key));
        }
        return Reply.ok(d, "获取成功");
    }

    private Reply profileModify(Call call, JSONObject user) {
        String field = null;
        for (String key : PROFILE_FIELDS) {
            if (call.params.containsKey(key)) {
                field = key;
            }
        }
        if (field == null) {
            return Reply.missing("sex | isMarry | height | weight | birthAddress | history");
        }
        String value = call.param(field).trim();
        switch (field) {
            case "sex":
            case "isMarry":
                if (!value.equals("0") && !value.equals("1")) {
                    return invalid(field);
                }
                break;
            case "height":
            case "weight":
                if (value.isEmpty()) {
                    return Reply.missing(field);
                }
                if (!value.matches("[1-9][0-9]{0,2}")) {
                    return invalid(field);
                }
                break;
            default:
                break;
        }
        profile(user).put(field, value);
        return Reply.ok("", "保存成功");
    }

    private Reply updateHealthRecord(Call call, JSONObject user) {
        JSONObject model = JSON.parseObject(call.param("data").isEmpty() ? "{}" : call.param("data"))
                .getJSONObject("model");
        if (model == null || !user.getString("id").equals(model.getString("id"))) {
            return invalid("id");
        }
        if (!model.containsKey("currentResult") && !model.containsKey("drugAllergy")) {
            return Reply.missing("currentResult | drugAllergy");
        }
        JSONObject p = profile(user);
        for (String key : new String[]{"currentResult", "drugAllergy"}) {
            if (model.containsKey(key)) {
                p.put(key, model.getString(key).trim());
            }
        }
        return Reply.ok("", "保存成功");
    }

    // ---- report interpretation ----

    private Reply reportInterList(Call call, JSONObject user) {
        String before = call.param("opTime").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : mine("healthRecords", user, r -> true)) {
            String latest = "";
            for (JSONObject i : mine("reportInters", user, i -> r.getString("id").equals(i.getString("recordId")))) {
                latest = i.getString("opTime").compareTo(latest) > 0 ? i.getString("opTime") : latest;
            }
            if (!latest.isEmpty() && (before.isEmpty() || latest.compareTo(before) < 0)) {
                JSONObject row = recordRow(r);
                row.put("opTime", latest);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("opTime")).reversed());
        JSONObject d = new JSONObject(true);
        d.put("list", new JSONArray(new ArrayList<>(rows.subList(0, Math.min(PAGE_SIZE, rows.size())))));
        return Reply.ok(d, "获取成功");
    }

    // ---- consult advice (follow-ups) and health-status notes ----

    private Reply adviceList(Call call, JSONObject user) {
        JSONArray rows = new JSONArray();
        for (JSONObject a : advicesNewestFirst(user)) {
            rows.add(adviceRow(a));
        }
        JSONObject d = new JSONObject(true);
        d.put("followUpList", rows);
        return Reply.ok(d, "获取成功");
    }

    private Reply adviceInfo(Call call, JSONObject user) {
        String id = call.param("followUpId").trim();
        if (id.isEmpty()) {
            return Reply.missing("followUpId");
        }
        JSONObject a = mineById("consultAdvices", user, id);
        if (a == null) {
            return invalid("followUpId");
        }
        JSONObject d = adviceRow(a);
        d.put("doctorEva", a.getString("doctorEva"));
        d.put("manual", a.getString("manual"));
        d.put("description", a.getString("description"));
        d.put("prescList", a.getJSONArray("prescList"));
        return Reply.ok(d, "获取成功");
    }

    private Reply rateDoctor(Call call, JSONObject user) {
        String id = call.param("followUpId").trim();
        String eva = call.param("doctorEva").trim();
        if (id.isEmpty()) {
            return Reply.missing("followUpId");
        }
        JSONObject a = mineById("consultAdvices", user, id);
        if (a == null) {
            return invalid("followUpId");
        }
        if (!Arrays.asList("0", "1", "2").contains(eva)) {
            return invalid("doctorEva");
        }
        if (!"-1".equals(a.getString("doctorEva"))) {
            return Reply.fail(AccountApi.BAD_PARAM, "已评价过该医生");
        }
        a.put("doctorEva", eva);
        return Reply.ok("", "评价成功");
    }

    private Reply advicesSeen(Call call, JSONObject user) {
        profile(user).put("updateReadFlag", "1");
        return Reply.ok("", "");
    }

    private Reply addHealthInfo(Call call, JSONObject user) {
        String followUpId = call.param("followUpId").trim();
        String description = call.param("description").trim();
        if (followUpId.isEmpty()) {
            return Reply.missing("followUpId");
        }
        JSONObject advice = mineById("consultAdvices", user, followUpId);
        if (advice == null) {
            return invalid("followUpId");
        }
        if (description.isEmpty()) {
            return Reply.ok("", "已跳过");
        }
        JSONObject note = new JSONObject(true);
        note.put("id", store.nextId("healthInfos", "id", 65000));
        note.put("userId", user.getString("id"));
        note.put("followUpId", followUpId);
        note.put("description", description);
        note.put("createTime", Store.timestamp(System.currentTimeMillis()));
        store.list("healthInfos").add(note);
        advice.put("description", description);
        return Reply.ok("", "提交成功");
    }

    private Reply healthInfoList(Call call, JSONObject user) {
        String lastId = call.param("lastId").trim();
        List<JSONObject> notes = mine("healthInfos", user,
                n -> lastId.isEmpty() || Long.parseLong(n.getString("id")) < Long.parseLong(lastId));
        notes.sort(Comparator.comparing((JSONObject n) -> Long.parseLong(n.getString("id"))).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject n : notes.subList(0, Math.min(PAGE_SIZE, notes.size()))) {
            JSONObject row = new JSONObject(true);
            row.put("id", n.getString("id"));
            row.put("createTime", n.getString("createTime"));
            row.put("description", n.getString("description"));
            rows.add(row);
        }
        JSONObject d = new JSONObject(true);
        d.put("list", rows);
        return Reply.ok(d, "获取成功");
    }
}
