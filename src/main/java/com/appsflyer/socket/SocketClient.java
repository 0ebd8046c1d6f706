/*
 * Singleton owning one WebSocket client at a time. init reads the URL and opens. open builds a
 * fresh client when there is none or the last one is closed. send turns the request into JSON with
 * Gson and either sends it or queues it, and onOpen drains the queue in order. Incoming texts go
 * to SocketMessageHandler on the socket's own thread. open, send and flush share the instance
 * lock, so the queue is never changed while it is drained.
 */
package com.appsflyer.socket;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.GameSdk;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.device.AppUtils;

/**
 * The WebSocket to the SDK's server. Its address is the app's manifest meta-data SERVER_URL_KEY.
 * What is sent before the socket opens is kept and sent once it opens.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    public static final String SERVER_URL_KEY = "com.appsflyer.socket.url";

    private static final SocketClient instance = new SocketClient();

    private final List<String> pending = new ArrayList<>();
    private URI serverUri;
    private WebSocketClient socket;

    public static SocketClient getInstance() {
        return instance;
    }

    private SocketClient() {
    }

    public void init() {
        String url = AppUtils.getMetaData(AppState.getContext(), SERVER_URL_KEY);
        // Without the meta-data serverUri stays null, so every later open returns at once and all
        // sends stay in pending.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "no server address: set the meta-data " + SERVER_URL_KEY);
            return;
        }
        serverUri = URI.create(url);
        open();
    }

    // Opens the socket unless it is open or opening.
    public synchronized void open() {
        // isClosed is false while a connection is still being made, so repeated calls during a
        // connect create no second client.
        if (serverUri == null || (socket != null && !socket.isClosed())) {
            return;
        }
        // A new client is built each time, because a Java-WebSocket client can be connected only
        // once.
        socket = new WebSocketClient(serverUri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.v(TAG, "open " + serverUri);
                // Runs on the socket's thread as soon as the handshake completes, sending queued
                // texts in the order they were added.
                flush();
            }

            @Override
            public void onMessage(String text) {
                SocketMessageHandler.getInstance().onMessage(text);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A close only logs; the socket is opened again only on the next resume or network
                // change, through SocketConnectionManager.
                Log.v(TAG, "closed " + code + " " + reason);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "socket error: " + e);
            }
        };
        // connect returns at once and runs the connection on the library's own thread.
        socket.connect();
    }

    public synchronized void send(Object request) {
        String text = GameSdk.getGson().toJson(request);
        // isOpen is false while connecting as well as when closed, so both cases queue the text.
        if (socket != null && socket.isOpen()) {
            socket.send(text);
        } else {
            pending.add(text);
        }
    }

    private synchronized void flush() {
        for (String text : pending) {
            socket.send(text);
        }
        pending.clear();
    }
}
