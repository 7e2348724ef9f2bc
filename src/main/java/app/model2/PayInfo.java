/*
 * Holds the data for one payment: discount, an enough flag, org id, pay type and its id, total,
 * and a display total. Every field, including total, discount and isEnough, is a String, so
 * callers have to parse them before comparing or summing.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 支付
 */
public class PayInfo implements Serializable {

    private static final long serialVersionUID = -8835768459537154518L;

    private String discount;
    /**
     * Stored as text rather than a boolean, so checks compare it as a string.
     */
    private String isEnough;
    private String orgId;
    private String payType;
    private String payTypeId;
    private String total;
    /**
     * Kept apart from total and never derived from it in this class; the two can differ if only
     * one is set.
     */
    private String totalView;

    public String getDiscount() {
        return discount;
    }

    public String getIsEnough() {
        return isEnough;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalView() {
        return totalView;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setIsEnough(String isEnough) {
        this.isEnough = isEnough;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }
}
