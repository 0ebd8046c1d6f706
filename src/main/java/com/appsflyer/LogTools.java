/*
 * Passes a verbose message straight to Android's Log under the given tag.
 */
package com.appsflyer;

import android.util.Log;

public class LogTools {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
