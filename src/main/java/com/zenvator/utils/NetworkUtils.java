/*
 * Static checks for connectivity, whether a Context can still be used, whether this app's process
 * is in the foreground, and list equality. The checks that depend on system services answer false
 * when the service lookup returns null, instead of throwing.
 */
package com.zenvator.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Network, context and foreground checks.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** False for a finishing or destroyed activity. */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A null context fails the instanceof test and then yields false here; any non-activity
        // context counts as valid.
        return context != null;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name counts, so a separately named
            // process of the same app is not matched.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** True when both lists hold equal items in the same order. */
    public static boolean isSameList(List<?> first, List<?> second) {
        // Two nulls are equal and a null against a list is not; otherwise List.equals compares
        // sizes and then elements pairwise in order.
        return first == null ? second == null : first.equals(second);
    }
}
