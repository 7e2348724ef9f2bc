/*
 * Runs without a layout. It opens the system chooser for images, optionally with the camera, turns
 * what comes back into local file paths and cuts them to the allowed count. It then optionally
 * crops each picture to a centred square and either returns the paths or uploads the first one and
 * returns it with the server's reply. Each exit from onActivityResult ends in finish, directly or
 * from the upload callback. Only returnResult sets RESULT_OK; other exits leave the default
 * cancelled result.
 */
package com.zenvator.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvator.library.R;
import com.zenvator.net.load.OldImageUploader;
import com.zenvator.net.load.UploadCallback;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图页（无界面）：打开系统选图（可带相机），取得图片路径，按需裁剪、上传，
 * 以 "select_result" 返回路径列表；上传时返回 [本地路径, 服务器返回的数据]。
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_PHOTO_TYPE = "photo_type";
    public static final String EXTRA_UPLOAD_PATH = "upload_path";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_AUTO_UPLOAD = "auto_upload";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation launches the chooser. After recreation, the pending result comes
        // back to the new instance, and launching again would open a second chooser.
        if (savedInstanceState == null) {
            startActivityForResult(createPickIntent(), REQUEST_PICK);
        }
    }

    private Intent createPickIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple picks are asked for only when the select mode is the MULTI constant.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getSerializableExtra(EXTRA_SELECT_MODE) == SelectMode.MULTI);
        Intent chooser = Intent.createChooser(pick, null);
        // The camera entry is shown unless the caller passes false.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            // 相机不带输出路径，拍得的照片以缩略图放在返回的 "data" 里
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        return chooser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers a cancelled chooser and an empty reply; the screen just closes.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<String> paths = readPaths(data);
        // No max count means no limit, and any mode other than MULTI, including none, allows one
        // picture. Example: MULTI with max 3 and five pictures picked keeps the first three;
        // single mode with two pictures keeps the first.
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        if (getIntent().getSerializableExtra(EXTRA_SELECT_MODE) != SelectMode.MULTI) {
            maxCount = 1;
        }
        while (paths.size() > maxCount) {
            paths.remove(paths.size() - 1);
        }
        // Reached when nothing could be read or copied.
        if (paths.isEmpty()) {
            Toast.makeText(this, R.string.yb_image_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            for (int i = 0; i < paths.size(); i++) {
                // A picture that cannot be cropped keeps its own path.
                paths.set(i, cropSquare(paths.get(i)));
            }
        }
        String uploadPath = getIntent().getStringExtra(EXTRA_UPLOAD_PATH);
        // An avatar is uploaded even without the auto-upload flag, but only when an upload path is
        // given; otherwise the local paths are returned.
        boolean upload = getIntent().getBooleanExtra(EXTRA_AUTO_UPLOAD, false)
                || getIntent().getSerializableExtra(EXTRA_PHOTO_TYPE) == PhotoType.AVATAR;
        if (upload && !TextUtils.isEmpty(uploadPath)) {
            // Only the first path is uploaded.
            upload(uploadPath, paths.get(0));
        } else {
            returnResult(paths);
        }
    }

    private ArrayList<String> readPaths(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multi-selection arrives as ClipData, a single pick as the data Uri, and a camera shot
        // as a Bitmap in "data", which is saved to a file; the first source present is used.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPath(paths, clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addPath(paths, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            String path = BitmapUtils.saveBitmap(this, (Bitmap) data.getExtras().get("data"), "image/*");
            if (!TextUtils.isEmpty(path)) paths.add(path);
        }
        return paths;
    }

    /**
     * 媒体库里的图片直接用其路径，其他来源复制到临时文件
     */
    private void addPath(ArrayList<String> paths, Uri uri) {
        String path = FileUtils.getPathFromUri(this, uri);
        // When the Uri has no file path, its content is streamed into a new temporary image file.
        if (TextUtils.isEmpty(path)) {
            path = FileUtils.createTempImagePath(this);
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // A null stream or an IOException skips this picture without affecting the others.
                if (in == null) return;
                try (OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                Logger.printStackTrace(e);
                return;
            }
        }
        paths.add(path);
    }

    private String cropSquare(String path) {
        Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(path);
        // If the image cannot be decoded, the original path is kept.
        if (bitmap == null) return path;
        // Takes the largest centred square. Example: 4000 × 3000 gives size 3000, an x offset of
        // (4000 − 3000) / 2 = 500 and a y offset of 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        String cropped = BitmapUtils.saveBitmap(this, square, "image/*");
        return TextUtils.isEmpty(cropped) ? path : cropped;
    }

    private void upload(String apiPath, final String path) {
        OldImageUploader uploader = new OldImageUploader(this, apiPath, path);
        uploader.setListener(new UploadCallback() {
            @Override
            public void onSuccess(String data) {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                // The result is a two-item list: index 0 is the local path and index 1 the server
                // data string.
                result.add(data);
                returnResult(result);
            }

            @Override
            public void onFailure(String errorCode, String data, String errorMsg) {
                // On failure the error is shown and the screen closes without a result.
                Toast.makeText(PhotoPickerActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        uploader.upload();
        // 没有网络时 upload 只提示，不再回调
        if (!NetworkUtils.isNetworkConnected(this)) {
            finish();
        }
    }

    private void returnResult(ArrayList<String> paths) {
        Intent result = new Intent();
        // The caller reads the list under EXTRA_RESULT.
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
