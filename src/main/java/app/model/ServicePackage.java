/*
 * Describes a service package by id, name, description, price, content, service days, count, a QR
 * code string, a bought flag and a total, in a serializable bean with plain accessors. OrgSummary
 * refers to a package only by its packageId string.
 */
package app.model;

import java.io.Serializable;

public class ServicePackage implements Serializable {

	private static final long serialVersionUID = 6656547013174968102L;
	private String packageId;
	private String packageName;
	private String packageDesc;
	private String price;
	private String productContent;
	private String serviceDays;
	/**
	 * count is a String while total is an int. The two are independent fields, and nothing here
	 * keeps them consistent.
	 */
	private String count;
	private String qrCode;
	/**
	 * A String rather than a boolean, so any flag value is kept as text exactly as set; it is null
	 * until set.
	 */
	private String isBuy;
	private int total;
	public String getCount() {
		return count;
	}
	public String getIsBuy() {
		return isBuy;
	}
	public String getPackageDesc() {
		return packageDesc;
	}
	public String getPackageId() {
		return packageId;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPrice() {
		return price;
	}
	public String getProductContent() {
		return productContent;
	}
	public String getQrCode() {
		return qrCode;
	}
	public String getServiceDays() {
		return serviceDays;
	}
	public int getTotal() {
		return total;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}
	public void setPackageDesc(String packageDesc) {
		this.packageDesc = packageDesc;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public void setServiceDays(String serviceDays) {
		this.serviceDays = serviceDays;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
