/*
 * Keeps the ad unit ids by format in a static map filled by init. It hands the ad network its
 * start and the Activity's resume and pause.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Keeps the ad unit ids by format and hands the ad network the activity lifecycle.
 */
public class MediationSdk {
    private static final Map<String, String> adUnitIds = new HashMap<>();

    public static void init(Application app, Map<String, String> config) {
        // putAll merges: a second init overwrites the formats it names and keeps the rest.
        adUnitIds.putAll(config);
    }

    // The ad unit id of a format ("rewarded", "interstitial", "banner"), "" when none is set.
    public static String getAdUnitId(String format) {
        String id = adUnitIds.get(format);
        return id == null ? "" : id;
    }

    /**
     * The banner, interstitial and rewarded wrappers read their unit ids in their own init, so
     * init here must run first or they get "".
     */
    public static void initSdk(Activity activity) {
        AdNetwork.start(activity);
    }

    public static void onResume(Activity activity) {
        AdNetwork.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdNetwork.onPause(activity);
    }
}
