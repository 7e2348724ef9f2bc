/*
 * Describes one examination report: check and operation times, the issuing organisation and room,
 * status and type strings, and an optional list of picture items, each held in its own field
 * behind a getter and setter. No method reads any other field, so related values such as havePic
 * and picList, or reportCount and the list size, agree only if whoever fills the object sets both.
 * Being Serializable, the report is written together with its picture list.
 */
package app.model;

import app.picture.MedicalPicItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamReport implements Serializable {

    private static final long serialVersionUID = -3171320232226491425L;
    private String checkTime;
    private String descripiton;
    private String fileName;
    /**
     * Explicitly false, the same as Java's default; isHavePic reports only this flag and never
     * looks at picList.
     */
    private boolean havePic = false;
    private String healthRecordName;
    private String hospitalName;
    private String id;
    private String messRefuse;
    private String optTime;
    private String orgId;
    private String orgLogo;
    private String orgShortName;
    /**
     * Serializing a report whose list holds items requires MedicalPicItem to be Serializable,
     * otherwise writing throws NotSerializableException.
     */
    private ArrayList<MedicalPicItem> picList;
    /**
     * Plain int left at 0 until set; no range is enforced.
     */
    private int recorderType;
    /**
     * Kept as text, so it need not match picList's size or even be numeric.
     */
    private String reportCount;
    private String reportInterId;
    private String roomName;
    private String status;
    private String type;

    public String getCheckTime() {
        return checkTime;
    }

    public String getDescripiton() {
        return descripiton;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHealthRecordName() {
        return healthRecordName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getId() {
        return id;
    }

    public String getMessRefuse() {
        return messRefuse;
    }

    public String getOptTime() {
        return optTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this report;
     * null until setPicList is called.
     */
    public ArrayList<MedicalPicItem> getPicList() {
        return picList;
    }

    public int getRecorderType() {
        return recorderType;
    }

    public String getReportCount() {
        return reportCount;
    }

    public String getReportInterId() {
        return reportInterId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * The is prefix makes the bean property havePic, matching setHavePic.
     */
    public boolean isHavePic() {
        return havePic;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * Both accessors keep the spelling descripiton, so any name-based property mapping must use
     * that spelling.
     */
    public void setDescripiton(String descripiton) {
        this.descripiton = descripiton;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHavePic(boolean havePic) {
        this.havePic = havePic;
    }

    public void setHealthRecordName(String healthRecordName) {
        this.healthRecordName = healthRecordName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessRefuse(String messRefuse) {
        this.messRefuse = messRefuse;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through getPicList.
     */
    public void setPicList(ArrayList<MedicalPicItem> picList) {
        this.picList = picList;
    }

    public void setRecorderType(int recorderType) {
        this.recorderType = recorderType;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    public void setReportInterId(String reportInterId) {
        this.reportInterId = reportInterId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

}
