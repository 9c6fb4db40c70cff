package com.server.auditor.ssh.client.billing;

/**
 * Buys the premium subscription through the app store's billing service.
 */
public class BillingManager {

    private static final String PREMIUM_SKU = "premium_subscription";

    public boolean isReady() {
        return StoreStandIn.isConnected();
    }

    public void startPurchase() {
        StoreStandIn.launchPurchase(PREMIUM_SKU);
    }
}
