package com.netease.nim.common;

import android.app.Application;

import com.netease.nim.common.config.preference.UserPreferences;
import com.netease.nim.common.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Base Application that starts the NIM IM client (from the NIM demo) and the app's chat settings
 * (SessionHelper). The subclass supplies the stored IM login (null when nobody is logged in; NIM
 * then logs it in at start) and the vendor push settings.
 */
public abstract class NimApplication extends Application {

    /** The IM account to log in at start, or null. */
    protected abstract LoginInfo getLoginInfo();

    protected abstract MixPushConfig buildMixPushConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        // getLoginInfo first: it sets DemoCache's account, whose preferences buildOptions reads
        LoginInfo loginInfo = getLoginInfo();
        NIMClient.init(this, loginInfo, buildOptions());
        SessionHelper.init();
    }

    /** The account's stored notification config, else the default one (which DemoCache keeps). */
    private SDKOptions buildOptions() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = getApplicationInfo().icon;
        DemoCache.setNotificationConfig(config);
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();

        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = userConfig != null ? userConfig : config;
        options.mixPushConfig = buildMixPushConfig();
        return options;
    }
}
