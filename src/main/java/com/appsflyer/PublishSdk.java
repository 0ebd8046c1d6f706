/*
 * Passes the application and its id to the publisher platform at init, and the Activity's resume
 * and pause after that; nothing is kept between calls.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;

import publisher.PublisherPlatform;

/**
 * Hands the publisher platform its id and the activity lifecycle.
 */
public class PublishSdk {
    public static void init(Application app, String adSsid) {
        PublisherPlatform.init(app, adSsid);
    }

    public static void onResume(Activity activity) {
        PublisherPlatform.onResume(activity);
    }

    public static void onPause(Activity activity) {
        PublisherPlatform.onPause(activity);
    }
}
