/*
 * Holds a picture's id and path as strings, and its int sortCode, which reads 0 until set.
 */
package app.picture;

import java.io.Serializable;

/**
 * One picture of a health record.
 */
public class MedicalPicItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String path;
    private int sortCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSortCode() {
        return sortCode;
    }

    public void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }
}
