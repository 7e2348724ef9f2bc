/*
 * Pairs a list of reservation records with a list of bought packages in one Serializable result.
 * Both lists stay null until their setters run. The getters hand back the stored list itself.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class ReserveListResult implements Serializable {
	private static final long serialVersionUID = 926290888516776932L;

	private List<ReserveRecord> reserveBeanList;

	/**
	 * This list is independent of reserveBeanList. Nothing here links a package to a record or
	 * keeps the two lists the same size.
	 */
	private List<BoughtPackage> packageList; //预约套餐列表

	public List<BoughtPackage> getPackageList() {
		return packageList;
	}

	public List<ReserveRecord> getReserveBeanList() {
		return reserveBeanList;
	}

	public void setPackageList(List<BoughtPackage> packageList) {
		this.packageList = packageList;
	}

	public void setReserveBeanList(List<ReserveRecord> reserveBeanList) {
		this.reserveBeanList = reserveBeanList;
	}


	/**
	 * This is a static nested class, so it can be created and serialized without an enclosing
	 * ReserveListResult. It declares its own serialVersionUID.
	 */
	public static class BoughtPackage implements Serializable {
		private static final long serialVersionUID = -2234747512850445265L;
		private String buyPkgId;
		/**
		 * The list may be null, and as a List of Integer its elements may also be null.
		 */
		private List<Integer> serviceIds;
		private String manual;
		private String packageName;

		public String getBuyPkgId() {
			return buyPkgId;
		}

		public String getManual() {
			return manual;
		}

		public String getPackageName() {
			return packageName;
		}

		public List<Integer> getServiceIds() {
			return serviceIds;
		}

		public void setBuyPkgId(String buyPkgId) {
			this.buyPkgId = buyPkgId;
		}

		public void setManual(String manual) {
			this.manual = manual;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setServiceIds(List<Integer> serviceIds) {
			this.serviceIds = serviceIds;
		}
	}
}
