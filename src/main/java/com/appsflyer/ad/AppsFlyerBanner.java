/*
 * Singleton banner. init builds one BannerAd for the banner unit id and keeps the container.
 * showBannerAd places the banner's view in that container, and hideBannerAd removes it. The
 * listener hears a show on every show call and a close only when a view was really removed.
 * setAdListener and init must both run before show or hide.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;

import adnetwork.AdNetwork;
import app.device.AppUtils;

public class AppsFlyerBanner implements AdNetwork.Listener {
    private static final AppsFlyerBanner instance = new AppsFlyerBanner();

    private AdListener adListener;
    private AdNetwork.BannerAd banner;
    private ViewGroup container;
    private String adUnitId;

    public static AppsFlyerBanner getInstance() {
        return instance;
    }

    private AppsFlyerBanner() {
    }

    public AppsFlyerBanner setAdListener(AdListener listener) {
        this.adListener = listener;
        return this;
    }

    public void init(Activity activity, ViewGroup container) {
        this.container = container;
        this.adUnitId = MediationSdk.getAdUnitId("banner");
        banner = new AdNetwork.BannerAd(activity, adUnitId, this);
    }

    // Shows the banner in the container at that height.
    public void showBannerAd(int heightDp) {
        // Removing first lets show be called again, for example with a new height, without adding
        // a view that already has a parent, which Android rejects with an IllegalStateException.
        hideView();
        container.addView(banner.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(container.getContext(), heightDp)));
        // The show is reported on every call, even when the banner was already on screen and is
        // only being re-added.
        adListener.onAdShow(adUnitId);
    }

    public void hideBannerAd() {
        // A hide when nothing is shown reports no close, so a close always matches an earlier
        // show.
        if (hideView()) {
            adListener.onAdClosed(adUnitId);
        }
    }

    private boolean hideView() {
        // A view with no parent is not on screen, and there is nothing to remove.
        if (banner.getView().getParent() == null) {
            return false;
        }
        container.removeView(banner.getView());
        return true;
    }

    @Override
    public void onAdEvent(String event, String adUnitId) {
        AdListener.onAdEvent(adListener, event, adUnitId);
    }
}
