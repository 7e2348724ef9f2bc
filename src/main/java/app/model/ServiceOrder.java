/*
 * Holds one service order record: identifiers, names, creation and timeout times, settlement and
 * payment details, buyer and package data, a nested ExpressInfo object, file references and
 * display text. Every field except bizType and express is a string stored as given. The class only
 * exposes get/set pairs and performs no parsing, validation or status transitions. Several values
 * come as code-and-name pairs, such as balanceStatus with balanceStatusName, serviceType with
 * serviceTypeName, and payMsg with payMsgName, and each half is set separately.
 */
package app.model;

import java.io.Serializable;

public class ServiceOrder implements Serializable {

    private static final long serialVersionUID = -844427497309336917L;

    /**
     * orderId and orderNo are separate fields; neither is derived from the other, so each must be
     * set on its own.
     */
    private String orderId;
    private String payName;
    private String serviceName;
    private String serviceTypeName;
    private String orderNo;
    private String createTime;
    private String serviceType;
    private String balanceStatus;// 结算状态
    /**
     * Not computed from balanceStatus; setting one leaves the other unchanged, so the pair can
     * disagree if only one is updated.
     */
    private String balanceStatusName;
    private String serviceTotal;
    /**
     * Stored as text and never compared with createTime here.
     */
    private String timeoutTime; // 超时时间
    private String fileId;
    private String payMethodName;
    private String payMsg;
    private String payMsgName;
    /**
     * An int that reads 0 until set, so an unset bizType and an explicit 0 look the same to
     * callers.
     */
    private int bizType;
    private String buyerName;
    /**
     * Spelled packageid in lower case in the field and both accessors; if this object is filled by
     * field or accessor name, renaming it changes which input key fills it.
     */
    private String packageid;
    private String payPackage;
    private String payOrgName;
    private String subServiceTypeName;
    /**
     * The referenced ExpressInfo must be serializable whenever express is non-null, or serializing
     * the order throws NotSerializableException.
     */
    private ExpressInfo express;
    private String totalView;
    /**
     * fileFlag and fileId are independent strings; nothing here ties the flag's value to whether
     * fileId is set.
     */
    private String fileFlag;

    public String getBalanceStatus() {
        return balanceStatus;
    }

    public String getBalanceStatusName() {
        return balanceStatusName;
    }

    public int getBizType() {
        return bizType;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ExpressInfo getExpress() {
        return express;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPackageid() {
        return packageid;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public String getPayMsgName() {
        return payMsgName;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayOrgName() {
        return payOrgName;
    }

    public String getPayPackage() {
        return payPackage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTotal() {
        return serviceTotal;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getSubServiceTypeName() {
        return subServiceTypeName;
    }

    public String getTimeoutTime() {
        return timeoutTime;
    }

    public String getTotalView() {
        return totalView;
    }

    public void setBalanceStatus(String balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public void setBalanceStatusName(String balanceStatusName) {
        this.balanceStatusName = balanceStatusName;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpress(ExpressInfo express) {
        this.express = express;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }

    public void setPayMsgName(String payMsgName) {
        this.payMsgName = payMsgName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayOrgName(String payOrgName) {
        this.payOrgName = payOrgName;
    }

    public void setPayPackage(String payPackage) {
        this.payPackage = payPackage;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceTotal(String serviceTotal) {
        this.serviceTotal = serviceTotal;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setSubServiceTypeName(String subServiceTypeName) {
        this.subServiceTypeName = subServiceTypeName;
    }

    public void setTimeoutTime(String timeoutTime) {
        this.timeoutTime = timeoutTime;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }
}
