/*
 * Sends the patient's edited profile fields and, once the server accepts them, writes the new name
 * into the user store under "userName".
 */
package patient.request;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

public class ModifyInfoRequest extends ApiRequest<Void> {
    /**
     * Starts as an empty string, so onSuccess stores "" rather than null when setModifyParams was
     * not called.
     */
    private String patientName = "";

    public ModifyInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v37/patient/me/myInfo/modify");
    }

    public void setModifyParams(String name, String birthday, String email, int identityType, String identityCard,
                                String province, String city) {
        this.patientName = name;
        addParam("patientName", name);
        addParam("birthday", birthday);
        addParam("patientEmail", email);
        // identityType goes out through addIntParam as a number, while every other field is sent
        // through addParam as a string.
        addIntParam("identityType", identityType);
        addParam("identityCard", identityCard);
        addParam("provinceId", province);
        addParam("cityId", city);
    }

    @Override
    protected void handleFailure(String url, String flag, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String url, String data, String tag, String msg) {
        getUserStore().putString("userName", patientName);
        notifySuccess(tag, getString(R.string.yb_modify_complete), null);
    }
}
