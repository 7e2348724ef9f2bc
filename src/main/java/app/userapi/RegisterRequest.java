/*
 * Registers a mobile number at "v41/m/reg/mobile". setRegisterParams must be called before
 * sending: it MD5-hashes the password, derives the key from the hash and adds the params,
 * including the verification code. On success it stores the country code, country name, user code
 * and the "resp" login cipher, but not the password. The loading dialog cannot be dismissed by the
 * user.
 */
package app.userapi;

import android.app.Dialog;
import android.content.Context;

import json.JsonObject;
import app.model2.CountryInfo;
import api.ApiRequest;
import digest.Md5Digest;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

public class RegisterRequest extends ApiRequest<Void> {

    /**
     * These are filled by setRegisterParams and read by onSuccess, so they stay null if that
     * method was never called.
     */
    private String extcode, extname, usercode;
    private String password;

    public RegisterRequest(Context context) {
        super(context, "user_port", "v41/m/reg/mobile");
        setKeyType(CryptoUtils.KeyType.PASSWORD);
    }

    public void setRegisterParams(CountryInfo countryInfo, String mobile, String password, String validCode) {
        this.extcode = countryInfo.getCode();
        this.extname = countryInfo.getName();
        this.usercode = mobile;

        // The UTF-8 MD5 hex digest replaces the raw password both in "credentials" and as the
        // input to the key.
        String minPassword = Md5Digest.digestUtf8Hex(password);
        this.password = minPassword;
        String cipher = buildKey(minPassword);
        setKey(cipher);

        addParam("usercode", usercode);
        addParam("extcode", extcode);
        addParam("credentials", minPassword);
        addParam("loginTime", getTimestamp());
        addParam("validCode", validCode);
    }

    @Override
    protected Dialog createDialog() {
        Dialog dialog = createLoadingDialog(getContext());
        // Neither the back key nor a tap outside closes the dialog while registration runs.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void handleFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        notifyFailure(resultNo, resultInfo, 2001);
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        getUserStore().putString("extcode", extcode);
        getUserStore().putString("extname", extname);
        getUserStore().putString("userCode", usercode);

        JsonObject resp = null;
        try {
            resp = new JsonObject(data);
            String userCipher = JsonUtils.getString(resp, "resp");
            getUserStore().saveLoginInfo(userCipher, getTimestamp());
            notifySuccess(resultNo, resultInfo, null);
        } catch(Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(resultNo, "", 2001);
        }

    }
}
