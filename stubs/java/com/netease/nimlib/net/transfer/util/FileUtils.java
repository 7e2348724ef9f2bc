/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the file helpers the SDK's image
 * utilities call.
 */
package com.netease.nimlib.net.transfer.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Writes the bitmap to path as JPEG (making its folder), then recycles it if asked; null writes nothing. */
    public static void saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w("FileUtils", "cannot save " + path, e);
        }
        if (recycle) {
            bitmap.recycle();
        }
    }
}
