/*
 * Uploads the device push token, tagged with the app type, together with the push app key and
 * master secret to the sendKey endpoint, but only when an access token is stored. On failure it
 * builds a fresh request with one fewer retry left. Starting from 3, the chain runs 3, 2, 1, 0, so
 * at most three retries follow the first attempt.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.userconfig.UserConfig;

public class PushTokenUploader extends ApiRequest<String> {

    private String pushToken;
    private int retryCount;

    public PushTokenUploader(Context context) {
        this(context, 3);
    }

    @Override
    public void startIfLoggedIn() {
        String accessToken = getUserStore().getUserValue("accessToken");
        if (!TextUtils.isEmpty(accessToken)) {
            super.startIfLoggedIn();
        }
    }

    private PushTokenUploader(Context context, int leftRetryCount) {
        super(context, "ip_port", "api-web/", "v34/common/jpush/sendKey");
        this.retryCount = leftRetryCount;
    }

    public void sendPushToken(String token) {
        this.pushToken = token;
        // The token is sent as 1:<token>:<appType>; for example, token abc with app type 2 sends
        // 1:abc:2.
        addParam("token", "1:" + token + ":" + UserConfig.getInstance().getAppType());
        addParam("keys", getUserStore().getJpushAppKey() + ":" + getUserStore().getJpushMasterSecret());
    }

    @Override
    protected void onSuccess(String status, String data, String serverTime, String message) {
    }

    @Override
    protected void handleFailure(String errorCode, String signatureKey, String requestName, String message) {
        if (retryCount > 0) {
            PushTokenUploader retry = new PushTokenUploader(getContext(), --retryCount);
            retry.sendPushToken(pushToken);
            retry.execute(false);
        }
    }
}
