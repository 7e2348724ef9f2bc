/*
 * Loads an institution's notice list and turns every notice into a MsgBean for the caller. When
 * the server flags the list as latest, it also stores each notice as a local message and refreshes
 * the home message entry. onSuccess relies on MsgManager to build a NoticeItem from each JSON row
 * and to save and update messages. It uses the base class's user store for the current userId.
 * Errors of any kind during parsing or saving end in failure 2001.
 */
package patientapi;

import android.content.Context;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.ChatMessage;
import app.model.NoticeItem;
import msg.MsgManager;
import json.JsonArray;
import json.JsonObject;
import api.ApiRequest;

/**
 * 机构通知列表查询
 */
public class NoticeListApi extends ApiRequest<List<MsgBean>> {
    /**
     * 机构通知列表查询
     */
    public NoticeListApi(Context c) {
        super(c, "ip_port", "api-web/", "patient/notice/orgNoticeList");
    }

    /**
     * 机构通知列表查询
     *
     * @param orgId 机构ID
     */
    public void putParams(String orgId) {
        addParam("orgId", orgId);
        // The type field is fixed to "2" for every request; callers choose only orgId.
        addParam("type", "2");
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            // The list is created before parsing, so an empty JSON object still succeeds with an
            // empty list.
            List<MsgBean> out = new ArrayList<>();
            JsonObject d = new JsonObject(data);
            // An empty object skips all work, including the status check.
            if (d.length() > 0) {
                // 为 "1" 时保存到本地消息
                String isLatestMsg = JsonUtils.getString(d, "status");
                //消息列表
                JsonArray rows = JsonUtils.getJsonArray(d, "noticeList");
                if (rows != null) {
                    // One MsgManager instance serves all rows.
                    MsgManager msgManager = MsgManager.getInstance();
                    for (int i = 0, size = rows.length(); i < size; i++) {
                        JsonObject jsonObject = JsonUtils.getJsonObjectAt(rows, i);
                        if (jsonObject != null) {
                            MsgBean msgBean = new MsgBean();
                            // Every bean is stamped with the stored userId and business type 25,
                            // and its bizId is the notice id.
                            msgBean.setUserId(getUserStore().getUserValue("userId"));
                            msgBean.setMsgBiztype(25);
                            msgBean.setCreateTime(JsonUtils.getString(jsonObject, "createTime"));
                            // The NoticeItem built from the row supplies the description, ids,
                            // logo and title copied into the message content; createTime comes
                            // straight from the row.
                            NoticeItem noticeItem = msgManager.buildNoticeBean(jsonObject);
                            msgBean.setMsgDesc(noticeItem.getNoticeName());
                            //业务ID 为通知ID
                            msgBean.setBizId(noticeItem.getNoticeId());
                            msgBean.updateMsgContent("noticeName", noticeItem.getNoticeName());
                            msgBean.updateMsgContent("orgId", noticeItem.getOrgId());
                            msgBean.updateMsgContent("noticeId", noticeItem.getNoticeId());
                            msgBean.updateMsgContent("orgLogo", noticeItem.getOrgLogo());
                            msgBean.updateMsgContent("title", noticeItem.getTitle());
                            msgBean.setMsgContentObj(noticeItem);
                            // Saving and the home message update happen per notice inside the
                            // loop. With several notices, updateHomeMessage runs once for each,
                            // and the last row is the last one passed to it.
                            if ("1".equals(isLatestMsg)) {
                                msgManager.saveMsgWithContent(msgBean);
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setMsgBiztype(String.valueOf(25));
                                chatMessage.setCreateTime(msgBean.getCreateTime());
                                chatMessage.setMsgDesc(msgBean.getMsgDesc());
                                msgManager.updateHomeMessage(chatMessage, false);
                            }
                            // Notices are returned whether or not they were saved.
                            out.add(msgBean);
                        }
                    }
                }
            }
            notifySuccess(url, msg, out);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
