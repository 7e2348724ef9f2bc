/*
 * Builds a MsgRequest for the leavemessage first-level list path, with an optional createTime
 * parameter.
 */
package app.msgsync;

import android.content.Context;

import request.MsgRequest;

/**
 * 同步留言板首页消息（每位医生最新的一条）
 */
public class LeaveMsgSyncRequest extends MsgRequest {

    public LeaveMsgSyncRequest(Context context) {
        super(context, "leavemessage/patient/first-level-list");
    }

    public void putCreateTime(String createTime) {
        addParam("createTime", createTime);
    }
}
