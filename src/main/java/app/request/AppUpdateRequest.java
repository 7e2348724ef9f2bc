/*
 * Checks for an app update. Failure codes 200001 and 200002 open UpdateApkAlertActivity with the
 * reply message parsed into a VersionModel, then report code 2002; other failures report 2001.
 * Success delivers the yb_version_new_toast text as the title, with no data.
 */
package app.request;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zenvator.base.UpdateApkAlertActivity;

import com.zenvator.library.R;

import api.ApiRequest;
import model.VersionModel;

/**
 * 检查版本更新.
 */
public class AppUpdateRequest extends ApiRequest<Void> {

    public AppUpdateRequest(Context context, boolean update) {
        super(context, "ip_port", "api-web/", "v35/version/check/update");
        // With update true the parameter is "1"; otherwise it carries the value of
        // getUserStore().getIgnoreVersions().
        addParam("update", update ? "1" : getUserStore().getIgnoreVersions());
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        if ("200001".equals(code) || "200002".equals(code)) {
            Intent intent = new Intent(getContext(), UpdateApkAlertActivity.class);
            intent.putExtra("version_model", JSON.parseObject(message, VersionModel.class));
            getContext().startActivity(intent);
            // The activity is started before the failure is reported. The listener gets the raw
            // message rather than the title, and code 2002 separates this case from ordinary
            // failures.
            notifyFailure(name, message, 2002);
        } else notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        // The result is null, because the type parameter is Void.
        notifySuccess(name, getString(R.string.yb_version_new_toast), null);
    }


}
