/*
 * Holds one selectable payment choice: type, identifier, package, organization, name,
 * availability, reason, price-or-count text and a selected flag, with plain accessors. Most string
 * fields start as empty strings, so a fresh instance returns "" from those getters rather than
 * null. payPackageId, orgShortName and payName have no initializer and start as null.
 */
package app.model;

import java.io.Serializable;

/**
 * 支付选择
 */
public class PayChoice implements Serializable {

    private static final long serialVersionUID = -2557958747983235198L;

    private String payType = "";
    private String payId = "";
    private String payPackageId;
    private String orgShortName;
    private String payName;
    /**
     * Availability is a string here, not a boolean; the class does not interpret it, so any value
     * set is returned unchanged.
     */
    private String isAvail = "";
    private String reason = "";
    private String priceOrCount = "";
    /**
     * Starts false, and setSelected changes only this instance; nothing here clears the flag on
     * other choices.
     */
    private boolean isSelected = false;

    public String getIsAvail() {
        return isAvail;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayPackageId() {
        return payPackageId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPriceOrCount() {
        return priceOrCount;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsAvail(String isAvail) {
        this.isAvail = isAvail;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayPackageId(String payPackageId) {
        this.payPackageId = payPackageId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPriceOrCount(String priceOrCount) {
        this.priceOrCount = priceOrCount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
