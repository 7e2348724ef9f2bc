/*
 * Reports whether the running device's Android API level is at least the given value, so
 * version-specific calls can be gated.
 */
package com.netease.nimlib.rts.util;

import android.os.Build;

/**
 * SDK代码检测工具类
 */
public class BuildVersion {

    /**
     * the build sdk version is higher than or equal to target of sdkVersion
     *
     * @param targetSdkVersion
     * @return
     */
    public static boolean isSdkVersionAtLeast(int targetSdkVersion) {
        return Build.VERSION.SDK_INT >= targetSdkVersion;
    }
}
