/*
 * End-to-end tests that start the SDK through TestGame against the loopback server. They check
 * what reaches the server, the log and the game delegate. Each test gets a new Application with
 * version name 2.5.1, which the app_start event must carry. Server traffic arrives on other
 * threads, so checks on it go through TestGame.await.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.plugin.AppsFlyerPluginCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.device.AppUtils;
import app.device.DeviceInfo;
import app.timesync.SuspiciousChecker;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.5.1";
    }

    private static boolean logged(String tag, String text) {
        // True if any message logged under the tag since the log was last cleared contains the
        // text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startSendsItsEventsToTheServerAndWiresAttribution() throws Exception {
        GameServer server = TestGame.start(app, true);
        // Both substrings must be in one message, which ties the version to the app_start event
        // and not to some other message.
        assertTrue(TestGame.await(() -> server.received.stream()
                .anyMatch(text -> text.contains("\"app_start\"") && text.contains("\"version\":\"2.5.1\""))));
        assertTrue(logged("Events", "app_start"));

        List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the recorder as the delegate lets the test see which callbacks the following
        // resume triggers.
        AppsFlyerPluginCore.getInstance().init(activity, TestGame.recorder(calls), null);
        AppsFlyerPluginCore.getInstance().onActivityResumed(activity);
        // A resume must reach the delegate as at least one onStuffTurnChanged call, log resumed,
        // and send app_foreground to the server.
        assertTrue(calls.stream().anyMatch(call -> call.startsWith("onStuffTurnChanged")));
        assertTrue(logged("Adjust", "resumed"));
        assertTrue(TestGame.await(() -> server.received.stream().anyMatch(text -> text.contains("app_foreground"))));

        // Pausing mirrors the resume: a paused log line, then an app_background event at the
        // server.
        AppsFlyerPluginCore.getInstance().onActivityPaused(activity);
        assertTrue(logged("Adjust", "paused"));
        assertTrue(TestGame.await(() -> server.received.stream().anyMatch(text -> text.contains("app_background"))));
    }

    @Test
    public void secondInitDoesNothing() throws Exception {
        TestGame.start(app, true);
        // Clearing the log after the first start means any app_start logged now could only come
        // from the second init. That init must be ignored because INITED is still true.
        ShadowLog.clear();
        GameSdk.init(app, true);
        assertFalse(logged("Events", "app_start"));
    }

    @Test
    public void withoutDebugTheEventsStayOutOfTheLog() throws Exception {
        GameServer server = TestGame.server();
        // The server is shared across tests, so earlier app_start messages are counted first and
        // the test waits for the count to grow.
        long sent = server.received.stream().filter(text -> text.contains("app_start")).count();
        TestGame.start(app, false);
        // With debug off, the event is still sent but is not logged.
        assertFalse(logged("Events", "app_start"));
        assertTrue(TestGame.await(() -> server.received.stream().filter(text -> text.contains("app_start")).count() > sent));
    }

    @Test
    public void environmentCheckFollowsRootVpnAndProxyAndReportsLoginState() throws Exception {
        // The expected value is computed from the same three checks on the machine running the
        // test, so the test holds whether or not that host is rooted or behind a VPN or proxy.
        boolean suspicious = DeviceInfo.isRooted() || AppUtils.isVPN() || AppUtils.isProxy();
        assertEquals(suspicious, SuspiciousChecker.getInstance().verifyEnvironment());
        TestGame.start(app, true);
        // A suspicious environment must also appear as a login_state event with state=false, and a
        // clean one must not.
        assertEquals(suspicious, logged("Events", "login_state {state=false}"));
    }

    @Test
    public void utdidStaysTheSame() throws Exception {
        TestGame.start(app, false);
        String utdid = DeviceInfo.getUtdid();
        // Two reads after start must agree, so the id does not change from one call to the next.
        assertEquals(utdid, DeviceInfo.getUtdid());
    }
}
