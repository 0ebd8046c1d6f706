/*
 * Process-wide fan-out point. Callers report plugin events to this singleton, which records the
 * latest state-bearing values in CachedState and forwards every call to the current delegate.
 * Until setDelegate runs from AppsFlyerPluginCore.init, the delegate is a LoggingPluginApi.
 * replayCachedState lets a delegate that attaches late receive the init result, the current
 * stuff-turn flag and invite code, and any billing lists seen so far. Ad and banner callbacks are
 * only forwarded, never cached, so they cannot be replayed.
 */
package com.appsflyer.plugin;

import android.text.TextUtils;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;

import app.config.ConversionStore;
import strings.StringDecoder;

import java.util.List;

public class PluginApiDispatcher implements AppsFlyerCallPluginApi {

    private static PluginApiDispatcher instance = new PluginApiDispatcher();

    public static PluginApiDispatcher getInstance() {
        return instance;
    }

    private PluginApiDispatcher() {
    }

    /**
     * Callbacks that arrive before setDelegate are logged by this default instead of being lost.
     */
    private AppsFlyerCallPluginApi delegate = new LoggingPluginApi();
    private final CachedState cache = new CachedState();

    /**
     * Replaces the delegate outright; events already sent to the previous one reach the new one
     * only through replayCachedState.
     */
    public void setDelegate(AppsFlyerCallPluginApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPluginInitSuccess() {
        delegate.onPluginInitSuccess();
    }

    @Override
    public void onPluginInitFailed(String errorMessage) {
        delegate.onPluginInitFailed(errorMessage);
    }

    @Override
    public void onStuffTurnChanged(boolean active) {
        // The value is cached before forwarding, so it is kept even if the delegate throws.
        this.cache.stuffTurnEnabled = active;
        delegate.onStuffTurnChanged(active);
    }

    @Override
    public void onInviteCode(String inviteCode) {
        // Null and empty codes are cached as well; replayCachedState reads the invite code and
        // stuff-turn flag from ConversionStore, not from these cache fields.
        this.cache.inviteCode = inviteCode;
        delegate.onInviteCode(inviteCode);
    }

    @Override
    public void onRewardedVideoAdPlayStart(String adUnitId) {
        // Ad events pass straight through without caching.
        delegate.onRewardedVideoAdPlayStart(adUnitId);
    }

    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        delegate.onRewardedVideoAdClosed(adUnitId);
    }


    @Override
    public void onRewardedVideoAdPlayClicked(String adUnitId) {
        delegate.onRewardedVideoAdPlayClicked(adUnitId);
    }

    @Override
    public void onReward(String adUnitId) {
       delegate.onReward(adUnitId);
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        delegate.onInterstitialAdClicked(adUnitId);
    }

    @Override
    public void onInterstitialAdShow(String adUnitId) {
        delegate.onInterstitialAdShow(adUnitId);
    }

    @Override
    public void onInterstitialAdClose(String adUnitId) {
        delegate.onInterstitialAdClose(adUnitId);
    }


    @Override
    public void onBannerClicked(String adUnitId) {
        delegate.onBannerClicked(adUnitId);
    }

    @Override
    public void onBannerShow(String adUnitId) {
        delegate.onBannerShow(adUnitId);
    }

    @Override
    public void onBannerClose(String adUnitId) {
        delegate.onBannerClose(adUnitId);
    }


    @Override
    public void onBillingIapItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        // The list reference is stored, not copied, and a replay resends that same object.
        this.cache.iapItemDetails = billingItemDetailsList;
        delegate.onBillingIapItemDetails(billingItemDetailsList);
    }

    @Override
    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> unConsumedItems) {
        this.cache.iapUnconsumedItems = unConsumedItems;
        delegate.onBillingIapUnconsumedItemUpdated(unConsumedItems);
    }

    @Override
    public void onBillingSubscribeItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        this.cache.subscribeItemDetails = billingItemDetailsList;
        delegate.onBillingSubscribeItemDetails(billingItemDetailsList);
    }

    @Override
    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        this.cache.subscribeItems = items;
        delegate.onBillingSubscribeUpdated(items);
    }

    /**
     * Holds the last value of each cached callback; a null list means that callback has not fired
     * yet, and replay skips it.
     */
    public static class CachedState {
        boolean stuffTurnEnabled;
        String inviteCode;
        List<BillingItemDetails> iapItemDetails;
        List<BillingIapUnconsumedItem> iapUnconsumedItems;
        List<BillingItemDetails> subscribeItemDetails;
        List<BillingSubscriptionItem> subscribeItems;
    }

    // Reports the init result to the delegate and re-sends the last known state.
    public void replayCachedState() {
        // Replays go through this object's own methods, so each value is cached again and
        // forwarded to the current delegate. For example, if init has run and only IAP details
        // have arrived, the delegate receives init success, the stuff-turn flag, the invite code
        // if one is set, and the IAP details, in that order.
        if (AppsFlyerPluginCore.getInstance().activityInitSuccess) {
            this.onPluginInitSuccess();
            // The stuff-turn flag is always sent on success, even when no stuff-turn callback ever
            // fired.
            this.onStuffTurnChanged(ConversionStore.getInstance().isStuffTurn());
            // TextUtils.isEmpty skips both a null and an empty invite code.
            if (!TextUtils.isEmpty(ConversionStore.getInstance().inviteCode)) {
                this.onInviteCode(ConversionStore.getInstance().inviteCode);
            }
            if (this.cache.iapItemDetails != null) {
                this.onBillingIapItemDetails(this.cache.iapItemDetails);
            }
            if (this.cache.iapUnconsumedItems != null) {
                this.onBillingIapUnconsumedItemUpdated(this.cache.iapUnconsumedItems);
            }
            if (this.cache.subscribeItemDetails != null) {
                this.onBillingSubscribeItemDetails(this.cache.subscribeItemDetails);
            }
            if (this.cache.subscribeItems != null) {
                this.onBillingSubscribeUpdated(this.cache.subscribeItems);
            }
        } else {
            // Without init, only the failure is reported, and no cached values are sent.
            this.onPluginInitFailed(
                    StringDecoder.decode(new byte[]{}, "")
            );
        }
    }
}
