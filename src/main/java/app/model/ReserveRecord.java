/*
 * Serializable record of one reservation, shown as a MessageCard. Most fields are strings stored
 * exactly as set; status and serviceId are ints. The card overrides take the title from
 * packageName and give no avatar URL and a zero avatar resource.
 */
package app.model;

import com.zenvator.widget.MessageCard;

import java.io.Serializable;

/**
 * @description 预约记录
 */

public class ReserveRecord extends MessageCard implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances compatible as long as this value is
	 * left unchanged.
	 */
	private static final long serialVersionUID = 1207285900306148004L;
	private String reserveId; //预约ID
	/**
	 * These int fields default to 0 when never set, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int status;
	private int serviceId;
	
	private String desc;
	private String doctorName;
	private String hospitalName;
	private String relPatientName;
	private String packageName;
	private String faceTime;
	private String roomName;
	private String hospitalCertNum;
	private String hospitalCertUrl;
	private String manual;
	/**
	 * These times are kept as raw strings. Nothing here parses or orders them, so comparisons must
	 * convert first.
	 */
	private String createTime;
	private String updateTime;
	private String pcard;


	public String getCreateTime() {
		return createTime;
	}

	public String getDesc() {
		return desc;
	}



	public String getDoctorName() {
		return doctorName;
	}

	public String getFaceTime() {
		return faceTime;
	}

	public String getHospitalCertNum() {
		return hospitalCertNum;
	}

	public String getHospitalCertUrl() {
		return hospitalCertUrl;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getManual() {
		return manual;
	}

	/**
	 * This returns null whatever the fields hold, so the card never supplies an avatar URL.
	 */
	@Override
	public String getMsgAvatar() {
		return null;
	}

	/**
	 * This returns 0 instead of a drawable resource id, unlike ConsultMessage, which returns a
	 * fixed drawable.
	 */
	@Override
	public int getDefaultAvatar() {
		return 0;
	}

	/**
	 * The title is read from packageName, so getMsgTitle and getPackageName always return the same
	 * value.
	 */
	@Override
	public String getMsgTitle() {
		return packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPcard() {
		return pcard;
	}

	public String getRelPatientName() {
		return relPatientName;
	}

	public String getReserveId() {
		return reserveId;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}


	public void setFaceTime(String faceTime) {
		this.faceTime = faceTime;
	}


	public void setHospitalCertNum(String hospitalCertNum) {
		this.hospitalCertNum = hospitalCertNum;
	}


	public void setHospitalCertUrl(String hospitalCertUrl) {
		this.hospitalCertUrl = hospitalCertUrl;
	}


	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}


	public void setManual(String manual) {
		this.manual = manual;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setPcard(String pcard) {
		this.pcard = pcard;
	}


	public void setRelPatientName(String relPatientName) {
		this.relPatientName = relPatientName;
	}


	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}


	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}


	/**
	 * The setter is written on one line but behaves like the other plain setters.
	 */
	public void setServiceId(int serviceId) {this.serviceId = serviceId;}


	public void setStatus(int status) {
		this.status = status;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
