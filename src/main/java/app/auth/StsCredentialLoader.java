/*
 * Fetches temporary access credentials. The request URL is the configured "user_security_port"
 * value followed by the endpoint path. onSuccess decrypts the "resp" field with the stored session
 * secret and copies four fields into a StsCredentials. Parse, decrypt and server errors report
 * 2001, while a failure with an empty code reports 2002.
 */
package app.auth;

import android.content.Context;

import app.model2.StsCredentials;

import com.zenvator.utils.CryptoUtils;

import json.JsonObject;

import api.ApiRequest;

import app.userconfig.UserConfig;

public class StsCredentialLoader extends ApiRequest<StsCredentials> {
    public StsCredentialLoader(Context context) {
        // The two strings are joined as they are, so the configured value must already end with
        // whatever separator the path needs.
        super(context,  UserConfig.getInstance().getUserValue("user_security_port") + "v40/auth/radio/aliyun");
    }

    @Override
    protected void onSuccess(String code, String json, String requestId, String tag) {
        StsCredentials credential = new StsCredentials();
        try {
            // The secret is read when the response arrives, not when the request was built.
            String secretKey = UserConfig.getInstance().getUserValue("sessionSecret");
            JsonObject jsonResponse = new JsonObject(json);
            json = jsonResponse.getString("resp");
            // The outer JSON only wraps the encrypted payload; the credential fields exist only in
            // the decrypted text, which is parsed a second time below.
            json = CryptoUtils.decrypt(json, secretKey, CryptoUtils.KeyType.KEYBASE64);
            JsonObject desObj = new JsonObject(json);
            credential.setAccessKeyId(desObj.getString("AccessKeyId"));
            credential.setAccessKeySecret(desObj.getString("AccessKeySecret"));
            credential.setSecurityToken(desObj.getString("SecurityToken"));
            credential.setExpiration(desObj.getString("Expiration"));
            notifySuccess(requestId, tag, credential);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while parsing, decrypting or reading fields reports 2001 with
            // an empty tag instead of the caller's tag.
            notifyFailure(requestId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String json, String requestId, String tag) {
        // A null code also takes this branch, because "".equals(null) is false; only an empty
        // string yields 2002.
        if (!"".equals(code)) {
            notifyFailure(requestId, tag, 2001);
        } else {
            notifyFailure(requestId, tag, 2002);
        }
    }
}
