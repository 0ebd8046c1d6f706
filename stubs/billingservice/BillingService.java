// Stand-in for the store's billing service, which can't be had here. Its product catalogue is
// what a test or the example puts in it; its purchases are only those a test's own call adds:
// by default it answers that nothing is bought.
package billingservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    private static final String TAG = "BillingService";
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    public static class Product {
        public final String id;
        public final String type;
        public final String price;
        public final String originalPrice;

        public Product(String id, String type, String price, String originalPrice) {
            this.id = id;
            this.type = type;
            this.price = price;
            this.originalPrice = originalPrice;
        }
    }

    public static class Purchase {
        public final String productId;
        public final String orderId;
        public final String type;
        public final long expireTime;
        private boolean consumed;

        public Purchase(String productId, String orderId, String type, long expireTime) {
            this.productId = productId;
            this.orderId = orderId;
            this.type = type;
            this.expireTime = expireTime;
        }
    }

    private static final BillingService instance = new BillingService();

    private final List<Product> catalogue = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean connected;

    public static BillingService getInstance() {
        return instance;
    }

    public void startConnection(Context context) {
        connected = true;
        Log.i(TAG, "connected");
    }

    public void endConnection() {
        connected = false;
        Log.i(TAG, "connection ended");
    }

    public void addProduct(Product product) {
        catalogue.add(product);
    }

    // Only a test's own call adds a purchase.
    public void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public List<Product> queryProductDetails(String type) {
        List<Product> result = new ArrayList<>();
        for (Product product : catalogue) {
            if (connected && product.type.equals(type)) {
                result.add(product);
            }
        }
        return result;
    }

    // The purchases of that type that are not consumed.
    public List<Purchase> queryPurchases(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (connected && purchase.type.equals(type) && !purchase.consumed) {
                result.add(purchase);
            }
        }
        return result;
    }

    public void consume(String orderId) {
        for (Purchase purchase : purchases) {
            if (purchase.orderId.equals(orderId)) {
                purchase.consumed = true;
                Log.i(TAG, "consumed " + orderId);
            }
        }
    }
}
