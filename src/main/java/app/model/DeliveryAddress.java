/*
 * Holds one delivery address as a serializable bean: contact name and phone, region ids, the
 * address text and two flags, each reached through a plain getter and setter with no validation.
 * PrescriptionOrder carries one of these as its address.
 */
package app.model;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {

	/**
	 * Fixed so that serialized addresses, including those nested inside a serialized
	 * PrescriptionOrder, keep loading after compatible class changes.
	 */
	private static final long serialVersionUID = -1684348634222692499L;
	private String address;
	private String addressId;
	private String areaId;
	private String bySelf;
	private String cityInt;
	/**
	 * The only int field, so it reads 0 until set, while bySelf, a String, stays null until set.
	 */
	private int isDefault;
	private String phoneNo;
	private String provinceId;
	private String userName;
	
	public String getAddress() {
		return address;
	}
	public String getAddressId() {
		return addressId;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getBySelf() {
		return bySelf;
	}
	public String getCityInt() {
		return cityInt;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setBySelf(String bySelf) {
		this.bySelf = bySelf;
	}
	public void setCityInt(String cityInt) {
		this.cityInt = cityInt;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
