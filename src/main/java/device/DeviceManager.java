/*
 * Singleton that adds a full-size solid view over a given container and posts its removal to that
 * container after SPLASH_MILLIS. Nothing else is changed, and each call adds its own view and
 * schedules its own removal.
 */
package device;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the splash, a plain solid placeholder, over the content and takes it away after a short time.
 */
public class DeviceManager {
    /**
     * Milliseconds, so the splash stays for 1.5 seconds.
     */
    public static final long SPLASH_MILLIS = 1500L;

    private static final DeviceManager instance = new DeviceManager();

    public static DeviceManager getInstance() {
        return instance;
    }

    private DeviceManager() {
    }

    public void showSplash(Activity activity, final ViewGroup content) {
        final View splash = new View(activity);
        splash.setBackgroundColor(Color.rgb(33, 150, 243));
        // Added as the last child with MATCH_PARENT both ways, so in a FrameLayout it covers
        // everything added before it.
        content.addView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The removal holds the view it created, so it takes away only its own splash even if
        // showSplash ran more than once.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(splash);
            }
        }, SPLASH_MILLIS);
    }
}
