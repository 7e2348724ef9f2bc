/*
 * Stores and reads the current user's messages with LitePal and turns each message's JSON content
 * into a typed model chosen by its numeric biz type. Messages arrive through buildMsgFromJson,
 * saveLyMsg or updateMsgInfo, and each of these ends in saveMsgWithContent. That method picks a
 * dedup key (createBy/doctor for biz types 4 and 5, bizId or msgId for the rest), upserts the
 * MsgBean and then upserts a one-row-per-type summary in the home message table through a
 * ContentResolver. Types 4 and 5 also upsert a parsed MzBean or LyBean in their own tables. init
 * must run before any other call, because context, userPrefs and userId are only assigned there.
 */
package msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.Appointment;
import app.model.ChatMessage;
import app.model.ConsultMessage;
import app.model.ExamReport;
import app.model.NoticeItem;
import app.model.OrgMessage;
import app.model.OrgPackageItem;
import app.model.OrgSummary;
import app.model.PackageDetail;
import app.model.PackageService;
import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;
import app.model.ReferralMessage;
import app.model.ReserveRecord;
import app.model.ServiceOrder;

import app.userconfig.UserConfig;

import json.JsonObject;
import json.JsonException;

import org.litepal.LitePal;

/**
 * Process-wide singleton whose cached userId scopes every query, delete and save below, so rows of
 * other users are never read or overwritten from here.
 */
