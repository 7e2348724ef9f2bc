// Part of the local stand-in for the app's backend (see StubServer): messages, over the keys
// messages, pushTokens, pushes, consultations and leaveMessages of data.json. Every call needs a
// logged-in token and sees only the user's own entries.
//   message-controller-web/message/patient/getUnSendMessageList  the messages not received yet, oldest
//                                       first: {noticeMsgs, operMsgs (those asking for an answer)}
//   message-controller-web/message/patient/messageReceived       msgIds (comma separated): received
//   message-controller-web/message/patient/getMessageList        msgBiztype: all of one kind, newest
//                                       first: {list}; handed over with the reply, so received
//   api-web/v34/common/jpush/sendKey    token "1:<registrationId>:<appType>": the device's push id; a user
//                                       with messages not received yet gets a push at once
//   PatientClient/Control.do IConsulationService_receiveConsultation | IConsulationService_refuseConsultation
//                                       data = {"model": {id (the consultation), doctorId},
//                                       "patientMessage": {id, uid, messRefuse}}: a waiting invitation
//                                       only ("102" answered already, "101" past its time)
//   api-web/leavemessage/patient/doctorSimpleInfo   doctorId
//   api-web/v38/patient/leavemessage/canStart       doctorId, orgId: {serviceName, serviceList (the prices)}
//   api-web/leavemessage/patient/first-level-list   createTime: with each doctor, the latest paid leave
//                                                   message (as a message of kind 5) newer than createTime
//   api-web/leavemessage/patient/second-level-list  doctorId, id: the paid leave messages with the
//                                                   doctor, newest first, 10 a page after id
//   api-web/patient/message/upload                  multipart file: a picture of a leave message
// A leave message is made with its order (OrderApi's createOrder, bizType 5) and counts once the order
// is paid. The doctor's side is Store.replyLeaveMessage: the reply reaches the patient as a message.
// What the server pushes is kept in Store's pushes ({registrationId, message, extra}): what JPush
// would deliver to the device.
package stub.server;

import java.util.Arrays;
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

final class MessageApi {

    static final String BAD_PARAM = "100001";
    static final String NOT_FOUND = "100404";
    static final String HZ_TIMEOUT = "101";
    static final String HZ_ANSWERED = "102";
    static final int LY_PAGE = 10;

    private final StubServer server;
    private final Store store;

    MessageApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    private void route(String path, UserEndpoint endpoint) {
        server.route(path, call -> withUser(call, endpoint));
    }

    private Reply withUser(Call call, UserEndpoint endpoint) throws Exception {
        // the session's token comes in the query (sendKey's own param token is the push token)
        String token = call.query.get("token");
        return server.asUser(call, token == null ? call.param("token") : token, endpoint);
    }

