/*
 * Implements the RTS service calls by turning each set of arguments into a protocol request,
 * stamping it with the transaction from getTransaction(), and sending it through the shared
 * LinkClient. Only createSession1 and joinSession2 return a RequestFuture bound to their request.
 * The other calls return null or nothing, so callers get no result from them through a future. No
 * call blocks; each one returns as soon as send has been called.
 */
package com.netease.nimlib.rts.service.impl;

import com.netease.nimlib.invocation.BaseService;
import com.netease.nimlib.invocation.RequestFuture;
import com.netease.nimlib.link.LinkClient;
import com.netease.nimlib.link.request.Request;
import com.netease.nimlib.rts.RTSKeepCallingResult;
import com.netease.nimlib.rts.RTSService;
import com.netease.nimlib.rts.RTSSession;
import com.netease.nimlib.rts.protocol.request.biz.session.AckSessionRequest;
import com.netease.nimlib.rts.protocol.request.biz.session.ControlCommandRequest;
import com.netease.nimlib.rts.protocol.request.biz.session.CreateSession1Request;
import com.netease.nimlib.rts.protocol.request.biz.session.CreateSession2Request;
import com.netease.nimlib.rts.protocol.request.biz.session.HangUpSessionRequest;
import com.netease.nimlib.rts.protocol.request.biz.session.JoinSession2Request;
import com.netease.nimlib.rts.protocol.request.biz.session.KeepCallingNotifyRequest;
import com.netease.nimlib.rts.protocol.request.biz.session.QueryUserAccountsRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时通道服务实现
 */
public class RTSServiceImpl extends BaseService implements RTSService {

    // create a session
    @Override
    public AbortableFuture<RTSSession> createSession1(List<RTSTunnelType> rtsTunnelTypes, String account, RTSNotifyOption notifyOption) {
        // The request takes a list of accounts, so the single callee is wrapped in a one-element
        // list.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        // Tunnel types are sent as their byte values in the same order, so two types give a
        // two-element Byte list. An empty list gives an empty byte list, and a null list throws
        // here.
        List<Byte> tunnelTypes = new ArrayList<>();
        for (RTSTunnelType type : rtsTunnelTypes) {
            tunnelTypes.add(Byte.valueOf(type.getValue()));
        }
        final CreateSession1Request request = new CreateSession1Request(tunnelTypes, accounts, notifyOption);
        // The transaction is set before send in every method here, so the request already carries
        // it when LinkClient takes it.
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        // The future is tied to this exact request instance; the anonymous subclass overrides only
        // abort.
        return new RequestFuture<CreateSession1Request>(request) {
            @Override
            public boolean abort() {
                // Aborting cancels the outstanding request but always reports false to the caller,
                // whatever cancel did.
                request.cancel();
                return false;
            }
        };
    }

    // reject a session1
    @Override
    public InvocationFuture<Void> rejectSession1(RTSSession session) {
        // A null session sends nothing, and the method returns null either way.
        if (session != null) {
            final Request request = new AckSessionRequest(session.getChannelId(), false);
            request.setTransaction(getTransaction());
            LinkClient.getInstance().execute(request);
        }
        return null; // 不会回调了
    }

    // accept a session1
    @Override
    public InvocationFuture<Void> acceptSession1(RTSSession session) {
        if (session != null) {
            // This is the same acknowledgement request as in rejectSession1, with the flag set to
            // true to accept.
            final Request request = new AckSessionRequest(session.getChannelId(), true);
            request.setTransaction(getTransaction());
            LinkClient.getInstance().execute(request);
        }
        return null;
    }

    // hangup a session1
    @Override
    public InvocationFuture<Void> hangUpSession1(long channelId) {
        // channelId is not checked, so any value, including zero, is sent as it is.
        final Request request = new HangUpSessionRequest(channelId);
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        return null; // 不会回调了
    }

    // create a session2
    @Override
    public InvocationFuture<Void> createSession2(String userAccount, String param) {
        final Request request = new CreateSession2Request(userAccount, param);
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        return null; // 不会回调了
    }

    // join a session2
    @Override
    public AbortableFuture<RTSSession> joinSession2(String param) {
        // This works like createSession1: the request is sent first, then wrapped in a
        // RequestFuture whose abort cancels it and returns false.
        final JoinSession2Request request = new JoinSession2Request(param);
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        return new RequestFuture<JoinSession2Request>(request) {
            @Override
            public boolean abort() {
                request.cancel();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccounts(String sessionId, List<Long> uids) {
        // Nothing is returned, and uids are passed to the request unchanged, even when the list is
        // null or empty.
        final Request request = new QueryUserAccountsRequest(sessionId, uids);
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
    }

    /**
     * 发送控制命令
     *
     * @param channelId   频道ID
     * @param command     控制命令
     * @param resultParam 结果参数
     */
    @Override
    public InvocationFuture<Void> sendControlCommand(long channelId, byte command, String resultParam) {
        // The command byte and resultParam are passed through untouched, and the method always
        // returns null.
        final Request request = new ControlCommandRequest(channelId, command, resultParam);
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        return null;
    }

    /**
     * 发送手机休眠接收保活语音或视频发起
     *
     * @param rtsChannel 频道信息
     */
    @Override
    public InvocationFuture<RTSKeepCallingResult> sendKeepCallingNotifyToIOS(RTSSession rtsChannel) {
        // rtsChannel must be non-null, because its target and channel id are read before anything
        // is sent. The declared result future is never produced, and null is returned.
        final Request request = new KeepCallingNotifyRequest(rtsChannel.getTarget(), rtsChannel.getChannelId());
        request.setTransaction(getTransaction());
        LinkClient.getInstance().execute(request);
        return null;
    }

}
