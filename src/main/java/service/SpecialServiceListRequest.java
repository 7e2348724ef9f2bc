/*
 * Lists an organisation's special services. The reply's list array becomes PackageService objects
 * that carry only an id and a name, and they are delivered as a List. Null rows are skipped, and a
 * missing list gives an empty result. Malformed JSON is logged and reported as status 2001 with a
 * blank message.
 */
package service;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequest;
import app.model.PackageService;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：机构特需服务列表
 */
public class SpecialServiceListRequest extends ApiRequest<List<PackageService>> {

    public SpecialServiceListRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/specialService/list");
    }

    public void setParams(String orgId) {
        addParam("orgId", orgId);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        List<PackageService> list = new ArrayList<>();
        try {
            JsonArray rows = JsonUtils.getJsonArray(new JsonObject(data), "list");
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JsonObject row = JsonUtils.getJsonObjectAt(rows, i);
                    if (row != null) {
                        PackageService service = new PackageService();
                        service.setServiceId(JsonUtils.getString(row, "serviceId"));
                        service.setServiceName(JsonUtils.getString(row, "serviceName"));
                        list.add(service);
                    }
                }
            }
            // An empty list still counts as success, so callers must handle the case of zero
            // services.
            notifySuccess(url, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
