/*
 * Holds one appointment request record as LitePal-backed fields with a getter and setter each:
 * doctor, place, patient and contact details, the requested day and time slot, and a numeric
 * state. Every field is stored and returned as given. No method validates, parses or converts, so
 * dates, time slots and the outpatient flag stay as the strings the caller passes in. Serializable
 * lets the record be written with Java serialization under the fixed UID below.
 */
package com.zenvator.patient.bean.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class MzBean extends LitePalSupport implements Serializable {
    /**
     * Changing this UID makes previously serialized instances fail to read back.
     */
    private static final long serialVersionUID = 5465045007810187775L;
    //id
	private String mzId;
    //消息id
    private String msgId;
    //医生名字
    private String doctorName;
    private String doctorId;
    //地址
    private String address;
    //备注
    private String remark;
    //频道id
    private String orgId;
    //选中id
    private String selectOrgId;
    //医院返回的预约编号
    private String reason;
    //7：同意 8：拒绝 5&6：患者取消预约
    private int state;
    //申请时间（格式：2017-01-12）
    private String applyTime;
    //拒绝原因
    private String refuse;
    //申请时间（格式：08:00-09:00）
    private String faceTime;
    //处理时间
    private String handleTime;
    //申请设备id
    private String userId;
    //病人姓名
    private String patientName;
    //就诊卡
    private String pcard;
    //病人关系人
    private String friendName;
    //病人联系电话
    private String tel;
    //是否特需门诊
    private String isHour;
    /**
     * bookType, like state, is an int and reads 0 until set, so 0 cannot be told apart from a
     * value that was never assigned.
     */
    private int bookType;
    //医院电话
    private String msgDesc;

    public String getAddress() {
        return address;
    }

    /**
     * The day and the hour range are kept in two separate fields, applyTime and faceTime. Nothing
     * here joins or checks them, so a caller showing one appointment has to read both.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getFaceTime() {
        return faceTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMzId() {
        return mzId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPcard() {
        return pcard;
    }

    public String getReason() {
        return reason;
    }

    public String getRefuse() {
        return refuse;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the raw state code; 0 means it was never set. Nothing here maps codes to meanings or
     * limits their range.
     */
    public int getState() {
        return state;
    }

    public String getTel() {
        return tel;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFaceTime(String faceTime) {
        this.faceTime = faceTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMzId(String mzId) {
        this.mzId = mzId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPcard(String pcard) {
        this.pcard = pcard;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Accepts any int; the state codes listed on the field are not enforced here.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * selectOrgId is kept apart from orgId; setting one never changes the other.
     */
    public String getSelectOrgId() {
        return selectOrgId;
    }

    public void setSelectOrgId(String selectOrgId) {
        this.selectOrgId = selectOrgId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    /**
     * The flag is a String, not a boolean, so callers compare text, and null means it was never
     * set.
     */
    public String getIsHour() {
        return isHour;
    }

    public void setIsHour(String isHour) {
        this.isHour = isHour;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}
