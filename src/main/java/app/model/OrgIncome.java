/*
 * Carries one organization's income figures: identifier, logo, short name, package name, money,
 * percent and status. All of them are strings with plain get/set access and no checks. It is not a
 * MessageCard, so it has no avatar or title logic, and its serialization relies on the fixed
 * serialVersionUID.
 */
package app.model;

import java.io.Serializable;

public class OrgIncome implements Serializable{
    private static final long serialVersionUID = -222628625914631589L;
    private String orgId;
    private String orgLogo;
    private String orgShortName;
    private String packageName;
    /**
     * Money and percent are text that nothing here parses or formats, so a value like "12.5" is
     * returned exactly as set, and callers must parse it before computing with it.
     */
    private String money;
    private String percent;
    private String orgStatus;

    public String getMoney() {
        return money;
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

    public String getOrgStatus() {
        return orgStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPercent() {
        return percent;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public void setOrgStatus(String orgStatus) {
        this.orgStatus = orgStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
