/*
 * Holds one booking-history entry: the doctor's id, name and avatar, the creation time, the
 * treatment time and time range, the place, a string status and an int appointment type. Each is
 * stored and returned unchanged through its setter and getter.
 */
package app.model;

import java.io.Serializable;

public class BookHistoryItem implements Serializable {

    /**
     * Stated explicitly, so Java does not compute a value from the class shape. Changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -2557993787981500198L;
    private String createTime, doctorAvatar, doctorId, doctorName, id, place, timeRange, treatTime, status;
    /**
     * apptType reads 0 until set, while the string fields read null.
     */
    private int apptType;


    public int getApptType() {
        return apptType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public String getTreatTime() {
        return treatTime;
    }

    public void setApptType(int apptType) {
        this.apptType = apptType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public void setTreatTime(String treatTime) {
        this.treatTime = treatTime;
    }
}
