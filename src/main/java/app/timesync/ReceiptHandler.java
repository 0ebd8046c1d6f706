/*
 * Once init registers it, listens to every SERVER_MESSAGE on the EventBus and ignores all types
 * but receipt. For a receipt it reads orderId from the body, consumes that order in BillingService
 * and then has BillingSdk report the in-app purchases still unconsumed.
 */
package app.timesync;

import com.appsflyer.GameSdk;
import com.appsflyer.billing.BillingSdk;

import billingservice.BillingService;
import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;
import messages.BillingEvent;

/**
 * Consumes the purchase of each order the server has verified, then reports the unconsumed ones again.
 */
public class ReceiptHandler implements EventListener {
    private static final String TYPE_RECEIPT = "receipt";

    private static final ReceiptHandler instance = new ReceiptHandler();

    public static ReceiptHandler getInstance() {
        return instance;
    }

    private ReceiptHandler() {
    }

    // The body of the server's receipt message.
    private static class Receipt {
        String orderId;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SERVER_MESSAGE);
    }

    @Override
    public void onEvent(EventType type, Object o) {
        // The cast relies on SERVER_MESSAGE payloads being BillingEvents, which is what
        // SocketMessageHandler dispatches.
        BillingEvent event = (BillingEvent) o;
        if (TYPE_RECEIPT.equals(event.type)) {
            BillingService.getInstance().consume(GameSdk.getGson().fromJson(event.body, Receipt.class).orderId);
            // Reporting comes after the consume, so the list sent to the game is queried once the
            // order has been consumed.
            BillingSdk.reportUnconsumed();
        }
    }
}
