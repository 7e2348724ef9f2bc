/*
 * Stand-in for the NetEase yunxin base library's com.netease.yunxin.base.utils.CollectionUtils (the
 * library is not served here): the two set helpers the NRTC report events call.
 */
package com.netease.yunxin.base.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> newHashSet(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** The parts of text between separators, without empty ones; empty text gives an empty set. */
    public static Set<String> splitToSet(String text, String separator) {
        Set<String> parts = new HashSet<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        for (String part : text.split(Pattern.quote(separator))) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }
}
