package app.model;

import app.model2.PlatformPackage;

import java.io.Serializable;
import java.util.List;

/**
 * @description 医生model
 */
public class DoctorInfo implements Serializable{
	private static final long serialVersionUID = -2557958787981500198L;
	private String id;
	private String attention;
	private String consultCalendar;
	private String name;
	private String avatar;
	private String description;
	private String orgId;
	private String hospitalName;
	private String exports;
	private String isDisPatient;
	private String packId;
	private String title;
	private String roomId;
	private String roomName;
	private List<Integer> apptTypeList;
	private VipPackageStatus myPackage;
	private String relationType;
	private String originalAvatar;
	private String imid;

	private String visitStatus;
	private String groupName; //所属团队名
	private String goodPraise; //好评数
	private String normalPraise; //中评数
	private String badPraise; //差评数
	private String[] depart;
	private String type;
	private String province;
	private String city;
	private String createTime;

	private List<PlatformPackage> platPkgList;
	private List<ServiceItem> singleServiceList;
	private List<app.model.ServiceItem> perSerList;
	private boolean online;
	private String clinicId;
	private String clinicName;

	public List<Integer> getApptTypeList() {
		return apptTypeList;
	}
	/**
	 * @return the attention
	 */
	public String getAttention() {
		return attention;
	}

	public String getAvatar() { return avatar; }

	public String getConsultCalendar() {
		return consultCalendar;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getExports() {
		return exports;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getId() {
		return id;
	}
	public String isDisPatient() {
		return isDisPatient;
	}
	public String getName() {
		return name;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getPackId() {
		return packId;
	}
	public String getRoomId() {
		return roomId;
	}
	public String getRoomName() {
		return roomName;
	}
	public String getTitle() {
		return title;
	}

	/**
	 * @return the visitStatus
	 */
	public String getVisitStatus() {
		return visitStatus;
	}
	/**
	 * @return the myPackage
	 */
	public VipPackageStatus getMyPackage() {
		return myPackage;
	}
	
	/**
	 * @return the originalAvatar
	 */
	public String getOriginalAvatar() {
		return originalAvatar;
	}


	public List<ServiceItem> getSingleServiceList() {
		return singleServiceList;
	}

	public void setSingleServiceList(List<ServiceItem> singleServiceList) {
		this.singleServiceList = singleServiceList;
	}

	public List<app.model.ServiceItem> getPerSerList() {
		return perSerList;
	}

	public void setPerSerList(List<app.model.ServiceItem> perSerList) {
		this.perSerList = perSerList;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getClinicId() {
		return clinicId;
	}

	public void setClinicId(String clinicId) {
		this.clinicId = clinicId;
	}

	public String getClinicName() {
		return clinicName;
	}

	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}

	public List<PlatformPackage> getPlatPkgList() {
		return platPkgList;
	}

	public void setPlatPkgList(List<PlatformPackage> platPkgList) {
		this.platPkgList = platPkgList;
	}
	
	/**
	 * @param attention the attention to set
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}

	/**
	 * @param consultCalendar the consultCalendar to set
	 */
	public void setConsultCalendar(String consultCalendar) {
		this.consultCalendar = consultCalendar;
	}
	
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the goodPraise
	 */
	public String getGoodPraise() {
		return goodPraise;
	}

	/**
	 * @param goodPraise the goodPraise to set
	 */
	public void setGoodPraise(String goodPraise) {
		this.goodPraise = goodPraise;
	}

	/**
	 * @return the normalPraise
	 */
	public String getNormalPraise() {
		return normalPraise;
	}

	/**
	 * @param normalPraise the normalPraise to set
	 */
	public void setNormalPraise(String normalPraise) {
		this.normalPraise = normalPraise;
	}

	/**
	 * @return the badPraise
	 */
	public String getBadPraise() {
		return badPraise;
	}

	/**
	 * @param badPraise the badPraise to set
	 */
	public void setBadPraise(String badPraise) {
		this.badPraise = badPraise;
	}

	/**
	 * @param visitStatus the visitStatus to set
	 */
	public void setVisitStatus(String visitStatus) {
		this.visitStatus = visitStatus;
	}

	/**
	 * @param myPackage the myPackage to set
	 */
	public void setMyPackage(VipPackageStatus myPackage) {
		this.myPackage = myPackage;
	}

	/**
	 * @param depart the depart to set
	 */
	public void setDepart(String[] depart) {
		this.depart = depart;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @return the depart
	 */
	public String[] getDepart() {
		return depart;
	}


	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param exports the exports to set
	 */
	public void setExports(String exports) {
		this.exports = exports;
	}
	/**
	 * @param hospitalName the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	/**
	 * @param originalAvatar the originalAvatar to set
	 */
	public void setOriginalAvatar(String originalAvatar) {
		this.originalAvatar = originalAvatar;
	}
	/**
	 * @param packId the packId to set
	 */
	public void setPackId(String packId) {
		this.packId = packId;
	}
	/**
	 * @param roomId the roomId to set
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRelationType() {
		return relationType;
	}
	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * @param isDisPatient the isDisPatient to set
	 */
	public void setDisPatient(String isDisPatient) {
		this.isDisPatient = isDisPatient;
	}
	/**
	 * @param apptTypeList the apptTypeList to set
	 */
	public void setApptTypeList(List<Integer> apptTypeList) {
		this.apptTypeList = apptTypeList;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}
	public String getImid() {return this.imid;}

	/**
	 * 服务信息
	 */
	public static class ServiceItem implements Serializable {

		private static final long serialVersionUID = 6900925790449098533L;
		
		private String price;
		private String status;
		private int type;
		

		public ServiceItem(int type) {
			this.type = type;
		}

		public String getPrice() {
			return price;
		}

		public String getStatus() {
			return status;
		}

		public int getType() {
			return type;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setType(int type) {
			this.type = type;
		}

	}
}
