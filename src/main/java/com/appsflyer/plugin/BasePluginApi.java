/*
 * Maps each AppsFlyerCallPluginApi callback onto one call to the abstract sendEvent(name, data),
 * so a subclass only supplies the transport for a name and a string payload. Each event name comes
 * from StringDecoder.decode. Ad callbacks pass adUnitId through unchanged. The three banner
 * callbacks drop it and send an empty payload. The error message and the boolean are turned into
 * text by concatenation with "". Billing lists are serialized to JSON with GameSdk's Gson
 * instance.
 */
package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

import strings.StringDecoder;

public abstract class BasePluginApi implements AppsFlyerCallPluginApi {

    /**
     * Each callback below ends in exactly one call here, with the decoded event name first and the
     * payload second.
     */
    protected abstract void sendEvent(String eventName, String data);

    @Override
    public void onPluginInitSuccess() {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , StringDecoder.decode(new byte[]{}, "")
        );
    }

    @Override
    public void onPluginInitFailed(String errorMessage) {
        // Concatenating with "" turns a null errorMessage into the text "null", so sendEvent never
        // receives null from this method.
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , "" + errorMessage
        );
    }

    @Override
    public void onStuffTurnChanged(boolean active) {
        // "" + active yields the payload "true" or "false".
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , "" + active
        );
    }

    @Override
    public void onInviteCode(String inviteCode) {
        // Unlike the error message, the invite code is passed unchanged, so a null code reaches
        // sendEvent as null.
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, ""),
                inviteCode
        );
    }

    @Override
    public void onRewardedVideoAdPlayStart(String adUnitId) {
        // The ad unit id is forwarded as given, and the other rewarded and interstitial callbacks
        // do the same.
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onRewardedVideoAdPlayClicked(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onReward(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onInterstitialAdShow(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }

    @Override
    public void onInterstitialAdClose(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , adUnitId
        );
    }


    @Override
    public void onBannerShow(String adUnitId) {
        // Banner events ignore adUnitId, so receivers cannot tell banner units apart.
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , ""
        );
    }

    @Override
    public void onBannerClicked(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , ""
        );
    }

    @Override
    public void onBannerClose(String adUnitId) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , ""
        );
    }


    @Override
    public void onBillingIapItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        // Gson writes the list as a JSON array: an empty list gives "[]", and a null list gives
        // the text "null".
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , GameSdk.getGson().toJson(billingItemDetailsList)
        );
    }

    @Override
    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> unConsumedItems) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , GameSdk.getGson().toJson(unConsumedItems)
        );
    }

    @Override
    public void onBillingSubscribeItemDetails(List<BillingItemDetails> billingItemDetailsList) {
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , GameSdk.getGson().toJson(billingItemDetailsList)
        );
    }

    @Override
    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> items) {
        // Subscription items take the same JSON path, so their payload field names follow Gson's
        // default mapping of BillingSubscriptionItem.
        this.sendEvent(
                StringDecoder.decode(new byte[]{}, "")
                , GameSdk.getGson().toJson(items)
        );
    }
}
