/*
 * Callback set for one ad's life, with a static helper that maps the ad network's event names onto
 * it; the banner, interstitial and rewarded wrappers all route through that helper.
 */
package com.appsflyer.ad;

import adnetwork.AdNetwork;

public interface AdListener {
    void onAdLoaded(String adId);

    void onAdLoadFailed(String error);

    void onAdShow(String adId);

    void onAdClicked(String adId);

    void onAdRewarded(String adId);

    void onAdClosed(String adId);

    // Hands an event of the ad network to the listener.
    static void onAdEvent(AdListener listener, String event, String adUnitId) {
        // Only loaded, shown, rewarded and closed are mapped; any other event string calls
        // nothing, so onAdLoadFailed and onAdClicked are never reached through here.
        switch (event) {
            case AdNetwork.LOADED:
                listener.onAdLoaded(adUnitId);
                break;
            case AdNetwork.SHOWN:
                listener.onAdShow(adUnitId);
                break;
            case AdNetwork.REWARDED:
                listener.onAdRewarded(adUnitId);
                break;
            case AdNetwork.CLOSED:
                listener.onAdClosed(adUnitId);
                break;
        }
    }
}
