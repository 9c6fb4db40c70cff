package com.server.auditor.ssh.client.synchronization;

/**
 * Stand-in for the sync cloud's API, which is not part of this app. It takes each bulk the app
 * pushes, as the JSON the app sends, and keeps the latest one as the cloud's copy of the user's
 * data.
 */
public final class SyncCloudStandIn {

    private static String lastBulk;

    private SyncCloudStandIn() {
    }

    public static synchronized void pushBulk(String json) {
        lastBulk = json;
    }

    /**
     * The JSON of the latest pushed bulk, null before any push.
     */
    public static synchronized String getLastBulk() {
        return lastBulk;
    }
}
