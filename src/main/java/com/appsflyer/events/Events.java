/*
 * Static event log. log wraps a name and its parameters in a map with type event and hands it to
 * SocketClient, which sends it as JSON or queues it until the socket opens. The same line goes to
 * Logcat once setLogDebug(true) has been called. init logs app_start with the version name, and
 * onLoginStateChanged logs login_state.
 */
package com.appsflyer.events;

import android.app.Application;
import android.util.Log;

import com.appsflyer.socket.SocketClient;

import java.util.HashMap;
import java.util.Map;

import app.device.AppInfo;

/**
 * The SDK's events: each goes to the server, and to the log when logDebug is on.
 */
public class Events {
    private static final String TAG = "Events";

    private static boolean logDebug = false;

    public static void setLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static void init(Application app) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", AppInfo.getVersionName(app));
        log("app_start", params);
    }

    public static void onLoginStateChanged(boolean loggedIn) {
        Map<String, Object> params = new HashMap<>();
        // The flag stays a boolean, so Gson writes it as true or false rather than a string.
        params.put("state", loggedIn);
        log("login_state", params);
    }

    public static void log(String name, Map<String, ?> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", "event");
        event.put("name", name);
        event.put("params", params);
        // SocketClient queues the text while it is not connected, so events logged before the
        // socket opens are still sent later.
        SocketClient.getInstance().send(event);
        if (logDebug) {
            // Printed with Map.toString, for example login_state {state=true}.
            Log.d(TAG, name + " " + params);
        }
    }
}
