/*
 * Takes texts from SocketClient's thread and posts each to the main looper. There it parses the
 * text into a BillingEvent, updates RemoteConfigStore or ConversionStore by type and then
 * dispatches the event. init must run before the socket delivers anything.
 */
package com.appsflyer.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.GameSdk;
import com.appsflyer.plugin.PluginApiDispatcher;

import app.config.ConversionStore;
import app.config.RemoteConfigStore;
import eventbus.EventBus;
import eventbus.EventType;
import messages.BillingEvent;

/**
 * Turns each text from the server into a BillingEvent on the main thread and dispatches it
 * as SERVER_MESSAGE; the config and conversion messages also fill their stores.
 */
public class SocketMessageHandler {
    private static final String TAG = "SocketMessageHandler";
    private static final String TYPE_CONFIG = "config";
    private static final String TYPE_CONVERSION = "conversion";

    private static final SocketMessageHandler instance = new SocketMessageHandler();

    private Handler handler;

    public static SocketMessageHandler getInstance() {
        return instance;
    }

    private SocketMessageHandler() {
    }

    public void init() {
        // Bound to the main looper, so parsing, store updates and every SERVER_MESSAGE listener
        // run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    // Called on the socket's thread.
    void onMessage(final String text) {
        // Texts that come before init are logged and lost, not queued.
        if (handler == null) {
            Log.e(TAG, "not started, dropped: " + text);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handle(GameSdk.getGson().fromJson(text, BillingEvent.class));
            }
        });
    }

    private void handle(BillingEvent event) {
        if (TYPE_CONFIG.equals(event.type)) {
            RemoteConfigStore.getInstance().update(event.body);
        } else if (TYPE_CONVERSION.equals(event.type)) {
            ConversionStore.getInstance().update(event.body);
            // Called after update, so the game is told the newly stored stuffTurn.
            ConversionStore.getInstance().notifyStuffIfInitialized();
            // With the example's conversion, EXAMPLE1 is passed on; an absent or empty code sends
            // nothing.
            if (!TextUtils.isEmpty(ConversionStore.getInstance().inviteCode)) {
                PluginApiDispatcher.getInstance().onInviteCode(ConversionStore.getInstance().inviteCode);
            }
        }
        // Every message is dispatched, config and conversion included, and always after the stores
        // are updated, so listeners read the new values.
        EventBus.getInstance().dispatch(EventType.SERVER_MESSAGE, event);
    }
}
