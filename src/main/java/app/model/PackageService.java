package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 服务包
 */

public class PackageService extends MessageCard implements Serializable {

	private static final long serialVersionUID = -5093440346610085899L;
	private String price;
	private String serviceId;
	private String content;
	private String serviceName;
	private String orgId;
	private String orgLogo;
	private String introduct;
	private String serviceObj;
	private String orgShortName;
	private String validDays;
    private String isBuy; //服务是否购买
	private boolean isBuySuccess;
	private ArrayList<DoctorInfo> listDoctor;

    /**
     * @return the isBuy
     */
    public String getIsBuy() {
        return isBuy;
    }

	public String getContent() {
		return content;
	}

	public String getIntroduct() {
		return introduct;
	}

	/**
	 * @return the listDoctor
	 */
	public ArrayList<DoctorInfo> getListDoctor() {
		return listDoctor;
	}

	@Override
	public String getMsgAvatar() {
		return orgLogo;
	}

	@Override
	public int getDefaultAvatar() {
		return R.drawable.yb_default_org;
	}

	@Override
	public boolean isContentClickable() {
		return isBuySuccess;
	}

	@Override
	public String getMsgTitle() {
		return orgShortName;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgLogo() {
		return orgLogo;
	}

	public String getOrgShortName() {
		return orgShortName;
	}

	public String getPrice() {
		return price;
	}

	public String getServiceId() {
		return serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}

	public String getServiceObj() {
		return serviceObj;
	}

	public String getValidDays() {
		return validDays;
	}

	/**
	 * @return the isBuySuccess
	 */
	public boolean isBuySuccess() {
		return isBuySuccess;
	}

	/**
	 * @param isBuySuccess
	 *            the isBuySuccess to set
	 */
	public void setBuySuccess(boolean isBuySuccess) {
		this.isBuySuccess = isBuySuccess;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

    /**
     * @param isBuy
     *            the isBuy to set
     */
    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

	/**
	 * @param listDoctor
	 *            the listDoctor to set
	 */
	public void setListDoctor(ArrayList<DoctorInfo> listDoctor) {
		this.listDoctor = listDoctor;
	}

	/**
	 * @param orgId
	 *            the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * @param orgLogo
	 *            the orgLogo to set
	 */
	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}

	/**
	 * @param orgShortName
	 *            the orgShortName to set
	 */
	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param serviceId
	 *            the serviceId to set
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @param serviceName
	 *            the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @param serviceObj
	 *            the serviceObj to set
	 */
	public void setServiceObj(String serviceObj) {
		this.serviceObj = serviceObj;
	}

	/**
	 * @param validDays
	 *            the validDays to set
	 */
	public void setValidDays(String validDays) {
		this.validDays = validDays;
	}

}
