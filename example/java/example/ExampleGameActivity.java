/*
 * Connects the example Activity's lifecycle to the SDK core. onCreate makes a FrameLayout the
 * entire content view and passes it, with the bridge, to core.init before any other core call.
 * Each later lifecycle method forwards to the core method of the same stage.
 */
package example;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.appsflyer.ad.AdManager;
import com.appsflyer.plugin.AppsFlyerCallPluginApi;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.PluginApiDispatcher;

import org.cocos2dx.lib.Cocos2dxActivity;

import bridge.cocos.CocosBridge;
import bridge.laya.LayaBridge;
import bridge.unity.UnityBillingBridge;

/**
 * The example game's Activity: it hands the SDK a bridge, chosen by the system property
 * example.bridge (unity, cocos or laya; unity by default), and a banner container, and
 * forwards its lifecycle. It is a Cocos2dxActivity so that the Cocos bridge can run its scripts.
 */
public class ExampleGameActivity extends Cocos2dxActivity {
    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        // init must come before onActivityCreated, because it is what gives the core its bridge
        // and banner container.
        core.init(this, bridge(System.getProperty("example.bridge", "unity")), bannerContainer);
        core.onActivityCreated(this, savedInstanceState);
        // The game side is ready: the SDK may talk to it, and tells it what it knows so far.
        core.gameInitSuccess = true;
        PluginApiDispatcher.getInstance().replayCachedState();
    }

    private static AppsFlyerCallPluginApi bridge(String name) {
        // Any value other than cocos or laya, including a misspelt one, selects the Unity bridge.
        switch (name) {
            case "cocos":
                return new CocosBridge();
            case "laya":
                return new LayaBridge();
            default:
                return new UnityBillingBridge();
        }
    }

    // What the game asks of the SDK's ads.
    public void play() {
        AdManager ads = AdManager.getInstance();
        // The rewarded video is asked for only when one is ready, so the example never requests a
        // show that has nothing loaded.
        if (ads.hasRewardedVideo("level_end")) {
            ads.showRewardedVideo("level_end");
        }
        ads.showInterstitialAd("level_start");
        // The banner is shown and hidden in the same pass, so one call exercises both its show and
        // its close path.
        ads.showBannerAd(50);
        ads.hideBannerAd();
    }

    @Override
    protected void onStart() {
        // On the way up super runs first, so the core sees an Activity that is already started or
        // resumed.
        super.onStart();
        core.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        core.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // On the way down the core is told before super, so the Activity is still paused, stopped
        // or destroyed only after the SDK has handled it.
        core.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        core.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        core.onActivityDestroyed(this);
        super.onDestroy();
    }
}
