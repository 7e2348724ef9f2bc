/*
 * Wraps android.util.Log behind one static switch: every method does nothing until
 * setEnabled(true) is called, and null messages or throwables are skipped. Tags are derived from
 * the object passed in, so callers may pass this or a literal tag string.
 */
package com.zenvator.utils;

import android.util.Log;

public class Logger extends Thread {

    /**
     * Starts false, so all output stays off until setEnabled is called.
     */
    private static boolean enabled = false;

    public static void debug(Object o, String str) {
        if (enabled) {
            if (str != null) {
                Log.d(getTag(o), str);
            }
        }
    }

    public static void error(Object o, String str) {
        if (enabled) {
            if (str != null) {
                Log.e(getTag(o), str);
            }
        }
    }

    /**
     * Null gives an empty tag, and a String is used as the tag itself. Any other object gives its
     * class name after the last dot; for example, com.a.Foo gives Foo.
     */
    private static String getTag(Object o) {
        if (o == null) {
            return "";
        }

        String str = o.getClass().getName();
        if ("java.lang.String".equals(str)) {
            return o.toString();
        }

        int start = str.lastIndexOf('.');
        if (start > 0) {
            str = str.substring(start + 1);
        }

        return str;
    }

    public static void info(Object o, String str) {
        if (enabled) {
            if (str != null) {
                Log.i(getTag(o), str);
            }
        }
    }

    public static void printStackTrace(Throwable tr) {
        if (enabled) {
            if (tr != null) {
                // Prints to standard error rather than through Log.
                tr.printStackTrace();
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void warn(Object o, String str) {
        if (enabled) {
            if (str != null) {
                Log.w(getTag(o), str);
            }
        }
    }

}
