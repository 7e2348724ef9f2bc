/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.NIMClient (the SDK is not served here).
 * There is no IM server: getService returns one working in-memory implementation per service class
 * (MsgService keeps messages in memory and MsgServiceObserve tells of them, both MsgServiceImpl);
 * AuthService.login succeeds for any non-empty account and token and calls back on the main thread; init with a
 * LoginInfo logs that account in at once (the SDK's auto-login). Notification settings are kept;
 * the stand-in posts no notifications.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    /** NIM's code for a wrong account or token. */
    private static final int CODE_WRONG_ACCOUNT = 302;

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static volatile LoginInfo loginInfo;
    private static volatile boolean notificationEnabled = true;
    private static volatile StatusBarNotificationConfig notificationConfig;

    private NIMClient() {
    }

    /** Called once from Application.onCreate; a non-null, complete info logs that account in. */
    public static synchronized void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
        if (options.statusBarNotificationConfig != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (isComplete(info)) {
            loginInfo = info;
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            if (serviceClass == MsgService.class || serviceClass == MsgServiceObserve.class) {
                // one store behind both: what it keeps is what it tells of
                service = services.get(serviceClass == MsgService.class ? MsgServiceObserve.class : MsgService.class);
                if (service == null) {
                    service = new MsgServiceImpl();
                }
            } else if (serviceClass == AuthService.class) {
                service = new AuthServiceImpl();
            } else if (serviceClass == MixPushService.class) {
                service = new MixPushServiceImpl();
            } else {
                throw new IllegalArgumentException("no such NIM service in the stand-in: " + serviceClass);
            }
            services.put(serviceClass, service);
        }
        return (T) service;
    }

    /** Turns new-message notifications on or off (kept; the stand-in posts none). */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /** The logged-in account, or null. */
    public static String getCurrentAccount() {
        LoginInfo info = loginInfo;
        return info == null ? null : info.getAccount();
    }

    private static boolean isComplete(LoginInfo info) {
        return info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
    }

    private static final class AuthServiceImpl implements AuthService {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            final LoginFuture future = new LoginFuture(mainHandler);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean ok = isComplete(info);
                    if (ok) {
                        loginInfo = info;
                    }
                    future.complete(ok, info);
                }
            });
            return future;
        }

        @Override
        public void logout() {
            loginInfo = null;
        }
    }

    /** Delivers the login result once, on the main thread, whenever both it and the callback are there. */
    private static final class LoginFuture implements InvocationFuture<LoginInfo> {
        private final Handler mainHandler;
        private RequestCallback<LoginInfo> callback;
        private boolean done;
        private boolean success;
        private LoginInfo info;
        private boolean delivered;

        LoginFuture(Handler mainHandler) {
            this.mainHandler = mainHandler;
        }

        @Override
        public synchronized void setCallback(RequestCallback<LoginInfo> callback) {
            this.callback = callback;
            if (done) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }

        synchronized void complete(boolean success, LoginInfo info) {
            this.done = true;
            this.success = success;
            this.info = info;
            deliver();
        }

        private synchronized void deliver() {
            if (delivered || callback == null) {
                return;
            }
            delivered = true;
            if (success) {
                callback.onSuccess(info);
            } else {
                callback.onFailed(CODE_WRONG_ACCOUNT);
            }
        }
    }

    private static final class MixPushServiceImpl implements MixPushService {
        private static final String FCM_MESSAGE_ID = "google.message_id";

        @Override
        public boolean isFCMIntent(Intent intent) {
            return intent != null && intent.hasExtra(FCM_MESSAGE_ID);
        }

        @Override
        public String parseFCMPayload(Intent intent) {
            JSONObject payload = new JSONObject();
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if (key.startsWith("google.") || "from".equals(key) || "collapse_key".equals(key)) {
                        continue;
                    }
                    Object value = extras.get(key);
                    try {
                        payload.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
                    } catch (JSONException e) {
                        // keys are non-null strings: cannot happen
                    }
                }
            }
            return payload.toString();
        }
    }
}
