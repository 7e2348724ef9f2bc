/*
 * Holds one service package: its id, price, type, end time, counts, validity and an int status. It
 * also holds a list of PackageItem entries, each a type paired with a count. Everything is stored
 * as assigned, with no checks. The nested item class is Serializable, so a package can be
 * serialized with its items.
 */
package app.model2;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 服务包
 */
public class PlatformPackage implements Serializable {

    private static final long serialVersionUID = 683616750632922299L;

    /**
     * One line of a package, pairing a type with a count. It is static, so items exist apart from
     * any PlatformPackage instance.
     */
    public static class PackageItem implements Serializable {

        private static final long serialVersionUID = -5026183494381885239L;

        /**
         * The count is a String, so summing the items of a package means parsing each count first.
         */
        private String count;
        private String type;

        public String getCount() {
            return count;
        }

        public String getType() {
            return type;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    private String endTime;
    private String id;
    private String packPrice;
    private String packType;
    private String patientCount;
    private String peopleCount;
    /**
     * Unlike the other fields this is an int, and it defaults to 0 when never set.
     */
    private int status;
    /**
     * Declared as List, so serialization works only if the list object assigned is itself
     * serializable; ArrayList is.
     */
    private List<PackageItem> typeList;
    /**
     * Stored as text, so any validity test compares strings.
     */
    private String valid;

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public String getPackType() {
        return packType;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public int getStatus() {
        return status;
    }

    public List<PackageItem> getTypeList() {
        return typeList;
    }

    public String getValid() {
        return valid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeList(List<PackageItem> typeList) {
        // Stores the caller's list by reference. Later changes to that list appear in this
        // package.
        this.typeList = typeList;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
