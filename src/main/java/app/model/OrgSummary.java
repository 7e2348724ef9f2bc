/*
 * Presents an organization as a MessageCard: its logo becomes the card avatar, its short name
 * becomes the title, and a fixed drawable is the fallback avatar. Unlike the other cards in this
 * package, it also sets the view resource and the clickable flag per instance, and returns both
 * through overrides.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

public class OrgSummary extends MessageCard implements Serializable {

	private static final long serialVersionUID = 4735513350189208749L;
	private String orgId;
	private String orgShortName;
	private String orgLogo;
	private String packageId;
	private boolean isContentClickable;
	/**
	 * Reads 0 until setViewRes is called. getViewRes returns it as is, so a caller that never sets
	 * it gets 0 rather than any superclass value.
	 */
	private int viewRes;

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
		return orgShortName;
	}

	@Override
	public int getViewRes() {
		return viewRes;
	}

	public void setViewRes(int viewRes) {
		this.viewRes = viewRes;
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

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}
	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	@Override
	public boolean isContentClickable() {
		return isContentClickable;
	}

	public void setContentClickable(boolean isContentClickable) {
		this.isContentClickable = isContentClickable;
	}
}
