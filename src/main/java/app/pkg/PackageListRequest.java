/*
 * Requests the package list for one tab type and organization, and parses each entry of the
 * response's list array into a PackageDetail. setParams must run before the response arrives,
 * because it keeps the organization id and name that are copied into every entry. Server errors
 * and JSON errors both report failure 2001.
 */
package app.pkg;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.PackageDetail;
import api.ApiRequest;

public class PackageListRequest extends ApiRequest<List<PackageDetail>> {

    private String orgId, orgName;

    public PackageListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v44/patient/pkg/list");
    }

    /**
     * orgId is both sent as a parameter and stored for copying into the results.
     */
    public void setParams(String tabType, String orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;

        addParam("tabType", tabType);
        addParam("orgId",orgId);
    }

    @Override
    protected void handleFailure(String error, String msg, String laborID, String tag) {
        // Every server error maps to 2001, whatever its code or message.
        notifyFailure(laborID, tag, 2001);
    }

    @Override
    protected void onSuccess(String result, String msg, String laborID, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(msg);

            List<PackageDetail> pkgList = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            // A missing list still reports success with an empty list, and entries for which
            // getJsonObjectAt returns null are skipped.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (item != null) {
                        PackageDetail pkgDetail = new PackageDetail();
                        pkgDetail.setPkgId(JsonUtils.getString(item, "pkgId"));
                        pkgDetail.setBuyPkgId(JsonUtils.getString(item, "buyPkgId"));
                        pkgDetail.setPkgName(JsonUtils.getString(item, "pkgName"));
                        pkgDetail.setOrgId(orgId);
                        pkgDetail.setOrgName(orgName);
                        pkgDetail.setImgUrl(JsonUtils.getString(item, "imgUrl"));
                        pkgDetail.setIntro(JsonUtils.getString(item, "intro"));
                        pkgDetail.setStatus(JsonUtils.getString(item, "status"));
                        pkgDetail.setValidDays(JsonUtils.getString(item, "validDays"));
                        pkgList.add(pkgDetail);
                    }
                }
            }

            notifySuccess(laborID, tag, pkgList);

        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Parse failures report 2001 with an empty tag rather than the request's tag.
            notifyFailure(laborID, "", 2001);
        }
    }
}
