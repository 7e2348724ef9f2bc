/*
 * Wraps a copied prescription as a MessageCard. It keeps its own id, times, status, remark, copy
 * type and image, plus a PrescriptionOrder and a nested PrescriptionDetail holding diagnosis,
 * form, content, count and usage. The card avatar and title are not stored here; they are read
 * through getPresc() from the order's logo and organization name. The order must therefore be set
 * before the copy is shown as a card.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

public class PrescriptionCopy extends MessageCard implements Serializable {

	private static final long serialVersionUID = -7314166673112946389L;
	private String prescCopyId;
	private String createTime;
	private String updateTime;
	private String status;
	private String remark;
	private String copyType;
	private String copyPrescImg;
	/**
	 * Starts null, and it is the only source of the card's avatar and title.
	 */
	private PrescriptionOrder presc;
	/**
	 * Typed as the nested PrescriptionDetail; the copy's image is held separately in the String
	 * field copyPrescImg.
	 */
	private PrescriptionDetail prescPhoto;
	
	public String getCopyPrescImg() {
		return copyPrescImg;
	}
	public String getCopyType() {
		return copyType;
	}
	public String getCreateTime() {
		return createTime;
	}
	@Override
	public int getDefaultAvatar() {
		return R.drawable.yb_default_org;
	}
	/**
	 * Throws NullPointerException while presc is null, since no check comes before the call;
	 * getMsgTitle behaves the same way.
	 */
	@Override
	public String getMsgAvatar() {
		return getPresc().getOrgLogo();
	}
	@Override
	public String getMsgTitle() {
		return getPresc().getOrgName();
	}
	public PrescriptionOrder getPresc() {
		return presc;
	}
	public String getPrescCopyId() {
		return prescCopyId;
	}
	public PrescriptionDetail getPrescPhoto() {
		return prescPhoto;
	}
	public String getRemark() {
		return remark;
	}
	public String getStatus() {
		return status;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setCopyPrescImg(String copyPrescImg) {
		this.copyPrescImg = copyPrescImg;
	}
	public void setCopyType(String copyType) {
		this.copyType = copyType;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setPresc(PrescriptionOrder presc) {
		this.presc = presc;
	}
	public void setPrescCopyId(String prescCopyId) {
		this.prescCopyId = prescCopyId;
	}
	public void setPrescPhoto(PrescriptionDetail prescPhoto) {
		this.prescPhoto = prescPhoto;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * A plain serializable holder for the prescription text fields. Unlike PrescriptionOrder, it
	 * keeps the medicine form and the prescription count as strings.
	 */
	public static class PrescriptionDetail implements Serializable {

		private static final long serialVersionUID = -4066722507886623553L;
		private String diagnosis;
		private String medicineForm;
		private String prescContent;
		private String prescNum;
		private String usage;
		
		public String getDiagnosis() {
			return diagnosis;
		}
		public String getMedicineForm() {
			return medicineForm;
		}
		public String getPrescContent() {
			return prescContent;
		}
		public String getPrescNum() {
			return prescNum;
		}
		public String getUsage() {
			return usage;
		}
		public void setDiagnosis(String diagnosis) {
			this.diagnosis = diagnosis;
		}
		public void setMedicineForm(String medicineForm) {
			this.medicineForm = medicineForm;
		}
		public void setPrescContent(String prescContent) {
			this.prescContent = prescContent;
		}
		public void setPrescNum(String prescNum) {
			this.prescNum = prescNum;
		}
		public void setUsage(String usage) {
			this.usage = usage;
		}
		
	}
	
}
