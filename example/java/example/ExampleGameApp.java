/*
 * Starts the SDK when the application process is created, before any Activity exists.
 */
package example;

import android.app.Application;

import com.appsflyer.GameSdk;

/**
 * The example game's Application: it starts the SDK.
 */
public class ExampleGameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.init(this, true);
    }
}
