/*
 * Describes an organization by id, short name, logo, level and an array of service strings, as a
 * serializable bean with plain accessors.
 */
package app.model;

import java.io.Serializable;

public class OrgInfo implements Serializable {

	private static final long serialVersionUID = 4715710750985830447L;
	private String orgId;
	private String orgShortName;
	private String orgLogo;
	private String orgLevel;
	/**
	 * Stored and returned as the same array reference, with no copy in either direction, so a
	 * caller's edits to the array change this object.
	 */
	private String[] orgService;
	
	public String getOrgId() {
		return orgId;
	}
	public String getOrgLevel() {
		return orgLevel;
	}
	public String getOrgLogo() {
		return orgLogo;
	}
	public String[] getOrgService() {
		return orgService;
	}
	public String getOrgShortName() {
		return orgShortName;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}
	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}
	public void setOrgService(String[] orgService) {
		this.orgService = orgService;
	}
	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}
	
}
