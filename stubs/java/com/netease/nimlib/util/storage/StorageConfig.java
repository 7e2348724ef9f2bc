/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): whether the SDK may touch its
 * files, which live on shared storage: only while that storage is mounted.
 */
package com.netease.nimlib.util.storage;

import android.os.Environment;

public final class StorageConfig {

    private static final StorageConfig instance = new StorageConfig();

    private StorageConfig() {
    }

    public static StorageConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
