/*
 * Callback contract that a game bridge implements; ExampleGameActivity picks one of three
 * implementations and passes it to the core. The shown code calls the PluginApiDispatcher methods
 * of the same names with the values these receive.
 */
package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;

import java.util.List;

/**
 * What the SDK tells the game, through the bridge the game hands in.
 */
public interface AppsFlyerCallPluginApi {
    void onPluginInitSuccess();

    void onPluginInitFailed(String errorMessage);

    /**
     * active is ConversionStore.isStuffTurn, sent after each conversion message once the core
     * reports its Activity ready.
     */
    void onStuffTurnChanged(boolean active);

    /**
     * Reached only when the conversion carried a non-empty invite code.
     */
    void onInviteCode(String inviteCode);

    void onRewardedVideoAdPlayStart(String adUnitId);

    void onRewardedVideoAdClosed(String adUnitId);

    void onRewardedVideoAdPlayClicked(String adUnitId);

    void onReward(String adUnitId);

    void onInterstitialAdClicked(String adUnitId);

    void onInterstitialAdShow(String adUnitId);

    void onInterstitialAdClose(String adUnitId);

    void onBannerClicked(String adUnitId);

    void onBannerShow(String adUnitId);

    void onBannerClose(String adUnitId);

    /**
     * BillingManager sends this list first and the subscription details right after.
     */
    void onBillingIapItemDetails(List<BillingItemDetails> billingItemDetailsList);

    /**
     * Sent on each resume and again after every receipt the server confirms.
     */
    void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> unConsumedItems);

    void onBillingSubscribeItemDetails(List<BillingItemDetails> billingItemDetailsList);

    /**
     * Each item carries a product id and the expiry time that BillingService gives for the
     * purchase.
     */
    void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items);
}
