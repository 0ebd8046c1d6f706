/*
 * Singleton that, after init registers it for ON_RESUME and NETWORK_CHANGED, calls
 * SocketClient.open on either event. open returns early when a socket is open or connecting, so
 * repeated events never create a second connection.
 */
package com.appsflyer.socket;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

/**
 * Opens the socket again, when it is closed, on a resume and on a network change.
 */
public class SocketConnectionManager implements EventListener {
    private static final SocketConnectionManager instance = new SocketConnectionManager();

    public static SocketConnectionManager getInstance() {
        return instance;
    }

    private SocketConnectionManager() {
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.ON_RESUME, EventType.NETWORK_CHANGED);
    }

    @Override
    public void onEvent(EventType type, Object o) {
        SocketClient.getInstance().open();
    }
}
