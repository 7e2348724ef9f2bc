/*
 * Sends an update for an existing booking and then rewrites the stored MzBean and its linked
 * MsgBean with the resulting state. setParams must run before any reply, since both callbacks use
 * the beans it stores. A plain success sets state 4, while server codes IB7420 and IB7421 are
 * still reported as success after setting state 6 or 9; other codes fail with 2001.
 */
package net.renvirio;

import android.content.Context;
import android.text.TextUtils;

import msg.MsgManager;
import api.ApiRequest;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;

public class MzUpdateRequest extends ApiRequest<Void> {
    private MsgBean msgBean;
    private MzBean mzBean;
    private String reason;

    public MzUpdateRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/facediagnose/patient/update");
    }

    public void setParams(MsgBean msgBean, MzBean mzBean, String reason) {
        this.msgBean = msgBean;
        this.mzBean = mzBean;
        this.reason = reason;
        addParam("reason", reason);
        addParam("messageId", mzBean.getMsgId());
        addParam("doctorId", mzBean.getDoctorId());
        // selectOrgId and pcard are sent only when non-empty; reason, messageId and doctorId are
        // always added.
        if(!TextUtils.isEmpty(mzBean.getSelectOrgId())) {
            addParam("selectOrgId", mzBean.getSelectOrgId());
        }
        if(!TextUtils.isEmpty(mzBean.getPcard())) {
            addParam("pcard", mzBean.getPcard());
        }
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        if ("IB7420".equals(code)) {
            updateState(url, 6, getString(R.string.book_mz_desc_state_6));
            notifySuccess(url, msgId, null);
        } else if ("IB7421".equals(code)) {
            updateState(url, 9, getString(R.string.book_mz_desc_state_9));
            notifySuccess(url, msgId, null);
        } else {
            notifyFailure(url, msgId, 2001);
        }
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        // Only the plain success path records the reason on the booking.
        mzBean.setReason(reason);
        updateState(url, 4, getString(R.string.book_mz_desc_state_4));
        notifySuccess(url, msgId, null);
    }

    /**
     * Saves the booking row for the current user and mzId, then mirrors the new state and
     * description into msgBean and saves it through MsgManager; both callers pass the url as the
     * first argument.
     */
    private void updateState(String msgId, int state, String stateDesc) {
        mzBean.setHandleTime(msgId);
        mzBean.setState(state);
        mzBean.setMsgDesc(stateDesc);
        String userId = getUserStore().getUserValue("userId");
        mzBean.updateAll("userId=? and mzId=?", userId, mzBean.getMzId());

        msgBean.setMsgContentObj(mzBean);
        msgBean.updateMsgContent("state", String.valueOf(state));
        MsgManager.getInstance().saveMsgWithDesc(msgBean, msgId, "", stateDesc);
    }
}
