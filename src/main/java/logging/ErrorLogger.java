/*
 * Writes a caught throwable's full stack trace to Logcat at error level, under one fixed tag.
 */
package logging;

import android.util.Log;

/**
 * 记录捕获到的异常
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        Log.e(TAG, Log.getStackTraceString(error));
    }
}
