/*
 * Carries one chat message as four text fields, each read and written through its own getter and
 * setter, with no checks or derived values; Serializable lets instances cross Java object streams.
 */
package app.model;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    /**
     * Fixed so that streams written earlier still deserialize after recompiling; changing it makes
     * reading them fail.
     */
    private static final long serialVersionUID = -312862659904544446L;
    private String createTime, msgBiztype, msgDesc, msgId;

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgBiztype() {
        return msgBiztype;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgBiztype(String msgBiztype) {
        this.msgBiztype = msgBiztype;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
