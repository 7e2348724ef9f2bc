/*
 * Requests the current patient's pending message list and, on success, passes every non-null
 * object under each key in messageKeys to handleMessage. handleMessage skips messages already
 * stored with the same creation time, and records and possibly counts the rest. It then acts on
 * msgBiztype and msgCode by sending broadcasts, changing contact types in RecentSessionManager,
 * writing tip or text messages into the local NIM store, or upserting contact rows. After the
 * loop, dispatchNotifications queues one MessageReceiptUploader for the collected ids and raises a
 * notification and a new-message broadcast if anything was counted. The instance fields carry
 * state from one step to the next within a response.
 */
package app.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.nim.RecentSessionManager;
import com.zenvator.patient.HomeActivity;
import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.PushNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorConsult;
import app.model.OrgMessage;
import app.model.PackageDetail;
import msg.MsgManager;
import api.ApiRequest;
import app.request.RequestQueue;
import app.userconfig.UserConfig;

// Fetches the patient's undelivered messages, stores them, broadcasts per-type updates and acknowledges their receipt.
public class UnsentMessageSync extends ApiRequest {

    /**
     * Response keys whose arrays onSuccess processes, in this order; a key absent from the
     * response contributes zero messages.
     */
    private static final String[] messageKeys = { "noticeMsgs", "operMsgs" };
    /**
     * Ids of every message that passed the duplicate check, including messages whose branch later
     * returns early, because the id is added before the type switch. This list is sent back as the
     * receipt and cleared at the start of each onSuccess.
     */
    private List<String> msgIds;
    /**
     * Count of handled messages whose msgBiztype is neither 9 nor 10 and is at most 34. A missing
     * type, read with default -1, also counts. Any positive value triggers the notification and
     * the new-message broadcast.
     */
    private int newMsgCount;
    /**
     * First message that was added to newMsgCount. When the count is exactly 1, its msgDesc and
     * msgBiztype shape the notification.
     */
    private JsonObject firstNewMsg;

    private RecentSessionManager imManager;
    private PushNotificationManager notifier;
    private MsgManager msgStore;
    /**
     * Server time of the latest successful response. The type 10, code 0207110 branch compares it
     * against the payload's overTime.
     */
    private String serverTime;

    /**
     * The userId is read from the user store once, here, and sent as patientId. The three
     * singletons are cached for use while the response is handled.
     */
    public UnsentMessageSync(Context context) {
        super(context, "ip_port",
                "message-controller-web/message/patient/getUnSendMessageList");
        msgIds = new ArrayList<>();
        newMsgCount = 0;
        firstNewMsg = null;
        addParam("patientId", getUserStore().getUserValue("userId"));

        imManager = RecentSessionManager.getInstance();
        notifier = PushNotificationManager.getInstance();
        msgStore = MsgManager.getInstance();
    }

    /**
     * Runs once after every message in a response has been handled. The receipt is queued only
     * when at least one id was collected, so an empty response sends no acknowledgement. With
     * exactly one counted message, the notification text is that message's msgDesc (with
     * yb_new_notice as the default) and its event type is the message's msgBiztype. With two or
     * more, it keeps yb_new_notice and type -1; for example, three new messages show the generic
     * text with type -1. Tapping opens HomeActivity with pushMsg=newMsg.
     */
    private void dispatchNotifications() {
        if (msgIds.size() > 0) {
            MessageReceiptUploader receipt = new MessageReceiptUploader(getContext());
            receipt.putMsgIds(msgIds);
            RequestQueue.getInstance().add(receipt);
        }
        if (newMsgCount > 0) {
            String notifTitle = getString(R.string.yb_new_notice);
            int eventType = -1;
            if (newMsgCount == 1) {
                notifTitle = JsonUtils.getString(firstNewMsg, "msgDesc", notifTitle);
                eventType = JsonUtils.getInt(firstNewMsg, "msgBiztype", -1);
            }
            Intent launch = new Intent(getContext(), HomeActivity.class);
            launch.putExtra("pushMsg", "newMsg");
            notifier.showNotification(eventType, getString(R.string.notification_title), notifTitle, launch);
        }
        if (newMsgCount > 0) {
            // Uses the same condition as the notification, so listeners refresh whenever at least
            // one counted message arrived.
            getContext().sendBroadcast(new Intent("com.zenvator.patient.gyt.push.new.msg"));
        }
    }

