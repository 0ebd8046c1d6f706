/*
 * Record of one unconsumed in-app purchase, filled by BillingSdk with its product and order ids.
 */
package com.appsflyer;

public class BillingIapUnconsumedItem {
    public String id;
    public String orderId;
}
