/*
 * Builds a form POST from the added parameters, sends it on the thread pool through one shared
 * OkHttp client, and reduces the reply to a four-string array [code, data, systime, msg].
 * onPostExecute routes that array to the onSuccess or handleFailure hook, and subclasses override
 * those hooks to parse the data and call notifySuccess or notifyFailure on the callback.
 * Parameters, key, token, callback and key type are read only when the request is sent, so they
 * must be set before execute. A request started while RefreshTokenRequest is running is handed to
 * that refresh instead of being sent. A token-expired reply starts such a refresh. The URL, the
 * query values and the shared headers all come from the UserConfig singleton.
 */
package api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvator.library.R;
import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.LoadingDialog;
import app.model2.HomeInfo;
import app.userapi.RefreshTokenRequest;
import app.userconfig.UserConfig;
import json.JsonArray;
import json.JsonObject;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call to the server: a form POST to the stored address of the host key plus the path, whose
 * reply envelope {code, msg, data, systime} is handed to the subclass's hooks, and from them to the
 * callback.
 *
 * @param <T> the result handed to the callback
 */
public abstract class ApiRequest<T> extends AsyncTask<Void, Void, String[]> {

    /**
     * Only a reply whose code equals this goes to onSuccess. Every other code goes to
     * handleFailure, including an HTTP status such as "500" from a failed response.
     */
    public static final String SUCCESS_CODE = "000000";
    /** The server's answer to a request whose access token has expired or was ended. */
    public static final String TOKEN_EXPIRED_CODE = "100010";

    /**
     * One client is shared by every request, so connections are pooled. Each phase times out after
     * 30 seconds, and OkHttp may retry a failed connection on its own, separately from the
     * retryEnabled loop.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    /** Called with the server time (or the result number) and the message of the reply. */
    public interface RequestCallback2<T> {
        void onSuccess(String code, String message, T result);

        /**
         * Every failure raised by this base class uses status 2001.
         */
        void onFailure(String code, String message, int status);
    }

    /**
     * Called in onPostExecute after the hooks, whether the request succeeded or failed.
     */
    public interface PostRequestListener {
        void onPostRequest();
    }

    private final Context context;
    private final String hostKey;
    private final String url;
    /**
     * True only when the three-argument constructor gets a host key starting with "user_". It
     * swaps the hook argument order and leaves the sep/token/update query off the URL.
     */
    private final boolean userFamily;
    /**
     * The form body keeps insertion order. Adding a name again replaces its value without moving
     * it.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Fixed when the request is built, so the "t" header and buildKey use the same value, even
     * across a retry.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());
    private RequestCallback2<T> callback;
    private PostRequestListener postRequestListener;
    private Dialog dialog;
    /**
     * Stays NONE unless setKeyType is called before buildKey.
     */
    private CryptoUtils.KeyType keyType = CryptoUtils.KeyType.NONE;
    private String key;
    /**
     * key and token are sent as form fields only when non-null. This token is separate from the
     * access token that buildUrl puts in the query.
     */
    private String token;
    private boolean first = true;
    /**
     * When true, doInBackground allows a second post. Only a thrown exception (a null reply)
     * triggers it; an HTTP error reply does not.
     */
    private boolean retryEnabled;

    public ApiRequest(Context context, String hostKey, String contextPath, String apiPath) {
        this(context, hostKey, contextPath, apiPath, false);
    }

    /**
     * With withRole, apiPath is a format pattern filled with the user's role, so "v1/%s/list" with
     * role r gives "v1/r/list". The URL is the stored value for hostKey, then contextPath, then
     * the path. userFamily stays false here even for a "user_" key.
     */
    public ApiRequest(Context context, String hostKey, String contextPath, String apiPath, boolean withRole) {
        this.context = context;
        this.hostKey = hostKey;
        this.userFamily = false;
        String path = withRole ? String.format(apiPath, UserConfig.getInstance().getUserRole()) : apiPath;
        this.url = UserConfig.getInstance().getUserValue(hostKey) + contextPath + path;
    }

