/*
 * Pairs a first-level department id and name with a second-level id and name in one serializable
 * bean with plain accessors.
 */
package app.model;

import java.io.Serializable;

public class DeptLevel implements Serializable {

	private static final long serialVersionUID = 6275347579117417414L;

	/**
	 * The four fields are independent. Nothing here checks that the second level belongs to the
	 * first, so callers must set them consistently.
	 */
	private String oneLevelId;
	private String oneLevelName;
	private String secLevelId;
	private String secLevelName;
	
	public String getOneLevelId() {
		return oneLevelId;
	}
	public String getOneLevelName() {
		return oneLevelName;
	}
	public String getSecLevelId() {
		return secLevelId;
	}
	public String getSecLevelName() {
		return secLevelName;
	}
	public void setOneLevelId(String oneLevelId) {
		this.oneLevelId = oneLevelId;
	}
	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}
	public void setSecLevelId(String secLevelId) {
		this.secLevelId = secLevelId;
	}
	public void setSecLevelName(String secLevelName) {
		this.secLevelName = secLevelName;
	}
	
}
