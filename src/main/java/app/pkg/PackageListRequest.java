package app.pkg;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonObject;
import app.model.PackageDetail;
import app.net.ApiRequest;

public class PackageListRequest extends ApiRequest<List<PackageDetail>> {

    private String orgId, orgName;

    public PackageListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v44/patient/pkg/list");
    }

    public void setParams(String tabType, String orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;

        addParam("tabType", tabType);
        addParam("orgId",orgId);
    }

    @Override
    protected void handleError(String error, String msg, String laborID, String tag) {
        sendError(laborID, tag, 2001);
    }

    @Override
    protected void handleResponse(String result, String msg, String laborID, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(msg);

            List<PackageDetail> pkgList = new ArrayList<>();
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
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

            sendResult(laborID, tag, pkgList);

        } catch (JsonException e) {
            Logger.printStackTrace(e);
            sendError(laborID, "", 2001);
        }
    }
}
