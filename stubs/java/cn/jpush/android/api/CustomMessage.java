/*
 * Stand-in for JPush's cn.jpush.android.api.CustomMessage (JPush is not served here): a custom
 * (pass-through) message: its text and its extras as a JSON string.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
