/*
 * Downloads and installs a new app version described by a VersionModel passed as "versionModel".
 * initData lists the description lines, and for a version marked important ("1") it closes every
 * other activity. The update button checks the storage write permission, requesting it with
 * request code 1 if needed, and then download streams the APK with OkHttp into a fixed file on
 * external storage while a wrapped response body reports progress to the bar. When the listener
 * reports the end of the body, installApk compares the file's signatures with the installed app's
 * and opens the system installer. downloadCall doubles as the "download in progress" flag, which
 * resetDownloadState clears.
 */
package com.zenvator.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.async.UpdateApkAdapter;

import app.dialog.MessageDialog;

import model.VersionModel;

import net.galletro.ProgressListener;
import net.galletro.ProgressResponseBody;

import com.zenvator.library.R;
import com.zenvator.net.load.HttpCallback;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新程序前台提醒
 */
public class UpdateApkActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText;
    private ListView listView;
    private Button updateButton;
    private TextView descLabel;
    private ProgressBar progressBar;
    /**
     * Fixed file at the external storage root. Each download replaces it, and installApk reads it
     * from here.
     */
    private static final String apkFilePath = Environment.getExternalStorageDirectory() + File.separator + "yibao_doctor.apk";
    private VersionModel versionModel;
    /**
     * Non-null from the moment a download is queued until resetDownloadState runs. While it is
     * set, download returns at once, so repeated taps cannot start a second download.
     */
    private Call downloadCall;

    @Override
    protected void initData() {
        versionModel = (VersionModel) getIntent().getSerializableExtra("versionModel");
        titleText.setText(getString(R.string.yb_update_apk_content, getString(R.string.app_name), versionModel.getVersionName()));
        // Split takes a regex, so the bar is escaped. For example "Fix A|Fix B" becomes two list
        // rows.
        String[] desc = versionModel.getDescription().split("\\|");
        ArrayAdapter<String> adapter = new UpdateApkAdapter(this);
        adapter.addAll(desc);
        listView.setAdapter(adapter);

        // For an important version, every other activity is finished and only this screen stays
        // open.
        if("1".equals(versionModel.getIsImportant())){
            getBaseApp().finishOtherActivities(UpdateApkActivity.this);
        }
    }

    private boolean hasSameSignature(String archivePath){
        PackageManager pm = getPackageManager();
        // Reads the downloaded archive's signatures. Missing package info or an empty signature
        // list counts as a mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0){
            return false;
        }
        try {
            PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two arrays element by element in order, so the archive
            // must carry exactly the installed package's signatures.
            return appInfo.signatures != null && Arrays.equals(archiveInfo.signatures, appInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    private void installApk(){
        // On a mismatch the archive is deleted and installation is abandoned with a failure toast.
        // The activity stays open so the user can retry.
        if(!hasSameSignature(apkFilePath)){
            new File(apkFilePath).delete();
            showLongToast(R.string.yb_upload_apk_failed_toast);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri apkFileUri = FileUtils.getUriForPath(UpdateApkActivity.this, apkFilePath);
        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task, and GRANT_READ_URI_PERMISSION lets it
        // read the APK through the Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }

    private void resetDownloadState(){
        updateButton.setEnabled(true);
        updateButton.setText(R.string.yb_update_apk_btn_update_immediately);
        progressBar.setProgress(0);
        // Clearing the call is what lets the next download() get past its early return.
        downloadCall = null;
    }

    private void download(){
        // A download is already queued or running.
        if(downloadCall != null){
            return;
        }
        if(!NetworkUtils.isNetworkConnected(UpdateApkActivity.this)) {
            showLongToast(R.string.yb_net_connect_failure_toast);
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showLongToast(R.string.yb_screen_contacts_edit_photo_noSDCARD);
            return;
        }
        final String downloadUrl = versionModel.getDownloadUrl();
        // Rejects an empty URL and any URL not beginning with "http". https URLs pass this check.
        if(TextUtils.isEmpty(downloadUrl) || !downloadUrl.startsWith("http")){
            showLongToast(R.string.yb_upload_apk_failed_toast);
            return;
        }
        // The button stays disabled and shows "connecting" until the progress listener's onStart
        // switches the label to "updating".
        updateButton.setEnabled(false);
        updateButton.setText(R.string.yb_update_apk_btn_connecting);
        Request request = new Request.Builder().url(downloadUrl).build();

        // A new client is built for each download. Its interceptor wraps every response body, so
        // reading the body drives the progress callbacks below.
        downloadCall = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                // 包装响应体以监听下载进度
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                    @Override
                    public void onStart() {
                        updateButton.setEnabled(false);
                        updateButton.setText(R.string.yb_update_apk_btn_updating);
                    }
                    @Override
                    public void onProgress(long bytesReaded, long totalBytes) {
                        // Skips updates when the total length is unknown or zero, which also
                        // avoids dividing by zero.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // Multiplying before dividing keeps whole-percent precision, and long
                        // arithmetic avoids overflow. For example 2,500,000 of 10,000,000 bytes
                        // gives 25.
                        int progress = (int) (bytesReaded * 100/ totalBytes);
                        progressBar.setProgress(progress);
                    }
                    @Override
                    public void onFinish() {
                        // State is reset before installing, so the button is usable again if the
                        // signature check fails.
                        resetDownloadState();
                        installApk();
                    }
                })).build();
            }
        }).retryOnConnectionFailure(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build().newCall(request);

        downloadCall.enqueue(new HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.v("UpdateApkActivity", "the request was successfully received, understood, and accepted.");
                    File outputFile = new File(apkFilePath);
                    // Removes any file left by an earlier download before writing.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    InputStream is = response.body().byteStream();
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies 1 KB at a time until end of stream. Reading through the wrapped
                        // body is what feeds the progress listener set up in the interceptor.
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        // Passes the response to HttpCallback's default handling only after the
                        // file has been written completely.
                        super.onResponse(call, response);
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                        // A write or read failure is routed to onFailure instead of the success
                        // path.
                        onFailure(call, e);
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    super.onResponse(call, response);
                }
            }

            @Override
            public void onResult(int code, String responseContent, String errorMsg) {
                // A 2xx code is only logged here. Installation is started from the progress
                // listener's onFinish.
                if (code >= 200 && code < 300) {
                    Log.i("UpdateApkActivity", "OkHttp response is successful. Code is: " + code);
                } else {
                    Log.i("UpdateApkActivity", "OkHttp response is not successful. Code is: " + code);
                    // 408 (request timeout) is reported as a connection failure, and any other
                    // non-2xx code gets the generic failure toast.
                    if(code == 408){
                        showLongToast(R.string.yb_net_connect_failure_toast);
                    } else {
                        showLongToast(R.string.yb_upload_apk_failed_toast);
                    }
                }
                // Every result ends by restoring the button and bar and clearing downloadCall.
                resetDownloadState();
            }

            @Override
            public void onNetworkError() {
                // No failure toast is shown when the call was canceled, as dismissUpdate does.
                if(!downloadCall.isCanceled()){
                    showLongToast(R.string.yb_upload_apk_failed_toast);
                }
                resetDownloadState();
            }
        });
    }

    /**
     * 忽略版本
     */
    private void dismissUpdate(){
        // Stops a download that has already been started before leaving.
        if(downloadCall != null && downloadCall.isExecuted()){
            downloadCall.cancel();
        }
        // Declining an important version exits the app with the low-version message. Declining an
        // optional one stores its version code under "ignoreVersionKey" and just closes this
        // screen.
        if("1".equals(versionModel.getIsImportant())){
            getBaseApp().exitWithDelay(0, R.string.yb_version_low_toast);
        }else{
            getSession().putString("ignoreVersionKey", versionModel.getVersionCode());
            finish();
        }
    }

    @Override
    protected void initEvents() {
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Once a download has been started, back asks for confirmation and only the positive
        // button dismisses. Otherwise back dismisses at once.
        if(downloadCall != null && downloadCall.isExecuted()){
            MessageDialog.showTwoButtons(UpdateApkActivity.this, getString(R.string.yb_tips),
                    getString(R.string.yb_update_dialog_content),
                    getString(R.string.yb_cancel),
                    getString(R.string.yb_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dismissUpdate();
                            }
                        }
                    });
        }else{
            dismissUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == updateButton){
            // The download is started only with write permission. Without it, the permission
            // dialog is requested and the download resumes from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                download();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in onClick. An empty result array, as when the request is
        // interrupted, is treated like a denial.
        if (requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                download();
            } else {
                showLongToast(R.string.yb_update_no_permission);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_apk;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_updateapk_title, true);
        listView = (ListView) findViewById(R.id.list);
        // The header is inflated with the list as parent but not attached. addHeaderView then
        // makes it the first row, so the title, button and bar scroll with the description list.
        View header = LayoutInflater.from(UpdateApkActivity.this).inflate(R.layout.header_update_apk, listView, false);
        titleText = (TextView) header.findViewById(R.id.tvTitle);
        updateButton = (Button) header.findViewById(R.id.btnUpdate);
        descLabel = (TextView) header.findViewById(R.id.tvDescLable);
        progressBar = (ProgressBar) header.findViewById(R.id.progress_horizontal);
        // A maximum of 100 matches the whole-percent values computed in onProgress.
        progressBar.setMax(100);
        listView.addHeaderView(header);
        descLabel.setText(getString(R.string.yb_update_apk_update_content_lable, getString(R.string.app_name)));
    }

    @Override
    protected boolean needLogin() {
        return false;
    }
}
