/*
 * Fetches the patient's simple info from "v42/patient/simpleInfo" while a loading dialog shows. On
 * a parseable reply it stores identity, status, order count and home details in UserConfig, then
 * seeds the home-message table. Only when status is "2" does it log into the NIM IM service with
 * imid as both account and token. notifySuccess fires only after that IM login succeeds. A request
 * failure, JSON error, other status, IM failure or IM exception instead goes through the
 * overridden notifyFailure, which also clears stored login info.
 */
package login;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import api.ApiRequest;

import com.netease.nim.common.DemoCache;
import com.netease.nim.common.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import msg.MsgManager;
import app.userconfig.UserConfig;
import json.JsonException;
import json.JsonObject;

public class PrivacyStatusTask extends ApiRequest<Void> {

    /**
     * Cached once in the constructor; insertMessageType still calls getUserStore() afresh for the
     * message titles.
     */
    private UserConfig userStore;
    /**
     * @param context Context
     */
    public PrivacyStatusTask(Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/simpleInfo");
        userStore = getUserStore();
    }

    @Override
    protected Dialog createDialog() {
        return createLoadingDialog(getContext());
    }

    @Override
    protected void handleFailure(String url, String params, String tag, String extra) {
        // url and params are not used; extra becomes the failure text with code 2001, and the
        // override below also clears login info.
        notifyFailure(tag, extra, 2001);
    }

    /**
     * 初始化消息
     */
    private void initMessageTypes() {
        // Categories 5, 4 and 3 each get a home-message row only when none exists, so repeated
        // logins do not duplicate rows.
        insertMessageType(5, true);
        insertMessageType(4, true);
        insertMessageType(3, true);
    }

    /**
     * 添加聊天类型消息（不存在时）
     *
     * @param category int
     * @param home     boolean
     */
    private void insertMessageType(int category, boolean home) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(DBProvider.HOME_MESSAGE_URI, null, "msg_biz_type =?",
                new String[]{"" + category}, null);
        values.put("msg_title", getUserStore().getMsgName(category));
        values.put("msg_biz_type", "" + category);
        values.put("is_show_home", home);
        // A null cursor counts as no existing row, so the insert still happens; the cursor is
        // closed only after the insert decision.
        if (cursor == null || cursor.getCount() == 0)
            resolver.insert(DBProvider.HOME_MESSAGE_URI, values);
        if (cursor != null)
            cursor.close();
    }

    @Override
    protected void onSuccess(String url, String text, String tag, String extra) {
        try {
            JsonObject json = new JsonObject(text);
            String imId = JsonUtils.getString(json, "imid");
            userStore.rechangeImDatabase(imId);
            userStore.putString("userImid", imId);
            userStore.putString("userId", JsonUtils.getString(json, "uid"));
            // The user type is always stored as "0", whatever the reply contains.
            userStore.putString("userType", "0");
            userStore.putString("userName", JsonUtils.getString(json, "name"));
            userStore.putString("userAvatar", JsonUtils.getString(json, "avatar"));
            String status = JsonUtils.getString(json, "status");
            userStore.putString("userStatus", status);
            userStore.putInt("orderNum", JsonUtils.getInt(json, "toPayOrderNum"));
            // config is the same object as userStore, not a separate store.
            UserConfig config = userStore;
            config.clearUploadData();
            config.setHomeInfo(JsonUtils.getString(json, "homeId"), JsonUtils.getString(json, "homeName"),
                    JsonUtils.getString(json, "orgLogo"));
            // The provider's "close_db" call is made before initMessageTypes queries and inserts
            // on the same URI.
            getContext().getContentResolver().call(DBProvider.HOME_MESSAGE_URI, "close_db", null, null);
            initMessageTypes();
            // Runs after the new userId has been stored, so the reload sees this reply's uid.
            MsgManager.getInstance().reloadUserId();

            // Putting the literal first means a null status takes the failure branch instead of
            // throwing.
            if ("2".equals(status)) {
                LoginInfo info = new LoginInfo(imId, imId);
                RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo loginInfo) { // 云信登录成功
                        DemoCache.setAccount(loginInfo.getAccount());
                        initNotificationConfig();// 初始化消息提醒
                        Logger.info("imlogin",
                                "");
                        notifySuccess(tag, extra, null);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Codes 302 and 404 log an empty message and others log the code; either
                        // way the failure text gets the code appended, e.g. 500 gives the reminder
                        // text, a space, then the error-code string formatted with "500".
                        if (code == 302 || code == 404) {
                            Logger.info("imlogin", "");
                        } else {
                            Logger.info("imlogin", code + "");
                        }
                        notifyFailure(tag, getString(R.string.yb_login_failure_remind_content) + " "
                                + getFormattedString(R.string.yb_error_code_param,
                                String.valueOf(code)), 2001);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Shows a short toast, then reports failure with empty text so stored
                        // login info is cleared.
                        Toast.makeText(getContext(), R.string.login_exception, Toast.LENGTH_SHORT).show();
                        notifyFailure(tag, "", 2001);
                    }

                };
                // 登录云信
                NimUIKit.login(info, callback);
            } else {
                notifyFailure(tag, getString(R.string.yb_login_failure_remind_content), 2001);
            }
        } catch (JsonException e) {
            // Fields already written before the parse error stay as written, apart from whatever
            // clearLoginInfo removes.
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }

    @Override
    public void notifyFailure(String tag, String text, int resultCode) {
        // Listeners are notified first and login info is cleared afterwards; every failure path in
        // this class passes through here.
        super.notifyFailure(tag, text, resultCode);
        userStore.clearLoginInfo();
    }

    /**
     * 初始化消息提醒配置
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 状态栏通知配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // A stored status-bar config wins; otherwise DemoCache's config is saved to preferences,
        // so later calls find it stored, and is then applied.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

}
