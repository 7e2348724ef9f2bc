/*
 * Holds one hospital record with an org id, org name, short name, status and template id. It only
 * stores and returns these values and has no logic of its own.
 */
package app.model2;

import java.io.Serializable;

public class Hospital implements Serializable {

    private static final long serialVersionUID = 1156011789550955898L;

    private String hospitalOrgId;
    private String hospitalOrgName;
    private String shortName;
    /**
     * The status is a String here, unlike the int status in Article, so callers compare it as text
     * rather than as a number.
     */
    private String status;
    /**
     * Stored as given; nothing in this class ties it to another record.
     */
    private String templateId;

    public String getHospitalOrgId() {
        return hospitalOrgId;
    }

    public String getHospitalOrgName() {
        return hospitalOrgName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setHospitalOrgId(String hospitalOrgId) {
        this.hospitalOrgId = hospitalOrgId;
    }

    public void setHospitalOrgName(String hospitalOrgName) {
        this.hospitalOrgName = hospitalOrgName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
