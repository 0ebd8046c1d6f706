/*
 * Static helpers that report purchases to the game through PluginApiDispatcher. reportUnconsumed
 * lists every in-app purchase BillingService still returns. onResume does that, then lists
 * subscriptions with their expiry times. onDestroyed ends the billing connection. ReceiptHandler
 * also calls reportUnconsumed after it consumes an order.
 */
package com.appsflyer.billing;

import android.app.Activity;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.PluginApiDispatcher;

import java.util.ArrayList;
import java.util.List;

import billingservice.BillingService;

/**
 * Reports the game's unconsumed in-app purchases and its subscriptions.
 */
public class BillingSdk {

    public static void onResume(Activity activity) {
        // Unconsumed in-app purchases go out before subscriptions on every resume.
        reportUnconsumed();
        List<BillingSubscriptionItem> subscriptions = new ArrayList<>();
        for (BillingService.Purchase purchase : BillingService.getInstance().queryPurchases(BillingService.SUBS)) {
            BillingSubscriptionItem item = new BillingSubscriptionItem();
            item.id = purchase.productId;
            item.expireTime = purchase.expireTime;
            subscriptions.add(item);
        }
        // The list is sent even when empty.
        PluginApiDispatcher.getInstance().onBillingSubscribeUpdated(subscriptions);
    }

    public static void reportUnconsumed() {
        List<BillingIapUnconsumedItem> unconsumed = new ArrayList<>();
        // Every in-app purchase BillingService returns is reported as unconsumed, with its product
        // and order id.
        for (BillingService.Purchase purchase : BillingService.getInstance().queryPurchases(BillingService.INAPP)) {
            BillingIapUnconsumedItem item = new BillingIapUnconsumedItem();
            item.id = purchase.productId;
            item.orderId = purchase.orderId;
            unconsumed.add(item);
        }
        PluginApiDispatcher.getInstance().onBillingIapUnconsumedItemUpdated(unconsumed);
    }

    public static void onDestroyed(Activity activity) {
        BillingService.getInstance().endConnection();
    }
}
