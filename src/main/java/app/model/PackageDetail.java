/*
 * Models a purchasable package with its pricing, validity and time window. It has two nested
 * serializable groups built on ServiceItem: DoctorSet, with doctor and service lists, and
 * ReserveInfo, with a type, a tab name and a service list. As a MessageCard it takes its title
 * from pkgName, while the avatar URL is null and the default avatar value is 0. Scalar fields are
 * strings kept as set. Lists and nested objects are stored and returned by reference, so a caller
 * that mutates a returned list changes this object.
 */
package app.model;

import com.zenvator.widget.MessageCard;

import java.io.Serializable;
import java.util.List;

public class PackageDetail extends MessageCard  implements Serializable {

    private static final long serialVersionUID = -8124914986604984342L;

    private String pkgName;
    private String validDays;
    private String orgId;
    private String intro;
    /**
     * price, validDays and serviceDays are text with no numeric checks; "30" and "thirty" are both
     * stored unchanged.
     */
    private String price;
    private String pkgId;
    private String status;
    private String serviceDays;
    private String orgName;
    /**
     * beginTime and endTime are stored as given; nothing here parses them or checks that the begin
     * time comes before the end time.
     */
    private String beginTime;
    private String endTime;
    /**
     * buyPkgId is kept separately from pkgId, and neither is derived from the other.
     */
    private String buyPkgId;
    private String imgUrl;
    private DoctorSet docSet;
    private ReserveInfo reserve;
    /**
     * May be null until set, and getPkgTabList returns this same list, not a copy.
     */
    private List<String> pkgTabList;

    public String getBeginTime() {
        return beginTime;
    }

    public String getBuyPkgId() {
        return buyPkgId;
    }

    public DoctorSet getDocSet() {
        return docSet;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<String> getPkgTabList() {
        return pkgTabList;
    }

    public String getPrice() {
        return price;
    }

    public ReserveInfo getReserve() {
        return reserve;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public String getStatus() {
        return status;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBuyPkgId(String buyPkgId) {
        this.buyPkgId = buyPkgId;
    }

    public void setDocSet(DoctorSet docSet) {
        this.docSet = docSet;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPkgTabList(List<String> pkgTabList) {
        this.pkgTabList = pkgTabList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReserve(ReserveInfo reserve) {
        this.reserve = reserve;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    /**
     * Must stay Serializable, because default serialization of a PackageDetail with a non-null
     * docSet would otherwise throw NotSerializableException.
     */
    public static class DoctorSet implements Serializable {

        private static final long serialVersionUID = -7049160436632226396L;

        private String tabName;
        private String docSetType;
        /**
         * DoctorInfo, and the runtime List implementations, must also be serializable for the
         * enclosing package to serialize while these lists are populated.
         */
        private List<DoctorInfo> listDoctor;
        private List<ServiceItem> allSerList;

        public List<ServiceItem> getAllSerList() {
            return allSerList;
        }

        public String getDocSetType() {
            return docSetType;
        }

        public List<DoctorInfo> getListDoctor() {
            return listDoctor;
        }

        public String getTabName() {
            return tabName;
        }

        public void setAllSerList(List<ServiceItem> allSerList) {
            this.allSerList = allSerList;
        }

        public void setDocSetType(String docSetType) {
            this.docSetType = docSetType;
        }

        public void setListDoctor(List<DoctorInfo> listDoctor) {
            this.listDoctor = listDoctor;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }

    /**
     * Same shape as DoctorSet without doctors: a type, a tab name and one ServiceItem list, each
     * serialized together with the enclosing package.
     */
    public static class ReserveInfo implements Serializable {
        private static final long serialVersionUID = -2222228703784430873L;

        private String type;
        private String tabName;
        private List<ServiceItem> serList;

        public List<ServiceItem> getSerList() {
            return serList;
        }

        public String getTabName() {
            return tabName;
        }

        public String getType() {
            return type;
        }

        public void setSerList(List<ServiceItem> serList) {
            this.serList = serList;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Returns null for the avatar URL and 0 for the default avatar, so getMsgTitle is the only
     * card override that exposes package data.
     */
    @Override
    public String getMsgAvatar() {
        return null;
    }

    @Override
    public int getDefaultAvatar() {
        return 0;
    }

    @Override
    public String getMsgTitle() {
        return pkgName;
    }
}
