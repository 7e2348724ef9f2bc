/*
 * Holds one appointment record as a serializable bean of identifiers, names, times and prices,
 * each read and written through a matching getter and setter with no checks or conversions.
 * Extending MessageCard lets the same object be shown as a message card. The three overrides
 * supply the doctor's avatar, the doctor's name as the title, and a fixed default drawable. Two
 * lists of ScheduleDay hold the per-day schedule, and each day holds an array of ScheduleSlot, so
 * the nested types are serializable along with the appointment.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type it holds is Serializable too, which Java serialization needs in order to write
 * the schedule lists and their slot arrays without a NotSerializableException.
 */
public class Appointment extends MessageCard implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable after compatible class changes; changing it
	 * makes earlier serialized appointments fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -1280908875239481788L;

	private String id;
	/**
	 * The only numeric field of the appointment. Status, price and the times are all kept as
	 * strings exactly as set.
	 */
	private int apptType;
	private String appointNum;
	private String patientName;
	private String patientCard;
	private String patientId;
	private String doctorId;
	private String doctorName;
	private String doctorAvatar;
	private String clinicName;
    private String orgName;
    private String orgId;
	private String roomName;
	private String treatDate;
	private String timeLimit;
	private String place;
    private String seqNumber;
	private String imid;
	private String status;
	private String price;
	private String faceTime;
	private String consultStartTime;
	private String consultEndTime;
	private String createTime;
	private String cancelRegisterExp;
	private String isCancel;
	private String isHis;
	/**
	 * Both schedule lists start null, since no field here has an initializer, so callers must
	 * check before iterating.
	 */
	private List<ScheduleDay> offLineList;
	private List<ScheduleDay> onLineList;
	
	public String getAppointNum() {
		return appointNum;
	}
	public int getApptType() {
		return apptType;
	}
	public String getCancelRegisterExp() {
		return cancelRegisterExp;
	}
	public String getClinicName() {
		return clinicName;
	}
	public String getConsultEndTime() {
		return consultEndTime;
	}
	public String getConsultStartTime() {
		return consultStartTime;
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
	public String getFaceTime() {
		return faceTime;
	}
	public String getId() {
		return id;
	}
	public String getImid() {
		return imid;
	}
	public String getIsCancel() {
		return isCancel;
	}
	public String getIsHis() {
		return isHis;
	}
	/**
	 * A fixed drawable resource id that depends on no field, so it is the same for every
	 * appointment.
	 */
	@Override
	public int getDefaultAvatar() {
		return R.drawable.yb_default_doctor;
	}
	/**
	 * Reads the same field as getDoctorAvatar, so setting the avatar once serves both the card and
	 * other callers.
	 */
	@Override
	public String getMsgAvatar() {
		return doctorAvatar;
	}
	@Override
	public String getMsgTitle() {
		return doctorName;
	}
	public List<ScheduleDay> getOffLineList() {
		return offLineList;
	}
	public List<ScheduleDay> getOnLineList() {
		return onLineList;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getPatientCard() {
		return patientCard;
	}
	public String getPatientId() {
		return patientId;
	}
	public String getPatientName() {
		return patientName;
	}
	public String getPlace() {
		return place;
	}
	public String getPrice() {
		return price;
	}
	public String getRoomName() {
		return roomName;
	}
	public String getSeqNumber() {
		return seqNumber;
	}
	public String getStatus() {
		return status;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public String getTreatDate() {
		return treatDate;
	}
	public void setAppointNum(String appointNum) {
		this.appointNum = appointNum;
	}
	public void setApptType(int apptType) {
		this.apptType = apptType;
	}
	public void setCancelRegisterExp(String cancelRegisterExp) {
		this.cancelRegisterExp = cancelRegisterExp;
	}
	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}
	public void setConsultEndTime(String consultEndTime) {
		this.consultEndTime = consultEndTime;
	}
	public void setConsultStartTime(String consultStartTime) {
		this.consultStartTime = consultStartTime;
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
	public void setFaceTime(String faceTime) {
		this.faceTime = faceTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImid(String imid) {
		this.imid = imid;
	}
	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}
	public void setIsHis(String isHis) {
		this.isHis = isHis;
	}
	public void setOffLineList(List<ScheduleDay> offLineList) {
		this.offLineList = offLineList;
	}
	public void setOnLineList(List<ScheduleDay> onLineList) {
		this.onLineList = onLineList;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setPatientCard(String patientCard) {
		this.patientCard = patientCard;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public void setSeqNumber(String seqNumber) {
		this.seqNumber = seqNumber;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public void setTreatDate(String treatDate) {
		this.treatDate = treatDate;
	}
	
	/**
	 * One day of a schedule: a treatment date paired with the slots listed for that day.
	 */
	public static class ScheduleDay implements Serializable {

		private static final long serialVersionUID = 4509733685009381031L;
		private String treatDate;
		/**
		 * An array rather than a list. It starts null, and the getter returns the stored array
		 * itself, so a caller's writes to it change this day's slots.
		 */
		private ScheduleSlot[] dayBeans;
		
		public ScheduleSlot[] getDayBeans() {
			return dayBeans;
		}
		public String getTreatDate() {
			return treatDate;
		}
		public void setDayBeans(ScheduleSlot[] dayBeans) {
			this.dayBeans = dayBeans;
		}
		public void setTreatDate(String treatDate) {
			this.treatDate = treatDate;
		}

		/**
		 * One slot within a day, carrying its time-range text, its price and two integer codes.
		 */
		public static class ScheduleSlot implements Serializable {

			private static final long serialVersionUID = 395898071230773647L;
			private String timeLimit;
			/**
			 * Kept as an int here, while Appointment keeps its own status as a String, so the two
			 * cannot be compared without a conversion.
			 */
			private int status;
			private int type;
			private String price;

			public String getPrice() {
				return price;
			}
			public int getStatus() {
				return status;
			}
			public String getTimeLimit() {
				return timeLimit;
			}
			public int getType() {
				return type;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public void setStatus(int status) {
				this.status = status;
			}
			public void setTimeLimit(String timeLimit) {
				this.timeLimit = timeLimit;
			}
			public void setType(int type) {
				this.type = type;
			}
			
		}
		
	}
	
}
