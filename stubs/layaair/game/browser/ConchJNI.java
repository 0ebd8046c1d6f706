// Stand-in for the Laya engine's native bridge: logs each script it is given.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        // Only logs, unlike Laya's bridge, which runs the script.
        Log.i("ConchJNI", "RunJS " + script);
    }
}
