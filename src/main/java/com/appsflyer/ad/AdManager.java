/*
 * Front for rewarded, interstitial and banner ads. init starts the mediation SDK with an Activity,
 * then gives each of the three ad singletons a listener and initializes it, the banner inside the
 * given ViewGroup. Every listener ignores load success and failure and forwards show, click,
 * reward and close callbacks to PluginApiDispatcher. The has and show methods pass straight to the
 * ad singletons, except showInterstitialAd, which first applies a probability gate from
 * ConversionStore and a minimum interval from RemoteConfigStore.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;
import com.appsflyer.plugin.PluginApiDispatcher;

import java.util.Date;

import app.config.ConversionStore;
import app.config.RemoteConfigStore;

import app.device.AppUtils;

import strings.StringDecoder;

public class AdManager {
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private final static AdManager instance = new AdManager();
    private static String TAG;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The mediation SDK starts before any ad type is set up. Each initX helper sets its listener
     * before calling init on its ad object.
     */
    public void init(Activity activity, ViewGroup viewGroup) {
        MediationSdk.initSdk(activity);
        initRewardedAd(activity);
        initInterstitialAd(activity);
        initBannerAd(activity, viewGroup);

    }

    /**
     * 激励广告
     */
    public boolean hasRewardedVideo(String position) {
        // The position string is passed through unchanged; how positions are matched is up to
        // AppsFlyerRewarded.
        return AppsFlyerRewarded.getInstance().hasRewardedVideo(position);
    }

    public void showRewardedVideo(String position) {
        AppsFlyerRewarded.getInstance().showRewardedVideo(position);
    }

    /**
     * 插屏
     */
    public boolean hasInterstitialAd(String position) {
        return AppsFlyerInterstitial.getInstance().hasInterstitialAd(position);
    }

    public void showInterstitialAd(String position) {
        //需要按比例关闭
        if (!AppUtils.isHitProbability(ConversionStore.getInstance().getStuffPercent())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        //限制时间间隔
        if ((new Date().getTime() - AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime()) < RemoteConfigStore.getInstance().getRatio() * 1000.0F) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Reached only after both gates pass.
        AppsFlyerInterstitial.getInstance().showInterstitialAd(position);
    }

    /**
     * 横幅广告
     */

    public void showBannerAd(int heightDp) {
        // heightDp is passed as is to the banner singleton, which uses the ViewGroup given at
        // init.
        AppsFlyerBanner.getInstance().showBannerAd(heightDp);
    }

    public void hideBannerAd() {
        AppsFlyerBanner.getInstance().hideBannerAd();
    }

    //-----------------------------------------private

    private void initRewardedAd(Activity activity) {
        // The rewarded listener is the only one of the three that forwards onAdRewarded, as a
        // reward event.
        AppsFlyerRewarded.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adId) {

            }

            @Override
            public void onAdLoadFailed(String error) {

            }

            @Override
            public void onAdShow(String adId) {
                PluginApiDispatcher.getInstance().onRewardedVideoAdPlayStart(adId);
            }

            @Override
            public void onAdClicked(String adId) {
                PluginApiDispatcher.getInstance().onRewardedVideoAdPlayClicked(adId);
            }

            @Override
            public void onAdRewarded(String adId) {
                PluginApiDispatcher.getInstance().onReward(adId);
            }

            @Override
            public void onAdClosed(String adId) {
                PluginApiDispatcher.getInstance().onRewardedVideoAdClosed(adId);
                // After a rewarded video closes, the interstitial singleton's show time is also
                // updated, which ties interstitial timing to rewarded playback.
                AppsFlyerInterstitial.getInstance().updateShowAdTime();
            }
        }).init(activity);
    }

    private void initInterstitialAd(Activity activity) {
        // Reward callbacks are left empty here because interstitials grant no reward.
        AppsFlyerInterstitial.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adId) {

            }

            @Override
            public void onAdLoadFailed(String error) {

            }

            @Override
            public void onAdRewarded(String adId) {

            }

            @Override
            public void onAdShow(String adId) {
                PluginApiDispatcher.getInstance().onInterstitialAdShow(adId);
            }

            @Override
            public void onAdClicked(String adId) {
                PluginApiDispatcher.getInstance().onInterstitialAdClicked(adId);
            }

            @Override
            public void onAdClosed(String adId) {
                PluginApiDispatcher.getInstance().onInterstitialAdClose(adId);
            }
        }).init(activity);
    }

    private void initBannerAd(Activity activity, ViewGroup viewGroup) {
        // The banner listener forwards only show, click and close. init also receives the
        // ViewGroup that hosts the banner.
        AppsFlyerBanner.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adId) {

            }

            @Override
            public void onAdLoadFailed(String error) {

            }

            @Override
            public void onAdRewarded(String adId) {

            }

            @Override
            public void onAdShow(String adId) {
                PluginApiDispatcher.getInstance().onBannerShow(adId);
            }

            @Override
            public void onAdClicked(String adId) {
                PluginApiDispatcher.getInstance().onBannerClicked(adId);
            }

            @Override
            public void onAdClosed(String adId) {
                PluginApiDispatcher.getInstance().onBannerClose(adId);
            }
        }).init(activity, viewGroup);
    }


}
