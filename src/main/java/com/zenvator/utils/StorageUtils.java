/*
 * Picks a directory for files. It uses a named folder on external storage when storage is mounted
 * and write permission is granted, and the app's cache directory otherwise.
 */
package com.zenvator.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    /**
     * 获取存储目录
     */
    public static File getStorageDir(Context context, String shortDirectoryName) {
        File directory = null;
        String environmentState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(environmentState) && hasWriteStoragePermission(context)) {
            directory = new File(Environment.getExternalStorageDirectory(), shortDirectoryName);
        }

        // Also falls back to the cache directory when the folder is absent and mkdirs fails; an
        // existing folder is reused as it is.
        if ((directory == null || (!directory.exists() && !directory.mkdirs()))) {
            directory = context.getCacheDir();
        }

        return directory;
    }

    private static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

}
