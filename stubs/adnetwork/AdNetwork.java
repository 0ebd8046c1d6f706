// Stand-in for the ad network's SDK, which can't be had here. An ad loads at once; showing a
// full-screen ad answers shown, for a rewarded ad rewarded, then closed; a banner is a plain solid view.
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdNetwork {
    private static final String TAG = "AdNetwork";

    public static final String LOADED = "loaded";
    public static final String SHOWN = "shown";
    public static final String REWARDED = "rewarded";
    public static final String CLOSED = "closed";

    public interface Listener {
        void onAdEvent(String event, String adUnitId);
    }

    public static void start(Activity activity) {
        Log.i(TAG, "started in " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resumed");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "paused");
    }

    public static class FullscreenAd {
        private final String adUnitId;
        private final boolean rewarded;
        private final Listener listener;
        private boolean ready;

        public FullscreenAd(String adUnitId, boolean rewarded, Listener listener) {
            this.adUnitId = adUnitId;
            this.rewarded = rewarded;
            this.listener = listener;
        }

        public void load() {
            ready = true;
            listener.onAdEvent(LOADED, adUnitId);
        }

        public boolean isReady() {
            return ready;
        }

        public void show(String placement) {
            Log.i(TAG, "show " + adUnitId + " at " + placement);
            ready = false;
            listener.onAdEvent(SHOWN, adUnitId);
            if (rewarded) {
                listener.onAdEvent(REWARDED, adUnitId);
            }
            listener.onAdEvent(CLOSED, adUnitId);
        }
    }

    public static class BannerAd {
        private final View view;

        public BannerAd(Context context, String adUnitId, Listener listener) {
            view = new View(context);
            view.setBackgroundColor(Color.rgb(255, 193, 7));
            listener.onAdEvent(LOADED, adUnitId);
        }

        public View getView() {
            return view;
        }
    }
}
