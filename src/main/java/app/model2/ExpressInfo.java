/*
 * Holds one delivery record with an address, a time and a remark. All three are strings, with no
 * parsing or validation.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 快递信息
 */
public class ExpressInfo implements Serializable {

    private static final long serialVersionUID = -5304857296753905720L;

    private String acceptAddress;
    /**
     * Kept as a String, so any ordering of records by this value has to parse it first.
     */
    private String acceptTime;
    private String remark;

    public String getAcceptAddress() {
        return acceptAddress;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
