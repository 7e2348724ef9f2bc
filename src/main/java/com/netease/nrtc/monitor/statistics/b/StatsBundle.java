/*
 * Groups net, video and audio statistics for one stream, each recorded through its own
 * AnnotatedProxy, and turns a set of such groups into bytes and then into JSON. Callers record
 * into getNetStats, getVideoStats and getAudioStats and mark which sections are active; serialize
 * writes a section only when its flag is set. deserialize walks the bytes with a StatsBundle
 * reused from BundleHolder. Its handlers append into shared net, video and audio JSON objects, and
 * each non-empty object is attached to the final JSON.
 */
package com.netease.nrtc.monitor.statistics.b;

import android.os.Parcel;
import android.util.LongSparseArray;

import com.netease.nrtc.monitor.statistics.b.a.AudioData;
import com.netease.nrtc.monitor.statistics.b.a.NetData;
import com.netease.nrtc.monitor.statistics.b.a.VideoData;

import java.nio.ByteBuffer;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class StatsBundle {

    private NetProxy netProxy = new NetProxy();
    private VideoProxy videoProxy = new VideoProxy();
    private AudioProxy audioProxy = new AudioProxy();

    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean netEnabled;

    private VideoProxy getVideoProxy() {
        // A null result for a disabled section makes writeProxy emit a 0 length so the reader
        // skips that section. The public getters below ignore the flags, so recording works
        // whether or not a section is enabled.
        return !this.videoEnabled ? null : this.videoProxy;
    }

    private AudioProxy getAudioProxy() {
        return !this.audioEnabled ? null : this.audioProxy;
    }

    private NetProxy getNetProxy() {
        return !this.netEnabled ? null : this.netProxy;
    }

    public void enableVideo() {
        this.videoEnabled = true;
    }

    public void enableNet() {
        this.netEnabled = true;
    }

    public VideoData getVideoStats() {
        return this.videoProxy.getProxy();
    }

    public AudioData getAudioStats() {
        return this.audioProxy.getProxy();
    }

    public NetData getNetStats() {
        return this.netProxy.getProxy();
    }

    /**
     * Clears both the enabled flags and the data held by every handler, so a reused bundle starts
     * empty.
     */
    public void reset() {
        videoEnabled = false;
        audioEnabled = false;
        netEnabled = false;
        if (netProxy != null) {
            netProxy.flushAll();
        }
        if (videoProxy != null) {
            videoProxy.flushAll();
        }
        if (audioProxy != null) {
            audioProxy.flushAll();
        }
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    /**
     * The order net, video, audio is the order in which readBundle reads the sections back.
     */
    private static void writeBundle(Parcel dest, StatsBundle bundle) {
        writeProxy(dest, bundle.getNetProxy());
        writeProxy(dest, bundle.getVideoProxy());
        writeProxy(dest, bundle.getAudioProxy());
    }

    /**
     * A section is an int length, with 0 meaning absent, followed by the byte array.
     * writeByteArray also stores its own length, which createByteArray reads back.
     */
    private static void writeProxy(Parcel dest, AnnotatedProxy proxy) {
        if (proxy == null) {
            dest.writeInt(0);
        } else {
            final byte[] bytes = AnnotatedProxy.serialize(proxy.getHandlers());
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }

    /**
     * Only the count and the bundles in index order are written; the LongSparseArray keys are not
     * kept.
     */
    public static byte[] serialize(LongSparseArray<StatsBundle> streamBundles) {
        final int size = streamBundles.size();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(size);

        for (int i = 0; i < size; i++) {
            StatsBundle b = streamBundles.valueAt(i);
            writeBundle(parcel, b);
        }

        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    private static void readBundle(BundleHolder holder, Parcel parcel, JsonObject json, JsonObject videoJson, JsonObject audioJson)
            throws JsonException {
        // One bundle from the holder is reset and reused for each stream. Its flags are set as
        // sections are found, so the getters return its proxies and unmarshall can run.
        StatsBundle bundle = holder.obtain();
        bundle.reset();

        if (parcel.readInt() != 0) {
            bundle.enableNet();
            byte[] raw = parcel.createByteArray();

            if (bundle.getNetProxy() != null) {
                AnnotatedProxy.unmarshall(json, bundle.getNetProxy().getHandlers(), raw, 0, raw.length);
            }
        }

        if (parcel.readInt() != 0) {
            bundle.enableVideo();
            byte[] raw = parcel.createByteArray();

            if (bundle.getVideoProxy() != null) {
                AnnotatedProxy.unmarshall(videoJson, bundle.getVideoProxy().getHandlers(), raw, 0, raw.length);
            }
        }

        if (parcel.readInt() != 0) {
            bundle.setAudioEnabled(true);
            byte[] raw = parcel.createByteArray();

            if (bundle.getAudioProxy() != null) {
                AnnotatedProxy.unmarshall(audioJson, bundle.getAudioProxy().getHandlers(), raw, 0, raw.length);
            }
        }
    }

    public static void deserialize(JsonObject finalJson, BundleHolder holder, ByteBuffer data, int len) throws JsonException {
        final JsonObject netJson = new JsonObject();
        final JsonObject audioJson = new JsonObject();
        final JsonObject videoJson = new JsonObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data.array(), data.arrayOffset(), data.remaining());
        parcel.setDataPosition(0);

        final int size = parcel.readInt();
        // Every stream writes into the same three JSON objects, so the values of all streams land
        // in the same per-handler arrays.
        for (int i = 0; i < size; i++) {
            readBundle(holder, parcel, netJson, videoJson, audioJson);
        }

        parcel.recycle();

        if(len > 0) mergeStream("net", finalJson, netJson);
        mergeStream("audio", finalJson, audioJson);
        mergeStream("video", finalJson, videoJson);
    }

    private static void mergeStream(String name, JsonObject finalJson, JsonObject json) throws JsonException {
        // A section that got no data from any stream adds nothing. Otherwise the object is
        // appended to the array under name, which is created on first use.
        if (json.length() > 0) {
            JsonArray array = finalJson.optJSONArray(name);
            if (array == null) {
                array = new JsonArray();
                finalJson.put(name, array);
            }

            array.put(json);
        }
    }

    private static class NetProxy extends AnnotatedProxy<NetData> {

        @Override
        protected Class<NetData> getProxiedType() {
            return NetData.class;
        }
    }

    private static class VideoProxy extends AnnotatedProxy<VideoData> {

        @Override
        protected Class<VideoData> getProxiedType() {
            return VideoData.class;
        }
    }

    private static class AudioProxy extends AnnotatedProxy<AudioData> {

        @Override
        protected Class<AudioData> getProxiedType() {
            return AudioData.class;
        }
    }

    public long audioTime, videoTime, netTime;
}
