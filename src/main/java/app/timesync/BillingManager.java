/*
 * Connects BillingService to the game. init opens the service's connection with the Context from
 * AppState, so AppState.init must have run first. reportProductDetails copies every in-app
 * product, then every subscription product, into BillingItemDetails lists and hands each list to
 * PluginApiDispatcher.
 */
package app.timesync;

import android.app.Activity;

import com.appsflyer.AppState;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.plugin.PluginApiDispatcher;

import java.util.ArrayList;
import java.util.List;

import billingservice.BillingService;

/**
 * Connects the billing service and reports the in-app and subscription product details.
 */
public class BillingManager {
    private static final BillingManager instance = new BillingManager();

    public static BillingManager getInstance() {
        return instance;
    }

    private BillingManager() {
    }

    public void init() {
        BillingService.getInstance().startConnection(AppState.getContext());
    }

    public void reportProductDetails(Activity activity) {
        // In-app details always go out before subscription details, as two separate calls.
        PluginApiDispatcher.getInstance().onBillingIapItemDetails(details(BillingService.INAPP));
        PluginApiDispatcher.getInstance().onBillingSubscribeItemDetails(details(BillingService.SUBS));
    }

    /**
     * Copies id, type, price and originalPrice of each product of that type. With the example's
     * products, INAPP gives one item, gems_100 at 0.99 with original price 1.99. A type with no
     * products still yields an empty list, which is reported.
     */
    private List<BillingItemDetails> details(String type) {
        List<BillingItemDetails> list = new ArrayList<>();
        for (BillingService.Product product : BillingService.getInstance().queryProductDetails(type)) {
            BillingItemDetails item = new BillingItemDetails();
            item.id = product.id;
            item.type = product.type;
            item.price = product.price;
            item.originalPrice = product.originalPrice;
            list.add(item);
        }
        return list;
    }
}
