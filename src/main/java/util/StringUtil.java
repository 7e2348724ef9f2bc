/*
 * Checks for null or empty strings and formats with a fixed locale, so %.1f of 1.5 gives 1.5
 * whatever the device locale is.
 */
package util;

import java.util.Locale;

/**
 * 字符串工具
 */
public final class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
