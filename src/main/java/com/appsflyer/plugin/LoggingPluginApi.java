/*
 * Default receiver of plugin callbacks; it writes each one to Android's error log under a single
 * tag and forwards nothing. PluginApiDispatcher starts with an instance of it, so callbacks that
 * arrive before a delegate is set are only logged. Messages for the boolean, the invite code and
 * the rewarded and interstitial callbacks append their argument. Entries for init failure, banners
 * and billing log a fixed decoded text and leave their arguments out.
 */
package com.appsflyer.plugin;

import android.util.Log;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;

import java.util.List;

import strings.StringDecoder;

public class LoggingPluginApi implements AppsFlyerCallPluginApi {

    /**
     * Decoded once when the class loads and shared by every log call below.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onPluginInitSuccess() {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onPluginInitFailed(String errorMessage) {
        // errorMessage is not included, so every init failure produces the same log line.
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );

    }

    @Override
    public void onStuffTurnChanged(boolean active) {
        // String concatenation appends the boolean as "true" or "false".
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + active
        );
    }

    @Override
    public void onInviteCode(String inviteCode) {
        // A null invite code is logged as the text "null" and does not throw.
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + inviteCode
        );
    }

    @Override
    public void onRewardedVideoAdPlayStart(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onRewardedVideoAdPlayClicked(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onReward(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onInterstitialAdShow(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }

    @Override
    public void onInterstitialAdClose(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "") + adUnitId
        );
    }


    @Override
    public void onBannerClicked(String adUnitId) {
        // adUnitId is not logged for banner callbacks, so entries for different banner units look
        // identical.
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onBannerShow(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onBannerClose(String adUnitId) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }


    @Override
    public void onBillingIapItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        // Neither the size nor the contents of the list are logged, and a null or empty list
        // produces the same line as a full one.
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> unConsumedItems) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onBillingSubscribeItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        Log.e(TAG,
                StringDecoder.decode(new byte[]{}, "")
        );
    }
}
