/*
 * Presents an organization's package as a MessageCard: the logo becomes the avatar, the short name
 * becomes the title, and a drawable resource is returned for the default avatar. Unlike the other
 * card models here, it also overrides isContentClickable, which reports a flag set through
 * setContentClickable.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

public class OrgPackageItem extends MessageCard implements Serializable {

    private static final long serialVersionUID = -4329050166135887505L;

    private String orgLogo;
    private String orgShortName;
    private String orgId;
    private String packageId;
    /**
     * Starts false, so isContentClickable reports false until setContentClickable(true) is called;
     * the field keeps the is prefix while the setter drops it.
     */
    private boolean isContentClickable;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public String getPackageId() {
        return packageId;
    }

    @Override
    public boolean isContentClickable() {
        return isContentClickable;
    }

    public void setContentClickable(boolean contentClickable) {
        isContentClickable = contentClickable;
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

    public void setPackageId(String packageId) {
        this.packageId = packageId;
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
    public String getMsgTitle() {
        return orgShortName;
    }
}