    /**
     * No contextPath is inserted; the stored host value is followed directly by path.
     */
    public ApiRequest(Context context, String hostKey, String path) {
        this.context = context;
        this.hostKey = hostKey;
        this.userFamily = hostKey.startsWith("user_");
        this.url = UserConfig.getInstance().getUserValue(hostKey) + path;
    }

    /**
     * fullUrl is used as given, without a host lookup. Because userFamily is false, buildUrl still
     * appends the sep, token and update query.
     */
    public ApiRequest(Context context, String fullUrl) {
        this.context = context;
        this.hostKey = null;
        this.userFamily = false;
        this.url = fullUrl;
    }

    // ---------------------------------------------------------------- hooks

    /**
     * The reply succeeded. Main family: (code, data, systime, msg); user family (user_port,
     * user_security_port): (code, systime, msg, data).
     */
    protected void onSuccess(String p1, String p2, String p3, String p4) {
        // Passes on the third and fourth arguments with no parsed result. For the main family
        // those are (systime, msg); for the user family they are (msg, data).
        notifySuccess(p3, p4, null);
    }

    /** The reply failed, the arguments as in {@link #onSuccess(String, String, String, String)}. */
    protected void handleFailure(String p1, String p2, String p3, String p4) {
        // Uses the same argument pick as onSuccess, with status 2001.
        notifyFailure(p3, p4, 2001);
    }

    /** The dialog shown while the request runs with loading on. */
    protected Dialog createDialog() {
        // A subclass may return null to send without a dialog; execute checks for null.
        return createLoadingDialog(context);
    }

    public void notifySuccess(String code, String message, T result) {
        // Without a callback the result is dropped silently.
        if (callback != null) {
            callback.onSuccess(code, message, result);
        }
    }

    public void notifyFailure(String code, String message, int status) {
        if (callback != null) {
            callback.onFailure(code, message, status);
        }
    }

    // ---------------------------------------------------------------- setup

    public void setCallback(RequestCallback2<T> callback) {
        this.callback = callback;
    }

    public void setOnPostRequestListener(PostRequestListener listener) {
        this.postRequestListener = listener;
    }

    public void addParam(String name, String value) {
        // Null becomes an empty string, so the field is still sent.
        params.put(name, value == null ? "" : value);
    }

    public void addIntParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    public void addJsonParam(String name, JSONObject value) {
        addParam(name, value.toString());
    }

    public void addJsonParam(String name, JsonArray value) {
        addParam(name, value.toString());
    }

