/*
 * Holds one ICD entry with its id, name, name together with room, and people count. Equality and
 * hashing use the id only, so entries with the same id count as duplicates even if their other
 * fields differ.
 */
package app.model2;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description: ICD 数据，按 icdId 判等
 */
public class Icd implements Serializable {

    private static final long serialVersionUID = 7887534368863400529L;

    private String icdId;
    private String icdName;
    private String icdNameWithRoom;
    /**
     * The count is a String, so callers must parse it before doing arithmetic and must handle text
     * that is not a number.
     */
    private String peopleCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class<?> otherClass = o.getClass();
        // An exact class match is required, so a subclass instance is never equal to an Icd.
        if (Icd.class == otherClass) {
            Icd icd = (Icd) o;
            // Only icdId is compared. For example, two entries with id A and different names are
            // equal, and a HashSet keeps only the first one added.
            return Objects.equals(icdId, icd.icdId);
        }
        return false;
    }

    public String getIcdId() {
        return icdId;
    }

    public String getIcdName() {
        return icdName;
    }

    public String getIcdNameWithRoom() {
        return icdNameWithRoom;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    @Override
    public int hashCode() {
        // Hashes only icdId to match equals. Changing icdId while the object sits in a HashSet
        // makes it impossible to find there.
        return Objects.hash(icdId);
    }

    public void setIcdId(String icdId) {
        this.icdId = icdId;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public void setIcdNameWithRoom(String icdNameWithRoom) {
        this.icdNameWithRoom = icdNameWithRoom;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }
}
