/*
 * Tests the billing flow from the store stub's catalogue and purchases to the game delegate's
 * callbacks. setUp empties the shared BillingService lists by reflection so that state from one
 * test does not leak into the next. It then initialises AppState, BillingManager and the plugin
 * core with a recorder. Lifecycle calls on the core drive the queries: creation sends product
 * details, resume sends owned items, and a receipt from the server consumes a purchase.
 */
package com.appsflyer.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppState;
import com.appsflyer.TestGame;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.timesync.BillingManager;
import billingservice.BillingService;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final BillingService store = BillingService.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        ReflectionHelpers.setField(store, "catalogue", new ArrayList<>());
        ReflectionHelpers.setField(store, "purchases", new ArrayList<>());
        AppState.init(RuntimeEnvironment.getApplication());
        BillingManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.init(activity, TestGame.recorder(calls), null);
    }

    @Test
    public void createdActivityGetsTheProductDetails() {
        store.addProduct(new BillingService.Product("gems", BillingService.INAPP, "0.99", "1.99"));
        store.addProduct(new BillingService.Product("vip", BillingService.SUBS, "4.99", "5.99"));
        core.onActivityCreated(activity, null);
        // Products are split by type into two calls, in-app items first, each entry listing id,
        // type, price and originalPrice.
        assertEquals("onBillingIapItemDetails [[{\"id\":\"gems\",\"type\":\"inapp\",\"price\":\"0.99\",\"originalPrice\":\"1.99\"}]]", calls.get(0));
        assertEquals("onBillingSubscribeItemDetails [[{\"id\":\"vip\",\"type\":\"subs\",\"price\":\"4.99\",\"originalPrice\":\"5.99\"}]]", calls.get(1));
    }

    @Test
    public void byDefaultNothingIsBought() {
        // Even with nothing bought, a resume reports both lists, as empty arrays.
        core.onActivityResumed(activity);
        assertTrue(calls.contains("onBillingIapUnconsumedItemUpdated [[]]"));
        assertTrue(calls.contains("onBillingSubscribeUpdated [[]]"));
    }

    @Test
    public void receiptConsumesThePurchaseAndSubscriptionsCarryTheirExpiry() throws Exception {
        // The server is started so that a receipt message can reach the client.
        GameServer server = TestGame.start(RuntimeEnvironment.getApplication(), false);
        store.addPurchase(new BillingService.Purchase("gems", "order-1", BillingService.INAPP, 0L));
        store.addPurchase(new BillingService.Purchase("vip", "order-2", BillingService.SUBS, 1_900_000_000L));
        core.onActivityResumed(activity);
        // In-app items reach the game with only id and orderId. Subscriptions reach it with only
        // id and expireTime, and the expiry 1900000000 is passed through unchanged.
        assertTrue(calls.contains("onBillingIapUnconsumedItemUpdated [[{\"id\":\"gems\",\"orderId\":\"order-1\"}]]"));
        assertTrue(calls.contains("onBillingSubscribeUpdated [[{\"id\":\"vip\",\"expireTime\":1900000000}]]"));

        calls.clear();
        // Waiting for the connection first ensures the receipt is not sent before the client is
        // listening.
        assertTrue(TestGame.await(() -> server.getConnections().size() == 1));
        // A receipt naming order-1 consumes that purchase, after which the unconsumed list is
        // reported as empty.
        server.sendMessage("receipt", "{\"orderId\":\"order-1\"}");
        assertTrue(TestGame.await(() -> calls.contains("onBillingIapUnconsumedItemUpdated [[]]")));
    }

    @Test
    public void destroyedActivityEndsTheBillingConnection() {
        store.addProduct(new BillingService.Product("gems", BillingService.INAPP, "0.99", "1.99"));
        // Destroying the activity ends the billing connection; the test expects the details sent
        // on the next creation to list no products.
        core.onActivityDestroyed(activity);
        core.onActivityCreated(activity, null);
        assertEquals("onBillingIapItemDetails [[]]", calls.get(0));
    }
}
