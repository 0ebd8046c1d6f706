/*
 * Singleton interstitial. init creates a FullscreenAd for the interstitial unit id, passing false
 * where the rewarded wrapper passes true, and starts a load. A show goes ahead only when an ad
 * exists and is ready. On a closed event the listener hears it first, then the close time is
 * stored and the next ad is loaded.
 */
package com.appsflyer.ad;

import android.app.Activity;

import com.appsflyer.MediationSdk;

import adnetwork.AdNetwork;

public class AppsFlyerInterstitial implements AdNetwork.Listener {
    private static final AppsFlyerInterstitial instance = new AppsFlyerInterstitial();

    private AdListener adListener;
    private AdNetwork.FullscreenAd ad;
    // ms; when the last interstitial or rewarded video closed
    private long lastShowTime = 0L;

    public static AppsFlyerInterstitial getInstance() {
        return instance;
    }

    private AppsFlyerInterstitial() {
    }

    public AppsFlyerInterstitial setAdListener(AdListener listener) {
        this.adListener = listener;
        return this;
    }

    public void init(Activity activity) {
        ad = new AdNetwork.FullscreenAd(MediationSdk.getAdUnitId("interstitial"), false, this);
        ad.load();
    }

    public boolean hasInterstitialAd(String position) {
        // position does not affect the answer; before init the ad is null and this is false.
        return ad != null && ad.isReady();
    }

    public void showInterstitialAd(String position) {
        if (hasInterstitialAd(position)) {
            // When nothing is ready the call does nothing and fires no callback.
            ad.show(position);
        }
    }

    /**
     * 0 until the first close, then milliseconds since the epoch from System.currentTimeMillis.
     */
    public long getLastShowInterstitialTime() {
        return lastShowTime;
    }

    public void updateShowAdTime() {
        lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onAdEvent(String event, String adUnitId) {
        AdListener.onAdEvent(adListener, event, adUnitId);
        // Only a close stores the time and starts a new load, so each shown ad is followed by
        // exactly one reload.
        if (AdNetwork.CLOSED.equals(event)) {
            updateShowAdTime();
            ad.load();
        }
    }
}
