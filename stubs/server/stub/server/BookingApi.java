// Part of the local stand-in for the app's backend (see StubServer): registrations at an organisation
// and face-to-face consult requests. Every path is under api-web/ and answers the user of
// the query param token.
//   v47-2/patient/appointment/org/home          orgId -> the settings and my current registrations there
//   v47-2/patient/appointment/org/list          orgId, createTime (page after) -> more of them
//   v47-2/patient/appointment/org/history       orgId, createTime (page after) -> past and cancelled ones
//   v45/patient/appointment/clinicRoom          orgId -> clinic types with their departments
//   v35/patient/appointment/clinic              orgId, doctorId -> clinic types (of the doctor), his department
//   v32/patient/appointment/clinic/search       orgId, docName -> bookable doctors by name
//   v47-2/patient/appointment/clinic/room/doctor  orgId, clinicId, roomId, treatDate -> bookable doctors
//   v47-2/patient/appointment/doctor/info       orgId, clinicId, roomId, doctorId -> the doctor and two weeks of slots
//   v47-2/patient/appointment/doctor/resource   orgId, clinicId, roomId, doctorId, treatDate, timeLimit, place, apptType
//   v47-3/patient/appointment/order/add         the slot, relPatientId, patientCard, patientCardType -> {orderId}
//   v35/patient/appointment/cancel              id: gives the place back, the fee back when paid
//   v47-2/patient/appointment/me/recordDetail   id -> {recordDetail}: a registration or a face-to-face consult
//   v47-2/patient/appointment/me/list|listForDif  createTime (page after), apptType, doctorId -> both kinds
//   v47-2/patient/appointment/consultRoom       id: an online registration's room opens on its day
//   v32/facediagnose/patient/faceDoctorList     orgId -> doctors taking face-to-face consults, with price
//   v32/facediagnose/canStart                   doctorId, orgId
//   v32/facediagnose/patient/start              model {orgId, doctorId, bookType (0 self, 1 friend), name, phone}
//   v32/patient/appointment/getAppointMeetContent  orgId -> {content}
//   v32/facediagnose/patient/list               doctorId -> my requests with the doctor
//   v32/facediagnose/patient/update             messageId, doctorId, reason, selectOrgId, pcard: ask to modify
//   v32/facediagnose/patient/apply              messageId, doctorId, pcard, payType (2 balance), ...: accept and pay
// A slot takes bookings while it has places left on its day and its period has not ended; a
// registration holds its place until cancelled (or its order is). Arranging a consult is the doctor's
// side: a request stays sent (state 1) until then; an arranged one (state 2) expires when its time passes.
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.StubServer.UserEndpoint;

final class BookingApi {

    static final String NOT_OPEN = "IB7A00";
    static final String FULL = "IB7A01";
    static final String PAST = "IB7A02";
    static final String NO_SLOT = "IB7A03";
    static final String BOOKED_TWICE = "IB7A04";
    static final String NO_PATIENT = "IB7A05";
    static final String NO_SCHEDULE = "IB7A07";
    static final String PLACE_CHANGED = "IB7A09";
    static final String NO_APPOINTMENT = "IB7H01";
    static final String CANCELLED_ALREADY = "IB7H02";
    static final String TOO_LATE = "IB7H03";
    static final String ROOM_CLOSED = "IB7H04";
    static final String FACE_PENDING = "IB7410";
    static final String FACE_CLOSED_DOCTOR = "IB7411";
    static final String FACE_EXPIRED = "IB7420";
    static final String FACE_CLOSED = "IB7421";
    static final String FACE_NOT_ARRANGED = "IB7422";
    static final String PAY_TYPE_REFUSED = "IB7430";
    static final String SHORT_BALANCE = "IBB052";
    static final int PAGE = 20;

    private final StubServer server;
    private final Store store;

    BookingApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        placeSeed();
        route("v47-2/patient/appointment/org/home", this::orgHome);
        route("v47-2/patient/appointment/org/list", (call, user) -> Reply.ok(page(current(call, user), call), "获取成功"));
        route("v47-2/patient/appointment/org/history", (call, user) -> Reply.ok(page(history(call, user), call), "获取成功"));
        route("v45/patient/appointment/clinicRoom", this::clinicRooms);
        route("v35/patient/appointment/clinic", this::clinicTypes);
        route("v32/patient/appointment/clinic/search", this::searchDoctors);
        route("v47-2/patient/appointment/clinic/room/doctor", this::clinicDoctors);
        route("v47-2/patient/appointment/doctor/info", this::doctorInfo);
        route("v47-2/patient/appointment/doctor/resource", this::checkResource);
        route("v47-3/patient/appointment/order/add", this::book);
        route("v35/patient/appointment/cancel", this::cancel);
        route("v47-2/patient/appointment/me/recordDetail", this::recordDetail);
        route("v47-2/patient/appointment/me/list", this::myBookings);
        route("v47-2/patient/appointment/listForDif", this::myBookings);
        route("v47-2/patient/appointment/consultRoom", this::consultRoom);
        route("v32/facediagnose/patient/faceDoctorList", this::faceDoctors);
        route("v32/facediagnose/canStart", this::canStartFace);
        route("v32/facediagnose/patient/start", this::startFace);
        route("v32/patient/appointment/getAppointMeetContent", this::meetContent);
        route("v32/facediagnose/patient/list", this::faceList);
        route("v32/facediagnose/patient/update", this::modifyFace);
        route("v32/facediagnose/patient/apply", this::applyFace);
    }

    private void route(String path, UserEndpoint endpoint) {
        server.route("/api-web/" + path, server.withUser(endpoint));
    }

    /** Seeded registrations and consults give days from today: they get their dates here. */
    private void placeSeed() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < store.list("appointments").size(); i++) {
            JSONObject a = store.list("appointments").getJSONObject(i);
            if (a.getString("treatDate") == null) {
                int offset = a.getIntValue("dayOffset");
                a.put("treatDate", Store.day(now + offset * Store.DAY_MS));
                a.put("createTime", Store.timestamp(now - (Math.max(-offset, 0) + 2) * Store.DAY_MS));
            }
        }
        for (int i = 0; i < store.list("faceDiagnoses").size(); i++) {
            JSONObject f = store.list("faceDiagnoses").getJSONObject(i);
            if (f.getString("applyTime") == null) {
                f.put("applyTime", Store.timestamp(now + f.getIntValue("applyDayOffset") * Store.DAY_MS));
                f.put("handleTime", Store.timestamp(now - 60 * 60 * 1000L));
                if (f.containsKey("faceDayOffset")) {
                    f.put("faceTime", Store.day(now + f.getIntValue("faceDayOffset") * Store.DAY_MS)
                            + String.format("%02d", f.getIntValue("faceHour")) + "0000000");
                }
            }
        }
    }

    // ---- the directory ----

    private JSONObject doctor(String id) {
        return store.find("doctors", "id", id);
    }

    private String name(String listName, String id) {
        JSONObject o = store.find(listName, "id", id == null ? "" : id);
        return o == null ? "" : o.getString("name");
    }

    private List<JSONObject> slotsOf(String orgId) {
        return store.where("slots", "orgId", orgId);
    }

    private static String dayParam(String text) {
        String digits = text.replace("-", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }

    /** A bookable doctor as the doctor lists read him, in the clinic of the slot. */
    private JSONObject doctorRow(JSONObject user, JSONObject slot, List<Integer> apptTypes) {
        JSONObject doctor = doctor(slot.getString("doctorId"));
        JSONObject d = new JSONObject(true);
        d.put("doctorId", doctor.getString("id"));
        d.put("docName", doctor.getString("name"));
        d.put("avatar", doctor.getString("avatar"));
        d.put("title", doctor.getString("title"));
        d.put("orgId", slot.getString("orgId"));
        d.put("hosName", name("orgs", slot.getString("orgId")));
        d.put("roomId", slot.getString("roomId"));
        d.put("roomName", name("rooms", slot.getString("roomId")));
        d.put("clinicId", slot.getString("clinicId"));
        d.put("clinicName", name("clinics", slot.getString("clinicId")));
        d.put("exportDescription", doctor.getString("goodAt"));
        d.put("attention", store.follows(user.getString("id"), "doctor", doctor.getString("id")) ? "1" : "0");
        d.put("relation", "");
        d.put("apptTypeList", apptTypes);
        return d;
    }

    private List<JSONObject> doctorRows(JSONObject user, List<JSONObject> slots) {
        Map<String, JSONObject> first = new LinkedHashMap<>();
        Map<String, List<Integer>> types = new LinkedHashMap<>();
        for (JSONObject s : slots) {
            first.putIfAbsent(s.getString("doctorId"), s);
            List<Integer> t = types.computeIfAbsent(s.getString("doctorId"), k -> new ArrayList<>());
            if (!t.contains(s.getIntValue("apptType"))) {
                t.add(s.getIntValue("apptType"));
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : first.values()) {
            rows.add(doctorRow(user, s, types.get(s.getString("doctorId"))));
        }
        return rows;
    }

    private static JSONObject list(List<JSONObject> rows) {
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return data;
    }

    // ---- finding a doctor ----

    private Reply clinicRooms(Call call, JSONObject user) {
        JSONArray clinics = new JSONArray();
        for (JSONObject c : store.where("clinics", "orgId", call.param("orgId"))) {
            JSONArray rooms = new JSONArray();
            for (Object roomId : c.getJSONArray("roomIds")) {
                JSONObject r = new JSONObject(true);
                r.put("roomOrgId", roomId);
                r.put("roomOrgName", name("rooms", roomId.toString()));
                rooms.add(r);
            }
            JSONObject d = new JSONObject(true);
            d.put("clinicId", c.getString("id"));
            d.put("clinicName", c.getString("name"));
            d.put("roomList", rooms);
            clinics.add(d);
        }
        JSONObject data = new JSONObject(true);
        data.put("clinicList", clinics);
        return Reply.ok(data, "获取成功");
    }

    private Reply clinicTypes(Call call, JSONObject user) {
        String doctorId = call.param("doctorId");
        String roomId = "";
        JSONArray list = new JSONArray();
        for (JSONObject c : store.where("clinics", "orgId", call.param("orgId"))) {
            for (JSONObject s : store.where("slots", "clinicId", c.getString("id"))) {
                if (doctorId.isEmpty() || doctorId.equals(s.getString("doctorId"))) {
                    JSONObject d = new JSONObject(true);
                    d.put("clinicId", c.getString("id"));
                    d.put("clinicName", c.getString("name"));
                    list.add(d);
                    if (!doctorId.isEmpty()) {
                        roomId = s.getString("roomId");
                    }
                    break;
                }
            }
        }
        JSONObject setting = store.find("bookingOrgs", "orgId", call.param("orgId"));
        JSONObject data = new JSONObject(true);
        data.put("isOpenRoom", setting == null ? "0" : setting.getString("isOpenRoom"));
        data.put("roomId", roomId);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply searchDoctors(Call call, JSONObject user) {
        String key = call.param("docName").trim();
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject s : slotsOf(call.param("orgId"))) {
            if (!key.isEmpty() && doctor(s.getString("doctorId")).getString("name").contains(key)) {
                slots.add(s);
            }
        }
        return Reply.ok(list(doctorRows(user, slots)), "获取成功");
    }

    private Reply clinicDoctors(Call call, JSONObject user) {
        String roomId = call.param("roomId");
        String day = dayParam(call.param("treatDate"));
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject s : store.where("slots", "clinicId", call.param("clinicId"))) {
            if (s.getString("orgId").equals(call.param("orgId")) && (roomId.isEmpty() || roomId.equals(s.getString("roomId")))
                    && (day.isEmpty() || Store.isHeldOn(s, day))) {
                slots.add(s);
            }
        }
        return Reply.ok(list(doctorRows(user, slots)), "获取成功");
    }

    /** The doctor's slots at the organisation in the clinic (and department, when given). */
    private List<JSONObject> doctorSlots(Call call) {
        String roomId = call.param("roomId");
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject s : store.where("slots", "doctorId", call.param("doctorId"))) {
            if (s.getString("orgId").equals(call.param("orgId")) && s.getString("clinicId").equals(call.param("clinicId"))
                    && (roomId.isEmpty() || roomId.equals(s.getString("roomId")))) {
                slots.add(s);
            }
        }
        return slots;
    }

    /** 1 bookable, 2 full, 3 over, 0 not held. */
    private int slotStatus(JSONObject slot, String day) {
        if (slot == null || !Store.isHeldOn(slot, day)) {
            return 0;
        }
        if (Store.isPast(slot, day)) {
            return 3;
        }
        return store.placesLeft(slot, day) > 0 ? 1 : 2;
    }

    private static JSONObject slotOf(List<JSONObject> slots, int apptType, String timeLimit, String day) {
        for (JSONObject s : slots) {
            if (s.getIntValue("apptType") == apptType && s.getString("timeLimit").equals(timeLimit) && Store.isHeldOn(s, day)) {
                return s;
            }
        }
        return null;
    }

    /** Two weeks from this Monday, a day a row with its morning, afternoon and night. */
    private JSONArray calendar(List<JSONObject> slots, int apptType) {
        String today = Store.day(System.currentTimeMillis());
        long monday = Store.dayTime(today, 12) - (Store.weekday(today) - 1) * Store.DAY_MS;
        JSONArray days = new JSONArray();
        for (int i = 0; i < 14; i++) {
            String day = Store.day(monday + i * Store.DAY_MS);
            JSONArray periods = new JSONArray();
            for (int period = 1; period <= 3; period++) {
                JSONObject slot = slotOf(slots, apptType, String.valueOf(period), day);
                JSONObject p = new JSONObject(true);
                p.put("status", slotStatus(slot, day));
                p.put("price", slot == null ? "" : slot.getString("price"));
                periods.add(p);
            }
            JSONObject d = new JSONObject(true);
            d.put("treatDate", day);
            d.put("listDay", periods);
            days.add(d);
        }
        return days;
    }

    private Reply doctorInfo(Call call, JSONObject user) {
        List<JSONObject> slots = doctorSlots(call);
        JSONObject doctor = doctor(call.param("doctorId"));
        if (slots.isEmpty() || doctor == null) {
            return Reply.fail(NO_SCHEDULE, "该医生暂未开放预约");
        }
        JSONObject slot = slots.get(0);
        JSONObject data = new JSONObject(true);
        data.put("doctorId", doctor.getString("id"));
        data.put("docName", doctor.getString("name"));
        data.put("avatar", doctor.getString("avatar"));
        data.put("clinicId", slot.getString("clinicId"));
        data.put("clinicName", name("clinics", slot.getString("clinicId")));
        data.put("hosName", name("orgs", slot.getString("orgId")));
        data.put("roomName", name("rooms", slot.getString("roomId")));
        data.put("title", doctor.getString("title"));
        data.put("intro", doctor.getString("intro"));
        data.put("exportDescription", doctor.getString("goodAt"));
        data.put("isAttention", store.follows(user.getString("id"), "doctor", doctor.getString("id")) ? "1" : "0");
        String place = "";
        for (JSONObject s : slots) {
            if (place.isEmpty() && s.getIntValue("apptType") == 1) {
                place = s.getString("place");
            }
        }
        data.put("place", place);
        data.put("offlineList", calendar(slots, 1));
        data.put("onlineList", calendar(slots, 3));
        return Reply.ok(data, "获取成功");
    }

    // ---- booking ----

    /** The slot the call names (doctor, clinic, department, period, kind) when held on its day, else null. */
    private JSONObject slotOfCall(Call call) {
        return slotOf(doctorSlots(call), call.intParam("apptType", -1), call.param("timeLimit"), dayParam(call.param("treatDate")));
    }

    /** Why the slot cannot take a booking on its day, or null. */
    private Reply slotRefusal(JSONObject slot, String day) {
        if (slot == null) {
            return Reply.fail(NO_SLOT, "该号源已停诊，请选择其他时段");
        }
        if (Store.isPast(slot, day)) {
            return Reply.fail(PAST, "该时段已过，不能预约");
        }
        if (store.placesLeft(slot, day) <= 0) {
            return Reply.fail(FULL, "该时段号源已约满");
        }
        return null;
    }

    private Reply checkResource(Call call, JSONObject user) {
        JSONObject slot = slotOfCall(call);
        Reply refusal = slotRefusal(slot, dayParam(call.param("treatDate")));
        if (refusal != null) {
            return refusal;
        }
        if (slot.getIntValue("apptType") == 1 && !slot.getString("place").equals(call.param("place"))) {
            return Reply.fail(PLACE_CHANGED, slot.getString("place"));
        }
        return Reply.ok("", "号源充足");
    }

    /** The patient's name: the user himself or one of his family members, or null. */
    private String patientName(JSONObject user, String relPatientId) {
        if (relPatientId.isEmpty() || relPatientId.equals(user.getString("id"))) {
            return user.getString("name");
        }
        for (JSONObject m : store.where("members", "userId", user.getString("id"))) {
            if (relPatientId.equals(m.getString("relPatientId"))) {
                return m.getString("patientName");
            }
        }
        return null;
    }

    private Reply book(Call call, JSONObject user) {
        String day = dayParam(call.param("treatDate"));
        JSONObject slot = slotOfCall(call);
        Reply refusal = slotRefusal(slot, day);
        if (refusal != null) {
            return refusal;
        }
        String relPatientId = call.param("relPatientId").isEmpty() ? user.getString("id") : call.param("relPatientId");
        String patientName = patientName(user, relPatientId);
        if (patientName == null) {
            return Reply.fail(NO_PATIENT, "就诊人不存在");
        }
        List<JSONObject> taken = store.takenPlaces(slot.getString("id"), day);
        for (JSONObject a : taken) {
            if (relPatientId.equals(a.getString("relPatientId"))) {
                return Reply.fail(BOOKED_TWICE, "该就诊人已预约此时段，请勿重复预约");
            }
        }
        long now = System.currentTimeMillis();
        JSONObject a = new JSONObject(true);
        String id = store.nextId("appointments", "id", 91000);
        a.put("id", id);
        a.put("userId", user.getString("id"));
        a.put("relPatientId", relPatientId);
        a.put("patientName", patientName);
        a.put("slotId", slot.getString("id"));
        a.put("treatDate", day);
        a.put("patientCard", call.param("patientCard"));
        a.put("patientCardType", call.intParam("patientCardType", -1));
        a.put("seqNumber", String.valueOf(taken.size() + 1));
        a.put("status", "1");
        a.put("createTime", Store.timestamp(now));
        String clinicName = name("clinics", slot.getString("clinicId")) + "-" + name("rooms", slot.getString("roomId"));
        JSONObject org = store.find("orgs", "id", slot.getString("orgId"));
        JSONObject order = store.createOrder(user.getString("id"), 22, "预约挂号",
                clinicName + " " + doctor(slot.getString("doctorId")).getString("name"), org.getString("name"),
                slot.getString("price"));
        order.put("fileId", id);
        if (new BigDecimal(slot.getString("price")).signum() == 0) {
            store.markPaid(order, "free", "免费");
        }
        a.put("orderId", order.getString("id"));
        store.list("appointments").add(a);
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getString("id"));
        return Reply.ok(data, "预约成功，请在30分钟内完成支付");
    }

    private JSONObject myAppointment(JSONObject user, String id) {
        JSONObject a = store.find("appointments", "id", id);
        return a == null || !a.getString("userId").equals(user.getString("id")) ? null : a;
    }

    /** Before the day of the visit a booked registration may be cancelled. */
    private static boolean cancellable(JSONObject a) {
        return "1".equals(a.getString("status")) && System.currentTimeMillis() < Store.dayTime(a.getString("treatDate"), 0);
    }

    private Reply cancel(Call call, JSONObject user) {
        JSONObject a = myAppointment(user, call.param("id"));
        if (a == null) {
            return Reply.fail(NO_APPOINTMENT, "预约不存在");
        }
        if (!store.holdsPlace(a)) {
            return Reply.fail(CANCELLED_ALREADY, "该预约已取消");
        }
        if (!cancellable(a)) {
            return Reply.fail(TOO_LATE, "已超过可取消时间");
        }
        a.put("status", "0");
        a.put("cancelTime", Store.timestamp(System.currentTimeMillis()));
        JSONObject order = a.getString("orderId").isEmpty() ? null : store.findOrder(user.getString("id"), a.getString("orderId"));
        if (order != null) {
            if (Store.PAID.equals(order.getString("balanceStatus")) && "balance".equals(order.getString("payMethod"))) {
                store.addToBalance(user.getString("id"), new BigDecimal(order.getString("total")), "挂号退费",
                        order.getString("serviceName"));
                store.addOrderStatus(order, "已退款", "预约已取消，挂号费已退回余额");
            } else {
                store.addOrderStatus(order, "已取消", "预约已取消");
            }
            order.put("balanceStatus", Store.CANCELLED);
        }
        return Reply.ok("", "预约已取消");
    }

    // ---- my registrations ----

    private boolean isCurrent(JSONObject a) {
        JSONObject slot = store.find("slots", "id", a.getString("slotId"));
        return store.holdsPlace(a) && !Store.isPast(slot, a.getString("treatDate"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return items;
    }

    private List<JSONObject> atOrg(JSONObject user, String orgId, boolean current) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : store.where("appointments", "userId", user.getString("id"))) {
            JSONObject slot = store.find("slots", "id", a.getString("slotId"));
            if (slot.getString("orgId").equals(orgId) && isCurrent(a) == current) {
                found.add(a);
            }
        }
        return newestFirst(found);
    }

    /** A registration as the organisation's lists read it. */
    private JSONObject orgRow(JSONObject a) {
        JSONObject slot = store.find("slots", "id", a.getString("slotId"));
        JSONObject doctor = doctor(slot.getString("doctorId"));
        JSONObject d = new JSONObject(true);
        d.put("id", a.getString("id"));
        d.put("apptType", slot.getIntValue("apptType"));
        d.put("timeLimit", slot.getString("timeLimit"));
        d.put("treatDate", a.getString("treatDate"));
        d.put("patientCard", a.getString("patientCard"));
        d.put("createTime", a.getString("createTime"));
        d.put("docName", doctor.getString("name"));
        d.put("doctorId", doctor.getString("id"));
        d.put("avatar", doctor.getString("avatar"));
        d.put("price", slot.getString("price"));
        d.put("clinicName", name("clinics", slot.getString("clinicId")));
        d.put("itemId", "GH" + a.getString("id"));
        d.put("place", slot.getString("place"));
        d.put("faceTime", a.getString("treatDate") + "000000000");
        d.put("status", store.holdsPlace(a) ? "1" : "0");
        return d;
    }

    private List<JSONObject> current(Call call, JSONObject user) {
        return atOrg(user, call.param("orgId"), true);
    }

    private List<JSONObject> history(Call call, JSONObject user) {
        return atOrg(user, call.param("orgId"), false);
    }

    /** One page of registrations, after the one created at the call's createTime. */
    private JSONObject page(List<JSONObject> items, Call call) {
        String after = call.param("createTime");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : items) {
            if (rows.size() < PAGE && (after.isEmpty() || a.getString("createTime").compareTo(after) < 0)) {
                rows.add(orgRow(a));
            }
        }
        return list(rows);
    }

    private Reply orgHome(Call call, JSONObject user) {
        JSONObject setting = store.find("bookingOrgs", "orgId", call.param("orgId"));
        if (setting == null) {
            return Reply.fail(NOT_OPEN, "该机构暂未开通预约挂号");
        }
        JSONObject data = page(current(call, user), call);
        data.put("isOpenRoom", setting.getIntValue("isOpenRoom"));
        data.put("intro", setting.getString("intro"));
        data.put("picture", setting.getString("picture"));
        data.put("cancelIntro", setting.getString("cancelIntro"));
        return Reply.ok(data, "获取成功");
    }

    private Reply recordDetail(Call call, JSONObject user) {
        JSONObject d = new JSONObject(true);
        JSONObject a = myAppointment(user, call.param("id"));
        JSONObject f = a == null ? myFace(user, call.param("id")) : null;
        if (a != null) {
            JSONObject slot = store.find("slots", "id", a.getString("slotId"));
            JSONObject doctor = doctor(slot.getString("doctorId"));
            String day = a.getString("treatDate");
            d.put("apptType", slot.getIntValue("apptType"));
            d.put("id", a.getString("id"));
            d.put("itemId", "GH" + a.getString("id"));
            d.put("cardId", a.getString("patientCard"));
            d.put("patientId", a.getString("relPatientId"));
            d.put("patientName", a.getString("patientName"));
            d.put("doctorId", doctor.getString("id"));
            d.put("docName", doctor.getString("name"));
            d.put("docAvatar", doctor.getString("avatar"));
            d.put("IMID", doctor.getString("imid"));
            d.put("timeRange", slot.getString("timeLimit"));
            d.put("treatTime", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8));
            d.put("price", slot.getString("price"));
            d.put("place", slot.getString("place"));
            d.put("clinicName", name("clinics", slot.getString("clinicId")));
            d.put("roomName", name("rooms", slot.getString("roomId")));
            d.put("orgId", slot.getString("orgId"));
            d.put("orgName", name("orgs", slot.getString("orgId")));
            d.put("seqNumber", a.getString("seqNumber") == null ? "" : a.getString("seqNumber"));
            d.put("status", store.holdsPlace(a) ? "1" : "0");
            d.put("isHis", Store.isPast(slot, day) ? "1" : "0");
            d.put("isCancel", store.holdsPlace(a) && cancellable(a) ? "0" : "1");
            JSONObject setting = store.find("bookingOrgs", "orgId", slot.getString("orgId"));
            d.put("cancelRegisterExp", setting == null ? "" : setting.getString("cancelIntro"));
            int[] hours = Store.PERIOD_HOURS[Integer.parseInt(slot.getString("timeLimit")) - 1];
            d.put("consultStartTime", Store.timestamp(Store.dayTime(day, hours[0])));
            d.put("consultEndTime", Store.timestamp(Store.dayTime(day, hours[1])));
        } else if (f != null) {
            d.put("apptType", 0);
            d.put("id", f.getString("id"));
            d.put("cardId", f.getString("pcard"));
            d.put("docName", doctor(f.getString("doctorId")).getString("name"));
            d.put("doctorId", f.getString("doctorId"));
            d.put("timeRange", "1".equals(f.getString("isHour")) ? "0" : "1");
            d.put("remark", f.getString("remark"));
            d.put("patientName", user.getString("name"));
            d.put("familyName", f.getString("friendName"));
            d.put("treatTime", f.getString("faceTime") == null ? "" : f.getString("faceTime"));
            d.put("place", f.getString("address"));
            d.put("mobile", f.getString("tel"));
        } else {
            return Reply.fail(NO_APPOINTMENT, "预约不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("recordDetail", d);
        return Reply.ok(data, "获取成功");
    }

    /** Registrations and arranged face-to-face consults, newest first, a page after createTime. */
    private Reply myBookings(Call call, JSONObject user) {
        String apptType = call.param("apptType");
        String doctorId = call.param("doctorId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : store.where("appointments", "userId", user.getString("id"))) {
            JSONObject slot = store.find("slots", "id", a.getString("slotId"));
            JSONObject doctor = doctor(slot.getString("doctorId"));
            JSONObject d = new JSONObject(true);
            d.put("id", a.getString("id"));
            d.put("doctorId", doctor.getString("id"));
            d.put("doctorName", doctor.getString("name"));
            d.put("avatar", doctor.getString("avatar"));
            d.put("apptType", slot.getIntValue("apptType"));
            d.put("place", slot.getIntValue("apptType") == 3 ? "" : slot.getString("place"));
            d.put("createTime", a.getString("createTime"));
            d.put("treatTime", a.getString("treatDate") + "000000000");
            d.put("timeRange", slot.getString("timeLimit"));
            d.put("status", store.holdsPlace(a) ? "1" : "0");
            rows.add(d);
        }
        for (JSONObject f : store.where("faceDiagnoses", "userId", user.getString("id"))) {
            if (f.getString("faceTime") == null) {
                continue;
            }
            JSONObject doctor = doctor(f.getString("doctorId"));
            JSONObject d = new JSONObject(true);
            d.put("id", f.getString("id"));
            d.put("doctorId", doctor.getString("id"));
            d.put("doctorName", doctor.getString("name"));
            d.put("avatar", doctor.getString("avatar"));
            d.put("apptType", 0);
            d.put("place", f.getString("address"));
            d.put("createTime", f.getString("applyTime"));
            d.put("treatTime", f.getString("faceTime"));
            d.put("timeRange", "1".equals(f.getString("isHour")) ? "0" : "1");
            int state = f.getIntValue("state");
            d.put("status", state == 5 || state == 7 || state == 9 ? "0" : "1");
            rows.add(d);
        }
        String after = call.param("createTime");
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject d : newestFirst(rows)) {
            if (page.size() < PAGE && (after.isEmpty() || d.getString("createTime").compareTo(after) < 0)
                    && (apptType.isEmpty() || apptType.equals(d.getString("apptType")))
                    && (doctorId.isEmpty() || doctorId.equals(d.getString("doctorId")))) {
                page.add(d);
            }
        }
        return Reply.ok(list(page), "获取成功");
    }

    private Reply consultRoom(Call call, JSONObject user) {
        JSONObject a = myAppointment(user, call.param("id"));
        if (a == null) {
            return Reply.fail(NO_APPOINTMENT, "预约不存在");
        }
        JSONObject slot = store.find("slots", "id", a.getString("slotId"));
        if (slot.getIntValue("apptType") != 3 || !store.holdsPlace(a)
                || !a.getString("treatDate").equals(Store.day(System.currentTimeMillis()))) {
            return Reply.fail(ROOM_CLOSED, "诊室仅在就诊当天开放");
        }
        return Reply.ok("", "进入诊室");
    }

    // ---- face-to-face consults ----

    private JSONObject faceDoctor(String doctorId, String orgId) {
        for (JSONObject f : store.where("faceDoctors", "doctorId", doctorId)) {
            if (orgId.isEmpty() || orgId.equals(f.getString("orgId"))) {
                return f;
            }
        }
        return null;
    }

    /** The doctor's face-to-face consult price for the user (servicePrices, bizType 4), or null. */
    private String facePrice(JSONObject user, String doctorId, String orgId) {
        for (Object o : store.servicePriceList(user.getString("id"), 4, doctorId, orgId)) {
            JSONObject option = (JSONObject) o;
            if ("2".equals(option.getString("userPay"))) {
                return option.getString("dctPrice").isEmpty() ? option.getString("price") : option.getString("dctPrice");
            }
        }
        return null;
    }

    private Reply faceDoctors(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.list("faceDoctors").size(); i++) {
            JSONObject f = store.list("faceDoctors").getJSONObject(i);
            if (!call.param("orgId").isEmpty() && !call.param("orgId").equals(f.getString("orgId"))) {
                continue;
            }
            JSONObject doctor = doctor(f.getString("doctorId"));
            String price = facePrice(user, doctor.getString("id"), f.getString("orgId"));
            JSONObject d = new JSONObject(true);
            d.put("doctorId", doctor.getString("id"));
            d.put("doctorName", doctor.getString("name"));
            d.put("avatar", doctor.getString("avatar"));
            d.put("title", doctor.getString("title"));
            d.put("price", price == null ? "" : price);
            d.put("roomName", name("rooms", doctor.getString("roomId")));
            d.put("hospitalName", name("orgs", doctor.getString("orgId")));
            d.put("doctorExports", doctor.getString("goodAt"));
            list.add(d);
        }
        return Reply.ok(list, "获取成功");
    }

    /** Why the user cannot ask the doctor for a face-to-face consult now, or null. */
    private Reply faceRefusal(JSONObject user, String doctorId, String orgId) {
        if (faceDoctor(doctorId, orgId) == null) {
            return Reply.fail(FACE_CLOSED_DOCTOR, "该医生暂未开通面诊预约");
        }
        for (JSONObject f : store.where("faceDiagnoses", "userId", user.getString("id"))) {
            if (doctorId.equals(f.getString("doctorId")) && f.getIntValue("state") == 1) {
                return Reply.fail(FACE_PENDING, "您已向该医生发送面诊预约，请等待医生确认");
            }
        }
        return null;
    }

    private Reply canStartFace(Call call, JSONObject user) {
        Reply refusal = faceRefusal(user, call.param("doctorId"), call.param("orgId"));
        return refusal != null ? refusal : Reply.ok("", "可以预约");
    }

    private Reply startFace(Call call, JSONObject user) {
        JSONObject model = JSON.parseObject(call.param("model").isEmpty() ? "{}" : call.param("model"));
        String doctorId = model.getString("doctorId") == null ? "" : model.getString("doctorId");
        String orgId = model.getString("orgId") == null ? "" : model.getString("orgId");
        Reply refusal = faceRefusal(user, doctorId, orgId);
        if (refusal != null) {
            return refusal;
        }
        int bookType = model.getIntValue("bookType");
        String friendName = bookType == 1 && model.getString("name") != null ? model.getString("name").trim() : "";
        String phone = bookType == 1 ? model.getString("phone") : user.getString("phone");
        if (bookType == 1 && (friendName.isEmpty() || !CenterApi.isMobile(phone))) {
            return Reply.fail(CenterApi.BAD_PARAM, "请填写就诊人姓名和正确的手机号码");
        }
        JSONObject faceDoctor = faceDoctor(doctorId, orgId);
        long now = System.currentTimeMillis();
        JSONObject f = new JSONObject(true);
        f.put("id", store.nextId("faceDiagnoses", "id", 92000));
        f.put("msgId", store.nextId("faceDiagnoses", "msgId", 93000));
        f.put("userId", user.getString("id"));
        f.put("doctorId", doctorId);
        f.put("orgId", faceDoctor.getString("orgId"));
        f.put("selectOrgId", faceDoctor.getString("orgId"));
        f.put("bookType", bookType);
        f.put("friendName", friendName);
        f.put("tel", phone);
        f.put("state", 1);
        f.put("applyTime", Store.timestamp(now));
        f.put("handleTime", Store.timestamp(now));
        f.put("address", faceDoctor.getString("address"));
        f.put("remark", "");
        f.put("reason", "");
        f.put("refuse", "");
        f.put("pcard", "");
        store.list("faceDiagnoses").add(f);
        JSONObject data = new JSONObject(true);
        data.put("faceDiagnose", faceRow(f, user));
        return Reply.ok(data, "预约成功");
    }

    private Reply meetContent(Call call, JSONObject user) {
        JSONObject setting = store.find("bookingOrgs", "orgId", call.param("orgId"));
        JSONObject data = new JSONObject(true);
        data.put("content", setting == null ? "" : setting.getString("meetContent"));
        return Reply.ok(data, "获取成功");
    }

    private JSONObject myFace(JSONObject user, String id) {
        JSONObject f = store.find("faceDiagnoses", "id", id);
        return f == null || !f.getString("userId").equals(user.getString("id")) ? null : f;
    }

    /** An arranged consult whose time has passed has expired. */
    private static void expireIfDue(JSONObject f) {
        if (f.getIntValue("state") == 2 && f.getString("faceTime") != null
                && Store.parseTimestamp(f.getString("faceTime")) < System.currentTimeMillis()) {
            f.put("state", 6);
            f.put("handleTime", Store.timestamp(System.currentTimeMillis()));
        }
    }

    private String describe(JSONObject f) {
        String doctorName = doctor(f.getString("doctorId")).getString("name");
        switch (f.getIntValue("state")) {
            case 1:
                return "已向" + doctorName + "医生发送面诊预约，请等待医生确认";
            case 2:
                return doctorName + "医生已为您安排面诊，请确认";
            case 3:
                return "面诊预约成功，请按时就诊";
            case 4:
                return "已申请修改预约，请等待医生确认";
            case 6:
                return "该预约单已过期";
            default:
                return "该预约已关闭";
        }
    }

    /** A consult request as MzListRequest and FaceDiagnoseStartRequest read it. */
    private JSONObject faceRow(JSONObject f, JSONObject user) {
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"id", "msgId", "doctorId", "address", "remark", "orgId", "selectOrgId", "reason",
                "state", "applyTime", "refuse", "faceTime", "isHour", "handleTime", "pcard", "friendName", "tel", "bookType"}) {
            d.put(key, f.get(key) == null ? "" : f.get(key));
        }
        d.put("doctorName", doctor(f.getString("doctorId")).getString("name"));
        d.put("patientName", user.getString("name"));
        d.put("msgDesc", describe(f));
        return d;
    }

    private Reply faceList(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject f : store.where("faceDiagnoses", "userId", user.getString("id"))) {
            if (f.getString("doctorId").equals(call.param("doctorId"))) {
                expireIfDue(f);
                list.add(faceRow(f, user));
            }
        }
        return Reply.ok(list, "获取成功");
    }

    /** The user's consult of the doctor's arrangement message, or null. */
    private JSONObject faceOfMessage(Call call, JSONObject user) {
        for (JSONObject f : store.where("faceDiagnoses", "msgId", call.param("messageId"))) {
            if (f.getString("userId").equals(user.getString("id")) && f.getString("doctorId").equals(call.param("doctorId"))) {
                expireIfDue(f);
                return f;
            }
        }
        return null;
    }

    /** Why an arranged consult cannot be answered now, or null. */
    private static Reply arrangedRefusal(JSONObject f) {
        if (f == null) {
            return Reply.fail(FACE_NOT_ARRANGED, "预约单不存在");
        }
        if (f.getIntValue("state") == 6) {
            return Reply.fail(FACE_EXPIRED, "该预约单已过期");
        }
        if (f.getIntValue("state") == 9) {
            return Reply.fail(FACE_CLOSED, "该预约已关闭");
        }
        if (f.getIntValue("state") != 2) {
            return Reply.fail(FACE_NOT_ARRANGED, "医生尚未安排面诊");
        }
        return null;
    }

    /** The card and the organisation of the card the patient chose for the consult. */
    private static void takeCard(JSONObject f, Call call) {
        if (!call.param("pcard").isEmpty()) {
            f.put("pcard", call.param("pcard"));
        }
        if (!call.param("selectOrgId").isEmpty()) {
            f.put("selectOrgId", call.param("selectOrgId"));
        }
    }

    private Reply modifyFace(Call call, JSONObject user) {
        JSONObject f = faceOfMessage(call, user);
        Reply refusal = arrangedRefusal(f);
        if (refusal != null) {
            return refusal;
        }
        if (call.param("reason").trim().isEmpty()) {
            return Reply.fail(CenterApi.BAD_PARAM, "请输入修改原因");
        }
        takeCard(f, call);
        f.put("reason", call.param("reason").trim());
        f.put("state", 4);
        f.put("handleTime", Store.timestamp(System.currentTimeMillis()));
        return Reply.ok("", "已申请修改预约");
    }

    private Reply applyFace(Call call, JSONObject user) {
        JSONObject f = faceOfMessage(call, user);
        Reply refusal = arrangedRefusal(f);
        if (refusal != null) {
            return refusal;
        }
        if (!"2".equals(call.param("payType"))) {
            return Reply.fail(PAY_TYPE_REFUSED, "面诊费用请使用余额支付");
        }
        String price = facePrice(user, f.getString("doctorId"), f.getString("orgId"));
        if (price == null) {
            return Reply.fail(FACE_CLOSED_DOCTOR, "该医生暂未开通面诊预约");
        }
        String userId = user.getString("id");
        if (store.balance(userId).compareTo(new BigDecimal(price)) < 0) {
            return Reply.fail(SHORT_BALANCE, "余额不足，请充值后重新支付");
        }
        JSONObject order = store.createOrder(userId, 4, "面诊预约", doctor(f.getString("doctorId")).getString("name"),
                name("orgs", f.getString("orgId")), price);
        order.put("fileId", f.getString("id"));
        store.payFromBalance(userId, order.getString("id"));
        takeCard(f, call);
        f.put("state", 3);
        f.put("orderId", order.getString("id"));
        f.put("handleTime", Store.timestamp(System.currentTimeMillis()));
        return Reply.ok("", describe(f));
    }
}
