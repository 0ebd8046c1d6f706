// Stand-in for the Cocos engine's script bridge: logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only logs, unlike Cocos, which evaluates the script.
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + script);
    }
}
