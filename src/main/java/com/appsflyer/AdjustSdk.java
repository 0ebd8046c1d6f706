/*
 * Wraps the attribution library. A listener stored beforehand is copied into the config that init
 * builds from the application and app token, and onResume and onPause pass the lifecycle straight
 * through.
 */
package com.appsflyer;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Hands the attribution service its config and the activity lifecycle.
 */
public class AdjustSdk {
    private static OnAttributionChangedListener attributionListener;

    /**
     * Must be called before init; a later call changes only this field, not the config already
     * handed over.
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public static void init(Application app, String appToken) {
        AdjustConfig config = new AdjustConfig(app, appToken);
        config.setOnAttributionChangedListener(attributionListener);
        Adjust.onCreate(config);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
