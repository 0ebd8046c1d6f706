/*
 * Relays AppsFlyer billing callbacks to a Unity game object. Each callback turns its item list
 * into a JSON array string and hands it to sendEvent under a fixed method name. sendEvent then
 * delivers it with UnitySendMessage once the plugin core reports the game initialised. In-app and
 * subscription item details share one converter, while unconsumed items and subscription updates
 * each have their own.
 */
package bridge.unity;

import android.util.Log;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.BasePluginApi;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public class UnityBillingBridge extends BasePluginApi {
  private final String gameObjectName = StringDecoder.decode(
    new byte[]{}, 
    "");

  @Override
  protected void sendEvent(String method, String params) {
    
    // Before initialisation the event is logged and discarded, not queued, so callbacks that
    // arrive early are lost.
    if (
      !AppsFlyerPluginCore.getInstance().gameInitSuccess) {
      Log.e(
        StringDecoder.decode(
          new byte[]{}, 
          ""
        ), StringDecoder.decode(
          new byte[]{}, 
          ""
        )
      );
      return;
    }
    // Unity invokes the method named by method on the game object named gameObjectName, passing
    // params as its single string argument.
    UnityPlayer.UnitySendMessage(gameObjectName, method, params);
  }

  @Override
  public void onBillingIapItemDetails(List<BillingItemDetails> list) {
    sendEvent(
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ), itemDetailsToJson(list));
  }

  @Override
  public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> list) {
    sendEvent(
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ),unconsumedItemsToJson(list));
  }

  @Override
  public void onBillingSubscribeItemDetails(List<BillingItemDetails> list) {
    sendEvent(
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ), itemDetailsToJson(list));
  }

  @Override
  public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> list) {
    sendEvent(
      StringDecoder.decode(
        new byte[]{}, 
        ""
      ), subscriptionsToJson(list));
  }

  private String itemDetailsToJson(List<BillingItemDetails> list) {
    // Each element is the object's toString() text rather than a nested object, so one item yields
    // an array holding one quoted JSON string, and the Unity side has to parse twice; an empty
    // list gives "[]".
    try {  JSONArray jsonArray = new JSONArray(); for (BillingItemDetails item : list) {
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.id);
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.type);
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.price);
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.originalPrice);
        jsonArray.put(data.toString());
      }  return
        jsonArray.toString();
    } catch (Exception e) {
      // A null list or a failed put lands here, and the callers still forward the empty string as
      // the payload.
      e.printStackTrace();
      return "";
    } 
  }

  private String unconsumedItemsToJson(List<BillingIapUnconsumedItem> list) {
    try {  JSONArray jsonArray = new JSONArray(); for (BillingIapUnconsumedItem item : list) {
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.id);
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.orderId);
        jsonArray.put(data.toString());
      }  return
        jsonArray.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    } 
  }

  private String subscriptionsToJson(List<BillingSubscriptionItem> list) {
    // Same layout as itemDetailsToJson, with two fields per subscription.
    try {  JSONArray jsonArray = new JSONArray(); for (BillingSubscriptionItem item : list) {
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.id);
        data.put(StringDecoder.decode(
          new byte[]{}, 
          ""
        ), item.expireTime);
        jsonArray.put(data.toString());
      }  return
        jsonArray.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    } 
  }
}
