/*
 * Holds one process-wide instance that the host activity initializes and then feeds with Activity
 * lifecycle callbacks. init installs the callback delegate on PluginApiDispatcher, stores the
 * activity and sets activityInitSuccess. PluginApiDispatcher.replayCachedState reads that flag to
 * choose between reporting success and reporting failure. Resume and pause update
 * AppState.isForeground, dispatch an EventBus event and then notify several SDKs. Creation asks
 * BillingManager to report product details, destruction notifies BillingSdk, and the splash is
 * attempted on the first resume only.
 */
package com.appsflyer.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AdjustSdk;
import com.appsflyer.AppState;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.ad.AdManager;
import com.appsflyer.billing.BillingSdk;

import device.DeviceManager;
import eventbus.EventBus;
import eventbus.EventType;
import strings.StringDecoder;
import app.timesync.BillingManager;

public class AppsFlyerPluginCore {
    private AppsFlyerPluginCore() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AppsFlyerPluginCore INSTANCE = new AppsFlyerPluginCore();

    public static AppsFlyerPluginCore getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null until init stores the bridge activity.
     */
    public Activity activity = null;
    /**
     * Read by PluginApiDispatcher.replayCachedState; only init sets it, and nothing in this class
     * resets it.
     */
    public boolean activityInitSuccess = false;
    public boolean gameInitSuccess = false;


    /**
     * The delegate is installed first, so any later dispatcher event, including a replay, goes to
     * it instead of the default LoggingPluginApi.
     */
    public void init(Activity bridgePluginActivity
            , AppsFlyerCallPluginApi apiDelegate
            , ViewGroup bannerAdViewContainer
    ) {
        PluginApiDispatcher.getInstance().setDelegate(apiDelegate);
        this.activity = bridgePluginActivity;
        this.activityInitSuccess = true;
        AdManager.getInstance().init(bridgePluginActivity, bannerAdViewContainer);
    }


    // The splash is shown only on the first resume.
    private boolean splashIsShowed = false;

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        BillingManager.getInstance().reportProductDetails(activity);
    }

    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * AppState.isForeground is set before the event and the SDK calls, so anything they trigger
     * that reads it sees the foreground state.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        AppState.isForeground = true;

        EventBus.getInstance().dispatch(EventType.ON_RESUME, null);

        PublishSdk.onResume(activity);
        AdjustSdk.onResume();
        BillingSdk.onResume(activity);
        MediationSdk.onResume(activity);

        Log.v(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName()
        );

        // The flag is set after the try even when showSplash throws, so a failed splash is not
        // retried on later resumes.
        if (!splashIsShowed) {
            try {
                // The view found by android.R.id.content in the decor view is the activity's
                // content root, and the splash gets it as its host.
                DeviceManager.getInstance().showSplash(
                        activity
                        , activity.getWindow().getDecorView().findViewById(android.R.id.content)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            splashIsShowed = true;
        }

    }

    /**
     * Undoes the resume steps in the same order, but neither BillingSdk nor the splash has a pause
     * counterpart here.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        AppState.isForeground = false;

        EventBus.getInstance().dispatch(EventType.ON_PAUSE, null);

        PublishSdk.onPause(activity);
        AdjustSdk.onPause();
        MediationSdk.onPause(activity);
    }

    public void onActivityStopped(@NonNull Activity activity) {

    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        BillingSdk.onDestroyed(activity);
    }


    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * The shape is an event name plus a data string, the same pair BasePluginApi.sendEvent takes.
     */
    public interface EventCallback {
        void onEvent(String event, String data);
    }
}
