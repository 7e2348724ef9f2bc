package app.userapi;

import android.app.Dialog;
import android.content.Context;

import json.JsonException;
import json.JsonObject;
import app.model2.CountryInfo;
import request.ApiRequest;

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

        String userCode = getUserStore().getString("userCode");
        String extCode = getUserStore().getString("extcode");
        String extName = getUserStore().getString("extname");
        String password = getUserStore().getString("password");

        this.userCode = userCode;
        this.extCode = extCode;
        this.extName = extName;
        this.password = password;

        String cipher = buildKey(password);
        setKey(cipher);

        addParam("usercode", userCode);
        addParam("extcode", extCode);
        addParam("credentials", password);
        addParam("loginTime", getTimestamp());
    }

    @Override
    public void handleFailure(String reqCode, String resultInfo, int showType) {
        super.handleFailure(reqCode, resultInfo, showType);
        getUserStore().clear();
    }
    /**
     * 更改登录信息
     * */
    public void updateLoginInfo(CountryInfo countryInfo, String username, String pwd) {
        extCode = countryInfo.getCode();
        extName = countryInfo.getName();

        userCode = username;
        password = pwd;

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
    protected void onFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        handleFailure(resultNo, resultInfo, 2001);
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        getUserStore().putString("extcode", extCode);
        getUserStore().putString("extname", extName);
        getUserStore().putString("userCode", userCode);
        getUserStore().putString("password", password);

        JsonObject resp = null;
        try {
            resp = new JsonObject(data);
            String userCipher = JsonUtils.getString(resp, "resp");
            getUserStore().saveLoginInfo(userCipher, getTimestamp());
            handleSuccess(resultNo, resultInfo, null);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            handleFailure(resultNo, "", 2001);
        }
    }
}
