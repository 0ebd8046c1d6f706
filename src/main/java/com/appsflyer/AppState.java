/*
 * Keeps the Application set by init, returned as the Context by getContext, which gives null until
 * init has run.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppState {
    public static boolean isForeground = false;

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Context getContext() {
        return app;
    }
}
