/*
 * Represents one referral notice shown as a message card: patient and card details, several
 * doctors, receiving and transfer organisations, booking types and times, and a status, all stored
 * as strings. getMsgTitle and getMsgAvatar draw on the receiving organisation's short name and
 * logo, and a fixed drawable is the fallback avatar. The static getStatusByMsgCode turns a message
 * code into a status string but touches no instance, so callers that want status to follow msgCode
 * must store its result with setStatus.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

/**
 * If MessageCard is not itself Serializable, its fields are skipped when writing and it needs an
 * accessible no-argument constructor for reading back.
 */
public class ReferralMessage extends MessageCard implements Serializable {

    private static final long serialVersionUID = -6544159676571888490L;
    /**
     * Every field, flags such as isHour included, is a String that stays null until its setter
     * runs; no setter parses or validates its value.
     */
    private String attDoctorId, attDoctorName,   bookTime, createTime, curDesc, curTime, identityCard, intBookTypeKey, intBookTypeValue, isHour, medCode, msgCode, msgDesc, patientCard
            , patientId, platId, recBookTypeKey, recBookTypeValue, recDoctorId, recDoctorName, recOrgId, recOrgLogo, recOrgShortName, recRoomName, recSuggest
            , refDoctorId, refDoctorName, refExplain, refId, status, sugRoomName, traOrgId, traOrgShortName, tubDoctorId, tubDoctorName;

    // Maps a referral message code to its status value; unknown codes give ""
    public static String getStatusByMsgCode(String msgCode) {
        // Putting the literal first means a null msgCode matches nothing and falls through to ""
        // without throwing; matching is exact, so surrounding spaces or unlisted codes also end in
        // "".
        if ("0226010".equals(msgCode)
                || "0226030".equals(msgCode)
                || "0226050".equals(msgCode)) {
            return "0";
        } else if ("0226020".equals(msgCode)
                || "0226040".equals(msgCode)
                || "0226060".equals(msgCode)) {
            // Example: "0226040" misses the first group, matches here and yields "2"; codes
            // between the groups, such as "0226070" and "0226080", are not listed and give "".
            return "2";
        } else if ("0226090".equals(msgCode)
                || "0226100".equals(msgCode)
                || "0226110".equals(msgCode)) {
            // No code appears in two groups, so the order of the three checks does not change any
            // result.
            return "1";
        } else {
            return "";
        }
    }

    public String getAttDoctorId() {
        return attDoctorId;
    }

