/*
 * Submits the patient's rating of a follow-up consultation. Once the server accepts it, the rating
 * is stored on the ConsultRecord and the linked chat message is rewritten. submitEvaluation must
 * run first: it adds the request parameters and also keeps the record, rating and message that
 * onSuccess later uses.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.model.ConsultRecord;
import msg.MsgManager;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;

/**
 * 医生评价
 */
public class DoctorEvaluation extends ApiRequest<Void> {

    private ConsultRecord consultRecord;
    private String eva;
    private MsgBean msgBean;

    public DoctorEvaluation(Context context) {
        super(context, "ip_port", "api-web/", "v34/patient/followUp/doctorEva");
    }

    public void submitEvaluation(ConsultRecord consultRecord, String eva, MsgBean msgBean) {
        this.consultRecord = consultRecord;
        this.eva = eva;
        this.msgBean = msgBean;
        addParam("followUpId", consultRecord.getId());
        addParam("doctorEva", eva);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        consultRecord.setDoctorEva(eva);
        String evaStr = "";
        // Only the codes "0", "1" and "2" map to a display text. Any other code leaves evaStr
        // empty, so the message is left untouched.
        if ("0".equals(eva)) {
            evaStr = getString(R.string.yb_eva_positive);
        } else if ("1".equals(eva)) {
            evaStr = getString(R.string.yb_eva_neutral);
        } else if ("2".equals(eva)) {
            evaStr = getString(R.string.yb_eva_mediocre);
        }
        if (!TextUtils.isEmpty(evaStr) && msgBean != null) {
            msgBean.setMsgCode("0000000");
            msgBean.updateMsgContent("evaContent", evaStr);
            MsgManager.getInstance().updateMsg(msgBean);
        }
        // The localized toast text is passed in the result-code position, so the listener can show
        // it directly.
        notifySuccess(method, getString(R.string.doctor_eva_toast), null);
    }
}
