/*
 * Holds one notification record as LitePal-backed fields: ids, business type, title, description,
 * time, a JSON-text content string and a status code. Besides plain getters and setters,
 * updateMsgContent edits a single key inside msgContent. It parses the text, changes the key and
 * writes the text back, so callers can change one value without rebuilding the whole JSON. Nothing
 * here saves the record; persisting a change is a separate call on the LitePalSupport side.
 */
package com.zenvator.patient.bean.db;

import android.text.TextUtils;

import com.zenvator.utils.Logger;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

import json.JsonException;
import json.JsonObject;

public class MsgBean extends LitePalSupport implements Serializable {
	private static final long serialVersionUID = -8808282891821844874L;

	//是否已读
	private boolean isNew;
    //消息id
	private String msgId;
    //相關id
    private String bizId;
    //用戶id
    private String userId;
    //消息类型 1.治疗计划提醒 2.预约 3.消息 4.推送药品计划
    private int msgBiztype;
    //消息标题
    private String msgTitle;
    //消息描述
    private String msgDesc;
    //创建时间
    private String createTime;
    //消息内容
    private String msgContent;
    //处理状态
    private String msgCode;
    //自定义处理code
    public static final String CODE_REFUSE = "0000001";
    /**
     * Like CODE_REFUSE above, these codes are plain constants for callers to compare against
     * msgCode. msgCode itself is free text, and nothing here limits it to these values.
     */
    public static final String CODE_ACCEPT = "0000002";
    public static final String CODE_HAS_DEALED = "0000003";
    public static final String CODE_TIME_OUT = "0000004";
    public static final String CODE_EVA = "0000000";
    //是否操作
    private String msgIsoperat;
    //创建人
    private String createBy;
    private String createName;
    private String avatar;
    //发送给谁
    private String sendTo;
    /**
     * Holds an object alongside the text content. It has its own setter and getter, but
     * updateMsgContent never touches it, so the two can drift apart.
     */
    private Serializable msgContentObj;
    
	/** 治疗计划提醒：taskTypeData */
    public void setMsgContentObj(Serializable msgContentObj) {
      this.msgContentObj = msgContentObj;
    }

	public void setMsgId(String msgId) {
      this.msgId = msgId;
    }
	
	  public String getMsgId() {
        return this.msgId;
      }
	
    public void setMsgBiztype(int msgBiztype) {
      this.msgBiztype = msgBiztype;
    }
    
    /**
     * Returns 0 when no type was set, since an int field starts at 0.
     */
    public int getMsgBiztype() {
        return this.msgBiztype;
      }
    
    public void setMsgTitle(String msgTitle) {
      this.msgTitle = msgTitle;
    }
    
    public String getMsgTitle() {
      return this.msgTitle;
    }
    
    public void setMsgDesc(String msgDesc) {
      this.msgDesc = msgDesc;
    }
    
    public String getMsgDesc() {
        return this.msgDesc;
      }
    
    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }
    
    public String getCreateTime() {
        return this.createTime;
      }
    
    public void setMsgContent(String msgContent) {
      this.msgContent = msgContent;
    }
    
    public String getMsgContent() {
        return this.msgContent;
      }

    public Serializable getMsgContentObj() {
        return msgContentObj;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    /** 本地更新json字符串中的某些字段，统一使用 */
    public void updateMsgContent(String key, String value) {
        // Starts from an empty object when msgContent is null or empty, otherwise parses the
        // current text; put replaces any existing value under the same key. For example, with
        // msgContent empty, updateMsgContent("state", "1") leaves a one-key object holding state =
        // 1.
        try {
            JsonObject oldJObj;
            if (TextUtils.isEmpty(msgContent)) {
                oldJObj = new JsonObject();
            } else {
                oldJObj = new JsonObject(msgContent);
            }
            oldJObj.put(key, value);
            msgContent = oldJObj.toString();
        } catch (JsonException e) {
            // If msgContent is not valid JSON, the exception is only logged and msgContent keeps
            // its old text, so the caller gets no sign that the update failed.
            Logger.printStackTrace(e);
        }
    }

    public String getMsgIsoperat() {
        return msgIsoperat;
    }

    public void setMsgIsoperat(String msgIsoperat) {
        this.msgIsoperat = msgIsoperat;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns false until setNew(true) is called.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }
}
