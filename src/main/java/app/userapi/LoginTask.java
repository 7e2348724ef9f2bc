/*
 * Sends a login request to "v36/m/login". The constructor loads the saved user code, country code,
 * country name and password, builds the request key from the password and adds the request params.
 * updateLoginInfo replaces these values with new ones. On success it saves the four values and
 * stores the "resp" cipher through saveLoginInfo. Server failures and unparseable responses are
 * reported with show type 2001, and notifyFailure also clears the stored login info.
 */
package app.userapi;

import android.app.Dialog;
import android.content.Context;

import json.JsonException;
import json.JsonObject;
import app.model2.CountryInfo;
import api.ApiRequest;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

public class LoginTask extends ApiRequest<Void> {

    private String extCode;
    private String extName;
    private String password;
    private String userCode;

    public LoginTask(Context context) {
        super(context, "user_port", "v36/m/login");
        setKeyType(CryptoUtils.KeyType.PASSWORD);

        String userCode = getUserStore().getUserValue("userCode");
        String extCode = getUserStore().getUserValue("extcode");
        String extName = getUserStore().getUserValue("extname");
        String password = getUserStore().getUserValue("password");

        this.userCode = userCode;
        this.extCode = extCode;
        this.extName = extName;
        this.password = password;

        // Unlike RegisterRequest, the password is not MD5-digested here: the stored value is used
        // as given for both the key and the "credentials" param.
        String cipher = buildKey(password);
        setKey(cipher);

        addParam("usercode", userCode);
        addParam("extcode", extCode);
        addParam("credentials", password);
        addParam("loginTime", getTimestamp());
    }

    @Override
    public void notifyFailure(String reqCode, String resultInfo, int showType) {
        // Runs after the base notification, so every failure path clears the login info, including
        // a parse failure inside onSuccess.
        super.notifyFailure(reqCode, resultInfo, showType);
        getUserStore().clearLoginInfo();
    }
    /**
     * 更改登录信息
     * */
    public void updateLoginInfo(CountryInfo countryInfo, String username, String pwd) {
        extCode = countryInfo.getCode();
        extName = countryInfo.getName();

        userCode = username;
        password = pwd;

        // The key is rebuilt because it is derived from the password; the params below use the
        // same new values.
        setKey(buildKey(pwd));

        addParam("usercode", username);
        addParam("extcode", extCode);
        addParam("credentials", password);
        addParam("loginTime", getTimestamp());
    }

    @Override
    protected Dialog createDialog() {
        return createLoadingDialog(getContext());
    }

    @Override
    protected void handleFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        // resultNo is passed in the reqCode position of notifyFailure.
        notifyFailure(resultNo, resultInfo, 2001);
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        // The credentials are written before the response is parsed, so they are saved even if the
        // parse later fails and calls notifyFailure.
        getUserStore().putString("extcode", extCode);
        getUserStore().putString("extname", extName);
        getUserStore().putString("userCode", userCode);
        getUserStore().putString("password", password);

        JsonObject resp = null;
        try {
            resp = new JsonObject(data);
            String userCipher = JsonUtils.getString(resp, "resp");
            getUserStore().saveLoginInfo(userCipher, getTimestamp());
            notifySuccess(resultNo, resultInfo, null);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(resultNo, "", 2001);
        }
    }
}
