/*
 * Adapts organisation data to the MessageCard base class: the overridden hooks give the stored
 * short name as title, the logo as avatar, a fixed drawable as fallback avatar, and the isDetail
 * flag as content clickability.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

/**
 * If MessageCard is not itself Serializable, its fields are skipped when writing and it needs an
 * accessible no-argument constructor for reading back.
 */
public class OrgMessage extends MessageCard implements Serializable {
    private static final long serialVersionUID = 1689236251131569320L;
    private String orgId;
    private String orgShortName;
    private String orgLogo;
    private boolean isDetail;


    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    /**
     * Returns the same yb_default_org drawable as ReferralMessage, whatever orgLogo holds.
     */
    @Override
    public int getDefaultAvatar() {
        return R.drawable.yb_default_org;
    }

    @Override
    public String getMsgTitle() {
        return orgShortName;
    }

    @Override
    public String getMsgAvatar() {
        return orgLogo;
    }

    /**
     * Follows isDetail, which is false until setDetail(true) is called.
     */
    @Override
    public boolean isContentClickable() {
        return isDetail;
    }
}
