/*
 * Searches organizations by keyword, one page at a time. Each object in the response's "list"
 * array becomes an Institution carrying id, short name and logo. searchOrganizations sets only the
 * page and keyword, with no organization filter, since organizations are what is being searched.
 * onSuccess delivers the list in one success call. Parse errors and server failures both report
 * code 2001.
 */
package search;

import android.content.Context;

import app.model.Institution;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class OrganizationSearchRequest extends ApiRequest<List<Institution>> {
    public OrganizationSearchRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/organization");
    }

    public void searchOrganizations(int currentPage, String keyWord) {
        addIntParam("curPage", currentPage);
        addParam("keyWords", keyWord);
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            List<Institution> institutionList = new ArrayList<>();
            JsonObject jsonObject = new JsonObject(response);
            // If there is no "list" array, the code below reports an empty list as success.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");

            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    // Entries that are not objects are skipped, so a two-element array holding one
                    // object yields one Institution.
                    if (obj != null) {
                        Institution institution = new Institution();
                        institution.setId(JsonUtils.getString(obj, "orgId"));
                        institution.setShortName(JsonUtils.getString(obj, "orgShortName"));
                        institution.setOrgLogo(JsonUtils.getString(obj, "orgLogo"));
                        institutionList.add(institution);
                    }
                }
            }

            notifySuccess(transactionId, message, institutionList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error drops the server message and reports an empty one with code 2001.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        // A server failure keeps its message but shares code 2001 with parse errors.
        notifyFailure(transactionId, message, 2001);
    }
}