public class MsgManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance is
     * unusable until init has been called.
     */
    private static MsgManager instance = new MsgManager();
    private UserConfig userPrefs;
    /**
     * Cached copy of the stored "userId"; it goes stale when the stored user changes until
     * reloadUserId runs.
     */
    private String userId;
    /**
     * Needed for string resources in parseMsgContent and for the ContentResolver used by the home
     * message methods.
     */
    private Context context;

    private MsgManager() {
    }

    public static synchronized MsgManager getInstance() {
        return instance;
    }

    /**
     * Must be called once before any other method; without it userPrefs and context stay null and
     * userId is null in every query.
     */
    public void init(Context context) {
        this.context = context;
        userPrefs = UserConfig.getInstance();
        userId = userPrefs.getUserValue("userId");
    }

    /**
     * Re-reads the id from userPrefs, so init must already have run; call it after the stored user
     * changes so later saves and queries use the new id.
     */
    public void reloadUserId() {
        userId = userPrefs.getUserValue("userId");
    }

    /**
     * Removes only MsgBean rows of this user and type; the MzBean/LyBean rows and the home summary
     * row for that type are left as they are.
     */
    public void deleteByBizType(int msgBizType) {
        LitePal.deleteAll(MsgBean.class, "userId=? and msgBiztype=?", userId, String.valueOf(msgBizType));
    }

    /**
     * Returns all rows of the type, newest first by the createTime column, with each row's parsed
     * content attached; that object is null when content is empty, is not valid JSON or the type
     * has no parser.
     */
    public List<MsgBean> findMsgList(int msgBiztype) {
        List<MsgBean> list = LitePal.where("userId=? and msgBiztype=?", userId, String.valueOf(msgBiztype))
                .order("createTime desc").find(MsgBean.class);
        for (MsgBean msgBean : list) {
            msgBean.setMsgContentObj(parseMsgContent(msgBiztype, msgBean));
        }
        return list;
    }

    /**
     * Same as findMsgList but paged: for example limit 20 and offset 40 returns the 41st to 60th
     * newest rows.
     */
    public List<MsgBean> findMsgPage(int msgBiztype, int limit, int offset) {
        List<MsgBean> list = LitePal.where("userId=? and msgBiztype=?", userId, String.valueOf(msgBiztype))
                .order("createTime desc").limit(limit).offset(offset).find(MsgBean.class);
        for (MsgBean msgBean : list) {
            msgBean.setMsgContentObj(parseMsgContent(msgBiztype, msgBean));
        }
        return list;
    }

    /**
     * Returns the first matching row or null; unlike the list methods it does not attach the
     * parsed content object.
     */
    public MsgBean findMsgByBizId(int msgBiztype, String bizId) {
        return LitePal.where("userId=? and msgBiztype=? and bizId=?", userId, String.valueOf(msgBiztype),
                bizId).findFirst(MsgBean.class);
    }

    /**
     * Builds the typed model for a message from its msgContent JSON plus some fields of the row
     * itself; returns null for empty content, malformed JSON (logged) or a biz type with no branch
     * below.
     */
    private Serializable parseMsgContent(int msgBiztype, MsgBean msgObj) {
        try {
            String bizId = msgObj.getBizId();
            String msgContent = msgObj.getMsgContent();
            if (TextUtils.isEmpty(msgContent))
                return null;
            JsonObject jOContent = new JsonObject(msgContent);
            // Biz type 4 copies the JSON fields into an MzBean and adds userId plus the row's
            // desc, createTime (as handle time) and msgId, so the bean can be saved on its own.
            if (msgBiztype == 4) {
                MzBean mzBean = new MzBean();
                mzBean.setUserId(userId);
                mzBean.setMzId(JsonUtils.getString(jOContent, "id"));
                mzBean.setDoctorId(JsonUtils.getString(jOContent, "doctorId"));
                mzBean.setDoctorName(JsonUtils.getString(jOContent, "doctorName"));
                mzBean.setAddress(JsonUtils.getString(jOContent, "address"));
                mzBean.setApplyTime(JsonUtils.getString(jOContent, "applyTime"));
                mzBean.setBookType(JsonUtils.getInt(jOContent, "bookType"));
                mzBean.setFaceTime(JsonUtils.getString(jOContent, "faceTime"));
                mzBean.setIsHour(JsonUtils.getString(jOContent, "isHour"));
                mzBean.setRemark(JsonUtils.getString(jOContent, "remark"));
                mzBean.setFriendName(JsonUtils.getString(jOContent, "friendName"));
                mzBean.setRefuse(JsonUtils.getString(jOContent, "refuse"));
                mzBean.setReason(JsonUtils.getString(jOContent, "reason"));
                mzBean.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                mzBean.setSelectOrgId(JsonUtils.getString(jOContent, "selectOrgId"));
                mzBean.setPcard(JsonUtils.getString(jOContent, "pcard"));
                // An explicit "state" in the JSON wins; otherwise it is derived from msgCode, and
                // a result of 0 (unknown code) leaves the bean's state unset.
                if (jOContent.has("state")) {
                    mzBean.setState(JsonUtils.getInt(jOContent, "state"));
                } else {
                    int state = getStateByMsgCode(msgObj.getMsgCode());
                    if (state > 0)
                        mzBean.setState(state);
                }
                mzBean.setMsgDesc(msgObj.getMsgDesc());
                mzBean.setHandleTime(msgObj.getCreateTime());
                mzBean.setMsgId(msgObj.getMsgId());
                return mzBean;
            } else if (msgBiztype == 5) {
                // Type 5 uses only the JSON; none of the row's own fields reach the LyBean.
                return buildLyBean(jOContent);
            } else if (msgBiztype == 11) {
                // Sender name and avatar come from the row, and only the text comes from the JSON.
                ConsultMessage consultMsg = new ConsultMessage();
                consultMsg.setCreateName(msgObj.getCreateName());
                consultMsg.setAvatar(msgObj.getAvatar());
                consultMsg.setContent(JsonUtils.getString(jOContent, "content"));
                return consultMsg;
            } else if (msgBiztype == 34) {
                return buildReserveBean(jOContent);
            } else if (msgBiztype == 30) {
                return buildPkgBean(jOContent);
            } else if (msgBiztype == 31) {
                return buildOrgDetailBean(jOContent);
            }
            switch (msgBiztype) {
                case 24:
                    OrgPackageItem orgPkgItem = new OrgPackageItem();
                    orgPkgItem.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    orgPkgItem.setOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
                    orgPkgItem.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    orgPkgItem.setPackageId(JsonUtils.getString(jOContent, "packageId"));
                    // Content is clickable only for this one msgCode; any other code, including
                    // null, gives false.
                    orgPkgItem.setContentClickable("0224010".equals(msgObj.getMsgCode()));
                    return orgPkgItem;
                case 25:
                    return buildNoticeBean(jOContent);
                case 26:
                    ReferralMessage referMsg = new ReferralMessage();
                    referMsg.setCurTime(msgObj.getCreateTime());
                    referMsg.setMsgDesc(msgObj.getMsgDesc());
                    // Status is looked up from the msgCode, and refId is the row's bizId rather
                    // than a JSON field.
                    referMsg.setStatus(ReferralMessage.getStatusByMsgCode(msgObj.getMsgCode()));
                    referMsg.setRefId(bizId);
                    referMsg.setRecOrgId(JsonUtils.getString(jOContent, "orgId"));
                    referMsg.setRecOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    referMsg.setRecOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
                    return referMsg;
                case 23:
                    OrgSummary orgSummary = new OrgSummary();
                    orgSummary.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    orgSummary.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    orgSummary.setOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
                    orgSummary.setPackageId(JsonUtils.getString(jOContent, "packageId"));
                    // Here the rule is reversed: every code except this one is clickable, and only
                    // code 0230301 also gets a button text resource.
                    orgSummary.setContentClickable(!"0223020".equals(msgObj.getMsgCode()));
                    if ("0230301".equals(msgObj.getMsgCode())) {
                        orgSummary.setViewRes(R.string.yb_buy_now);
                    }
                    return orgSummary;
                case 20:
                    ExamReport examReport = new ExamReport();
                    examReport.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    examReport.setOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
                    examReport.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    examReport.setMessRefuse(JsonUtils.getString(jOContent, "messRefuse"));
                    examReport.setId(JsonUtils.getString(jOContent, "healthRecordId"));
                    return examReport;
                case 21:
                    PackageService packageService = new PackageService();
                    packageService.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    packageService.setOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
                    packageService.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    packageService.setServiceId(JsonUtils.getString(jOContent, "serviceId"));
                    packageService.setBuySuccess("0221010".equals(msgObj.getMsgCode()));
                    return packageService;
                case 22:
                    Appointment appointment = new Appointment();
                    appointment.setApptType(JsonUtils.getInt(jOContent, "apptType"));
                    appointment.setId(JsonUtils.getString(jOContent, "id"));
                    appointment.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    appointment.setPatientId(JsonUtils.getString(jOContent, "patientId"));
                    appointment.setPatientName(JsonUtils.getString(jOContent, "patientName"));
                    appointment.setDoctorId(JsonUtils.getString(jOContent, "doctorId"));
                    // The JSON keys are docName and docAvatar, not doctorName/doctorAvatar, so the
                    // setter names do not match the keys read.
                    appointment.setDoctorName(JsonUtils.getString(jOContent, "docName"));
                    appointment.setDoctorAvatar(JsonUtils.getString(jOContent, "docAvatar"));
                    appointment.setPlace(JsonUtils.getString(jOContent, "place"));
                    appointment.setPrice(JsonUtils.getString(jOContent, "price"));
                    appointment.setAppointNum(JsonUtils.getString(jOContent, "appointNum"));
                    appointment.setClinicName(JsonUtils.getString(jOContent, "clinicName"));
                    appointment.setTimeLimit(JsonUtils.getString(jOContent, "timeLimit"));
                    appointment.setTreatDate(JsonUtils.getString(jOContent, "treatDate"));
                    appointment.setFaceTime(JsonUtils.getString(jOContent, "faceTime"));
                    appointment.setPatientCard(JsonUtils.getString(jOContent, "patientCard"));
                    return appointment;
                case 27:
                    PrescriptionOrder presc = new PrescriptionOrder();
                    presc.setOrgId(JsonUtils.getString(jOContent, "orgId"));
                    presc.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
                    String orgName = JsonUtils.getString(jOContent, "orgName");
                    // An empty orgName falls back to a string resource, which uses the context set
                    // in init.
                    if (TextUtils.isEmpty(orgName))
                        orgName = context.getString(R.string.yb_administrator);
                    presc.setOrgName(orgName);
                    presc.setOrderId(JsonUtils.getString(jOContent, "orderId"));
                    String msgCode = msgObj.getMsgCode();
                    // These two codes return a PrescriptionCopy that wraps the order and takes
                    // bizId as its copy id; every other code returns the order itself with bizId
                    // as its prescription id.
                    if ("0227060".equals(msgCode) || "0227070".equals(msgCode)) {
                        PrescriptionCopy presCopy = new PrescriptionCopy();
                        presCopy.setPrescCopyId(bizId);
                        presCopy.setStatus(JsonUtils.getString(jOContent, "status"));
                        presCopy.setPresc(presc);
                        return presCopy;
                    } else {
                        presc.setPrescId(bizId);
                        return presc;
                    }
                case 28:
                    ServiceOrder serviceOrder = new ServiceOrder();
                    serviceOrder.setOrderId(JsonUtils.getString(jOContent, "orderId"));
                    serviceOrder.setServiceName(JsonUtils.getString(jOContent, "serviceName"));
                    serviceOrder.setPayMethodName(JsonUtils.getString(jOContent, "payMethodName"));
                    serviceOrder.setBalanceStatus(JsonUtils.getString(jOContent, "balanceStatus"));
                    serviceOrder.setBalanceStatusName(JsonUtils.getString(jOContent, "balanceStatusName"));
                    serviceOrder.setTotalView(JsonUtils.getString(jOContent, "totalView"));
                    return serviceOrder;
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        // Reached after a JsonException and for biz types that none of the branches above handle.
        return null;
    }

    // Appointment state for a msgCode, used when the content carries no "state"
    private int getStateByMsgCode(String msgCode) {
        // Codes are compared with the literal first, so a null msgCode falls through to 0; for
        // example 0204021 gives 5 and 0204050 gives the same 2 as 0204010.
        if ("0204010".equals(msgCode) || "0204050".equals(msgCode)) {
            return 2;
        } else if ("0204020".equals(msgCode)) {
            return 7;
        } else if ("0204021".equals(msgCode)) {
            return 5;
        } else if ("0204030".equals(msgCode)) {
            return 3;
        } else if ("0204040".equals(msgCode)) {
            return 8;
        } else if ("0204041".equals(msgCode) || "0204060".equals(msgCode)) {
            return 6;
        }
        return 0;
    }

    /**
     * Saves a biz type 5 message built from a pushed payload, writing each field both to the row
     * and into msgContent through updateMsgContent so parseMsgContent can later rebuild the LyBean
     * from the stored row.
     */
    public void saveLyMsg(JsonObject jOContent) {
        MsgBean mb = new MsgBean();
        mb.setMsgBiztype(5);
        mb.setUserId(userId);
        String avatar = JsonUtils.getString(jOContent, "avatar");
        mb.setAvatar(avatar);
        mb.updateMsgContent("avatar", avatar);
        String doctorId = JsonUtils.getString(jOContent, "doctorId");
        mb.setCreateBy(doctorId);
        mb.updateMsgContent("doctorId", doctorId);
        String doctorName = JsonUtils.getString(jOContent, "doctorName");
        mb.setCreateName(doctorName);
        mb.updateMsgContent("doctorName", doctorName);
        String content = JsonUtils.getString(jOContent, "content");
        mb.setMsgDesc(content);
        mb.updateMsgContent("content", content);
        // newTime is preferred over leaveTime, and the chosen value becomes both the row's
        // createTime and the content's leaveTime.
        String leaveTime = JsonUtils.getString(jOContent, "newTime");
        if (TextUtils.isEmpty(leaveTime))
            leaveTime = JsonUtils.getString(jOContent, "leaveTime");
        mb.setCreateTime(leaveTime);
        // No bizId key is written into the content, so buildLyBean later takes this "id" as the
        // lyId.
        mb.updateMsgContent("id", JsonUtils.getString(jOContent, "id"));
        mb.updateMsgContent("leaveTime", mb.getCreateTime());
        mb.updateMsgContent("thumbnailPicture", JsonUtils.getString(jOContent, "thumbnailPicture"));
        mb.updateMsgContent("leavePicture", JsonUtils.getString(jOContent, "leavePicture"));
        // No msgCode is set, so saveMsgWithContent rewrites it to 0000004 before saving.
        saveMsgWithContent(mb);
    }

    /**
     * Maps one server message to a MsgBean, saves it and returns it; types 9 and 10 return null
     * and are never saved.
     */
    public MsgBean buildMsgFromJson(JsonObject jOMsg, boolean isNew) {
        MsgBean mb = new MsgBean();
        String bizId = JsonUtils.getString(jOMsg, "bizId");
        mb.setBizId(bizId);
        mb.setUserId(userId);
        mb.setMsgId(JsonUtils.getString(jOMsg, "msgId"));
        mb.setCreateBy(JsonUtils.getString(jOMsg, "createBy"));
        mb.setCreateName(JsonUtils.getString(jOMsg, "createName"));
        String createTime = JsonUtils.getString(jOMsg, "createTime");
        mb.setCreateTime(createTime);
        mb.setMsgCode(JsonUtils.getString(jOMsg, "msgCode"));
        mb.setMsgDesc(JsonUtils.getString(jOMsg, "msgDesc"));
        String msgContent = JsonUtils.getString(jOMsg, "msgContent");
        mb.setMsgContent(msgContent);
        mb.setMsgTitle(JsonUtils.getString(jOMsg, "msgTitle"));
        // A missing msgBiztype becomes -1, which has no parser and is saved keyed by bizId or
        // msgId.
        int msgBiztype = JsonUtils.getInt(jOMsg, "msgBiztype", -1);
        mb.setMsgBiztype(msgBiztype);
        // For types 4 and 5 a non-empty doctorId/doctorName in the content replaces
        // createBy/createName, because these types are deduplicated by createBy and so keep one
        // row per doctor.
        if (msgBiztype == 4 || msgBiztype == 5) {
            if (!TextUtils.isEmpty(msgContent)) {
                try {
                    JsonObject joContent = new JsonObject(msgContent);
                    String doctorId = JsonUtils.getString(joContent, "doctorId");
                    if (!TextUtils.isEmpty(doctorId)) {
                        mb.setCreateBy(doctorId);
                    }
                    String doctorName = JsonUtils.getString(joContent, "doctorName");
                    if (!TextUtils.isEmpty(doctorName)) {
                        mb.setCreateName(doctorName);
                    }
                } catch (JsonException e) {
                    Logger.printStackTrace(e);
                }
            }
        } else if (msgBiztype == 9 || msgBiztype == 10)
            return null;
        mb.setMsgIsoperat(JsonUtils.getString(jOMsg, "msgIsoperat"));
        mb.setSendTo(JsonUtils.getString(jOMsg, "sendTo"));
        mb.setAvatar(JsonUtils.getString(jOMsg, "avatar"));
        // The caller's flag decides whether the saved row and the home summary count as new.
        mb.setNew(isNew);
        saveMsgWithContent(mb);
        return mb;
    }

    /**
     * Central save path for every incoming or edited message; it chooses the dedup key by biz type
     * and refreshes the home summary after the row is written.
     */
    public void saveMsgWithContent(MsgBean mb) {
        int msgBiztype = mb.getMsgBiztype();
        // LitePal skips default-valued fields on save and update, so a false isNew has to be
        // marked with setToDefault to actually be written over a stored true.
        if (!mb.isNew()) {
            mb.setToDefault("isNew");
        }
        if (msgBiztype != 4) {
            if (msgBiztype != 5) {
                saveByBizOrMsgId(mb);
            } else {
                // Every type 5 code except 0206020 is rewritten to 0000004 before saving.
                String msgCode = mb.getMsgCode();
                if (!"0206020".equals(msgCode))
                    mb.setMsgCode("0000004");
                // For type 5 parseMsgContent only yields a LyBean or null, so the cast holds.
                LyBean lyBean = (LyBean) parseMsgContent(msgBiztype, mb);
                String doctorId = "";
                if (lyBean != null && !TextUtils.isEmpty(lyBean.getLyId())) {
                    // The LyBean is upserted by userId and lyId, and its doctorId is used as the
                    // row key only when that upsert ran.
                    lyBean.saveOrUpdate("userId=? and lyId=?", userId, lyBean.getLyId());
                    doctorId = lyBean.getDoctorId();
                }
                // The row is keyed by the doctorId when one is known, otherwise by the row's own
                // createBy.
                saveByCreateBy(mb, doctorId);
            }
        } else {
            // Reuses content already parsed, for example a bean returned by findMsgList, before
            // parsing again; a null content yields a null MzBean and skips the MzBean save.
            MzBean mzBean = (MzBean) mb.getMsgContentObj();
            if (mzBean == null)
                mzBean = (MzBean) parseMsgContent(msgBiztype, mb);
            String doctorId = "";
            if (mzBean != null && !TextUtils.isEmpty(mzBean.getMzId())) {
                mzBean.saveOrUpdate("userId=? and mzId=?", userId, mzBean.getMzId());
                doctorId = mzBean.getDoctorId();
            }
            saveByCreateBy(mb, doctorId);
        }
    }

    /**
     * args holds the where clause first and then its parameters, as LitePal's saveOrUpdate
     * expects; after the upsert the home summary for the type is refreshed with this row's time
     * and desc.
     */
    private void saveOrUpdateMsg(MsgBean mb, List<String> args) {
        mb.saveOrUpdate(args.toArray(new String[args.size()]));
        ChatMessage lastBean = new ChatMessage();
        lastBean.setMsgBiztype(String.valueOf(mb.getMsgBiztype()));
        lastBean.setCreateTime(mb.getCreateTime());
        lastBean.setMsgDesc(mb.getMsgDesc());
        this.updateHomeMessage(lastBean, mb.isNew());
    }

    /**
     * Uses the same keys as the save path but only updates existing rows, never inserts and never
     * touches the home summary; returns the number of rows changed.
     */
    public int updateMsg(MsgBean mb) {
        int msgBiztype = mb.getMsgBiztype();
        if (!mb.isNew()) {
            mb.setToDefault("isNew");
        }
        if (msgBiztype == 4 || msgBiztype == 5) {
            return mb.updateAll("userId=? and msgBiztype=? and createBy=?", userId,
                    String.valueOf(mb.getMsgBiztype()), mb.getCreateBy());
        } else {
            return mb.updateAll("userId=? and msgBiztype=? and bizId=?", userId,
                    String.valueOf(mb.getMsgBiztype()), mb.getBizId());
        }
    }

    /**
     * Example: bizId "123" and type 21 give the clause "userId=? and msgBiztype=? and bizId=?"
     * with userId, "21" and "123"; an empty bizId switches the column and value to msgId.
     */
    private void saveByBizOrMsgId(MsgBean mb) {
        List<String> args = new ArrayList<>();
        boolean hasBizId = !TextUtils.isEmpty(mb.getBizId());
        args.add("userId=? and msgBiztype=? and " + (hasBizId ? "bizId" : "msgId") + "=?");
        args.add(userId);
        args.add(String.valueOf(mb.getMsgBiztype()));
        args.add(hasBizId ? mb.getBizId() : mb.getMsgId());
        saveOrUpdateMsg(mb, args);
    }

    /**
     * The createBy value used is the doctorId from the parsed content when it is non-empty,
     * otherwise the row's createBy.
     */
    private void saveByCreateBy(MsgBean mb, String doctorId) {
        List<String> args = new ArrayList<>();
        args.add("userId=? and msgBiztype=? and createBy=?");
        args.add(userId);
        args.add(String.valueOf(mb.getMsgBiztype()));
        args.add(TextUtils.isEmpty(doctorId) ? mb.getCreateBy() : doctorId);
        saveOrUpdateMsg(mb, args);
    }

    /**
     * Changes readcount only when a home row for that type already exists; it never inserts one.
     */
    public void setReadStatus(int biztType, boolean isread) {
        ContentValues values = new ContentValues();
        Cursor cursor = context.getContentResolver().query(DBProvider.HOME_MESSAGE_URI,
                null, " msg_biz_type =?", new String[]{biztType + ""}, null);
        if (cursor != null && cursor.moveToFirst()) {
            values.put("readcount", isread);
            context.getContentResolver().update(DBProvider.HOME_MESSAGE_URI, values, " msg_biz_type =?",
                    new String[]{biztType + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Keeps one home row per biz type, holding the latest message's time, desc and title; the biz
     * type must be a numeric string because it is parsed to an int for the title lookup.
     */
    public void updateHomeMessage(ChatMessage lastBean, boolean isNew) {
        if (!TextUtils.isEmpty(lastBean.getMsgBiztype())) {
            ContentValues values = new ContentValues();
            Cursor cursor = context.getContentResolver().query(DBProvider.HOME_MESSAGE_URI,
                    new String[]{"date"}, " msg_biz_type =?", new String[]{lastBean.getMsgBiztype()},
                    null);
            // An unparsable or empty createTime is replaced by the current time, which makes the
            // entry count as the newest.
            long time = DateUtils.parseTimestampOrDefault(lastBean.getCreateTime(), System.currentTimeMillis());
            values.put("date", time);
            // Id and desc are only written when non-empty, so an update does not blank values
            // already stored.
            if (!TextUtils.isEmpty(lastBean.getMsgId())) {
                values.put("msg_id", lastBean.getMsgId());
            }
            if (!TextUtils.isEmpty(lastBean.getMsgDesc())) {
                values.put("msg_desc", lastBean.getMsgDesc());
            }
            values.put("msg_biz_type", lastBean.getMsgBiztype());
            String title = userPrefs.getMsgName(Integer.parseInt(lastBean.getMsgBiztype()));
            values.put("msg_title", title);
            // Example: stored date 1000 and new time 900 skips the update, so an older message
            // changes neither the text nor readcount of the row.
            if (cursor != null && cursor.moveToFirst()) {
                values.put("readcount", isNew);
                String oTime = cursor.getString(cursor.getColumnIndex("date"));
                // An empty stored date counts as 0, so any positive time replaces it.
                long old = TextUtils.isEmpty(oTime) ? 0 : Long.parseLong(oTime);
                Logger.info("MsgUtil", "zw updateHomeMessage oldTime=" + old + "time=" + time);
                // only overwrite the home entry with a message that is not older
                if (time > 0 && time >= old) {
                    context.getContentResolver().update(DBProvider.HOME_MESSAGE_URI, values, " msg_biz_type =?",
                            new String[]{lastBean.getMsgBiztype()});
                }
            } else {
                // No row exists for this type yet, so one is inserted without any time comparison.
                values.put("readcount", isNew);
                context.getContentResolver().insert(DBProvider.HOME_MESSAGE_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Always marks the message read before saving it.
     */
    public void saveMsgWithDesc(MsgBean mb, String createTime, String msgCode, String msgDesc) {
        updateMsgInfo(mb, createTime, msgCode, msgDesc, true);
    }

    /**
     * msgCode is replaced only when non-empty, but desc and createTime are always overwritten,
     * even with null; markRead=false keeps the bean's current isNew.
     */
    public void updateMsgInfo(MsgBean mb, String createTime, String msgCode, String msgDesc, boolean markRead) {
        if (!TextUtils.isEmpty(msgCode)) {
            mb.setMsgCode(msgCode);
        }
        mb.setMsgDesc(msgDesc);
        mb.setCreateTime(createTime);
        if (markRead) {
            mb.setNew(false);
        }
        saveMsgWithContent(mb);
    }

    /**
     * Builds a LyBean from content JSON for the current user; lyId is bizId when present,
     * otherwise "id", and leaveTime falls back to applyTime when empty.
     */
    public LyBean buildLyBean(JsonObject jOContent) {
        LyBean lyBean = new LyBean();
        lyBean.setUserId(userId);
        lyBean.setDoctorId(JsonUtils.getString(jOContent, "doctorId"));
        lyBean.setDoctorName(JsonUtils.getString(jOContent, "doctorName"));
        lyBean.setAvatar(JsonUtils.getString(jOContent, "avatar"));
        lyBean.setContent(JsonUtils.getString(jOContent, "content"));
        lyBean.setReplyContent(JsonUtils.getString(jOContent, "replyContent"));
        lyBean.setReplyTime(JsonUtils.getString(jOContent, "replyTime"));
        lyBean.setLeavePicture(JsonUtils.getString(jOContent, "leavePicture"));
        lyBean.setThumbnailPicture(JsonUtils.getString(jOContent, "thumbnailPicture"));
        String bizId = JsonUtils.getString(jOContent, "bizId");
        lyBean.setLyId(TextUtils.isEmpty(bizId) ? JsonUtils.getString(jOContent, "id") : bizId);
        String leaveTime = JsonUtils.getString(jOContent, "leaveTime");
        lyBean.setLeaveTime(TextUtils.isEmpty(leaveTime) ? JsonUtils.getString(jOContent, "applyTime") : leaveTime);
        // Only the exact string "1" marks the bean as expired.
        lyBean.setExpire(JsonUtils.getString(jOContent, "isExpire").equals("1"));
        return lyBean;
    }

    /**
     * Copies the notice fields straight from the JSON with no fallbacks.
     */
    public NoticeItem buildNoticeBean(JsonObject jOContent) {
        NoticeItem notice = new NoticeItem();
        notice.setNoticeName(JsonUtils.getString(jOContent, "noticeName"));
        notice.setOrgId(JsonUtils.getString(jOContent, "orgId"));
        notice.setNoticeId(JsonUtils.getString(jOContent, "noticeId"));
        notice.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
        notice.setTitle(JsonUtils.getString(jOContent, "title"));
        return notice;
    }

    /**
     * The org name is read from the orgShortName key, not from an orgName key.
     */
    public PackageDetail buildPkgBean(JsonObject jOContent) {
        PackageDetail detail = new PackageDetail();
        detail.setBuyPkgId(JsonUtils.getString(jOContent, "buyPkgId"));
        detail.setPkgName(JsonUtils.getString(jOContent, "pkgName"));
        detail.setPkgId(JsonUtils.getString(jOContent, "pkgId"));
        detail.setStatus(JsonUtils.getString(jOContent, "status"));
        detail.setOrgId(JsonUtils.getString(jOContent, "orgId"));
        detail.setOrgName(JsonUtils.getString(jOContent, "orgShortName"));
        return detail;
    }

    /**
     * status is read as an int here, unlike the string status in buildPkgBean.
     */
    public ReserveRecord buildReserveBean(JsonObject jOContent) {
        ReserveRecord reserve = new ReserveRecord();
        reserve.setReserveId(JsonUtils.getString(jOContent, "reserveId"));
        reserve.setStatus(JsonUtils.getInt(jOContent, "status"));
        reserve.setPackageName(JsonUtils.getString(jOContent, "packageName"));
        return reserve;
    }

    public OrgMessage buildOrgDetailBean(JsonObject jOContent) {
        OrgMessage orgMsg = new OrgMessage();
        orgMsg.setOrgShortName(JsonUtils.getString(jOContent, "orgShortName"));
        orgMsg.setOrgLogo(JsonUtils.getString(jOContent, "orgLogo"));
        orgMsg.setOrgId(JsonUtils.getString(jOContent, "orgId"));
        // Only "1" counts as detail; an empty or other value gives false.
        orgMsg.setDetail("1".equals(JsonUtils.getString(jOContent, "isDetail")));
        return orgMsg;
    }
}
