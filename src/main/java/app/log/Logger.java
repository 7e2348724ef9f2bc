/*
 * Every method has an empty body, so calls record nothing and return at once.
 */
package app.log;

public class Logger {

    public static void verbose(String tag, String s) {
    }

    public static void error(String tag, String s, Throwable throwable) {
    }

    public static void info(String tag, String s) {
    }

    public static void debug(String tag, String s) {
    }

    public static void warn(String tag, String s) {
    }
}
