/*
 * Stand-in for the NetEase NRTC SDK's statistics handler, which the first commit names
 * com.netease.nrtc.monitor.statistics.anno.MsgManager (the SDK is not served here): collects the
 * values recorded through one annotated method of a statistics interface, moves them through a Parcel
 * and appends them to a JSON array.
 */
package com.netease.nrtc.monitor.statistics.anno;

import android.os.Parcel;

import json.JsonArray;
import json.JsonException;

public interface MsgManager {

    String getName();

    /** Takes the arguments of one call of the handler's method. */
    void record(Object[] args);

    void reset();

    boolean isDefault();

    Object getValue();

    void writeToParcel(Parcel parcel);

    void readFromParcel(JsonArray array, Parcel parcel) throws JsonException;
}
