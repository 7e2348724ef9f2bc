package app.request;

import android.content.Context;

import com.zenvator.library.R;

import app.network.ApiRequest;

/**
 * 检查版本更新.
 */
public class AppUpdateRequest extends ApiRequest<Void> {

    public AppUpdateRequest(Context context, boolean update) {
        super(context, "ip_port", "api-web/", "v35/version/check/update");
        addParam("update", update ? "1" : getPreferences().getUpdateFlag());
    }

    @Override
    protected void onError(String code, String message, String name, String title) {
        if ("200001".equals(code) || "200002".equals(code)) {
            sendFailure(name, message, 2002);
        } else sendFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        sendSuccess(name, getString(R.string.yb_version_new_toast), null);
    }


}
