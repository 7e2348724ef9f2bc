/*
 * Holds status data for a package: type, status text, days left, a validity window, and six
 * count-and-total pairs such as szCount with szTotal or orgerHz with orgerHzTotal. All fields are
 * strings with plain get/set access. Nothing here parses numbers, compares a count with its total,
 * or checks that validFrom precedes validTo.
 */
package app.model;

import java.io.Serializable;

/**
 * 套餐的状态
 */
public class VipPackageStatus implements Serializable{
    /**
     * Fixed version id; changing it makes earlier serialized statuses unreadable, failing with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9191328855128965889L;

    /**
     * Kept as its own string, not derived from validFrom and validTo, so it can disagree with that
     * window if only one side is updated.
     */
    private String vipLeftDays;
    private String packType;
    private String status;
    /**
     * The pairs are independent: setQymzCount("12") after setQymzTotal("10") stores both as given.
     * Any remaining figure must be computed and bounded by the caller, for example 10 - 3 = 7
     * after parsing "10" and "3".
     */
    private String qymzCount;
    private String qymzTotal;
    private String szCount;
    private String szTotal;
    /**
     * The two orger pairs break the naming pattern: the first value has no Count suffix (orgerHz,
     * orgerZz), while the total keeps the Total suffix.
     */
    private String orgerHz;
    private String orgerHzTotal;
    private String orgerZz;
    private String orgerZzTotal;
    private String lyCount;
    private String lyTotal;
    private String brmzCount;
    private String brmzTotal;
    private String validFrom;
    private String validTo;

    public String getBrmzCount() {
        return brmzCount;
    }

    public String getBrmzTotal() {
        return brmzTotal;
    }

    public String getLyCount() {
        return lyCount;
    }

    public String getLyTotal() {
        return lyTotal;
    }

    public String getOrgerHz() {
        return orgerHz;
    }

    public String getOrgerHzTotal() {
        return orgerHzTotal;
    }

    public String getOrgerZz() {
        return orgerZz;
    }

    public String getOrgerZzTotal() {
        return orgerZzTotal;
    }

    public String getPackType() {
        return packType;
    }

    public String getQymzCount() {
        return qymzCount;
    }

    public String getQymzTotal() {
        return qymzTotal;
    }

    public String getStatus() {
        return status;
    }

    public String getSzCount() {
        return szCount;
    }

    public String getSzTotal() {
        return szTotal;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getVipLeftDays() {
        return vipLeftDays;
    }

    public void setBrmzCount(String brmzCount) {
        this.brmzCount = brmzCount;
    }

    public void setBrmzTotal(String brmzTotal) {
        this.brmzTotal = brmzTotal;
    }

    public void setLyCount(String lyCount) {
        this.lyCount = lyCount;
    }

    public void setLyTotal(String lyTotal) {
        this.lyTotal = lyTotal;
    }

    public void setOrgerHz(String orgerHz) {
        this.orgerHz = orgerHz;
    }

    public void setOrgerHzTotal(String orgerHzTotal) {
        this.orgerHzTotal = orgerHzTotal;
    }

    public void setOrgerZz(String orgerZz) {
        this.orgerZz = orgerZz;
    }

    public void setOrgerZzTotal(String orgerZzTotal) {
        this.orgerZzTotal = orgerZzTotal;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setQymzCount(String qymzCount) {
        this.qymzCount = qymzCount;
    }

    public void setQymzTotal(String qymzTotal) {
        this.qymzTotal = qymzTotal;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSzCount(String szCount) {
        this.szCount = szCount;
    }

    public void setSzTotal(String szTotal) {
        this.szTotal = szTotal;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setVipLeftDays(String vipLeftDays) {
        this.vipLeftDays = vipLeftDays;
    }
}
