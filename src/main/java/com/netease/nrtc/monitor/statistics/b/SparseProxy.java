/*
 * Proxies SparseData and packs a SparseArray of such proxies into one parcel: a count, then for
 * each entry either 0 or a byte length followed by its serialized handlers. deserializeInto reads
 * the entries back through handlers taken from StorageUtils and collects all of them into one JSON
 * object.
 */
package com.netease.nrtc.monitor.statistics.b;

import android.os.Parcel;
import android.util.SparseArray;

import com.netease.nrtc.monitor.statistics.b.a.SparseData;

import java.nio.ByteBuffer;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class SparseProxy extends AnnotatedProxy<SparseData> {

    @Override
    protected Class<SparseData> getProxiedType() {
        return SparseData.class;
    }

    public static byte[] serializeAll(SparseArray<SparseProxy> array) {
        final int size = array.size();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(size);

        for (int i = 0; i < size; i++) {
            SparseProxy b = array.valueAt(i);
            writeEntry(parcel, b);
        }

        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    private static void writeEntry(Parcel dest, SparseProxy proxy) {
        if (proxy == null) {
            dest.writeInt(0);
        } else {
            final byte[] bytes = AnnotatedProxy.serialize(proxy.getHandlers());
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }

    public static void deserializeInto(JsonArray array, StorageUtils holder, ByteBuffer data) throws JsonException {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data.array(), data.arrayOffset(), data.remaining());
        parcel.setDataPosition(0);

        final int size = parcel.readInt();
        final JsonObject json = new JsonObject();

        for (int i = 0; i < size; i++) {
            readEntry(holder, parcel, json);
        }

        parcel.recycle();
        // The combined object is appended only if at least one entry produced data.
        if (json.length() > 0) {
            array.put(json);
        }
    }

    private static void readEntry(StorageUtils holder, Parcel parcel, JsonObject json) throws JsonException {
        // The holder's proxy only supplies handlers to parse the bytes. An entry with length 0
        // carries no array, so nothing more is read for it.
        AnnotatedProxy bundle = holder.obtain();

        if (parcel.readInt() > 0) {
            byte[] raw = parcel.createByteArray();

            AnnotatedProxy.unmarshall(json, bundle.handlers.values(), raw, 0, raw.length);
        }
    }
}
