/*
 * Tests AdManager's rewarded, interstitial and banner flows against the ad-network stub. setUp
 * builds a fresh activity and banner container and registers the recorder as delegate, so each
 * test sees only its own calls. server() seeds the conversion and remote-config stores whose
 * values decide whether an interstitial may show.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.appsflyer.TestGame;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ConversionStore;
import app.config.RemoteConfigStore;
import app.device.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> calls = new ArrayList<>();
    private final AdManager ads = AdManager.getInstance();
    private FrameLayout container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        AppsFlyerPluginCore.getInstance().init(activity, TestGame.recorder(calls), container);
    }

    /**
     * stuffPercent is the chance, in percent, that an interstitial may show; ratio is the interval
     * that holds one back after a rewarded video.
     */
    private static void server(int stuffPercent, int ratio) {
        ConversionStore.getInstance().update("{\"stuffPercent\":" + stuffPercent + "}");
        RemoteConfigStore.getInstance().update("{\"ratio\":" + ratio + "}");
    }

    @Test
    public void rewardedVideoPlaysRewardsClosesAndLoadsAgain() {
        assertTrue(ads.hasRewardedVideo("level_end"));
        ads.showRewardedVideo("level_end");
        // Play start, reward and close must arrive in that order, all within the one show call.
        assertEquals(Arrays.asList("onRewardedVideoAdPlayStart [\"\"]", "onReward [\"\"]", "onRewardedVideoAdClosed [\"\"]"), calls);
        // Another ad is loaded right after the close, so a rewarded video is ready again at once.
        assertTrue(ads.hasRewardedVideo("level_end"));
    }

    @Test
    public void interstitialShowsWhenPercentAndIntervalLetIt() {
        // At 100 percent with an interval of 0, nothing holds the interstitial back.
        server(100, 0);
        ads.showInterstitialAd("level_start");
        assertEquals(Arrays.asList("onInterstitialAdShow [\"\"]", "onInterstitialAdClose [\"\"]"), calls);
    }

    @Test
    public void interstitialHeldBackByPercentZero() {
        // At 0 percent the interstitial never shows, and no callback at all is made.
        server(0, 0);
        ads.showInterstitialAd("level_start");
        assertEquals(0, calls.size());
    }

    @Test
    public void interstitialHeldBackWithinTheIntervalAfterARewardedVideo() {
        // With a ratio of 60, the rewarded video shown first starts the interval. Its callbacks
        // are then cleared so that only interstitial calls are counted.
        server(100, 60);
        ads.showRewardedVideo("level_end");
        calls.clear();
        ads.showInterstitialAd("level_start");
        assertEquals(0, calls.size());
    }

    @Test
    public void bannerSitsInTheContainerAtItsHeightUntilHidden() {
        ads.showBannerAd(50);
        assertEquals(1, container.getChildCount());
        // The banner's height is 50 dp converted to pixels for the container's display, not 50 raw
        // pixels.
        assertEquals(AppUtils.dpToPx(container.getContext(), 50), container.getChildAt(0).getLayoutParams().height);
        ads.hideBannerAd();
        // Hiding removes the view from the container, and the delegate hears show then close.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onBannerShow [\"\"]", "onBannerClose [\"\"]"), calls);
    }
}
