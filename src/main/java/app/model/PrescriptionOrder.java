/*
 * Models a prescription order as a MessageCard that is also the order record: organization and
 * doctor, medicine list, delivery address, usage text and a set of price fields kept as strings.
 * The card overrides show the organization's logo and name, with a fixed default drawable.
 * setPrice copies only the price-related fields from another order into this one and leaves ids,
 * medicines, address and the rest untouched. PrescriptionCopy reads its card avatar and title from
 * an order of this type.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionOrder extends MessageCard implements Serializable {

	private static final long serialVersionUID = -1555276317034318181L;

	private String orderId;
	private String createTime;
	private String medicinOnePrice;
	/**
	 * Starts as an empty ArrayList, so a new order can be iterated without a null check.
	 * setMedicineList can still replace it with null, and the getter returns the live list, not a
	 * copy.
	 */
	private List<MedicineItem> medicineList = new ArrayList<>();
	private String expressPrice;
	private String packagePrice;
	private String orgId;
	private String orgName;
	private String orgLogo;
	private String prescId;
	private String prescEndTime;
	/**
	 * Kept as a string like the other prices. Nothing here computes it from the parts, so it holds
	 * whatever was set directly or copied by setPrice.
	 */
	private String totlePrice;
	private String dayTimes;
	private String usage;
	/**
	 * An int, unlike the string prices, and copied by setPrice together with them.
	 */
	private int isOpenForm;
	private int prescType;
	private String servicePrice;
	private String doctorAdvice;
	/**
	 * A DeliveryAddress held by reference. It starts null, and setPrice does not copy it.
	 */
	private DeliveryAddress address;
	private String buyManual;
	private String medicineName;
	private int medicineForm;
	private String medicineFormPrice;
	/**
	 * Copied by setPrice together with prescNumPrice; until then the two hold their defaults, 0
	 * and null.
	 */
	private int prescNum;
	/**
	 * Starts at -1 instead of the int default 0, so an order whose buy status was never set can be
	 * told apart from one set to 0.
	 */
	private int buyStatus = -1;
	private String prescNumPrice;
	private String doctorName;
	
	public DeliveryAddress getAddress() {
		return address;
	}
	public String getBuyManual() {
		return buyManual;
	}
	public int getBuyStatus() {
		return buyStatus;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDayTimes() {
		return dayTimes;
	}
	public String getDoctorAdvice() {
		return doctorAdvice;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public String getExpressPrice() {
		return expressPrice;
	}
	public int getIsOpenForm() {
		return isOpenForm;
	}
	public String getMedicinOnePrice() {
		return medicinOnePrice;
	}
	public int getMedicineForm() {
		return medicineForm;
	}
	public String getMedicineFormPrice() {
		return medicineFormPrice;
	}
	public List<MedicineItem> getMedicineList() {
		return medicineList;
	}
	public String getMedicineName() {
		return medicineName;
	}
	@Override
	public int getDefaultAvatar() {
		return R.drawable.yb_default_org;
	}
	@Override
	public String getMsgAvatar() {
		return orgLogo;
	}
	@Override
	public String getMsgTitle() {
		return orgName;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getOrgLogo() {
		return orgLogo;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getPackagePrice() {
		return packagePrice;
	}
	public String getPrescEndTime() {
		return prescEndTime;
	}
	public String getPrescId() {
		return prescId;
	}
	public int getPrescNum() {
		return prescNum;
	}
	public String getPrescNumPrice() {
		return prescNumPrice;
	}
	public int getPrescType() {
		return prescType;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public String getTotlePrice() {
		return totlePrice;
	}
	public String getUsage() {
		return usage;
	}
	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}
	public void setBuyManual(String buyManual) {
		this.buyManual = buyManual;
	}
	public void setBuyStatus(int buyStatus) {
		this.buyStatus = buyStatus;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDayTimes(String dayTimes) {
		this.dayTimes = dayTimes;
	}
	public void setDoctorAdvice(String doctorAdvice) {
		this.doctorAdvice = doctorAdvice;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}
	public void setIsOpenForm(int isOpenForm) {
		this.isOpenForm = isOpenForm;
	}
	public void setMedicinOnePrice(String medicinOnePrice) {
		this.medicinOnePrice = medicinOnePrice;
	}
	public void setMedicineForm(int medicineForm) {
		this.medicineForm = medicineForm;
	}
	public void setMedicineFormPrice(String medicineFormPrice) {
		this.medicineFormPrice = medicineFormPrice;
	}
	public void setMedicineList(List<MedicineItem> medicineList) {
		this.medicineList = medicineList;
	}
	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}
	public void setPrescEndTime(String prescEndTime) {
		this.prescEndTime = prescEndTime;
	}
	public void setPrescId(String prescId) {
		this.prescId = prescId;
	}
	public void setPrescNum(int prescNum) {
		this.prescNum = prescNum;
	}
	public void setPrescNumPrice(String prescNumPrice) {
		this.prescNumPrice = prescNumPrice;
	}
	public void setPrescType(int prescType) {
		this.prescType = prescType;
	}

    /**
     * Copies nine fields from order: expressPrice, packagePrice, medicineFormPrice, isOpenForm,
     * prescNumPrice, prescNum, totlePrice, medicinOnePrice and servicePrice. For example, if order
     * has prescNum 3 and totlePrice "45.00", this object ends with 3 and "45.00" whatever it held
     * before. Its orderId, medicineList, address, usage and buyStatus keep their own values. A
     * null order throws NullPointerException at the first read.
     */
    public void setPrice(PrescriptionOrder order) {
        // Strings are immutable and ints are copied by value, so later setter calls on order do
        // not change the values taken here.
        expressPrice = order.getExpressPrice();
        packagePrice = order.getPackagePrice();
        medicineFormPrice = order.getMedicineFormPrice();
        isOpenForm = order.getIsOpenForm();
        prescNumPrice = order.getPrescNumPrice();
        prescNum = order.getPrescNum();
        totlePrice = order.getTotlePrice();
        medicinOnePrice = order.getMedicinOnePrice();
        servicePrice = order.getServicePrice();
    }

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public void setTotlePrice(String totlePrice) {
		this.totlePrice = totlePrice;
	}
	public void setUsage(String usage) {
		this.usage = usage;
	}

	/**
	 * One medicine line in the order's medicineList, with names, description, price and quantity.
	 */
	public static class MedicineItem implements Serializable {

		private static final long serialVersionUID = 6115517105164222925L;
		private String medicineName;
		private String displayName;
		private String speciaDesc;
		private String price;
		/**
		 * A float, so fractional quantities such as 1.5 can be stored. The price stays a string,
		 * and nothing here multiplies the two.
		 */
		private float medicineNum;
		private String specification;
		private int conflictsNum;
		/**
		 * Read and written through getPackage and setPackage, whose names differ from the field's
		 * name.
		 */
		private String medicinePackage;
		private String unit;
		private String usage;

		public int getConflictsNum() {
			return conflictsNum;
		}
		public String getDisplayName() {
			return displayName;
		}
		public String getMedicineName() {
			return medicineName;
		}
		public float getMedicineNum() {
			return medicineNum;
		}
		public String getPackage() {
			return medicinePackage;
		}
		public String getPrice() {
			return price;
		}
		public String getSpeciaDesc() {
			return speciaDesc;
		}
		public String getSpecification() {
			return specification;
		}
		public String getUnit() {
			return unit;
		}
		public String getUsage() {
			return usage;
		}
		public void setConflictsNum(int conflictsNum) {
			this.conflictsNum = conflictsNum;
		}
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public void setMedicineName(String medicineName) {
			this.medicineName = medicineName;
		}
		public void setMedicineNum(float medicineNum) {
			this.medicineNum = medicineNum;
		}
		public void setPackage(String medicinePackage) {
			this.medicinePackage = medicinePackage;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setSpeciaDesc(String speciaDesc) {
			this.speciaDesc = speciaDesc;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public void setUsage(String usage) {
			this.usage = usage;
		}
	}
	
}
