/*
 * Registers itself with the application for connectivity broadcasts as soon as it is constructed.
 * It dispatches each received Intent on the EventBus as NETWORK_CHANGED, which
 * SocketConnectionManager answers by reopening the socket.
 */
package com.appsflyer.socket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import eventbus.EventBus;
import eventbus.EventType;

/**
 * Reports each connectivity change on the EventBus.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Application app) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The flag-taking overload and RECEIVER_EXPORTED exist only from API 33, so older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getInstance().dispatch(EventType.NETWORK_CHANGED, intent);
    }
}
