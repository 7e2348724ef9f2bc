/*
 * Stores one family member's record: contact number, identity document and its type, name, a card
 * count, a related patient id and yicard, each behind a plain getter and setter with no
 * validation.
 */
package app.model;

import java.io.Serializable;

public class FamilyMember implements Serializable {

    private static final long serialVersionUID = 4620478519533982052L;

    private String contactNumber;

    private String identityCard;

    /**
     * Starts at -1 instead of Java's default 0, so an unset type can be told apart from a type
     * explicitly set to 0.
     */
    private int identityType = -1;

    private String patientName;

    /**
     * Int defaulting to 0; nothing ties it to yicard or to any list of cards, so callers must keep
     * it current themselves.
     */
    private int pcardCnt;

    private String relPatientId;

    private String yicard;

    public String getContactNumber() {
        return contactNumber;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPcardCnt() {
        return pcardCnt;
    }

    public String getRelPatientId() {
        return relPatientId;
    }

    public String getYicard() {
        return yicard;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPcardCnt(int pcardCnt) {
        this.pcardCnt = pcardCnt;
    }

    public void setRelPatientId(String relPatientId) {
        this.relPatientId = relPatientId;
    }

    public void setYicard(String yicard) {
        this.yicard = yicard;
    }

}
