/*
 * Groups a clinic's id and name with its list of RoomItem entries, as a serializable bean with
 * plain accessors.
 */
package app.model;

import app.model2.RoomItem;

import java.io.Serializable;
import java.util.List;

public class Clinic implements Serializable {
	
	private static final long serialVersionUID = 9033818697340220794L;
	/**
	 * Starts null, and the getter returns the stored list itself, so callers share it and can
	 * change it.
	 */
	private List<RoomItem> roomList;
	private String clinicId;
	private String clinicName;
	
	public String getClinicId() {
		return clinicId;
	}
	public String getClinicName() {
		return clinicName;
	}
	public List<RoomItem> getRoomList() {
		return roomList;
	}
	public void setClinicId(String clinicId) {
		this.clinicId = clinicId;
	}
	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}
	public void setRoomList(List<RoomItem> roomList) {
		this.roomList = roomList;
	}

}