    public void addListParam(String name, List<String> values) {
        // Values are joined with commas, so [a, b] gives "a,b" and an empty list gives "".
        addParam(name, TextUtils.join(",", values));
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Null for any non-Activity context, such as the application context.
        return context instanceof Activity ? (Activity) context : null;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getFormattedString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public UserConfig getUserStore() {
        return UserConfig.getInstance();
    }

    public HomeInfo getHomeInfo() {
        return UserConfig.getInstance().getHome();
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setKeyType(CryptoUtils.KeyType keyType) {
        this.keyType = keyType;
    }

    /** The password enciphered with the last three characters of {@link #getTimestamp()}. */
    public String buildKey(String password) {
        try {
            // The cipher key is the last three digits of the millisecond timestamp, so "...4567"
            // gives "567". Any exception is logged and the empty string is returned.
            return CryptoUtils.encrypt(password, timestamp.substring(timestamp.length() - 3), keyType);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return "";
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static Dialog createLoadingDialog(Context context) {
        return new LoadingDialog(context, context.getString(R.string.yb_loading));
    }

    // ---------------------------------------------------------------- sending

    /** Sends the request, with the loading dialog when showLoading. */
    public void execute(boolean showLoading) {
        // A dialog needs a live Activity window. For any other context, or an Activity that is
        // finishing, the request is sent without one.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = createDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
        performRequest();
    }

    /** Sends the request without the dialog once a user is logged in. */
    public void startIfLoggedIn() {
        // A null or empty userId counts as not logged in, and nothing is sent.
        if (!TextUtils.isEmpty(getUserStore().getUserValue("userId"))) {
            execute(false);
        }
    }

    /** Sends the request, or while the token is being refreshed, once it has been. */
    public void performRequest() {
        if (RefreshTokenRequest.isRequestRunning()) {
            // The request is queued on the running refresh rather than sent now.
            RefreshTokenRequest.getInstance(context).addPendingRequest(this);
        } else {
            // The thread pool lets requests run in parallel, instead of one after another as on
            // AsyncTask's default serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private String buildUrl() throws IOException {
        if (userFamily) {
            // The user family's URL is sent unchanged, with no query added.
            return url;
        }
        UserConfig config = UserConfig.getInstance();
        // Appends with "&" if the URL already has a query and "?" otherwise, so "h/p" becomes
        // "h/p?sep=…&token=…&update=…". Each value is URL-encoded first.
        return url + (url.contains("?") ? "&" : "?") + "sep=" + encode(config.getSep())
                + "&token=" + encode(config.getUserValue("accessToken"))
                + "&update=" + encode(config.getIgnoreVersions());
    }

    private static String encode(String value) throws IOException {
        // Null becomes "", so a missing config value gives an empty query value rather than
        // "null".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        // Stops at the first non-null reply. Null comes back only if every attempt threw.
        int attempts = retryEnabled ? 2 : 1;
        String[] reply = null;
        for (int i = 0; i < attempts && reply == null; i++) {
            reply = post();
        }
        return reply;
    }

    private String[] post() {
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            // key and token follow the ordinary parameters in the body.
            if (key != null) {
                body.add("key", key);
            }
            if (token != null) {
                body.add("token", token);
            }
            UserConfig config = UserConfig.getInstance();
            // Every request carries the device uuid, the client version and the same timestamp
            // that buildKey derives its cipher key from.
            Request request = new Request.Builder().url(buildUrl())
                    .header("X-Client-Id", config.getUuid())
                    .header("X-Request-With", config.getClientVersion())
                    .header("t", timestamp)
                    .post(body.build())
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // A non-2xx response, or one with no body, becomes [HTTP status, "", "", reason].
                // The hooks then see the status as the code, with empty data and systime.
                if (!response.isSuccessful() || response.body() == null) {
                    return new String[]{String.valueOf(response.code()), "", "", response.message()};
                }
                JsonObject json = new JsonObject(response.body().string());
                // a reply without data hands the hooks null
                return new String[]{json.optString("code"), json.isNull("data") ? null : json.optString("data"),
                        json.optString("systime"), json.optString("msg")};
            }
        } catch (Exception e) {
            // Any exception from the call or from parsing the body is logged here.
            Logger.printStackTrace(e);
            // Null makes doInBackground try again when retry is on, and makes onPostExecute report
            // a network error.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] reply) {
        // The dialog is closed before any hook or callback runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A token-expired reply starts a refresh unless one is already running. The same reply
        // still goes on to handleFailure below.
        if (reply != null && TOKEN_EXPIRED_CODE.equals(reply[0]) && !RefreshTokenRequest.isRequestRunning()) {
            RefreshTokenRequest.getInstance(context).execute(false);
        }
        if (reply == null) {
            // A null reply bypasses handleFailure and reaches the callback directly, with an empty
            // code, the network-error string and 2001.
            notifyFailure("", context.getString(R.string.yb_network_error), 2001);
        } else if (userFamily) {
            if (SUCCESS_CODE.equals(reply[0])) {
                // User-family hooks get (code, systime, msg, data).
                onSuccess(reply[0], reply[2], reply[3], reply[1]);
            } else {
                handleFailure(reply[0], reply[2], reply[3], reply[1]);
            }
        } else if (SUCCESS_CODE.equals(reply[0])) {
            onSuccess(reply[0], reply[1], reply[2], reply[3]);
        } else {
            handleFailure(reply[0], reply[1], reply[2], reply[3]);
        }
        // Runs last, whatever the outcome.
        if (postRequestListener != null) {
            postRequestListener.onPostRequest();
        }
    }
}
