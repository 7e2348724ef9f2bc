/*
 * Submits a face-diagnosis application, paid with the chosen payment choice, and records the new
 * state locally on success. setParams must run before sending because it stores the two beans that
 * onSuccess later updates. On success the MzBean is moved to state 3 and saved, then copied into
 * the message bean, which is passed to MsgManager.
 */
package pay;

import android.content.Context;
import android.text.TextUtils;

import msg.MsgManager;
import api.ApiRequest;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;

/**
 * 申请面诊预约（按选中的支付方式支付）
 */
public class PayRequest extends ApiRequest<Void> {
    private MsgBean msgBean;
    private MzBean mzBean;

    public PayRequest(Context ctx) {
        super(ctx, "ip_port", "api-web/", "v32/facediagnose/patient/apply");
    }

    public void setParams(MsgBean msgBean, MzBean mzBean, String payType, String price,
                          String payId, String sourceId, String payPackageId) {
        this.msgBean = msgBean;
        this.mzBean = mzBean;
        addParam("messageId", mzBean.getMsgId());
        addParam("doctorId", mzBean.getDoctorId());
        // The organisation and the card are optional and are sent only when non-empty; every other
        // value is added as given.
        if (!TextUtils.isEmpty(mzBean.getSelectOrgId())) {
            addParam("selectOrgId", mzBean.getSelectOrgId());
        }
        if (!TextUtils.isEmpty(mzBean.getPcard())) {
            addParam("pcard", mzBean.getPcard());
        }
        addParam("payType", payType);
        addParam("price", price);
        addParam("payId", payId);
        addParam("sourceId", sourceId);
        addParam("payPackageId", payPackageId);
    }

    @Override
    protected void handleFailure(String code, String errorMessage, String url, String msgId) {
        // The error code IBB052 is reported with 2002 and every other code with 2001, so the
        // caller can tell that case apart.
        if ("IBB052".equals(code)) {
            notifyFailure(url, msgId, 2002);
        } else {
            notifyFailure(url, msgId, 2001);
        }
    }

    @Override
    protected void onSuccess(String msgType, String msgContent, String url, String msgId) {
        mzBean.setHandleTime(url);
        mzBean.setState(3);
        mzBean.setMsgDesc(msgId);
        String userId = getUserStore().getUserValue("userId");
        // Updates the stored rows that match the current user and this mzId, so the saved copy
        // carries the new state, handle time and description.
        mzBean.updateAll("userId=? and mzId=?", userId, mzBean.getMzId());

        msgBean.setMsgContentObj(mzBean);
        msgBean.updateMsgContent("state", "3");
        MsgManager.getInstance().saveMsgWithDesc(msgBean, url, "", msgId);
        notifySuccess(url, msgId, null);
    }
}
