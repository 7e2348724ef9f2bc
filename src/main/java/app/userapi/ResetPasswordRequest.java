/*
 * Resets the password at "v36/m/user/password/reset". setResetParams MD5-hashes the new password,
 * derives the key from the hash and adds the params. Results are passed straight through, and
 * failures use show type 2001.
 */
package app.userapi;

import android.content.Context;

import com.zenvator.utils.CryptoUtils;

import api.ApiRequest;
import digest.Md5Digest;

public class ResetPasswordRequest extends ApiRequest<Void> {

    public ResetPasswordRequest(Context context) {
        super(context, "user_security_port", "v36/m/user/password/reset");
        setKeyType(CryptoUtils.KeyType.PASSWORD);
    }

    public void setResetParams(String password, String validCode, String validCodeType, String mobile, String extcode) {
        // The digest is sent as "npw" and also keys the request; validCodeType goes out as "type"
        // and mobile as "phone".
        String minPassword = Md5Digest.digestUtf8Hex(password);
        String cipher = buildKey(minPassword);
        setKey(cipher);

        addParam("npw", minPassword);
        addParam("validCode", validCode);
        addParam("type", validCodeType);
        addParam("phone", mobile);
        addParam("extcode", extcode);
        addParam("loginTime", getTimestamp());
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
