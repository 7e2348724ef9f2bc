package app.net.bridge;

import ba.g_2;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import okhttp3.b0_2;
import okhttp3.d0_2;
import okhttp3.i_2;
import okhttp3.j_2;
import okhttp3.r_2;

/**
 * 桥接类，用于访问okhttp内的部分内容
 */
public abstract class InternalBridge {
    public static InternalBridge instance;

    public abstract void addLenientLine(r_2.a_2 builder, String line);

    public abstract void addLenientPair(r_2.a_2 builder, String name, String value);

    public abstract void applyConnectionSpec(j_2 connectionSpec, SSLSocket sslSocket, boolean b);

    public abstract boolean acquireConnection(i_2 delegate, ba.c_2 connection);

    public abstract ba.c_2 getPooledConnection(i_2 delegate, okhttp3.a_2 address, g_2 streamAllocation, d0_2 route);

    public abstract void putConnection(i_2 delegate, ba.c_2 connection);

    public abstract Socket deduplicateSocket(i_2 delegate, okhttp3.a_2 address, g_2 streamAllocation);

    public abstract int responseCode(b0_2.a_2 builder);

    public abstract boolean equalsAddress(okhttp3.a_2 a, okhttp3.a_2 that);

    public abstract ba.d_2 routeDatabase(i_2 connectionPool);

    public abstract @Nullable
    IOException callTimeoutCause(okhttp3.d_2 call, @Nullable IOException ioe);
}
