/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.utility.SystemUtils (the SDK is not served
 * here): the system line of the app-info report (kernel and CPU ABIs).
 */
package com.netease.nrtc.utility;

import android.os.Build;

import java.util.Arrays;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static String getSystemInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
                + Arrays.toString(Build.SUPPORTED_ABIS);
    }
}
