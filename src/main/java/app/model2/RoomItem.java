/*
 * Holds one room record: its id and names, its org id and org name, a short name, a status and a
 * hospital id. It only stores and returns these values; nothing checks that the hospital id
 * matches any Hospital object.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 科室数据
 */
public class RoomItem implements Serializable {

    private static final long serialVersionUID = 3784022826241521862L;

    /**
     * Stored as a plain String; nothing here ties it to the hospitalOrgId field of Hospital.
     */
    private String hospitalId;
    private String roomId;
    private String roomName;
    /**
     * A separate value from roomId; the two are set on their own and never derived from each
     * other.
     */
    private String roomOrgId;
    private String roomOrgName;
    private String shortName;
    /**
     * A String, so checks compare it as text.
     */
    private String status;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomOrgId() {
        return roomOrgId;
    }

    public String getRoomOrgName() {
        return roomOrgName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStatus() {
        return status;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomOrgId(String roomOrgId) {
        this.roomOrgId = roomOrgId;
    }

    public void setRoomOrgName(String roomOrgName) {
        this.roomOrgName = roomOrgName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
