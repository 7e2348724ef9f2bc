/*
 * Events an RTSEngine reports to its owner: connection changes, login result, members joining or
 * leaving, received data and errors.
 */
package com.netease.nimlib.rts.internal;

public interface RTSEngineCallback {

  void onConnected();

  void onDisconnected();

  void onLogin(int code, String path, String fid);

  void onUserLeave(long uid, int code);

  void onUserJoin(long uid);

  void onData(byte[] data, int channelid, long timestamp, long src_id);

  void onError(int code);
}
