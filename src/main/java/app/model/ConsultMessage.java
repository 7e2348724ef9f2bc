/*
 * Holds one consultation message as a Serializable MessageCard. Setters fill the content, the
 * creator name and the avatar, and the card overrides read those same fields back as the card's
 * description, title and avatar.
 */
package app.model;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.MessageCard;

import java.io.Serializable;

/**
 * @description 问诊消息
 */

public class ConsultMessage extends MessageCard implements Serializable {
	private static final long serialVersionUID = -2695906921680484811L;
    private String content;
    private String createName;
    private String avatar;


    /**
     * This returns false whatever the fields hold, so a card built from this class is never
     * clickable.
     */
    @Override
    public boolean isContentClickable() {
        return false;
    }

    public String getAvatar() {
		return avatar;
	}
	public String getContent() {
		return content;
	}
	@Override
	public String getContentDesc() {
		return content;
	}
	public String getCreateName() {
		return createName;
	}

	/**
	 * This returns the same field as getAvatar, so both getters always agree.
	 */
	@Override
	public String getMsgAvatar() {
		return avatar;
	}
	
	/**
	 * This returns a fixed drawable resource id that does not depend on any field.
	 */
	@Override
	public int getDefaultAvatar() {
		return R.drawable.yb_default_doctor;
	}
	
	@Override
	public String getMsgTitle() {
		return createName;
	}
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @param createName the createName to set
	 */
	public void setCreateName(String createName) {
		this.createName = createName;
	}
}