    public String getAttDoctorName() {
        return attDoctorName;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurDesc() {
        return curDesc;
    }

    public String getCurTime() {
        return curTime;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getIntBookTypeKey() {
        return intBookTypeKey;
    }

    public String getIntBookTypeValue() {
        return intBookTypeValue;
    }

    /**
     * Returns text, so callers must compare string values instead of testing a boolean.
     */
    public String getIsHour() {
        return isHour;
    }

    public String getMedCode() {
        return medCode;
    }

    /**
     * Shares recOrgLogo with getRecOrgLogo, so setRecOrgLogo changes the card avatar as well.
     */
    @Override
    public String getMsgAvatar() {
        return recOrgLogo;
    }

    /**
     * The stored code is not mapped to a status automatically; pass it to getStatusByMsgCode for
     * that.
     */
    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    /**
     * The title comes from recOrgShortName, not traOrgShortName, so setting only the transfer
     * organisation leaves the title null.
     */
    @Override
    public String getMsgTitle() {
        return recOrgShortName;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPlatId() {
        return platId;
    }

    public String getRecBookTypeKey() {
        return recBookTypeKey;
    }

    public String getRecBookTypeValue() {
        return recBookTypeValue;
    }

    public String getRecDoctorId() {
        return recDoctorId;
    }

    public String getRecDoctorName() {
        return recDoctorName;
    }

    public String getRecOrgId() {
        return recOrgId;
    }

    public String getRecOrgLogo() {
        return recOrgLogo;
    }

    /**
     * The same value is also the card title through getMsgTitle.
     */
    public String getRecOrgShortName() {
        return recOrgShortName;
    }

    public String getRecRoomName() {
        return recRoomName;
    }

    public String getRecSuggest() {
        return recSuggest;
    }

    public String getRefDoctorId() {
        return refDoctorId;
    }

    public String getRefDoctorName() {
        return refDoctorName;
    }

    public String getRefExplain() {
        return refExplain;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Returns whatever setStatus stored, which may be any string, not only the values
     * getStatusByMsgCode produces.
     */
    public String getStatus() {
        return status;
    }

    public String getSugRoomName() {
        return sugRoomName;
    }

    public String getTraOrgId() {
        return traOrgId;
    }

    public String getTraOrgShortName() {
        return traOrgShortName;
    }

    public String getTubDoctorId() {
        return tubDoctorId;
    }

    public String getTubDoctorName() {
        return tubDoctorName;
    }

    public void setAttDoctorId(String attDoctorId) {
        this.attDoctorId = attDoctorId;
    }

    public void setAttDoctorName(String attDoctorName) {
        this.attDoctorName = attDoctorName;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurDesc(String curDesc) {
        this.curDesc = curDesc;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIntBookTypeKey(String intBookTypeKey) {
        this.intBookTypeKey = intBookTypeKey;
    }

    public void setIntBookTypeValue(String intBookTypeValue) {
        this.intBookTypeValue = intBookTypeValue;
    }

    public void setIsHour(String isHour) {
        this.isHour = isHour;
    }

    public void setMedCode(String medCode) {
        this.medCode = medCode;
    }

    /**
     * Does not update status; the two stay independent unless the caller syncs them.
     */
    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setPatientCard(String patientCard) {
        this.patientCard = patientCard;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setRecBookTypeKey(String recBookTypeKey) {
        this.recBookTypeKey = recBookTypeKey;
    }

    public void setRecBookTypeValue(String recBookTypeValue) {
        this.recBookTypeValue = recBookTypeValue;
    }

    public void setRecDoctorId(String recDoctorId) {
        this.recDoctorId = recDoctorId;
    }

    public void setRecDoctorName(String recDoctorName) {
        this.recDoctorName = recDoctorName;
    }

    public void setRecOrgId(String recOrgId) {
        this.recOrgId = recOrgId;
    }

    public void setRecOrgLogo(String recOrgLogo) {
        this.recOrgLogo = recOrgLogo;
    }

    public void setRecOrgShortName(String recOrgShortName) {
        this.recOrgShortName = recOrgShortName;
    }

    public void setRecRoomName(String recRoomName) {
        this.recRoomName = recRoomName;
    }

    public void setRecSuggest(String recSuggest) {
        this.recSuggest = recSuggest;
    }

    public void setRefDoctorId(String refDoctorId) {
        this.refDoctorId = refDoctorId;
    }

    public void setRefDoctorName(String refDoctorName) {
        this.refDoctorName = refDoctorName;
    }

    public void setRefExplain(String refExplain) {
        this.refExplain = refExplain;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Nothing restricts the value to "0", "1", "2" or "".
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSugRoomName(String sugRoomName) {
        this.sugRoomName = sugRoomName;
    }

    public void setTraOrgId(String traOrgId) {
        this.traOrgId = traOrgId;
    }

    public void setTraOrgShortName(String traOrgShortName) {
        this.traOrgShortName = traOrgShortName;
    }

    public void setTubDoctorId(String tubDoctorId) {
        this.tubDoctorId = tubDoctorId;
    }

    public void setTubDoctorName(String tubDoctorName) {
        this.tubDoctorName = tubDoctorName;
    }

    /**
     * Returns the same yb_default_org drawable as OrgMessage, whatever recOrgLogo holds.
     */
    @Override
    public int getDefaultAvatar() {
        return R.drawable.yb_default_org;
    }
}
