package app.model;

import java.io.Serializable;
import java.util.List;

public class ConsultRecord implements Serializable {
	private static final long serialVersionUID = 6254820582723087256L;
	private String id;
	private String description;
	private String orgName;
	private String doctorName;
	private String endTime;
	private String status;
	private String doctorEva;
	private boolean havePresc;
	private String suggestion;
	private String manual;
	private List<PrescriptionOrder> prescList;
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}
	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}
	public String getEndTime() {
		return endTime;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	public String getDoctorEva() {
		return doctorEva;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * @param doctorName the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDoctorEva(String doctorEva) {
		this.doctorEva = doctorEva;
	}
	public boolean isHavePresc() {
		return havePresc;
	}
	public void setHavePresc(boolean havePresc) {
		this.havePresc = havePresc;
	}
	/**
	 * @return the suggestion
	 */
	public String getSuggestion() {
		return suggestion;
	}
	/**
	 * @param suggestion the suggestion to set
	 */
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	/**
	 * @return the prescList
	 */
	public List<PrescriptionOrder> getPrescList() {
		return prescList;
	}
	/**
	 * @param prescList the prescList to set
	 */
	public void setPrescList(List<PrescriptionOrder> prescList) {
		this.prescList = prescList;
	}
	public String getManual() {
		return manual;
	}
	public void setManual(String manual) {
		this.manual = manual;
	}
	
}
