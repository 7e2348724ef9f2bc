/*
 * Asks the server to send a verification code to a mobile number, with setCodeParams supplying the
 * user code, country code and code type. Failures are reported with show type 2001.
 */
package app.userapi;

import android.content.Context;

import com.zenvator.library.R;
import com.zenvator.utils.CryptoUtils;

import api.ApiRequest;

public class SendCodeRequest extends ApiRequest<Void> {

    public SendCodeRequest(Context context) {
        super(context, "user_port", "v36/m/mobile/code");
        setKeyType(CryptoUtils.KeyType.PASSWORD);
    }

    public void setCodeParams(String usercode, String extcode, String validCodeType) {
        addParam("usercode", usercode);
        addParam("extcode", extcode);
        addParam("type", validCodeType);
        addParam("loginTime", getTimestamp());
    }

    @Override
    protected void handleFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        notifyFailure(resultNo, resultInfo, 2001);
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        // The server's resultInfo is replaced with a local "code sent" string for the success
        // notice.
        notifySuccess(resultNo, getString(R.string.yb_valid_code_send_sucess_toast), null);
    }
}
