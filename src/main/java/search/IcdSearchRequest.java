/*
 * Searches ICD disease entries by keyword, one page at a time, optionally within one organization.
 * Each object in the response's "list" array becomes an Icd holding only its id and name.
 * searchIcds sets the parameters. onSuccess delivers the parsed list in one success call. Parse
 * errors and server failures both report code 2001.
 */
package search;

import android.content.Context;
import android.text.TextUtils;

import app.model2.Icd;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class IcdSearchRequest extends ApiRequest<List<Icd>> {
    public IcdSearchRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/icd");
    }

    public void searchIcds(int currentPage, String keyWord, String orgId) {
        addIntParam("curPage", currentPage);
        addParam("keyWords", keyWord);
        // orgId is added only when non-null and non-empty, so an empty value searches across
        // organizations.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            List<Icd> icdList = new ArrayList<>();
            JsonObject jsonObject = new JsonObject(response);
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            // With no array the list stays empty and success is still reported; non-object entries
            // are skipped.
            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    if (obj != null) {
                        Icd icd = new Icd();
                        icd.setIcdId(JsonUtils.getString(obj, "icdId"));
                        icd.setIcdName(JsonUtils.getString(obj, "icdName"));
                        icdList.add(icd);
                    }
                }
            }
            notifySuccess(transactionId, message, icdList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error reports an empty message rather than the server's, with the same code
            // a server failure uses.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        notifyFailure(transactionId, message, 2001);
    }
}
