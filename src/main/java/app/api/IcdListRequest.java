/*
 * Fetches a list of ICD entries, adding no query parameters, and returns them as Icd objects that
 * carry only the icdName field. All failures report code 2001.
 */
package app.api;

import android.content.Context;

import app.model2.Icd;
import json.JsonArray;
import json.JsonObject;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class IcdListRequest extends ApiRequest<List<Icd>> {

    public IcdListRequest(final Context context) {
        super(context, "ip_port", "api-web/", "v37/patient/search/icd/list");
    }

    @Override
    protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
        notifyFailure(tObj, tag, 2001);
    }

    @Override
    protected void onSuccess(String errCode, String result, String tObj, String tag) {
        try {
            JsonObject jsonObj = new JsonObject(result);
            List<Icd> icdList = new ArrayList<>();

            // A missing "list" array gives an empty list, and elements that are not objects are
            // skipped.
            JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "list");
            if (listArray != null) {
                JsonObject jsObj;
                Icd icd;
                for (int i = 0; i < listArray.length(); i++) {
                    jsObj = JsonUtils.getJsonObjectAt(listArray, i);
                    if (jsObj != null) {
                        icd = new Icd();
                        icd.setIcdName(JsonUtils.getString(jsObj, "icdName"));
                        icdList.add(icd);
                    }
                }
            }

            notifySuccess(tObj, tag, icdList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tObj, "", 2001);
        }
    }
}
