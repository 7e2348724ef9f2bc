package app.model;

import java.io.Serializable;

public class ReportInterpretDoctor implements Serializable {
	private static final long serialVersionUID = -616875452838146667L;
	private String avatar;
	private String doctorExports;
	private String doctorId;
	private String doctorName;
	private String doctorTitle;
	private String hospitalName;
	private String reportInterContent;
	private String reportInterId;
	private String reportInterTime;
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
	 * @return the reportInterContent
	 */
	public String getReportInterContent() {
		return reportInterContent;
	}

	/**
	 * @return the reportInterId
	 */
	public String getReportInterId() {
		return reportInterId;
	}

	/**
	 * @return the reportInterTime
	 */
	public String getReportInterTime() {
		return reportInterTime;
	}
	
	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		return roomName;
	}


	/**
	 * @param avatar
	 *            the avatar to set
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
	 * @param reportInterContent
	 *            the reportInterContent to set
	 */
	public void setReportInterContent(String reportInterContent) {
		this.reportInterContent = reportInterContent;
	}

	/**
	 * @param reportInterId
	 *            the reportInterId to set
	 */
	public void setReportInterId(String reportInterId) {
		this.reportInterId = reportInterId;
	}

	/**
	 * @param reportInterTime
	 *            the reportInterTime to set
	 */
	public void setReportInterTime(String reportInterTime) {
		this.reportInterTime = reportInterTime;
	}
	
	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
