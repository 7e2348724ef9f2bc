package patient.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.OrgIncome;
import network.ApiRequest;
import wa.a_2;
import wa.c_2;

public class OrgAccountRequest extends ApiRequest<List<OrgIncome>> {

    public OrgAccountRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/me/orgAccount");
    }

    @Override
    protected void onResponseFailure(String url,String flag, String tag, String msg) {
        deliverFailure(tag, msg, 2001);
    }

    @Override
    protected void onResponseSuccess(String url, String data, String tag, String msg) {
        try {
            List<OrgIncome> orgIncomeList = new ArrayList<>();
            c_2 json = new c_2(data);
            a_2 jsonArray = JsonUtils.getJsonArray(json, "orgAccountList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.k(); i++) {
                    json = JsonUtils.getJsonObjectAt(jsonArray, i);
                    if (json != null) {
                        OrgIncome orgIncome = new OrgIncome();
                        orgIncome.setOrgId(JsonUtils.getString(json,"orgId"));
                        orgIncome.setPercent(JsonUtils.getString(json,"percent"));
                        orgIncome.setPackageName(JsonUtils.getString(json,"packageName"));
                        orgIncome.setOrgShortName(JsonUtils.getString(json,"orgShortName"));
                        orgIncome.setOrgLogo(JsonUtils.getString(json,"orgLogo"));
                        orgIncome.setMoney(JsonUtils.getString(json,"money"));
                        orgIncome.setOrgStatus(JsonUtils.getString(json,"orgStatus"));
                        orgIncomeList.add(orgIncome);
                    }
                }
            }

            deliverSuccess(tag, msg, orgIncomeList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            deliverFailure(tag, "", 2001);
        }
    }
}
