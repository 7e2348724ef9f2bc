/*
 * Holds one notice as a MessageCard: plain fields carry the notice and organization identifiers,
 * the title, the logo and the notice name. The three overrides feed the card its avatar URL, a
 * drawable resource for the default avatar, and its title. Instances are serializable, so every
 * field must stay serializable.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

public class NoticeItem extends MessageCard implements Serializable {

    /**
     * Keeps serialized instances readable across compatible edits; changing it makes earlier
     * serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3417130937246127126L;

    private String noticeId;
    private String orgId;
    private String title;
    private String orgLogo;
    private String noticeName;

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The card avatar is the organization logo rather than a notice image, and getMsgTitle returns
     * title rather than noticeName.
     */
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
        return title;
    }
}
