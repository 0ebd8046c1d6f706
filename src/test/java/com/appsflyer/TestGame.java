/*
 * Test harness shared by the SDK tests. server() starts the GameServer with a clock offset the
 * first time it is called. start() writes that server's loopback URL into the app's meta-data,
 * clears GameSdk's INITED flag, then runs GameSdk.init, so the URL is in place before init.
 * await() polls a condition while pumping the main looper, and recorder() gives tests a delegate
 * whose calls can be asserted.
 */
package com.appsflyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.plugin.AppsFlyerCallPluginApi;
import com.appsflyer.socket.SocketClient;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Starts the SDK as a game's Application does, against the stand-in server on loopback,
 * which runs once for the whole JVM. Robolectric gives each test a new Application, so each
 * test starts the SDK again.
 */
public final class TestGame {
    /**
     * The server's clock lead in seconds. SocketTest multiplies it by 1000, so 3600 means about an
     * hour ahead of the device.
     */
    public static final long SERVER_CLOCK_OFFSET = 3600L;
    private static GameServer server;

    private TestGame() {
    }

    /**
     * Synchronized so that two callers can't both see null and start two servers; the port
     * actually in use is read back through getPort.
     */
    public static synchronized GameServer server() throws InterruptedException {
        if (server == null) {
            server = new GameServer(0, SERVER_CLOCK_OFFSET);
            server.startOnLoopback();
        }
        return server;
    }

    public static GameServer start(Application app, boolean isDebug) throws InterruptedException {
        GameServer gameServer = server();
        pointSocketAt(app, "ws://127.0.0.1:" + gameServer.getPort());
        // Resetting INITED by reflection lets init run again for each test's new Application.
        // Without the reset, every start after the first would be skipped.
        ReflectionHelpers.setStaticField(GameSdk.class, "INITED", false);
        GameSdk.init(app, isDebug);
        return gameServer;
    }

    public static void pointSocketAt(Application app, String url) {
        Bundle metaData = new Bundle();
        metaData.putString(SocketClient.SERVER_URL_KEY, url);
        // This replaces the whole meta-data Bundle, so any other keys set earlier are dropped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    // Runs the main looper until the condition holds, for ten seconds at most.
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            // idleFor(Duration.ZERO) runs the tasks already due on the main looper without moving
            // its clock, so work posted from other threads is delivered between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        }
        return true;
    }

    // A game's delegate that notes each call as "method [args]".
    public static AppsFlyerCallPluginApi recorder(List<String> calls) {
        return (AppsFlyerCallPluginApi) Proxy.newProxyInstance(TestGame.class.getClassLoader(),
                new Class<?>[]{AppsFlyerCallPluginApi.class}, (proxy, method, args) -> {
                    // Arguments are encoded with the SDK's own Gson: a call with no arguments is
                    // recorded as "name null", and one string argument as name ["…"].
                    calls.add(method.getName() + " " + GameSdk.getGson().toJson(args));
                    return null;
                });
    }
}
