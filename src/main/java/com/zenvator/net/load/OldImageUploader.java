/*
 * Uploads one local image to a server API as a multipart form request and reports the outcome
 * through an UploadCallback. The constructor only stores its inputs and builds a loading dialog
 * the user cannot cancel. upload checks connectivity, then writes a padded temporary copy of the
 * image named with a randomized timestamp. It builds the request URL and headers from UserConfig
 * values, sends the request asynchronously and shows the dialog. Either response path dismisses
 * the dialog, deletes the temporary file, then maps the HTTP status and the JSON "code" field to
 * onSuccess or onFailure.
 */
package com.zenvator.net.load;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.zenvator.library.R;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import app.dialog.LoadingDialog;
import json.JsonException;
import json.JsonObject;
import app.userconfig.UserConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 通过 okhttp 实现对图片的上传。
 */

public class OldImageUploader {
    private Context context;
    private LoadingDialog progressDialog;
    private String apiPath;
    private String filePath;
    /**
     * The temporary padded copy that is actually sent, not the file at filePath; both response
     * paths delete it.
     */
    private File imageFile;

    /**
     * Receives every outcome once the connectivity check has passed.
     */
    private UploadCallback listener;

    public OldImageUploader(Context context, String apiPath, String filePath) {
        this.context = context;
        this.apiPath = apiPath;
        this.filePath = filePath;
        // One dialog per uploader; it stays up until one of the request callbacks dismisses it.
        progressDialog = new LoadingDialog(context, context.getString(R.string.yb_image_uploading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void upload() {

        // With no network only a toast is shown: the listener is not called and no temporary file
        // is created.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.yb_net_connect_failure_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        // The same timestamp names the temporary file and is sent in the "t" header, so both carry
        // one value per upload.
        final String timeStamp = FileUtils.randomizeTimestamp();
        try {
            imageFile = FileUtils.writePaddedImage(context, filePath, timeStamp);
        } catch (IOException e) {
            e.printStackTrace();
            // A local write failure is reported with an empty code and empty data plus the generic
            // request-failure message.
            if (listener != null) {
                listener.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
            }
            return;
        }

        final UserConfig userConfig = UserConfig.getInstance();
        // The URL is ip_port + "api-web/" + apiPath plus sep, token and update query parameters,
        // so apiPath "a/b" yields "<ip_port>api-web/a/b?sep=...&token=...&update=...".
        String httpUrl = userConfig.getUserValue("ip_port") + "api-web/" + apiPath + "?sep=" + userConfig.getSep()
                + "&token=" + userConfig.getUserValue("accessToken") + "&update=" + userConfig.getIgnoreVersions();
        // 只记录查询参数之前的部分，避免 token 写入日志
        Logger.info("OldImageUploadRequest", "httpUrl=" + httpUrl.substring(0, httpUrl.indexOf('?')));

        // 构建请求Body
        RequestBody fileBody = RequestBody
                .create(MediaType
                        .parse("image/jpeg"), imageFile);
        // The whole body is one form part named "file", carrying the temporary file under its own
        // name.
        MultipartBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", imageFile.getName(), fileBody)
                .build();

        // 文件名称，用作后台上传参数
        Logger.info("OldImageUploadRequest", "add file====" + imageFile.getName());

        // 构建请求
        Request request = new Request.Builder()
                .url(httpUrl)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("X-Client-Id", userConfig.getUuid())
                .addHeader("X-Request-With", userConfig.getClientVersion())
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(context))
                .addHeader("t", timeStamp)
                .post(requestBody)
                .build();

        // 创建OkHttpClient
        OkHttpClient okClient = new OkHttpClient
                .Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // 创建call并添加回调并执行上传
        okClient.newCall(request).enqueue(new HttpCallback() {
            @Override
            public void onNetworkError() {
                // Runs when the request got no HTTP response, so the dialog and temporary file are
                // cleaned up here, just as in the result path.
                progressDialog.dismiss();

                // 网络失败，删除临时 文件
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                }

                if (listener != null) {
                    String errorMsg;
                    // Connectivity is checked again at failure time: still online gives the
                    // request-failure text, offline gives the connection-failure text.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        errorMsg = context.getString(R.string.yb_request_failure_toast);
                    } else {
                        errorMsg = context.getString(R.string.yb_net_connect_failure_toast);
                    }
                    listener.onFailure("", "", errorMsg);
                }
            }

            @Override
            public void onResult(int code, final String body, String message) {

                // The full response body is logged here, unlike the URL, whose query string is cut
                // off.
                Logger.info("OldImageUploadRequest", "code=" + code + " body= " + body + " message=" + message);

                progressDialog.dismiss();

                // 删除临时 文件
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                }

                // With no listener the result is dropped, but only after the dialog and file are
                // cleaned up.
                if (listener == null) return;

                // Any status other than 200 is a generic failure and the body is ignored.
                if (code != 200) {
                    listener.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                } else {

                    // A 200 with a null or empty body is also treated as a failure.
                    if (TextUtils.isEmpty(body)) {
                        listener.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                        return;
                    }

                    try {
                        JsonObject json = new JsonObject(body);
                        // The systime value is read but not used.
                        JsonUtils.getString(json, "systime");
                        String data = JsonUtils.getString(json, "data");
                        String returnCode = JsonUtils.getString(json, "code");
                        String msg = JsonUtils.getString(json, "msg");
                        // Only the exact code "000000" counts as success, and only the data string
                        // is passed on; otherwise the server's code, data and msg go to onFailure
                        // as they are.
                        if ("000000".equals(returnCode)) {
                            listener.onSuccess(data);
                        } else {
                            listener.onFailure(returnCode, data, msg);
                        }
                    } catch (JsonException e) {
                        // Unparseable JSON falls back to the generic failure message.
                        listener.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                        Logger.printStackTrace(e);
                    }
                }
            }
        });

        // Shown after enqueue; it is dismissed by whichever callback path finishes the request.
        progressDialog.show();
    }

}
