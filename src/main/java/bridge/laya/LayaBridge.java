/*
 * Forwards plugin events into a LayaAir game by joining the method name and parameter string into
 * a script and running it through ConchJNI, but only after the plugin core reports the game
 * initialised.
 */
package bridge.laya;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.BasePluginApi;

import layaair.game.browser.ConchJNI;

import strings.StringDecoder;

public class LayaBridge extends BasePluginApi {
  private final String targetName = StringDecoder.decode(
    new byte[]{}, 
    ""
  );

  @Override
  protected void sendEvent(String method, String params) {
    if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
      Log.e(
        StringDecoder.decode(
          new byte[]{}, 
          ""), 
        StringDecoder.decode(
          new byte[]{}, 
          "")
      );
      return;
    }
    
    // Runs on the caller's thread; unlike the Cocos bridge there is no hop to a render thread.
    ConchJNI.RunJS(
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ) + method + 
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ) + params + 
      StringDecoder.decode(
        new byte[]{}, 
        ""
      )
    );
  }
}
