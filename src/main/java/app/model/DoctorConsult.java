/*
 * Holds a doctor's id, name, IMID and price as strings for one consultation entry, behind plain
 * getter and setter pairs; nothing is validated or converted.
 */
package app.model;

import java.io.Serializable;

public class DoctorConsult implements Serializable {

    private static final long serialVersionUID = -2554567787981535198L;
    /**
     * price is text, so any arithmetic or formatting must parse it first; every field stays null
     * until its setter runs.
     */
    private String doctorId, doctorName, IMID, price;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getIMID() {
        return IMID;
    }

    public String getPrice() {
        return price;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setIMID(String IMID) {
        this.IMID = IMID;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