    void register() {
        // seeded entries without times were made just now, the older ones first
        long now = System.currentTimeMillis();
        JSONArray messages = store.list("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("createTime") == null) {
                m.put("createTime", Store.timestamp(now - (messages.size() - i) * 60_000L));
            }
        }
        for (int i = 0; i < store.list("consultations").size(); i++) {
            JSONObject c = store.list("consultations").getJSONObject(i);
            if (c.getString("deadline") == null) {
                c.put("deadline", Store.timestamp(now + c.getLongValue("validHours") * 3_600_000L));
            }
        }
        route("/message-controller-web/message/patient/getUnSendMessageList", this::unsentMessages);
        route("/message-controller-web/message/patient/messageReceived", this::messagesReceived);
        route("/message-controller-web/message/patient/getMessageList", this::messageList);
        route("/api-web/v34/common/jpush/sendKey", this::pushToken);
        server.service("IConsulationService_receiveConsultation", call -> withUser(call, (c, u) -> answerConsultation(c, u, false)));
        server.service("IConsulationService_refuseConsultation", call -> withUser(call, (c, u) -> answerConsultation(c, u, true)));
        route("/api-web/leavemessage/patient/doctorSimpleInfo", this::doctorSimpleInfo);
        route("/api-web/v38/patient/leavemessage/canStart", this::leaveMessageCanStart);
        route("/api-web/leavemessage/patient/first-level-list", this::leaveMessageInbox);
        route("/api-web/leavemessage/patient/second-level-list", this::leaveMessagesWithDoctor);
        route("/api-web/patient/message/upload", this::uploadPicture);
    }

    // ---- messages ----

    /** A message as the app stores it (its content as JSON text). */
    private static JSONObject forApp(JSONObject m) {
        JSONObject out = new JSONObject(true);
        for (String key : Arrays.asList("msgId", "bizId", "msgBiztype", "msgCode", "msgTitle", "msgDesc", "createBy",
                "createName", "avatar", "createTime", "msgIsoperat", "sendTo")) {
            out.put(key, m.get(key) == null ? "" : m.get(key));
        }
        Object content = m.get("msgContent");
        out.put("msgContent", content instanceof JSONObject ? ((JSONObject) content).toJSONString()
                : content == null ? "" : content);
        return out;
    }

    private Reply unsentMessages(Call call, JSONObject user) {
        String patientId = call.param("patientId");
        if (!patientId.isEmpty() && !patientId.equals(user.getString("id"))) {
            return Reply.fail(BAD_PARAM, "参数错误: patientId");
        }
        List<JSONObject> unsent = store.messagesOf(user.getString("id"), false);
        unsent.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")));
        JSONArray notices = new JSONArray();
        JSONArray operations = new JSONArray();
        for (JSONObject m : unsent) {
            ("1".equals(m.getString("msgIsoperat")) ? operations : notices).add(forApp(m));
        }
        JSONObject data = new JSONObject(true);
        data.put("noticeMsgs", notices);
        data.put("operMsgs", operations);
        return Reply.ok(data, "获取成功");
    }

    private Reply messagesReceived(Call call, JSONObject user) {
        List<String> ids = Arrays.asList(call.param("msgIds").split(","));
        int count = 0;
        for (JSONObject m : store.messagesOf(user.getString("id"), false)) {
            if (ids.contains(m.getString("msgId"))) {
                m.put("received", true);
                count++;
            }
        }
        return Reply.ok(String.valueOf(count), "已确认");
    }

    private Reply messageList(Call call, JSONObject user) {
        int bizType = call.intParam("msgBiztype", -1);
        if (bizType < 0) {
            return Reply.fail(BAD_PARAM, "参数错误: msgBiztype");
        }
        JSONArray list = new JSONArray();
        List<JSONObject> all = store.messagesOf(user.getString("id"), null);
        all.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
        for (JSONObject m : all) {
            if (m.getIntValue("msgBiztype") == bizType) {
                m.put("received", true);
                list.add(forApp(m));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply pushToken(Call call, JSONObject user) {
        String pushToken = call.body.get("token");
        String[] parts = (pushToken == null ? "" : pushToken).split(":");
        if (parts.length < 2 || parts[1].isEmpty()) {
            return Reply.fail(BAD_PARAM, "参数错误: token");
        }
        store.savePushToken(user.getString("id"), parts[1], parts.length > 2 ? parts[2] : "");
        store.pushNews(user.getString("id"));
        return Reply.ok("", "上传成功");
    }

    // ---- consultation invitations ----

    private Reply answerConsultation(Call call, JSONObject user, boolean refuse) {
        JSONObject data = JSON.parseObject(call.param("data").isEmpty() ? "{}" : call.param("data"));
        JSONObject model = data.getJSONObject("model");
        JSONObject answer = data.getJSONObject("patientMessage");
        JSONObject consultation = model == null ? null : store.find("consultations", "id", model.getString("id"));
        if (consultation == null || !user.getString("id").equals(consultation.getString("userId"))) {
            return Reply.fail(NOT_FOUND, "会诊不存在");
        }
        if (!"0".equals(consultation.getString("status"))) {
            return Reply.fail(HZ_ANSWERED, "该会诊已处理");
        }
        if (Store.parseTimestamp(consultation.getString("deadline")) < System.currentTimeMillis()) {
            consultation.put("status", "3");
            return Reply.fail(HZ_TIMEOUT, "会诊已超时");
        }
        if (refuse) {
            String reason = answer == null ? "" : answer.getString("messRefuse");
            if (reason == null || reason.trim().isEmpty()) {
                return Reply.fail(BAD_PARAM, "请输入拒绝原因");
            }
            consultation.put("messRefuse", reason.trim());
        }
        consultation.put("status", refuse ? "2" : "1");
        return Reply.ok("", refuse ? "已拒绝会诊" : "已同意会诊");
    }

    // ---- leave messages ----

    private Reply doctorSimpleInfo(Call call, JSONObject user) {
        JSONObject doctor = store.find("doctors", "id", call.param("doctorId"));
        if (doctor == null) {
            return Reply.fail(NOT_FOUND, "医生不存在");
        }
        JSONObject room = store.find("rooms", "id", doctor.getString("roomId"));
        JSONObject org = store.find("orgs", "id", doctor.getString("orgId"));
        JSONObject data = new JSONObject(true);
        data.put("id", doctor.getString("id"));
        data.put("doctorName", doctor.getString("name"));
        data.put("roomName", room == null ? "" : room.getString("name"));
        data.put("hospitalName", org == null ? "" : org.getString("name"));
        data.put("relation", "");
        data.put("groupName", "");
        data.put("avatar", doctor.getString("avatar"));
        return Reply.ok(data, "获取成功");
    }

    private Reply leaveMessageCanStart(Call call, JSONObject user) {
        String doctorId = call.param("doctorId");
        if (store.find("doctors", "id", doctorId) == null) {
            return Reply.fail(NOT_FOUND, "医生不存在");
        }
        JSONArray options = store.servicePriceList(user.getString("id"), 5, doctorId, call.param("orgId"));
        if (options.isEmpty()) {
            return Reply.fail(NOT_FOUND, "该医生暂未开通留言服务");
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceName", options.getJSONObject(0).getString("serviceName"));
        data.put("serviceList", options);
        return Reply.ok(data, "获取成功");
    }

    private Reply leaveMessageInbox(Call call, JSONObject user) {
        String after = call.param("createTime");
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject ly : store.leaveMessagesOf(user.getString("id"), null)) {
            JSONObject message = store.leaveMessageAsMessage(ly);
            JSONObject shown = latest.get(ly.getString("doctorId"));
            if (shown == null || message.getString("createTime").compareTo(shown.getString("createTime")) > 0) {
                latest.put(ly.getString("doctorId"), message);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject message : latest.values()) {
            if (message.getString("createTime").compareTo(after) > 0) {
                list.add(forApp(message));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply leaveMessagesWithDoctor(Call call, JSONObject user) {
        String doctorId = call.param("doctorId");
        if (doctorId.isEmpty()) {
            return Reply.fail(BAD_PARAM, "参数错误: doctorId");
        }
        List<JSONObject> all = store.leaveMessagesOf(user.getString("id"), doctorId);
        all.sort(Comparator.comparing((JSONObject ly) -> ly.getString("leaveTime")).reversed());
        String afterId = call.param("id");
        int start = 0;
        for (int i = 0; i < all.size() && !afterId.isEmpty(); i++) {
            if (all.get(i).getString("id").equals(afterId)) {
                start = i + 1;
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject ly : all.subList(Math.min(start, all.size()), Math.min(start + LY_PAGE, all.size()))) {
            list.add(store.leaveMessageForApp(ly));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply uploadPicture(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(BAD_PARAM, "请上传图片");
        }
        return Reply.ok(store.upload("ly" + user.getString("id"), picture), "上传成功");
    }
}
