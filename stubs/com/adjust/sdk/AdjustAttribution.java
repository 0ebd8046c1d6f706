// Stand-in for the attribution service's attribution (Adjust).
package com.adjust.sdk;

public class AdjustAttribution {
    /**
     * Only the adid, unlike Adjust's, which also carries tracker, network and campaign.
     */
    public String adid;
}
