/*
 * Tests the socket link between the SDK and the loopback GameServer. It covers heartbeats and time
 * sync, config and conversion messages filling their stores and reaching the game, and reopening
 * after the server closes the link, on a network change or on resume. setUp starts the SDK with
 * debug off and waits until the server has exactly one connection.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.appsflyer.TestGame;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.ConversionStore;
import app.config.RemoteConfigStore;
import app.timesync.TimeSync;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {
    private Application app;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestGame.start(app, false);
        // The shared server keeps running across tests, so this wait is what guarantees a live
        // socket at the start of each test.
        assertTrue(TestGame.await(() -> server.getConnections().size() == 1));
    }

    @Test
    public void heartbeatMovesServerTimeToTheServersClock() throws Exception {
        long deviceMillis = System.currentTimeMillis();
        // Advancing the main looper by HEARTBEAT_INTERVAL fires the scheduled heartbeat without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimeSync.HEARTBEAT_INTERVAL));
        assertTrue(TestGame.await(() -> server.received.contains("{\"type\":\"heartbeat\"}")));
        // With the server 3600 seconds ahead and 60 seconds of slack, server time must reach at
        // least device time plus (3600 - 60) × 1000 = 3,540,000 ms.
        assertTrue(TestGame.await(() ->
                TimeSync.getInstance().getServerTime() >= deviceMillis + (TestGame.SERVER_CLOCK_OFFSET - 60) * 1000L));
    }

    @Test
    public void timeMessageWithAnErrorLeavesTheTime() throws Exception {
        server.sendTimeMessage("{\"data\":{\"time\":1000}}");
        // The time field is in seconds, so 1000 becomes 1,000,000 ms.
        assertTrue(TestGame.await(() -> TimeSync.getInstance().getServerTime() == 1_000_000L));
        server.sendTimeMessage("{\"error\":\"busy\",\"data\":{\"time\":2000}}");
        // The config message is sent after the faulty time message, so once ratio 7 arrives the
        // earlier message has been handled and the time can be checked.
        server.sendMessage("config", "{\"ratio\":7}");
        assertTrue(TestGame.await(() -> RemoteConfigStore.getInstance().getRatio() == 7));
        // A time message with an error field leaves the time unchanged, even though it carries a
        // time.
        assertEquals(1_000_000L, TimeSync.getInstance().getServerTime());
    }

    @Test
    public void configAndConversionFillTheStoresAndReachTheGame() throws Exception {
        server.sendMessage("config", "{\"ratio\":45}");
        assertTrue(TestGame.await(() -> RemoteConfigStore.getInstance().getRatio() == 45));

        List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorder is registered before the conversion message is sent, so the resulting
        // callbacks are recorded.
        AppsFlyerPluginCore.getInstance().init(activity, TestGame.recorder(calls), null);
        server.sendMessage("conversion", "{\"stuffTurn\":true,\"stuffPercent\":35,\"inviteCode\":\"AB12\"}");
        assertTrue(TestGame.await(() -> calls.contains("onInviteCode [\"AB12\"]")));
        assertTrue(calls.contains("onStuffTurnChanged [true]"));
        assertTrue(ConversionStore.getInstance().isStuffTurn());
        // stuffPercent 35 is stored as sent, and the invite code is held in a public field.
        assertEquals(35, ConversionStore.getInstance().getStuffPercent());
        assertEquals("AB12", ConversionStore.getInstance().inviteCode);
    }

    private void closeByServer() throws InterruptedException {
        ShadowLog.clear();
        // closeClients drops every connection. Waiting for the client's log line that starts with
        // closed confirms the client noticed before the test goes on.
        server.closeClients();
        assertTrue(TestGame.await(() -> ShadowLog.getLogsForTag("SocketClient").stream()
                .anyMatch(log -> log.msg.startsWith("closed"))));
    }

    @Test
    public void networkChangeReopensAndSendsWhatWasKept() throws Exception {
        closeByServer();
        // The count is read here because the shared server also counts connections from earlier
        // tests.
        int connections = server.connections();
        // This message is sent while the link is closed, and it must still reach the server once
        // the link reopens.
        SocketClient.getInstance().send(Collections.singletonMap("type", "kept"));
        // The connectivity broadcast is what triggers the reconnect in this test.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestGame.await(() -> server.connections() == connections + 1));
        assertTrue(TestGame.await(() -> server.received.contains("{\"type\":\"kept\"}")));
    }

    @Test
    public void resumeReopens() throws Exception {
        closeByServer();
        int connections = server.connections();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming any activity reopens the socket, with no network change needed.
        AppsFlyerPluginCore.getInstance().onActivityResumed(activity);
        assertTrue(TestGame.await(() -> server.connections() == connections + 1));
    }
}
