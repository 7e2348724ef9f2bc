/*
 * Null-tolerant collection helpers built on the single-method Transformer, which works as a
 * mapping function or, with a Boolean result, as a predicate. The joinToString overloads all
 * funnel into the five-argument form; map, filter and find each walk the collection once, and
 * contains is find tested for null.
 */
package com.netease.nimlib.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import json.JsonArray;
import json.JsonException;

public class CollectionUtils {

    public interface Transformer<T, S> {
        S transform(T src);
    }

    public static <T> boolean isEmpty(Collection<T> ts) {
        return ts == null || ts.isEmpty();
    }

    public static <T> String joinToString(Collection<T> ts, String separator) {
        return joinToString(ts, separator, String::valueOf);
    }

    public static <T> String joinWithComma(Collection<T> ts) {
        return joinToString(ts, ", ");
    }

    public static <T> String joinToString(Collection<T> ts, String separator, Transformer<T, String> transformer) {
        return joinToString(ts, separator, "", "", transformer);
    }

    /**
     * Each element is appended after a separator and the leading separator is cut off afterwards:
     * [1, 2] with ", " builds ", 1, 2" and returns "1, 2". A null or empty collection returns ""
     * without prefix or postfix.
     */
    public static <T> String joinToString(Collection<T> ts, String separator, String prefix, String postfix, Transformer<T, String> transformer) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isEmpty(ts)) {
            return "";
        }
        for (T t : ts) {
            stringBuilder.append(separator).append(transformer.transform(t));
        }
        return prefix + stringBuilder.substring(separator.length()) + postfix;
    }

    @NonNull
    public static <T, S> ArrayList<S> map(Collection<T> srcCollection, Transformer<T, S> transformer) {
        // Never returns null: empty input or a missing transformer yields a new empty list.
        if (isEmpty(srcCollection) || transformer == null) {
            return new ArrayList<>(0);
        }
        ArrayList<S> destList = new ArrayList<>(srcCollection.size());
        for (T src : srcCollection) {
            destList.add(transformer.transform(src));
        }
        return destList;
    }

    public static <T> List<T> filter(Collection<T> collection, Transformer<T, Boolean> predicate) {
        // Unlike map, empty input or a null predicate returns null, while a non-empty collection
        // with no matches returns an empty list.
        if (isEmpty(collection) || predicate == null) {
            return null;
        }
        ArrayList<T> result = new ArrayList<>();
        for (T t : collection) {
            Boolean keep = predicate.transform(t);
            // A null Boolean from the predicate counts as false.
            if (Boolean.TRUE.equals(keep)) {
                result.add(t);
            }
        }
        return result;
    }

    public static <T> T find(Collection<T> collection, Transformer<T, Boolean> predicate) {
        if (isEmpty(collection) || predicate == null) {
            return null;
        }
        for (T t : collection) {
            Boolean keep = predicate.transform(t);
            if (Boolean.TRUE.equals(keep)) {
                return t;
            }
        }
        return null;
    }

    public static <T> boolean contains(Collection<T> collection, Transformer<T, Boolean> predicate) {
        // Because find signals no match with null, a predicate matching only null elements makes
        // this return false.
        return find(collection, predicate) != null;
    }

    public static <T> ArrayList<T> listOf(@Nullable T t) {
        // A null argument gives a one-element list holding null, not an empty list.
        ArrayList<T> list = new ArrayList<>(1);
        list.add(t);
        return list;
    }

    public static HashSet<String> toStringSet(@Nullable JsonArray jsonArray) {
        if (jsonArray == null) {
            return new HashSet<>(0);
        }
        int length = jsonArray.length();
        if (length == 0) {
            return new HashSet<>(0);
        }
        HashSet<String> stringSet = new HashSet<>(length);
        // Elements that getString rejects are skipped after printing the trace, and duplicate
        // strings collapse into one entry.
        for (int i = 0; i < length; i++) {
            String item;
            try {
                item = jsonArray.getString(i);
            } catch (JsonException e) {
                e.printStackTrace();
                continue;
            }
            stringSet.add(item);
        }
        return stringSet;
    }
}
