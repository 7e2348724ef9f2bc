/*
 * Builds a dynamic proxy for an interface and binds each annotated method to a MsgManager handler,
 * which records the call arguments. It also moves the handlers' collected state through Android
 * Parcels into JSON. Callers record values by invoking methods on getProxy(); serialize packs
 * every handler into bytes, and unmarshall feeds those bytes back through the handlers, each
 * adding its part to a JSON array under its name.
 */
package com.netease.nrtc.monitor.statistics.b;

import android.os.Parcel;

import com.netease.nrtc.monitor.statistics.anno.MsgManager;
import com.netease.nrtc.monitor.statistics.anno.NetworkUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public abstract class AnnotatedProxy<T> {

    private T proxy;
    Map<Method, MsgManager> handlers = new HashMap<>();

    AnnotatedProxy() {
        // setUp calls getProxiedType while the subclass is still being constructed, so subclasses
        // return a class literal there and use none of their own fields.
        this.setUp();
    }

    // passes the call arguments to the handler bound to the invoked method
    private Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MsgManager dispatcher = this.handlers.get(method);
        if (dispatcher != null) {
            dispatcher.record(args);
        }

        // The proxy itself is returned for every call, whether or not a handler is bound.
        return proxy;
    }

    private void setUp() {
        for (Method method : this.getProxiedType().getMethods()) {
            Annotation[] declaredAnnotations = method.getDeclaredAnnotations();

            for (Annotation annotation : declaredAnnotations) {
                // Only the first annotation for which createHandler yields a handler is used;
                // methods without one stay unbound, and calls to them record nothing.
                MsgManager handler = NetworkUtils.createHandler(annotation);
                if (handler != null) {
                    this.handlers.put(method, handler);
                    break;
                }
            }
        }

        this.proxy = (T) Proxy.newProxyInstance(this.getProxiedType().getClassLoader(),
                new Class[]{this.getProxiedType()},
                (proxy, method, args) -> {
                    return this.invoke(proxy, method, args);
                });
    }

    public T getProxy() {
        return this.proxy;
    }

    public final void flushAll() {

        for (MsgManager m : handlers.values()) {
            m.reset();
        }
    }

    public Collection<MsgManager> getHandlers() {
        return handlers.values();
    }

    public static byte[] serialize(Collection<MsgManager> managers) {
        Parcel parcel = Parcel.obtain();

        for (MsgManager m : managers) {
            m.writeToParcel(parcel);
        }

        byte[] array = parcel.marshall();
        parcel.recycle();
        return array;
    }

    public static void unmarshall(JsonObject json, Collection<MsgManager> managers, byte[] bytes, int offset, int length) throws JsonException {
        JsonArray array;
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, offset, length);
        parcel.setDataPosition(0);

        // Each handler reads its own part of the parcel in turn, so managers must be iterated in
        // the same order as the collection given to serialize.
        for (MsgManager m : managers) {
            array = json.optJSONArray(m.getName());
            if (array == null) {
                array = new JsonArray();
                json.put(m.getName(), array);
            }

            m.readFromParcel(array, parcel);

        }

        parcel.recycle();
    }

    protected abstract Class<T> getProxiedType();
}
