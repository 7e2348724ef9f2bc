/*
 * Sends a logout request to "v36/m/logout" using the stored userId as the token, then logs out
 * locally.
 */
package app.userapi;

import android.content.Context;

import com.netease.nim.common.login.LogoutHelper;

import api.ApiRequest;

public class SessionExpiredTask extends ApiRequest<Void> {

    public SessionExpiredTask(Context context) {
        super(context, "user_port", "v36/m/logout");
        String userId = getUserStore().getUserValue("userId");
        setToken(userId);
    }

    @Override
    public void performRequest() {
        // The local logout is called as soon as super.performRequest() returns, whatever result
        // later reaches onSuccess or handleFailure.
        super.performRequest();
        LogoutHelper.logout();
    }

    @Override
    protected void handleFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        notifyFailure(resultNo, resultInfo, 2001);
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        notifySuccess(resultNo, resultInfo, null);
    }
}
