// Stand-in for the attribution service's SDK (Adjust), which can't be had here.
// Each start makes an id and, on its first resume after that, reports an attribution.
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static String adid;
    private static boolean attributed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // A random UUID made here at once, unlike Adjust, whose adid comes from its servers.
        adid = UUID.randomUUID().toString();
        attributed = false;
        Log.i(TAG, "started with app token " + config.appToken + ", adid " + adid);
    }

    public static void onResume() {
        Log.i(TAG, "resumed");
        if (config != null && !attributed && config.listener != null) {
            attributed = true;
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = adid;
            config.listener.onAttributionChanged(attribution);
        }
    }

    public static void onPause() {
        Log.i(TAG, "paused");
    }

    public static String getAdid() {
        return adid;
    }
}
