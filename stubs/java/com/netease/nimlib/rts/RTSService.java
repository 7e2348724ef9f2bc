/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the real-time-session service
 * that RTSServiceImpl implements.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

/**
 * Declares the real-time-session calls; each except queryUserAccounts returns a future whose
 * callback receives the result.
 */
public interface RTSService {

    AbortableFuture<RTSSession> createSession1(List<RTSTunnelType> rtsTunnelTypes, String account, RTSNotifyOption notifyOption);

    InvocationFuture<Void> rejectSession1(RTSSession session);

    InvocationFuture<Void> acceptSession1(RTSSession session);

    InvocationFuture<Void> hangUpSession1(long channelId);

    InvocationFuture<Void> createSession2(String userAccount, String param);

    AbortableFuture<RTSSession> joinSession2(String param);

    void queryUserAccounts(String sessionId, List<Long> uids);

    InvocationFuture<Void> sendControlCommand(long channelId, byte command, String resultParam);

    InvocationFuture<RTSKeepCallingResult> sendKeepCallingNotifyToIOS(RTSSession rtsChannel);
}
