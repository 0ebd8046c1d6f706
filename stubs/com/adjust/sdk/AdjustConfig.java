// Stand-in for the attribution service's config (Adjust): the app token and the attribution listener.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    OnAttributionChangedListener listener;

    public AdjustConfig(Context context, String appToken) {
        // The context is dropped here, unlike Adjust, which keeps it.
        this.appToken = appToken;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }
}
