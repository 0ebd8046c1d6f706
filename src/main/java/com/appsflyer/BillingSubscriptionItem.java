/*
 * Record of one subscription, filled by BillingSdk with its product id and expiry time.
 */
package com.appsflyer;

public class BillingSubscriptionItem {
    public String id;
    public long expireTime;
}
