/*
 * Tracks connectivity changes through a broadcast receiver and reports them to a
 * NetworkChangeListener. register records the current connection state and type as a baseline
 * before it starts listening. Each broadcast compares the new state with that baseline and then
 * updates it. The registered flag guards both register and unregister, so repeated calls do
 * nothing extra.
 */
package com.netease.nimlib.rts.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监测器<p/>
 */
public class NetworkChangeMonitor {

    private Context context;
    private NetworkChangeListener listener;
    private boolean registered = false;
    /**
     * Last seen state. networkType is -1 when register found no connection, and it keeps its value
     * after a loss.
     */
    private boolean connected;
    private int networkType;

    public NetworkChangeMonitor(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络状态发生变化时回调
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean connected = networkInfo != null && networkInfo.isConnected();
                if (connected) {
                    int type = networkInfo.getType();
                    // The same type as before fires a change only when coming back from a
                    // disconnect. For example, a loss followed by a reconnect on the same type
                    // gives onNetworkChanged(type, type), while a repeat broadcast while connected
                    // fires nothing.
                    if (networkType == type) {
                        if (!NetworkChangeMonitor.this.connected && listener != null) {
                            listener.onNetworkChanged(type, networkType);
                        }
                    } else {
                        // A different type always fires, passing the new type and the previous
                        // one, which may be -1 right after registering while offline.
                        if (listener != null)
                            listener.onNetworkChanged(type, networkType);
                    }
                    networkType = type;
                } else { // 当前网络为不可用
                    // Passes the last known type. networkType is not reset, so a later reconnect
                    // is compared with it.
                    if (listener != null)
                        listener.onNetworkLost(networkType);
                }
                NetworkChangeMonitor.this.connected = connected;
            }
        }
    };

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
        }
        registered = false;
    }

    public void register() {
        if (!registered) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
            networkType = connected ? networkInfo.getType() : -1;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        }
        registered = true;
    }

    public interface NetworkChangeListener {
        void onNetworkLost(int lastNetworkType);

        void onNetworkChanged(int targetType, int lastNetworkType);
    }
}
