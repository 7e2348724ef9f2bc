/*
 * Defines the integer codes for reportable user operations and the table that maps each code to
 * the name OperationEvent sends. It also groups those events under the name "function" and
 * serializes a batch as a JSON array. The codes and the table are filled during static
 * initialization, so the mapping is complete before any lookup.
 */
package com.netease.nrtc.operation;

import android.util.SparseArray;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import json.JsonException;

public class OperationEventTracker extends AbsEventTracker {
    // Operation codes are numbered consecutively from 1
    private static int codeCounter;
    /**
     * Each value depends on declaration order, so customAudio is 1 and setVideoCut is 13.
     * Inserting a field in the middle renumbers every code after it.
     */
    public static final int customAudio = ++codeCounter;
    public static final int selfMute = ++codeCounter;
    public static final int selfMicMute = ++codeCounter;
    public static final int setSpeaker = ++codeCounter;
    public static final int setMic = ++codeCounter;
    public static final int startEarBack = ++codeCounter;
    public static final int setAllUserAudioMute = ++codeCounter;
    public static final int setCamera = ++codeCounter;
    public static final int setVideoQuality = ++codeCounter;
    public static final int setVideoSub = ++codeCounter;
    public static final int setVFps = ++codeCounter;
    public static final int setVideoCustomBitrate = ++codeCounter;
    public static final int setVideoCut = ++codeCounter;
    /**
     * Static initializers run in textual order, so every code is already assigned when the static
     * block fills this table. Any new code needs a matching entry here.
     */
    private static final SparseArray<String> operationNames = new SparseArray<>();

    static {
        operationNames.put(customAudio, "custom_audio");
        operationNames.put(selfMute, "self_mute");
        operationNames.put(selfMicMute, "self_mic_mute");
        operationNames.put(setSpeaker, "set_speaker");
        operationNames.put(setMic, "set_mic");
        operationNames.put(startEarBack, "start_ear_back");
        operationNames.put(setAllUserAudioMute, "set_all_user_audio_mute");
        operationNames.put(setCamera, "set_camera");
        operationNames.put(setVideoQuality, "set_video_quality");
        operationNames.put(setVideoSub, "set_video_sub");
        operationNames.put(setVFps, "set_v_fps");
        operationNames.put(setVideoCustomBitrate, "set_video_custom_bitrate");
        operationNames.put(setVideoCut, "set_video_cut");
    }

    /**
     * Returns null for a code that has no entry in the table.
     */
    public static String getOperationName(int operation) {
        return operationNames.get(operation);
    }

    @Override
    public String eventName() {
        return "function";
    }

    @Override
    protected Object collectJson(ArrayList<AbsEvent> list) throws JsonException {
        return convertEventToJsonArray(list);
    }
}
