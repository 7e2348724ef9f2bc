/*
 * Describes one payment option: organization, price and discount text, count, pay type and its
 * description, the paid service and its sub-services, package id, and selected and availability
 * flags. PaySubService is a nested serializable pair of price and service name, carried in
 * subServiceList. Nothing here computes prices; base and discount prices are stored side by side
 * as set.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 付款方式
 */
public class PayOption implements Serializable {

    private static final long serialVersionUID = -1456772330617685908L;

    private String payId;
    private String orgShortName;
    /**
     * price and dctPrice are independent strings, and no code here derives one from the other; a
     * price of "100" and a dctPrice of "80" are both kept exactly as set.
     */
    private String price;
    /**
     * Both booleans default to false. The accessors follow the JavaBeans is/set form, so the bean
     * property names are select and avail while the fields keep the is prefix.
     */
    private boolean isSelect;
    private String userPay;// 付款类型
    private String dctPriceDes;// 打折价格描述
    private String dctPrice;// 打折价格
    private String count;// 数量
    private String cfmPayDes;// 付款类型描述

    private String serviceName;
    private String serviceType;
    /**
     * Held by reference and null until set; the runtime List and its PaySubService entries must be
     * serializable for this option to serialize with the list present.
     */
    private List<PaySubService> subServiceList;
    private String payPackageId;// 套餐ID
    private boolean isAvail;

    public String getCfmPayDes() {
        return cfmPayDes;
    }

    public String getCount() {
        return count;
    }

    public String getDctPrice() {
        return dctPrice;
    }

    public String getDctPriceDes() {
        return dctPriceDes;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayPackageId() {
        return payPackageId;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public List<PaySubService> getSubServiceList() {
        return subServiceList;
    }

    public String getUserPay() {
        return userPay;
    }

    public boolean isAvail() {
        return isAvail;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAvail(boolean avail) {
        isAvail = avail;
    }

    public void setCfmPayDes(String cfmPayDes) {
        this.cfmPayDes = cfmPayDes;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDctPrice(String dctPrice) {
        this.dctPrice = dctPrice;
    }

    public void setDctPriceDes(String dctPriceDes) {
        this.dctPriceDes = dctPriceDes;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayPackageId(String payPackageId) {
        this.payPackageId = payPackageId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSubServiceList(List<PaySubService> subServiceList) {
        this.subServiceList = subServiceList;
    }

    public void setUserPay(String userPay) {
        this.userPay = userPay;
    }

    /**
     * Each entry pairs a price string with a service name; it must stay Serializable because it
     * travels inside the enclosing option's list.
     */
    public static class PaySubService implements Serializable {

        private static final long serialVersionUID = 2978794271724213031L;

        private String price;
        private String serviceName;

        public String getPrice() {
            return price;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