    /**
     * Handles one pending message object. A message whose type and bizId match a stored MsgBean
     * with an equal createTime is dropped entirely, so it is neither counted nor acknowledged. For
     * every other message the id is recorded before the switch, so branches that return early are
     * still acknowledged. Most branches broadcast the action that UserConfig.getPushAction maps
     * from the type; some use fixed action strings instead. An absent msgContent becomes an empty
     * object, so the payload reads below need no null checks.
     */
    private void handleMessage(JsonObject msg) {
        String msgTime = JsonUtils.getString(msg, "createTime");
        int eventType = JsonUtils.getInt(msg, "msgBiztype", -1);
        String bizId = JsonUtils.getString(msg, "bizId");
        MsgBean existingMsg = msgStore.findMsgByBizId(eventType, bizId);
        // already stored with the same creation time
        if (existingMsg != null && msgTime.equals(existingMsg.getCreateTime())) {
            return;
        }
        // Built before the switch because the type 4 branch puts this bean into its broadcast.
        MsgBean msgBean = msgStore.buildMsgFromJson(msg, true);
        // Types 9 and 10, and any type above 34, are handled but not counted toward the
        // notification. For example, type 27 counts and type 10 does not.
        if (eventType != 9 && eventType != 10 && eventType <= 34) {
            newMsgCount++;
            if (firstNewMsg == null) {
                firstNewMsg = msg;
            }
        }
        msgIds.add(JsonUtils.getString(msg, "msgId"));
        String sender = JsonUtils.getString(msg, "createBy");
        String code = JsonUtils.getString(msg, "msgCode");
        JsonObject payload = JsonUtils.getJsonObject(msg, "msgContent");
        if (payload == null) {
            payload = new JsonObject();
        }
        String action = UserConfig.getPushAction(eventType);
        switch (eventType) {
            // Type 2 always broadcasts the mapped action first. Codes 0205030, 0205040, 0205050,
            // 0205070, 0205080, 0205090, 0205110 and 0205120 take the else branch below. Of all
            // other codes, only 0205010, 0205020 and 0205060 do anything further.
            case 2: {
                getContext().sendBroadcast(new Intent(action));
                if (!"0205030".equals(code) && !"0205040".equals(code) && !"0205050".equals(code)
                        && !"0205070".equals(code) && !"0205080".equals(code) && !"0205090".equals(code)
                        && !"0205110".equals(code) && !"0205120".equals(code)) {
                    // Marks the IMID contact as type 1, then saves two messages into the local P2P
                    // session without any network send: an unread text holding the payload's
                    // refuseMessage, and an unread im_msg_sz_refuse tip.
                    if ("0205010".equals(code)) {
                        String imId = JsonUtils.getString(payload, "IMID");
                        imManager.setContactType(imId, 1);
                        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                        IMMessage refuseMessage = MessageBuilder.createTextMessage(imId, sessionType,
                                JsonUtils.getString(payload, "refuseMessage"));
                        // Direction In and fromAccount set to the contact make the text appear as
                        // sent by the contact rather than by the patient.
                        refuseMessage.setDirect(MsgDirectionEnum.In);
                        refuseMessage.setFromAccount(imId);
                        MsgStatusEnum unread = MsgStatusEnum.unread;
                        refuseMessage.setStatus(unread);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(refuseMessage, true);
                        IMMessage refuseTip = MessageBuilder.createTipMessage(imId, sessionType);
                        refuseTip.setContent(getString(R.string.im_msg_sz_refuse));
                        refuseTip.setStatus(unread);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(refuseTip, true);
                    } else if ("0205020".equals(code) || "0205060".equals(code)) {
                        String imId = JsonUtils.getString(payload, "IMID");
                        imManager.setContactType(imId, 1);
                        Intent consultIntent = new Intent("com.zenvator.patient.gyt.push.consult.change");
                        consultIntent.putExtra("doctorId", sender);
                        getContext().sendBroadcast(consultIntent);
                    }
                } else {
                    // For the listed codes: marks the contact as type 1, stores an unread
                    // im_msg_sz_timeout tip locally, and sends the consult change broadcast with
                    // both the sender and the payload's doctorName.
                    String imId = JsonUtils.getString(payload, "IMID");
                    imManager.setContactType(imId, 1);
                    IMMessage timeoutTip = MessageBuilder.createTipMessage(imId, SessionTypeEnum.P2P);
                    timeoutTip.setContent(getString(R.string.im_msg_sz_timeout));
                    timeoutTip.setStatus(MsgStatusEnum.unread);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(timeoutTip, true);
                    String doctorName = JsonUtils.getString(payload, "doctorName");
                    Intent consultIntent = new Intent("com.zenvator.patient.gyt.push.consult.change");
                    consultIntent.putExtra("doctorId", sender);
                    consultIntent.putExtra("doctorName", doctorName);
                    getContext().sendBroadcast(consultIntent);
                }
            }
                break;
            // Type 3 broadcasts the mapped action, then runs the code checks below in sequence
            // rather than as alternatives. Code 0203160 matches both the second and the third
            // block.
            case 3: {
                getContext().sendBroadcast(new Intent(action));
                // Turns each non-null list entry into a DoctorConsult and broadcasts the result.
                // The list is sent even when empty, for example when payload.list is absent.
                if ("0203010".equals(code)) {
                    ArrayList<DoctorConsult> doctors = new ArrayList<>();
                    JsonArray docList = JsonUtils.getJsonArray(payload, "list");
                    if (docList != null) {
                        for (int i = 0; i < docList.length(); i++) {
                            JsonObject entry = JsonUtils.getJsonObjectAt(docList, i);
                            if (entry == null) {
                                continue;
                            }
                            DoctorConsult doctor = new DoctorConsult();
                            doctor.setDoctorId(JsonUtils.getString(entry, "doctorId"));
                            doctor.setDoctorName(JsonUtils.getString(entry, "doctorName"));
                            doctor.setIMID(JsonUtils.getString(entry, "IMID"));
                            doctor.setPrice(JsonUtils.getString(entry, "price"));
                            doctors.add(doctor);
                        }
                    }
                    Intent hwIntent = new Intent("com.zenvator.patient.gyt.push.hz.change");
                    hwIntent.putExtra("doctorList", doctors);
                    getContext().sendBroadcast(hwIntent);
                }
                // Upserts the attending doctor from payload.doctor with state 0. It then upserts
                // with state 3 only the first list entry whose doctorId equals the message's
                // createBy; later matches are skipped by the break.
                if ("0203160".equals(code)) {
                    JsonObject doctorObj = JsonUtils.getJsonObject(payload, "doctor");
                    if (doctorObj != null) {
                        String doctorName = JsonUtils.getString(doctorObj, "attendDoctorName");
                        String doctorId = JsonUtils.getString(doctorObj, "attendDoctorId");
                        String doctorImId = JsonUtils.getString(doctorObj, "attendIMID");
                        String avatar = JsonUtils.getString(doctorObj, "attendAvatar");
                        upsertContact(doctorName, doctorId, doctorImId, avatar, 0);
                    }
                    JsonArray docArray = JsonUtils.getJsonArray(payload, "list");
                    if (docArray != null) {
                        for (int i = 0; i < docArray.length(); i++) {
                            JsonObject entry = JsonUtils.getJsonObjectAt(docArray, i);
                            if (entry != null) {
                                String entryDoctorId = JsonUtils.getString(entry, "doctorId");
                                if (entryDoctorId.equals(sender)) {
                                    String entryDoctorName = JsonUtils.getString(entry, "doctorName");
                                    String entryDoctorImId = JsonUtils.getString(entry, "IMID");
                                    String entryAvatar = JsonUtils.getString(entry, "avatar");
                                    upsertContact(entryDoctorName, entryDoctorId, entryDoctorImId, entryAvatar, 3);
                                    break;
                                }
                            }
                        }
                    }
                }
                if ("0203030".equals(code)
                        || "0203080".equals(code)
                        || "0203090".equals(code)
                        || "0203100".equals(code)
                        || "0203160".equals(code)) {
                    String imId = JsonUtils.getString(payload, "IMID");
                    // Code 0203160 sets contact type 3; the other four codes reset it to 0.
                    int newBjxhState = "0203160".equals(code) ? 3 : 0;
                    imManager.setContactType(imId, newBjxhState);
                    // For these three codes the consult change broadcast targets
                    // business.currentDoctorId instead of the sender. If business or that id is
                    // missing, the method returns without broadcasting.
                    if ("0203080".equals(code)
                            || "0203090".equals(code)
                            || "0203100".equals(code)) {
                        JsonObject business = JsonUtils.getJsonObject(payload, "business");
                        if (business == null) {
                            return;
                        }
                        sender = JsonUtils.getString(business, "currentDoctorId");
                        if (TextUtils.isEmpty(sender)) {
                            return;
                        }
                    }
                    Intent refuseIntent = new Intent("com.zenvator.patient.gyt.push.consult.change");
                    refuseIntent.putExtra("doctorId", sender);
                    getContext().sendBroadcast(refuseIntent);
                }
            }
                break;
            // Type 4 attaches the sender and the MsgBean built earlier in this method.
            case 4: {
                Intent prescIntent = new Intent(action);
                prescIntent.putExtra("doctorId", sender);
                prescIntent.putExtra("msgBean", msgBean);
                getContext().sendBroadcast(prescIntent);
            }
                break;
            // Type 5 converts the payload to an LyBean through MsgManager and broadcasts it under
            // the mapped action.
            case 5: {
                LyBean bean = msgStore.buildLyBean(payload);
                Intent lyData = new Intent(action);
                lyData.putExtra("lyBean", bean);
                getContext().sendBroadcast(lyData);
            }
                break;
            // Type 7 always sends the mapped action. The vip broadcast additionally needs a
            // non-empty sender, a non-empty code, and one of the two listed codes.
            case 7:
                getContext().sendBroadcast(new Intent(action));
                if (!TextUtils.isEmpty(sender) && !TextUtils.isEmpty(code)) {
                    if ("0201010".equals(code) || "0201040".equals(code)) {
                        Intent vipIntent = new Intent("com.zenvator.patient.gyt.push.vip");
                        vipIntent.putExtra("doctorId", sender);
                        getContext().sendBroadcast(vipIntent);
                    }
                }
                break;
            case 8:
            case 11:
                getContext().sendBroadcast(new Intent(action));
                break;
            // Type 9 sends no mapped action. Code 0207060 resets the contact to type 0. The
            // consult change broadcast uses payload.doctorId, and the method returns without it
            // when that id is empty.
            case 9: {
                if (code.equals("0207060")) {
                    String imId = JsonUtils.getString(payload, "IMID");
                    imManager.setContactType(imId, 0);
                }
                String doctorId = JsonUtils.getString(payload, "doctorId");
                if (TextUtils.isEmpty(doctorId)) {
                    return;
                }
                Intent refundIntent = new Intent("com.zenvator.patient.gyt.push.consult.change");
                refundIntent.putExtra("doctorId", doctorId);
                getContext().sendBroadcast(refundIntent);
            }
                break;
            // Type 10 behaves like type 9 for code 0207070, and adds the 0207110 handling below
            // before the doctorId broadcast.
            case 10: {
                if (code.equals("0207070")) {
                    String imId = JsonUtils.getString(payload, "IMID");
                    imManager.setContactType(imId, 0);
                }
                // Code 0207110 acts only while the server time is earlier than the payload's
                // overTime; both values are read with a 0 default. Example: server time 1000 with
                // overTime 5000 proceeds, while 5000 with 5000 returns. Returning here also skips
                // the doctorId broadcast at the end of this case.
                if ("0207110".equals(code)) {
                    String overTime = JsonUtils.getString(payload, "overTime");
                    long overMillis = DateUtils.parseTimestampOrDefault(serverTime, 0L);
                    long overDateMillis = DateUtils.parseTimestampOrDefault(overTime, 0L);
                    if (overMillis >= overDateMillis) {
                        return;
                    }
                    String imId = JsonUtils.getString(payload, "IMID");
                    if (TextUtils.isEmpty(imId)) {
                        return;
                    }
                    // Sets the contact to type 5 and sends a real outgoing im_msg_dy_system tip
                    // whose remote extension carries notify=true and cType=5. It then stores two
                    // local-only messages: a yb_for_reference_only_msg tip that does not raise the
                    // unread count, and an im_msg_dy_help text that appears to come from the
                    // contact.
                    imManager.setContactType(imId, 5);
                    SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                    IMMessage systemTip = MessageBuilder.createTipMessage(imId, sessionType);
                    systemTip.setContent(getString(R.string.im_msg_dy_system));
                    Map<String, Object> extension = new HashMap<>(2);
                    extension.put("notify", Boolean.TRUE);
                    extension.put("cType", 5);
                    systemTip.setRemoteExtension(extension);
                    NIMClient.getService(MsgService.class).sendMessage(systemTip, false);
                    IMMessage referenceTip = MessageBuilder.createTipMessage(imId, sessionType);
                    referenceTip.setContent(getString(R.string.yb_for_reference_only_msg));
                    MsgStatusEnum success = MsgStatusEnum.success;
                    referenceTip.setStatus(success);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = false;
                    referenceTip.setConfig(config);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(referenceTip, true);
                    IMMessage helpMessage = MessageBuilder.createTextMessage(imId, sessionType,
                            getString(R.string.im_msg_dy_help));
                    helpMessage.setDirect(MsgDirectionEnum.In);
                    helpMessage.setFromAccount(imId);
                    helpMessage.setStatus(success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(helpMessage, true);
                }
                String doctorId = JsonUtils.getString(payload, "doctorId");
                if (TextUtils.isEmpty(doctorId)) {
                    return;
                }
                Intent refundIntent = new Intent("com.zenvator.patient.gyt.push.consult.change");
                refundIntent.putExtra("doctorId", doctorId);
                getContext().sendBroadcast(refundIntent);
            }
                break;
            // Type 20 adds a report-read broadcast for the three listed codes, after the mapped
            // action.
            case 20:
                getContext().sendBroadcast(new Intent(action));
                if ("0220020".equals(code) ||
                        "0220030".equals(code) || "0220040".equals(code)) {
                    Intent reportIntent = new Intent("com.zenvator.patient.gyt.push.report.read.change");
                    getContext().sendBroadcast(reportIntent);
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                getContext().sendBroadcast(new Intent(action));
                break;
            // Type 25 passes the payload's orgId with the mapped action.
            case 25: {
                Intent patientIntent = new Intent(action);
                patientIntent.putExtra("orgId", JsonUtils.getString(payload, "orgId"));
                getContext().sendBroadcast(patientIntent);
            }
                break;
            // Types 26 and 27 read bizId, and for type 27 also status, from the message itself
            // rather than from msgContent.
            case 26: {
                Intent tieredIntent = new Intent(action);
                tieredIntent.putExtra("tieredMedicalRefId", JsonUtils.getString(msg, "bizId"));
                getContext().sendBroadcast(tieredIntent);
            }
                break;
            // Codes 0227060 and 0227070 go to the fixed presc.copy action, carrying bizId as
            // prescCopyId plus the message status. Every other type 27 code uses the mapped
            // action, carrying bizId as prescId.
            case 27:
                if ("0227060".equals(code) ||
                        "0227070".equals(code)) {
                    Intent prescIntent = new Intent("com.zenvator.patient.gyt.push.presc.copy");
                    prescIntent.putExtra("prescCopyId", JsonUtils.getString(msg, "bizId"));
                    prescIntent.putExtra("status", JsonUtils.getString(msg, "status"));
                    getContext().sendBroadcast(prescIntent);
                } else {
                    Intent prescIntent = new Intent(action);
                    prescIntent.putExtra("prescId", JsonUtils.getString(msg, "bizId"));
                    getContext().sendBroadcast(prescIntent);
                }
                break;
            // Type 28 passes the payload's orderId with the mapped action.
            case 28: {
                Intent payIntent = new Intent(action);
                payIntent.putExtra("orderId", JsonUtils.getString(payload, "orderId"));
                getContext().sendBroadcast(payIntent);
            }
                break;
            // Types 30 and 31 convert the payload through MsgManager into a PackageDetail or an
            // OrgMessage, which travel as service_pkg or visit.
            case 30: {
                PackageDetail pkgDetail = msgStore.buildPkgBean(payload);
                Intent pkgIntent = new Intent(action);
                pkgIntent.putExtra("service_pkg", pkgDetail);
                getContext().sendBroadcast(pkgIntent);
            }
                break;
            case 31: {
                OrgMessage orgMessage = msgStore.buildOrgDetailBean(payload);
                Intent orgIntent = new Intent(action);
                orgIntent.putExtra("visit", orgMessage);
                getContext().sendBroadcast(orgIntent);
            }
                break;
            // Type 34 passes the payload's reserveId with the mapped action.
            case 34: {
                Intent reserveIntent = new Intent(action);
                reserveIntent.putExtra("reserveId", JsonUtils.getString(payload, "reserveId"));
                getContext().sendBroadcast(reserveIntent);
            }
                break;
            // Unlisted types, including -1 for a missing msgBiztype, are only recorded and
            // possibly counted, with no broadcast.
            default:
                break;
        }
    }

    /**
     * Inserts or updates the DBProvider contact row keyed by im_id; a null cursor counts as no
     * existing row. The type column is always 1. bjxh_state is written only when nonzero, so state
     * 0 leaves an existing row's value untouched on update. State 1 also sets isConsult and state
     * 3 sets isConsultation. The cursor is closed only after the write.
     */
    private void upsertContact(String doctorName, String doctorId, String imId, String avatar, int bjxhState) {
        ContentValues cv = new ContentValues();
        Cursor check = getContext().getContentResolver().query(DBProvider.CONTACT_URI, null,
                "im_id =?", new String[]{imId}, null);
        cv.put("name", doctorName);
        cv.put("customer_id", doctorId);
        cv.put("im_id", imId);
        cv.put("type", "1");
        cv.put("img", avatar);
        if (bjxhState != 0) {
            cv.put("bjxh_state", bjxhState);
        }
        if (bjxhState == 1) {
            cv.put("isConsult", true);
        } else if (bjxhState == 3) {
            cv.put("isConsultation", true);
        }
        if (check == null || check.getCount() == 0) {
            getContext().getContentResolver().insert(DBProvider.CONTACT_URI, cv);
        } else {
            getContext().getContentResolver().update(DBProvider.CONTACT_URI, cv,
                    "im_id =?", new String[]{imId});
        }
        if (check != null) {
            check.close();
        }
    }

    /**
     * Parses data, clears the collected ids and saves serverTime for handleMessage, then handles
     * noticeMsgs before operMsgs and dispatches once at the end. A JsonException anywhere in this
     * sequence is only logged and skips dispatchNotifications, so messages handled before it get
     * no receipt or notification.
     */
    @Override
    protected void onSuccess(String status, String data, String serverTime, String message) {
        try {
            JsonObject responseJson = new JsonObject(data);
            JsonArray pendingMsgs;
            msgIds.clear();
            this.serverTime = serverTime;
            for (String key : messageKeys) {
                pendingMsgs = JsonUtils.getJsonArray(responseJson, key);
                int msgCount = pendingMsgs == null ? 0 : pendingMsgs.length();
                for (int i = 0; i < msgCount; i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(pendingMsgs, i);
                    if (item == null) {
                        continue;
                    }
                    handleMessage(item);
                }
            }
            dispatchNotifications();
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Failures are ignored; no retry or user message follows.
     */
    @Override
    protected void handleFailure(String errorCode, String signatureKey, String requestName, String message) {
    }
}
