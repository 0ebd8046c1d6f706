/*
 * Performs one-time start-up of the app's analytics, attribution, publishing, ad mediation,
 * socket, time-sync and billing components from an Application, then sends a start-up event. The
 * four-argument init sets a static flag first, so any later call returns at once. The two-argument
 * form passes decoded default strings for the ad identifiers. The attribution listener is
 * registered before AdjustSdk.init so it is in place when that SDK starts. The JsonCodec made in
 * the static block is shared through getGson.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.events.Events;
import com.appsflyer.socket.NetworkChangedReceiver;
import com.appsflyer.socket.SocketClient;

import app.config.ConversionStore;
import app.device.AppUtils;
import app.timesync.BillingManager;
import app.timesync.ReceiptHandler;
import app.timesync.SuspiciousChecker;
import app.timesync.TimeSync;
import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import json.JsonCodec;

public class GameSdk {
    /**
     * Made once in the static initializer; every getGson call returns this same instance.
     */
    private static final JsonCodec GSON;
    private static String TAG;

    public static JsonCodec getGson() {
        return GSON;
    }

    /**
     * Set to true at the start of init, before any component starts, so a repeated call returns
     * without initializing anything twice.
     */
    private static boolean INITED;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        GSON = new JsonCodec();
        INITED = false;
    }

    public static void init(Application app, boolean isDebug) {
        init(app, isDebug, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Application app, boolean isDebug, String adSsid, String adId) {
        if (INITED) {
            return;
        }
        INITED = true;
        AppState.init(app);
        Events.setLogDebug(isDebug);
        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        JsonCodec.configure(StringDecoder.decode(new byte[]{}, ""), false);
        EventTracker.getInstance().init();
        // Registered before AdjustSdk.init below. Each attribution change asks ConversionStore to
        // notify only if it is already initialized.
        AdjustSdk.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                ConversionStore.getInstance().notifyStuffIfInitialized();
            }
        });
        Events.init(app);
        // When the environment check returns true, Events is told the login state is false before
        // the attribution and publishing SDKs start.
        if (SuspiciousChecker.getInstance().verifyEnvironment()) {
            Events.onLoginStateChanged(false);
        }
        AdjustSdk.init(app, adId);
        PublishSdk.init(app, adSsid);
        // The mediation config comes from a decoded JSON string. A null map skips
        // MediationSdk.init and logs an error, but the components after it still start.
        Map<String, String> cfgMap = AppUtils.jsonToMap(StringDecoder.decode(new byte[]{}, ""));
        if (cfgMap != null) {
            MediationSdk.init(app, cfgMap);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        // These six singletons start in this fixed order after the SDKs above are set up.
        SocketClient.getInstance().init();
        TimeSync.getInstance().init();
        com.appsflyer.socket.SocketConnectionManager.getInstance().init();
        com.appsflyer.socket.SocketMessageHandler.getInstance().init();
        BillingManager.getInstance().init();
        ReceiptHandler.getInstance().init();
        // The receiver is built with the app and not kept, so its constructor is its only use
        // here.
        new NetworkChangedReceiver(app);
        LogTools.v(TAG, StringDecoder.decode(new byte[]{}, "") + AppUtils.getMetaData(app, StringDecoder.decode(new byte[]{}, "")));

        // An anonymous HashMap subclass whose instance initializer adds two decoded key/value
        // pairs, sent as the parameters of the final start-up event.
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        Events.log(StringDecoder.decode(new byte[]{}, ""), map);
    }

}
