package com.server.auditor.ssh.client.billing;

/**
 * Stand-in for the app store's billing service, which is not part of this app. It is always
 * reachable, records the purchases it is asked to start and answers unpaid: only a test's own
 * call to setPaid changes that.
 */
public final class StoreStandIn {

    private static boolean connected = true;
    private static boolean paid;
    private static int purchasesStarted;

    private StoreStandIn() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    /**
     * Opens the store's purchase flow; the stand-in's flow ends unpaid.
     */
    public static boolean launchPurchase(String sku) {
        purchasesStarted++;
        return paid;
    }

    public static int getPurchasesStarted() {
        return purchasesStarted;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
