package app.model;

import java.io.Serializable;

/**
 * @description 医生调价信息
 */
public class DoctorPriceInfo implements Serializable{
	
	private static final long serialVersionUID = -8893617533297403390L;
	private String doctorId;
	private String avatar;
	private String doctorName;
	private String price;
	private String doctorExports;
	private String doctorTitle;
	private String hospitalName;
	private String roomName;
	
	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}
	
	/**
	 * @return the doctorExports
	 */
	public String getDoctorExports() {
		return doctorExports;
	}
	
	/**
	 * @return the doctorId
	 */
	public String getDoctorId() {
		return doctorId;
	}
	
	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}
	
	/**
	 * @return the doctorTitle
	 */
	public String getDoctorTitle() {
		return doctorTitle;
	}
	
	/**
	 * @return the hospitalName
	 */
	public String getHospitalName() {
		return hospitalName;
	}
	
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	
	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		return roomName;
	}
	
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * @param doctorExports the doctorExports to set
	 */
	public void setDoctorExports(String doctorExports) {
		this.doctorExports = doctorExports;
	}
	
	/**
	 * @param doctorId the doctorId to set
	 */
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	
	/**
	 * @param doctorName the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	
	/**
	 * @param doctorTitle the doctorTitle to set
	 */
	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}
	
	/**
	 * @param hospitalName the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
