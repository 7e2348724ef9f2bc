/*
 * Carries one shipment's details as plain strings: the courier, the waybill, the recipient, an
 * extra info string and a fee. It also holds a confirmation flag. The class has only getters and
 * setters, with no checks or conversions.
 */
package app.model;

import java.io.Serializable;

/**
 * @description 快递信息
 */
public class ExpressInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across class changes as long
	 * as this value stays the same.
	 */
	private static final long serialVersionUID = 5432050416061448706L;
	//关于快递的字段
	private String expressId; //快递公司ID
	private String extCode; //快递编码
	private String expressName;//快递名称
	private String expressUrl;//快递公司url
	private String waybillNo;
	/*
	收件人信息
	*/
	private String destAddr;
	private String destPhone;
	private String destUser;
	//快递扩展信息
	private String extInfo;
	/**
	 * The fee is kept as the raw string. Nothing here parses or checks it, so callers must convert
	 * it before any arithmetic.
	 */
	private String expressPrice;//快递费用

	/**
	 * The flag is false until setConfirm is called. The accessor pair isConfirm and setConfirm
	 * follows JavaBeans naming for a boolean property called confirm, not isConfirm.
	 */
	private boolean isConfirm;

	public String getDestAddr() {
		return destAddr;
	}

	public String getDestPhone() {
		return destPhone;
	}

	public String getDestUser() {
		return destUser;
	}

	public String getExpressId() {
		return expressId;
	}

	public String getExpressName() {
		return expressName;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public String getExpressUrl() {
		return expressUrl;
	}

	public String getExtCode() {
		return extCode;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public boolean isConfirm() {
		return isConfirm;
	}

	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}

	public void setDestAddr(String destAddr) {
		this.destAddr = destAddr;
	}

	public void setDestPhone(String destPhone) {
		this.destPhone = destPhone;
	}

	public void setDestUser(String destUser) {
		this.destUser = destUser;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public void setExpressUrl(String expressUrl) {
		this.expressUrl = expressUrl;
	}

	public void setExtCode(String extCode) {
		this.extCode = extCode;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

}
