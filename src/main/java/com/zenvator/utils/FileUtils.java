/*
 * Builds the app's storage folders on external storage, converts between files, paths and Uris,
 * reads and writes file bytes, and downloads files. The folder methods form one chain:
 * getRootDirectory picks a base folder, getSubDirectory or getUserDirectory add a level under it
 * (the user level named by digestUtf8Hex of the stored userId), and the ForType methods map a
 * MIME-like key to the final folder name. Every step creates missing directories, so a returned
 * path can be written to at once. randomizeTimestamp yields a string whose second-to-last digit is
 * never 0, and that digit is the count writePaddedImage uses for its random bytes.
 */
package com.zenvator.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.zenvator.net.load.HttpCallback;

import app.userconfig.UserConfig;
import digest.Md5Digest;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {

    /**
     * Shared generator for randomDigits, so repeated calls draw from one sequence rather than
     * reseeding each time.
     */
    private static Random random = new Random();

    /**
     * Reads the whole file into memory in 1 KB chunks. If the file is missing or unreadable, the
     * error is logged and null is returned, so callers must check for null instead of catching.
     */
    public static byte[] readBytes(String filePath) {
        byte[] bytes = null;
        try {
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            try {
                while ((n = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }
            } finally {
                fileInputStream.close();
            }
            outputStream.close();

            // ByteArrayOutputStream keeps its buffer after close, so taking the bytes here still
            // returns everything written.
            bytes = outputStream.toByteArray();
        } catch (IOException e) {
            Logger.printStackTrace(e);
        }
        return bytes;
    }

    /**
     * 取得当前时间字串，倒数第二位为0时替换为随机数字
     */
    public static String randomizeTimestamp() {
        // Epoch milliseconds as decimal digits; ch.length - 2 is the tens digit. Example: a value
        // ending "105" has '0' there and may become "...165", while one ending "134" is returned
        // unchanged.
        char[] ch = String.valueOf(System.currentTimeMillis()).toCharArray();
        if (ch[ch.length - 2] == '0') {
            // nextInt(8) gives 0 to 7, so the digit written is 1 to 8 and never 0 or 9.
            int num = new Random().nextInt(8) + 1;// 1~8
            ch[ch.length - 2] = (char) (num + '0');
        }
        return String.valueOf(ch);
    }

    /**
     * Returns only a path; no file is created, only its temp folder under the shared images
     * directory. The name has one-second resolution, so two calls in the same second give the same
     * path.
     */
    public static String createTempImagePath(Context context) {
        File imagePath = new File(getDirectoryForType(context, "images").getAbsolutePath() + File.separator + "temp");
        if (!imagePath.exists())
            imagePath.mkdirs();
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        formatter.setTimeZone(DateUtils.shanghaiTimeZone);
        String fileName = "File-IMG_" + formatter.format(currentTime) + ".jpg";
        return imagePath.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Get file extension name, without (.)
     *
     * @param fileName Original file name string
     * @return Extension name of file
     */
    public static String getFileExtension(String fileName) {
        // Uses the last dot, so "a.tar.gz" gives "gz", "name." gives "" and a name with no dot
        // gives "". A null name throws.
        int dotPos = fileName.lastIndexOf(".");
        if (dotPos >= 0) {
            return fileName.substring(dotPos + 1);
        }
        return "";
    }

    /**
     * 根据文件Md5值进行二级目录Hash并返回完整存放路径，避免同一目录下以过多文件
     *
     * @param md5        文件摘要
     * @param subDir     文件类型，如 image/*、audios/*、video/*
     * @param doSaveUser 为true时存放于公共目录，否则存放于个人目录
     * @return 文件存放路径
     */
    public static String getHashedDirectory(Context context, String md5, String subDir, boolean doSaveUser) {
        // md5 needs at least four characters or substring throws. Example: md5 "ab12ef..."
        // resolves to <type dir>/ab/12, which splits files over up to 256 × 256 subfolders.
        if (TextUtils.isEmpty(md5))
            return "";
        String md5Level1 = md5.substring(0, 2);
        String md5Level2 = md5.substring(2, 4);
        File file = getDirectoryForType(context, subDir);
        // True keeps the shared folder from getDirectoryForType; false switches to the per-user
        // folder of the same type.
        if (!doSaveUser) {
            file = getUserDirectoryForType(context, subDir);
        }
        file = new File(file.getAbsolutePath() + File.separator + md5Level1 + File.separator + md5Level2);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Builds n characters, each from nextInt(9), so each digit is 0 to 8. n = 3 may give "507"; n
     * = 0 gives "".
     */
    private static String randomDigits(int n) {
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < n; i++) {
            prefix.append(random.nextInt(9));
        }
        return prefix.toString();
    }

    /**
     * android上Uri转换Path路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A Uri without a scheme is treated as a plain path, and a file Uri gives its path
        // directly.
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content Uris, only the first row's DATA column is read. The result stays null
            // when the provider returns no cursor, no rows or no such column, and for any other
            // scheme.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public static File getDirectoryForType(Context context, String mime) {
        String subDir = "docs";
        if ("image/avatar".equals(mime))
            subDir = "avatar";
        else if ("image/*".equals(mime))
            subDir = "images";
        else if ("image/thumbnail".equals(mime))
            subDir = "Thumbnails";
        else if ("video/*".equals(mime))
            subDir = "videos";
        else if ("audios/*".equals(mime))
            subDir = "audios";
        return getSubDirectory(context, subDir);
    }

    /**
     * When the external storage root is writable, the tree is <external>/zenvator/<user role>, so
     * each role gets its own folders. Otherwise the folder from StorageUtils.getStorageDir is
     * used. mkdirs is attempted but its result is not checked.
     */
    public static String getRootDirectory(Context context) {
        File baseDir = Environment.getExternalStorageDirectory();
        if (!baseDir.canWrite()) {
            baseDir = StorageUtils.getStorageDir(context, context.getPackageName());
        } else {
            baseDir = new File(baseDir.getAbsolutePath() + File.separator + "zenvator" + File.separator + UserConfig.getInstance().getUserRole());
        }
        if (!baseDir.exists())
            baseDir.mkdirs();
        return baseDir.getAbsolutePath();
    }

    private static File getSubDirectory(Context context, String subDir) {
        String baseDir = getRootDirectory(context);
        File file = new File(baseDir + File.separator + subDir);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Android 7.0开始需自行兼容File到Uri的转换
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getUriForPath(Context context, String path) {
        return getUriForFile(context, new File(path));
    }

    /**
     * Uses the same key-to-folder table as getDirectoryForType but places the folder under the
     * per-user directory, so the two lists must stay in step.
     */
    public static File getUserDirectoryForType(Context context, String mime) {
        String subDir = "docs";
        if ("image/avatar".equals(mime))
            subDir = "avatar";
        else if ("image/*".equals(mime))
            subDir = "images";
        else if ("image/thumbnail".equals(mime))
            subDir = "Thumbnails";
        else if ("video/*".equals(mime))
            subDir = "videos";
        else if ("audios/*".equals(mime))
            subDir = "audios";
        return getUserSubDirectory(context, subDir);
    }

    /**
     * Reads the user id and role from UserConfig on every call, so the path follows whichever user
     * and role are current at that moment.
     */
    private static String getUserDirectory(Context context) {
        UserConfig userConfig = UserConfig.getInstance();
        String baseDir = getRootDirectory(context);
        File file = new File(baseDir + File.separator + Md5Digest.digestUtf8Hex(userConfig.getUserValue("userId")));
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    private static File getUserSubDirectory(Context context, String subDir) {
        String baseDir = getUserDirectory(context);
        File file = new File(baseDir + File.separator + subDir);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Unlike getPathFromUri, any scheme other than file, including none, goes to the content
     * query. The cursor is closed in finally even if reading it throws.
     */
    public static String getMediaPathFromUri(Context context, @NonNull Uri uri) {
        String filePath = null;
        String uriScheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            filePath = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, new String[]{
                                MediaStore.Images.ImageColumns.DATA
                        }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                Logger.info("FileUtils", "queryPathFromMediaDB()-filePath=" + filePath);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    /**
     * 在图片数据前插入随机数字（时间戳末位为偶数时前后都插入）后写入个人图片目录
     *
     * @param imgPath   原图路径
     * @param timeValue 时间戳字串，末位决定是否前后都插入，倒数第二位决定随机数字个数
     * @return 写入的文件
     */
    public static File writePaddedImage(Context context, String imgPath, String timeValue) throws IOException {
        Logger.info("FileUtils", "timeValue==" + timeValue);
        File sourceFile = new File(imgPath);
        // The stored name is digestUtf8Hex of the source file name plus ".jpg", so sources with
        // the same name overwrite each other in the user images folder.
        String localPath = getUserDirectoryForType(context, "image/*") + File.separator + Md5Digest.digestUtf8Hex(sourceFile.getName()) + ".jpg";
        File destFile = new File(localPath);
        // 原始图片数据前插入随机数字
        byte[] result1 = BitmapUtils.decodeToJpegBytes(imgPath);
        byte[] result2;
        // timeValue must have at least two characters, and its last two must be digits, or
        // substring or parseInt throws.
        String timeEndValue = timeValue.substring(timeValue.length() - 1);
        Logger.info("FileUtils", "timeEndValue==" + timeEndValue);
        String timeEecondLastValue = String.valueOf(timeValue.charAt(timeValue.length() - 2));
        Logger.info("FileUtils", "timeEecondLastValue==" + timeEecondLastValue);
        if (result1 != null && result1.length != 0) {
            boolean isEvenNum = true;
            if (Integer.parseInt(timeEndValue) % 2 != 0)
                isEvenNum = false;
            // The second-to-last digit, 0 to 9, sets how many random digits are inserted; 0 gives
            // an empty prefix.
            String roomNum = randomDigits(Integer.parseInt(timeEecondLastValue));
            // The digits are ASCII, so each one encodes to one byte and len1 equals the digit
            // count.
            byte[] bts1 = roomNum.getBytes();
            byte[] bts2 = result1;
            int len1 = bts1.length, len2 = bts2.length, len;
            Logger.info("FileUtils", "timeEndValue=" + timeEndValue + ", timeEecondLastValue=" + timeEecondLastValue + ", isEvenNum=" + isEvenNum
                    + ", roomNum===" + roomNum + ", len1=" + len1 + ", len2=" + len2);
            // Example: timeValue ending "34" has an even last digit and a count of 3. With roomNum
            // "281" and a 1000-byte image, len is 1006, laid out as [281][image][281]. An ending
            // of "35" gives 1003 bytes with only the prefix.
            if (isEvenNum)
                len = len1 * 2 + len2;
            else
                len = len1 + len2;
            byte[] newResult2 = new byte[len];
            System.arraycopy(bts1, 0, newResult2, 0, len1);
            System.arraycopy(bts2, 0, newResult2, len1, len2);
            if (isEvenNum)
                System.arraycopy(bts1, 0, newResult2, len2 + len1, len1);
            result2 = newResult2;
            if (!destFile.exists())
                destFile.createNewFile();
            // FileOutputStream truncates any existing content, so a file left from an earlier
            // write is fully replaced.
            FileOutputStream fos = new FileOutputStream(destFile);
            try {
                fos.write(result2, 0, result2.length);
                fos.flush();
            } finally {
                fos.close();
            }
        }
        return destFile;
    }

    /**
     * 下载url指向的文件到destFile，结果通过callback回调
     */
    public static void downloadFile(String url, final File destFile, final Callback callback) {
        // Only URLs beginning with "http", which includes https, are requested. Anything else
        // reports onFailure at once on the calling thread.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5L, TimeUnit.SECONDS);
            // enqueue returns immediately; the overrides below run later, when the request
            // completes or fails.
            final Call call = builder.build().newCall(request);
            call.enqueue(new HttpCallback() {

                @Override
                public void onNetworkError() {
                    if (!call.isCanceled()) {
                        if (callback != null)
                            callback.onFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On success, any old destFile is deleted and the body is copied in 1 KB
                    // chunks. The inherited onResponse runs only after the whole body is written;
                    // a write error skips it and calls onFailure(call, e) instead.
                    if (response.isSuccessful()) {
                        Log.v("FileUtils", "the request was successfully received, understood, and accepted.");
                        if (destFile.exists())
                            destFile.delete();
                        //处理下载的资源
                        InputStream is = response.body().byteStream();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(destFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            super.onResponse(call, response);
                        } catch (IOException e) {
                            Logger.printStackTrace(e);
                            onFailure(call, e);
                        } finally {
                            if (fos != null)
                                fos.close();
                            if (is != null)
                                is.close();
                        }
                    } else {
                        // Non-2xx responses are handed on unchanged, and nothing is written to
                        // destFile.
                        super.onResponse(call, response);
                    }
                }

                @Override
                public void onResult(int statusCode, String result, String result1) {
                    // Any 2xx code reports destFile as the result, and every other code reports
                    // onFailure. Nothing is reported when callback is null.
                    if (callback != null)
                        if (statusCode >= 200 && statusCode < 300) {
                            Log.i("FileUtils", "OkHttp response is successful. Code is: " + statusCode);
                            callback.onSuccess(destFile);
                        } else {
                            Log.i("FileUtils", "OkHttp response is not successful. Code is: " + statusCode);
                            if (statusCode == 408) {// 请求超时
                                callback.onFailure();
                            } else {
                                callback.onFailure();
                            }
                        }
                }
            });
        } else {
            // url为空或不是http地址
            if (callback != null)
                callback.onFailure();
        }
    }

    /**
     * onFailure carries no reason, so a caller cannot tell a bad URL, a network error and an HTTP
     * error status apart.
     */
    public interface Callback {
        void onSuccess(File file);

        void onFailure();
    }
}
