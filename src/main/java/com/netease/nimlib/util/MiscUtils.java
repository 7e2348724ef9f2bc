/*
 * Small null-tolerant helpers: a deep copy through Java serialization, a null-or-empty check for
 * collections, and a string-to-int parse that falls back to 0.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.netease.nimlib.log.core.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class MiscUtils {

    private final static String TAG = "a";

    /**
     * Writes t to an in-memory serialization stream and reads it back, so t and everything it
     * references must be Serializable; any failure is logged and null is returned.
     */
    public static <T> T deepClone(T t) {
        if (t == null) {
            return null;
        }
        T result = null;
        try {
            // 将对象写入字节流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            // 从字节流中读取对象
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            result = (T) ois.readObject();
        } catch (Exception e) {
            Logger.e(TAG, "deepClone err , origin = " + t + " , e = " + e.getMessage());
        }
        return result;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null, empty or unparsable text gives 0; "42" gives 42, but " 42" and "99999999999" also give
     * 0 because parseInt neither trims nor accepts overflow.
     */
    public static int toInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception ignore) {
            return 0;
        }
    }
}
