/*
 * Holds one message record and its optional reply as plain string and boolean fields, with a
 * getter and setter for each. No method checks or converts a value. Extending LitePalSupport lets
 * LitePal store instances as table rows, and Serializable lets them be written with Java
 * serialization.
 */
package com.zenvator.patient.bean.db;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Times are kept as strings exactly as set, so any parsing or ordering by leaveTime or replyTime
 * is left to the caller. An unset string field reads back as null.
 */
public class LyBean extends LitePalSupport implements Serializable {
	/**
	 * Fixed UID for Java serialization; changing it makes streams written earlier fail to read
	 * back.
	 */
	private static final long serialVersionUID = 6899389478274429987L;

    //id
	private String lyId;
    //头像
    private String avatar;
    //用户ID
    private String userId;
    //留言内容
    private String content;
    //留言时间
    private String leaveTime;
    //图片
    private String leavePicture;
    //缩略图
    private String thumbnailPicture;
    //是否回复
	private boolean isExpire;
    //回复内容
    private String replyContent;
    //回复时间
    private String replyTime;
    //回复人姓名
    private String doctorName;
    //回复人
    private String doctorId;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getLeavePicture() {
        return leavePicture;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getLyId() {
        return lyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getThumbnailPicture() {
        return thumbnailPicture;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns false until setExpire(true) is called, since a boolean field starts as false.
     */
    public boolean isExpire() {
        return isExpire;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * The parameter has a different name from the field, so the plain assignment needs no this
     * qualifier.
     */
    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setLeavePicture(String leavePicture) {
        this.leavePicture = leavePicture;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setLyId(String lyId) {
        this.lyId = lyId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setThumbnailPicture(String thumbnailPicture) {
        this.thumbnailPicture = thumbnailPicture;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
