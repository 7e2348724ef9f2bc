package app.userapi;

import android.app.Dialog;
import android.content.Context;

import json.JsonObject;
import app.model2.CountryInfo;
import request.ApiRequest;
import util.PasswordEncoder;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

public class RegisterRequest extends ApiRequest<Void> {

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

        String minPassword = PasswordEncoder.encode(password);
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
        Dialog dialog = createWaitDialog(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        handleFailure(resultNo, resultInfo, 2001);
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
            handleSuccess(resultNo, resultInfo, null);
        } catch(Exception e) {
            Logger.printStackTrace(e);
            handleFailure(resultNo, "", 2001);
        }

    }
}
