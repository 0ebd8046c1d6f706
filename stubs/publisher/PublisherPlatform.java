// Stand-in for the publisher platform's SDK: keeps the app id and the activity lifecycle it is told.
package publisher;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PublisherPlatform {
    private static final String TAG = "PublisherPlatform";

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
        Log.i(TAG, "init " + appId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resumed " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "paused " + activity.getClass().getSimpleName());
    }
}
