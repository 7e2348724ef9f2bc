/*
 * Describes one patient card: card number, a card type meant to hold one of the CARD_TYPE
 * constants, a flag, the owning organisation and the patient, as plain fields behind getter and
 * setter pairs.
 */
package app.model;

import java.io.Serializable;

public class PatientCard implements Serializable {

    private static final long serialVersionUID = -7655032882486615576L;

    /**
     * The three type constants are 0, 1 and 2; setCardType accepts any int without checking it
     * against them.
     */
    public static final int CARD_TYPE_JIUZHEN = 2;

    // 卡类型
    public static final int CARD_TYPE_NONE = 0;

    public static final int CARD_TYPE_YIBAO = 1;

    private String card;

    /**
     * Defaults to 0, which equals CARD_TYPE_NONE, so a new card reports that type until
     * setCardType is called.
     */
    private int cardType;

    private String flag;

    /**
     * Starts as an empty string, so getOrgId returns non-null unless setOrgId is passed null.
     */
    private String orgId = "";

    private String orgShortName;

    private String patName;

    private String patientId;

    public String getCard() {
        return card;
    }

    public int getCardType() {
        return cardType;
    }

    public String getFlag() {
        return flag;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public String getPatName() {
        return patName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public void setPatientId(String patientId) {

        this.patientId = patientId;
    }

}
