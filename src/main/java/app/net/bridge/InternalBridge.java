/*
 * Declares an abstract bridge that gives code outside OkHttp's internal packages access to OkHttp
 * internals for header building, TLS socket setup, connection pooling, response codes, address
 * comparison and call timeouts. Every call goes through the single static instance. A concrete
 * subclass has to supply each operation.
 */
package app.net.bridge;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

import java.io.IOException;
import java.net.Socket;

import androidx.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;

/**
 * 桥接类，用于访问okhttp内的部分内容
 */
public abstract class InternalBridge {
    /**
     * Static fields start as null, so a concrete subclass must be assigned here before any call
     * through the bridge. The field is public and non-final, so any code can replace it.
     */
    public static InternalBridge instance;

    public abstract void addLenientLine(Headers.Builder builder, String line);

    public abstract void addLenientPair(Headers.Builder builder, String name, String value);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean isFallback);

    public abstract boolean connectionBecameIdle(ConnectionPool delegate, RealConnection connection);

    public abstract RealConnection getPooledConnection(ConnectionPool delegate, Address address, StreamAllocation streamAllocation, Route route);

    public abstract void putConnection(ConnectionPool delegate, RealConnection connection);

    public abstract Socket deduplicateSocket(ConnectionPool delegate, Address address, StreamAllocation streamAllocation);

    public abstract int responseCode(Response.Builder builder);

    public abstract boolean equalsNonHost(Address a, Address that);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    /**
     * The annotations allow both the passed exception and the returned cause to be null.
     */
    public abstract @Nullable
    IOException callTimeoutCause(Call call, @Nullable IOException ioe);
}
