/*
 * Record of one product's details, copied by BillingManager from a BillingService product.
 */
package com.appsflyer;

public class BillingItemDetails {
    public String id;
    public String type;
    public String price;
    public String originalPrice;
}
