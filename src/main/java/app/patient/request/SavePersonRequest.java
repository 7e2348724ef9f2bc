/*
 * Adds or updates a related person. The constructor picks the addPerson or updatePerson path from
 * isAdd. fillParams must run before the response arrives, because onSuccess returns the same
 * FamilyMember it stored. For an add, the server's new relPatientId is written into that object;
 * for an update, the object comes back as given.
 */
package app.patient.request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import app.model.FamilyMember;

public class SavePersonRequest extends ApiRequest<FamilyMember> {

    private boolean isAdd;
    private FamilyMember person;

    public SavePersonRequest(Context context, boolean isAdd) {
        super(context, "ip_port", "api-web/", isAdd ? "v40/patient/user/addPerson" : "v40/patient/user/updatePerson");
        this.isAdd = isAdd;
    }

    public void fillParams(FamilyMember person) {
        this.person = person;
        // Only an update names its target by relPatientId. An add receives its id from the
        // response.
        if (!isAdd) {
            addParam("relPatientId", person.getRelPatientId());
        }
        addParam("patientName", person.getPatientName());
        addIntParam("identityType", person.getIdentityType());
        addParam("identityCard", person.getIdentityCard());
        addParam("contactNumber", person.getContactNumber());
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {

        // If the add response fails to parse, failure is reported and the method returns, so no
        // success follows.
        if (isAdd) {
            try {
                JsonObject obj = new JsonObject(data);
                person.setRelPatientId(JsonUtils.getString(obj, "relPatientId"));
            } catch (JsonException e) {
                Logger.printStackTrace(e);
                notifyFailure(ret, "", 2001);
                return;
            }
        }
        // Reports the local add-success or save-success string, not the server's msg.
        notifySuccess(ret, getString(isAdd ? R.string.yb_add_success : R.string.yb_save_success), person);
    }
}
