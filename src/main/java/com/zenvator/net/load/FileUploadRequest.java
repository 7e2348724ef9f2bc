/*
 * Uploads a set of local files to the server, one asynchronous multipart POST per file, and tracks
 * how many are still pending. upload checks connectivity, stores the file count in the shared
 * UserConfig under moduleKey and id, then enqueues one OkHttp call per entry; each HttpCallback
 * result arrives on the main thread, decrements that count through notifyFileDone and, if a
 * callback is set, reports the server's JSON outcome. When the last pending file finishes, a
 * broadcast carries the id under the moduleKey extra.
 */
package com.zenvator.net.load;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.zenvator.library.R;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import app.userconfig.UserConfig;
import net.galletro.ProgressListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import json.JsonException;
import json.JsonObject;

/**
 * 文件上传请求
 * 异步执行，自定义JOSN结果。
 */
public class FileUploadRequest {

    /**上下文**/
    private Context context;

    /**API路径**/
    private String apiPath;

    /**
     * Each key is sent as the form file name and its value is the local path of the file whose
     * bytes are sent.
     */
    private Map<String, String> filePaths;

    /**用户会话对象**/
    private UserConfig session;
    private UploadCallback callback;
    /**
     * 请求进度监听器
     */
    private ProgressListener progressListener;

    public FileUploadRequest(Context context, String apiPath, Map<String, String> filePaths) {
        this.context = context;
        this.apiPath = apiPath;
        this.filePaths = filePaths;
        session = UserConfig.getInstance();
    }

    /**
     * Reads the pending count before decrementing, so the broadcast fires on the call that takes
     * it from 1 to 0. Example: 3 files give 3 to 2, 2 to 1, 1 to 0, and only the third call
     * broadcasts. Results are delivered on the main looper, so these read-then-write steps do not
     * interleave.
     */
    private void notifyFileDone(String moduleKey, String id) {
        int fileCount = session.getUploadValue(moduleKey, id);
        session.putUploadValue(moduleKey, id, fileCount - 1);
        if (fileCount == 1) {
            Intent intent = new Intent(BroadcastActions.HEALTH_RECORD_UPLOAD_IMG_SUCCESS_ACTION);
            intent.putExtra(moduleKey, id);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送上传请求
     *
     * @param moduleKey
     *            模块键值
     * @param id
     */
    public void upload(final String moduleKey, final String id) {
        // Without a network only a toast is shown; no count is stored and no callback is called.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.yb_net_connect_failure_toast, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (filePaths == null || filePaths.isEmpty()) {
            return;
        }

        String ip = session.getUserValue("ip_port");
        // The URL carries the sep, token and update query values from the session; the log line
        // below records it without them.
        String httpUrl = ip + "api-web/" + apiPath + "?sep="
                + session.getSep() + "&token=" + session.getUserValue("accessToken") + "&update=" + session.getIgnoreVersions();
        Logger.info("FileUploadRequest", "httpUrl=" + ip + "api-web/" + apiPath);

        // Stored before any call is enqueued so the count exists when the first result comes back;
        // it overwrites any earlier count for the same moduleKey and id.
        session.putUploadValue(moduleKey, id, filePaths.size());
        for (String filePath : filePaths.keySet()) {
            File file = new File(filePaths.get(filePath));
            // Each file gets its own body, request and client; nothing is shared between the
            // calls.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", filePath, fileBody)
                    .build();
            Logger.info("FileUploadRequest", "add file====" + filePath);

            Request request = new Request.Builder().url(httpUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("X-Client-Id", session.getUuid())
                    .addHeader("X-Request-With", session.getClientVersion())
                    .addHeader("User-Agent", WebSettings.getDefaultUserAgent(context))
                    .addHeader("t", String.valueOf(System.currentTimeMillis()))
                    .post(HttpUtils.createProgressBody(multipartBody, progressListener))
                    .build();
            OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                    .sslSocketFactory(HttpUtils.createSslSocketFactory(), new HttpUtils.PlatformTrustManager())
                    .hostnameVerifier(new HttpUtils.PlatformHostnameVerifier())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            HttpCallback callbck = new HttpCallback() {

                @Override
                public void onResult(int code, String sysTime, String data) {
                    // Per HttpCallback, the second argument (named sysTime here) holds the
                    // response body and the third holds the HTTP status message.
                    Logger.info("FileUploadRequest", "code=" + code + " body= " + sysTime + " message=" + data);
                    // The count advances before the callback check, so pending files are tracked
                    // even when no callback is set.
                    notifyFileDone(moduleKey, id);
                    if(callback!=null) {
                        if (code == 200) {
                            if (TextUtils.isEmpty(sysTime)) {
                                callback.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                                return;
                            }
                            try {
                                JsonObject object = new JsonObject(sysTime);
                                String date = JsonUtils.getString(object, "systime");
                                String jsonData = JsonUtils.getString(object, "data");
                                String errcode = JsonUtils.getString(object, "code");
                                String errmsg = JsonUtils.getString(object, "msg");
                                // Server-level success is a JSON "code" of "000000"; any other
                                // code goes to onFailure with the "data" and "msg" values, while a
                                // non-200 HTTP status is reported with that status as the error
                                // code.
                                if ("000000".equals(errcode)) {
                                    callback.onSuccess(jsonData);
                                } else {
                                    callback.onFailure(errcode, jsonData, errmsg);
                                }
                            } catch (JsonException e) {
                                callback.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                                Logger.printStackTrace(e);
                            }
                        } else {
                            callback.onFailure(String.valueOf(code), "", context.getString(R.string.yb_request_failure_toast));
                        }
                    }
                }

                @Override
                public void onNetworkError() {
                    Logger.info("FileUploadRequest", "error====id=" + id);
                    notifyFileDone(moduleKey, id);
                    if (callback != null) {
                        String mess;
                        // The message tells a lost connection apart from other request failures,
                        // judged by connectivity at the time of the error.
                        if (NetworkUtils.isNetworkConnected(context)) {
                            mess = context.getString(R.string.yb_request_failure_toast);
                        } else {
                            mess = context.getString(R.string.yb_net_connect_failure_toast);
                        }
                        callback.onFailure("", "", mess);
                    }
                }

            };
            // enqueue returns at once; results arrive later through callbck on the main thread.
            client.newCall(request).enqueue(callbck);
        }
    }
}
