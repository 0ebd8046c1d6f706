/*
 * Singleton rewarded video. init creates a FullscreenAd for the rewarded unit id with true as its
 * second argument and starts a load. A show goes ahead only when an ad exists and is ready. After
 * the listener hears a close, the next ad is loaded.
 */
package com.appsflyer.ad;

import android.app.Activity;

import com.appsflyer.MediationSdk;

import adnetwork.AdNetwork;

public class AppsFlyerRewarded implements AdNetwork.Listener {
    private static final AppsFlyerRewarded instance = new AppsFlyerRewarded();

    private AdListener adListener;
    private AdNetwork.FullscreenAd ad;

    public static AppsFlyerRewarded getInstance() {
        return instance;
    }

    private AppsFlyerRewarded() {
    }

    public AppsFlyerRewarded setAdListener(AdListener listener) {
        this.adListener = listener;
        return this;
    }

    public void init(Activity activity) {
        ad = new AdNetwork.FullscreenAd(MediationSdk.getAdUnitId("rewarded"), true, this);
        ad.load();
    }

    public boolean hasRewardedVideo(String position) {
        // position does not affect the answer; before init the ad is null and this is false.
        return ad != null && ad.isReady();
    }

    public void showRewardedVideo(String position) {
        // When nothing is ready the call does nothing and fires no callback.
        if (hasRewardedVideo(position)) {
            ad.show(position);
        }
    }

    @Override
    public void onAdEvent(String event, String adUnitId) {
        AdListener.onAdEvent(adListener, event, adUnitId);
        // Unlike the interstitial, a close here only reloads and stores no show time.
        if (AdNetwork.CLOSED.equals(event)) {
            ad.load();
        }
    }
}
