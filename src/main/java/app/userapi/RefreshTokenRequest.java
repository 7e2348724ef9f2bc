/*
 * Refreshes the login token at "v36/m/login/refresh". Callers get an instance from getInstance and
 * queue requests with addPendingRequest. While a refresh is RUNNING, getInstance returns the same
 * instance, so concurrent callers queue on one refresh. On success it saves the new "resp" cipher,
 * broadcasts REFRESH_TOKEN_ACTION, and then re-executes each queued request through the handler. A
 * missing refresh token, a server failure or a parse error logs the user out, with a toast only
 * when a userId is stored.
 */
package app.userapi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import json.JsonObject;
import api.ApiRequest;

import com.netease.nim.common.login.LogoutHelper;
import com.zenvator.library.R;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshTokenRequest extends ApiRequest<Void> {

    /**
     * Holds the most recent instance; it is replaced whenever it is not running and set to null on
     * cancel.
     */
    private static RefreshTokenRequest instance;

    private List<ApiRequest> pendingRequests = new ArrayList<ApiRequest>();
    // Re-sends the requests that waited for the token refresh
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Iterator<ApiRequest> iter = pendingRequests.iterator();
            while (iter.hasNext()) {
                ApiRequest request = iter.next();
                request.execute(false);
            }
            // The queue is cleared after the loop, so each queued request is re-sent once per
            // successful refresh.
            pendingRequests.clear();
            return false;
        }
    });

    private void handleTokenTimeout() {
        String userId = getUserStore().getUserValue("userId");
        if(!TextUtils.isEmpty(userId)) {
            Toast.makeText(getContext(), R.string.yb_login_token_timeout, Toast.LENGTH_SHORT).show();
        }

        LogoutHelper.logout();
    }

    private RefreshTokenRequest(Context context) {
        super(context, "user_port", "v36/m/login/refresh");

        String refreshToken = getUserStore().getUserValue("refreshToken");
        setToken(refreshToken);
    }

    /**
     * An AsyncTask can execute only once, so a finished instance is replaced by a fresh one.
     * Example: call one creates A, calls made while A runs get A, and a call made after A finishes
     * gets a new B.
     */
    public synchronized static RefreshTokenRequest getInstance(Context context) {
        if(!isRequestRunning()) {
            instance = new RefreshTokenRequest(context);
        }
        return instance;
    }

    /**
     * An instance that has been created but not yet executed is PENDING, not RUNNING, so a further
     * getInstance call replaces it.
     */
    public static boolean isRequestRunning() {
        AsyncTask current = instance;
        return current != null && current.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public void performRequest() {
        String refreshToken = getUserStore().getUserValue("refreshToken");
        // The token is read again at send time, and the request is skipped entirely when the token
        // is empty.
        if(TextUtils.isEmpty(refreshToken)) {
            handleTokenTimeout();
        } else {
            super.performRequest();
        }
    }

    public void addPendingRequest(ApiRequest request) {
        pendingRequests.add(request);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        instance = null;
    }

    @Override
    protected void handleFailure(String reqCode, String resultNo, String resultInfo, String errorCode) {
        handleTokenTimeout();
    }

    @Override
    protected void onSuccess(String reqCode, String resultNo, String resultInfo, String data) {
        try {
            JsonObject resp = new JsonObject(data);
            String userCipher = JsonUtils.getString(resp, "resp");
            getUserStore().saveLoginInfo(userCipher, getTimestamp());

            Intent intent = new Intent(BroadcastActions.REFRESH_TOKEN_ACTION);
            getContext().sendBroadcast(intent);

            // Posted only after the new login info is saved, so the re-executed requests run after
            // the save.
            handler.sendEmptyMessage(0);
        } catch(Exception e) {
            Logger.printStackTrace(e);
            handleTokenTimeout();
        }
    }
}
