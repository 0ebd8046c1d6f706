/*
 * Forwards plugin events into a Cocos2d-x game by building a script that embeds the method name
 * and parameter string, then evaluating it through the Cocos JavaScript bridge. Events are dropped
 * with an error log until the plugin core reports the game initialised, and the script runs only
 * when the core's activity is a Cocos2dxActivity.
 */
package bridge.cocos;

import android.util.Log;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.BasePluginApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;

public class CocosBridge extends BasePluginApi {
  private final String targetName = StringDecoder.decode(
    new byte[]{}, 
    ""
  );
  
  @Override
  protected void sendEvent(final String method, String params) {
    
    if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
      Log.e(
        StringDecoder.decode(
          new byte[]{}, 
          ""), 
          StringDecoder.decode(
            new byte[]{}, 
            ""
          )
      );
      return;
    }

    // params is spliced in unchanged, so callers must pass text that is already valid at that
    // point in the script; it is final so the Runnable below can capture it.
    final String script = StringDecoder.decode(
        new byte[]{}, 
        ""
      ) + 
      method + 
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ) + 
      params + 
      StringDecoder.decode(
        new byte[]{}, 
        ""
      );

    // The script has to run on the Cocos GL thread.
    if (AppsFlyerPluginCore.getInstance().activity instanceof Cocos2dxActivity) {
      ((Cocos2dxActivity)AppsFlyerPluginCore.getInstance().activity).runOnGLThread(
        new Runnable() {
          @Override
          public void run() {
            Cocos2dxJavascriptJavaBridge.evalString(script);
          }
        }
      );
    }
  }
}
