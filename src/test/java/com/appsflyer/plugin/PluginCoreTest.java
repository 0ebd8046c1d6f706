/*
 * Tests AppsFlyerPluginCore and PluginApiDispatcher: the splash on first resume, the foreground
 * flag, and three engine bridges that hold calls until the game is ready. It also tests the JSON
 * form of billing lists sent to one bridge and the replay of cached state to a new delegate. The
 * bridges are observed through the log lines Robolectric captures under each engine's tag.
 */
package com.appsflyer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.appsflyer.AppState;
import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.TestGame;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.config.ConversionStore;
import bridge.cocos.CocosBridge;
import bridge.laya.LayaBridge;
import bridge.unity.UnityBillingBridge;
import device.DeviceManager;

@RunWith(RobolectricTestRunner.class)
public class PluginCoreTest {
    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The core is a singleton, so a gameInitSuccess left true by an earlier test would let
        // bridge calls through.
        core.gameInitSuccess = false;
    }

    @Test
    public void firstResumeShowsTheSplashForAMoment() {
        // Resetting splashIsShowed makes this resume count as the first one, which the singleton
        // would otherwise remember from an earlier test.
        ReflectionHelpers.setField(core, "splashIsShowed", false);
        core.init(activity, TestGame.recorder(new ArrayList<>()), null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counting the existing children first lets the test see exactly one overlay added,
        // whatever the layout already holds.
        int children = content.getChildCount();
        core.onActivityResumed(activity);
        assertTrue(AppState.isForeground);
        assertEquals(children + 1, content.getChildCount());
        // Advancing the main looper by SPLASH_MILLIS runs the delayed removal, so the overlay is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceManager.SPLASH_MILLIS));
        assertEquals(children, content.getChildCount());
        core.onActivityPaused(activity);
        assertFalse(AppState.isForeground);
        // A later resume adds no splash, because it is shown only once.
        core.onActivityResumed(activity);
        assertEquals(children, content.getChildCount());
    }

    private static List<String> engineLogs() {
        List<String> logs = new ArrayList<>();
        // Each bridge logs under its own engine's tag, so gathering all three tags counts calls
        // whichever bridge is active.
        for (String tag : Arrays.asList("Cocos2dxJavascriptJavaBridge", "ConchJNI", "UnityPlayer")) {
            ShadowLog.getLogsForTag(tag).forEach(log -> logs.add(log.msg));
        }
        return logs;
    }

    @Test
    public void bridgesHandTheEngineNothingUntilTheGameIsReady() {
        for (AppsFlyerCallPluginApi bridge : Arrays.asList(new CocosBridge(), new LayaBridge(), new UnityBillingBridge())) {
            core.init(activity, bridge, null);
            // The log is cleared after init so that only onReward's output is counted.
            ShadowLog.clear();
            core.gameInitSuccess = false;
            PluginApiDispatcher.getInstance().onReward("unit-7");
            // While the game is not ready, the call must produce no engine log line at all.
            assertEquals(0, engineLogs().size());
            core.gameInitSuccess = true;
            PluginApiDispatcher.getInstance().onReward("unit-7");
            // Once the game is ready, the same call must produce exactly one message, and it must
            // carry the unit id.
            assertEquals(1, engineLogs().size());
            assertTrue(engineLogs().get(0).contains("unit-7"));
        }
    }

    @Test
    public void unityBridgeHandsBillingListsAsJsonArrays() throws Exception {
        core.gameInitSuccess = true;
        BillingIapUnconsumedItem item = new BillingIapUnconsumedItem();
        item.id = "gems";
        item.orderId = "order-1";
        ShadowLog.clear();
        // Two items must come out as a two-element JSON array.
        new UnityBillingBridge().onBillingIapUnconsumedItemUpdated(Arrays.asList(item, item));
        String message = ShadowLog.getLogsForTag("UnityPlayer").get(0).msg;
        // Parsing starts at the first bracket, so any prefix before the array is skipped.
        JSONArray array = new JSONArray(message.substring(message.indexOf('[')));
        assertEquals(2, array.length());
        // The second element must parse as a JSON object; a parse failure throws and fails the
        // test.
        new JSONObject(array.getString(1));
    }

    @Test
    public void replayBeforeActivityInitReportsFailure() {
        List<String> calls = new ArrayList<>();
        PluginApiDispatcher.getInstance().setDelegate(TestGame.recorder(calls));
        // Before the activity init is done, replay sends only onPluginInitFailed and none of the
        // cached state.
        core.activityInitSuccess = false;
        PluginApiDispatcher.getInstance().replayCachedState();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onPluginInitFailed"));
    }

    @Test
    public void replayAfterActivityInitSendsTheKnownState() {
        // The conversion data and the unconsumed list are set before this delegate exists, so the
        // replay must deliver them from its cache.
        ConversionStore.getInstance().update("{\"stuffTurn\":true,\"inviteCode\":\"Z9\"}");
        PluginApiDispatcher.getInstance().onBillingIapUnconsumedItemUpdated(Collections.emptyList());
        List<String> calls = new ArrayList<>();
        core.init(activity, TestGame.recorder(calls), null);
        PluginApiDispatcher.getInstance().replayCachedState();
        // onPluginInitSuccess comes first and takes no arguments, which the recorder writes as
        // null.
        assertEquals("onPluginInitSuccess null", calls.get(0));
        assertTrue(calls.contains("onStuffTurnChanged [true]"));
        assertTrue(calls.contains("onInviteCode [\"Z9\"]"));
        assertTrue(calls.contains("onBillingIapUnconsumedItemUpdated [[]]"));
    }
}
