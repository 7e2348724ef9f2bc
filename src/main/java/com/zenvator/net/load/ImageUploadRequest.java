/*
 * Uploads one image as a multipart POST on an AsyncTask and reports the server's JSON answer to an
 * UploadCallback. onPreExecute checks network, context and path and shows a non-cancelable loading
 * dialog; doInBackground may re-save a rotated copy, names the file from its digest, sends it
 * synchronously and wraps the outcome in a ResponseResult; onPostExecute removes any re-saved
 * copy, calls the callback and dismisses the dialog through onCancelled. setCallback must be
 * called before start, since the result paths call the callback without a null check.
 */
package com.zenvator.net.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import app.dialog.LoadingDialog;
import app.userconfig.UserConfig;
import model.ResponseResult;
import net.galletro.ProgressListener;
import digest.Md5Digest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

import json.JsonException;
import json.JsonObject;

/**
 * 图片上传请求【异步执行，自定义JOSN结果。】
 */
public class ImageUploadRequest extends AsyncTask<Void, Void, ResponseResult> {

    private Context context;

    private String apiPath;

    private String bizType;

    private String imagePath;

    private LoadingDialog loadingDialog;

    private UploadCallback callback;

    /**
     * Set only when doInBackground writes a re-saved copy; onPostExecute uses it to delete that
     * copy.
     */
    private String compressedPath;

    public ImageUploadRequest(Context context, String apiPath, String bizType, String filePath) {
        this.context = context;
        this.apiPath = apiPath;
        this.bizType = bizType;
        this.imagePath = filePath;
    }

    @Override
    protected ResponseResult doInBackground(Void... params) {
        // A decode that yields no bytes ends the task with code 400 and the yb_image_error text.
        byte[] imageBytes = BitmapUtils.decodeToJpegBytes(imagePath);
        if (imageBytes == null || imageBytes.length == 0) {
            return new ResponseResult(400, context.getString(R.string.yb_image_error));
        }
        String localPath = imagePath;
        // Only the JPEG byte size decides: 1024 bytes or fewer uploads the original file, more
        // re-decodes it rotated and uploads a saved copy. Example: a 500-byte result sends
        // imagePath, a 2048-byte result sends the new saved path.
        if (imageBytes.length > 1024) {
            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(imagePath);
            localPath = BitmapUtils.saveBitmap(context, bitmap, "image/*");
            compressedPath = localPath;
        }
        String timestamp = FileUtils.randomizeTimestamp();

        UserConfig session = UserConfig.getInstance();
        String ip = session.getUserValue("ip_port");
        String httpUrl = ip + "api-web/" + apiPath + "?sep="
                + session.getSep() + "&token=" + session.getUserValue("accessToken") + "&update=" + session.getIgnoreVersions();
        Logger.info("ImageUploadRequest", "httpUrl=" + ip + "api-web/" + apiPath);

        // The digest is taken from the bytes actually sent, while the extension comes from the
        // original path and falls back to "jpg" when it has none.
        byte[] imageBtyes = FileUtils.readBytes(localPath);
        String base64Url = Md5Digest.digestBytesHex(imageBtyes);
        String fileExtension = FileUtils.getFileExtension(imagePath);
        String fileName = HttpUtils.buildFileName(bizType, 1, base64Url, TextUtils.isEmpty(fileExtension) ? "jpg" : fileExtension);
        File file = new File(localPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .build();
        Logger.info("ImageUploadRequest", "add file====" + fileName);
        Request request = new Request.Builder().url(httpUrl)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("X-Client-Id", session.getUuid())
                .addHeader("X-Request-With", session.getClientVersion())
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(context))
                .addHeader("t", timestamp)
                .post(HttpUtils.createProgressBody(multipartBody, new ProgressListener() {

                    @Override
                    public void onProgress(long currentBytes, long contentLength) {
                        // Once every byte has been written, the dialog text switches to the
                        // yb_image_distinguishing string while the server responds.
                        if (currentBytes >= contentLength) {
                            loadingDialog.setMessage(context.getString(R.string.yb_image_distinguishing));
                        }
                    }
                }))
                .build();
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .sslSocketFactory(HttpUtils.createSslSocketFactory(), new HttpUtils.PlatformTrustManager())
                .hostnameVerifier(new HttpUtils.PlatformHostnameVerifier())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        try {
            // execute blocks this background thread until the response arrives; only a 200
            // response has its body read and kept.
            Response response = client.newCall(request).execute();
            int code = response.code();
            if (code == 200) {
                String json = response.body().string();
                return new ResponseResult(code, json);
            } else {
                return new ResponseResult(code);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // A ConnectTimeoutException maps to 408 with no message; any other error maps to 400
            // with text chosen by current connectivity.
            if (e instanceof ConnectTimeoutException) {
                return new ResponseResult(408);
            } else {
                String mess;
                if (NetworkUtils.isNetworkConnected(context)) {
                    mess = context.getString(R.string.yb_request_failure_toast);
                } else {
                    mess = context.getString(R.string.yb_net_connect_failure_toast);
                }
                return new ResponseResult(400, mess);
            }
        }
    }

    @Override
    protected void onPostExecute(ResponseResult result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(compressedPath)) {
            File file = new File(compressedPath);
            // The file is removed from disk only when its MediaStore row was deleted; if no row
            // matches, the file stays.
            int ret = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{compressedPath});
            if (ret > 0) {
                file.delete();
            }
        }
        int status = result.getCode();
        // Non-200 results, including the 400 and 408 built in doInBackground, pass the
        // ResponseResult content as the message.
        if (status != 200) {
            callback.onFailure("", "", result.getContent());
        } else {
            if (TextUtils.isEmpty(result.getContent())) {
                callback.onFailure("", "", context.getString(R.string.yb_request_failure_toast));
                // onCancelled is called directly here and at the end only to dismiss the loading
                // dialog; it does not cancel the task.
                onCancelled();
                return;
            }
            try {
                Logger.info("ImageUploadRequest", "result=" + result.getContent());
                JsonObject object = new JsonObject(result.getContent());
                String date = JsonUtils.getString(object, "systime");
                String data = JsonUtils.getString(object, "data");
                String errcode = JsonUtils.getString(object, "code");
                String errmsg = JsonUtils.getString(object, "msg");
                // A JSON "code" of "000000" means success and passes "data" on; a parse error
                // reports the HTTP status as the error code.
                if ("000000".equals(errcode)) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(errcode, data, errmsg);
                }
            } catch (JsonException e) {
                callback.onFailure(String.valueOf(status), "", context.getString(R.string.yb_request_failure_toast));
                Logger.printStackTrace(e);
            }
        }
        onCancelled();
    }

    /**
     * 开始异步任务
     */
    public void start() {
        // Runs at most once: calls after the task has started or finished do nothing.
        // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of queueing on the serial
        // executor.
        if (this.getStatus() == Status.PENDING) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        // Also invoked by the framework instead of onPostExecute when onPreExecute cancels the
        // task; the dialog is dismissed only while the context is still valid.
        super.onCancelled();
        if (NetworkUtils.isContextValid(context)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Each failed precheck calls cancel(true) and returns before any dialog is shown.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.yb_net_connect_failure_toast, Toast.LENGTH_SHORT).show();
            cancel(true);
            return;
        }
        if (!NetworkUtils.isContextValid(context)) {
            cancel(true);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            cancel(true);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, context.getString(R.string.yb_image_uploading));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

}
