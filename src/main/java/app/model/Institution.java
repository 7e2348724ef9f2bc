/*
 * Holds an institution's id, short name, full name, logo and type as strings. fullName and type
 * have setters but no getters here, so only id, shortName and orgLogo can be read back.
 */
package app.model;

import java.io.Serializable;

/**
 * Description: 机构
 */
public class Institution implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String shortName;
    private String fullName;
    private String orgLogo;
    private String type;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
