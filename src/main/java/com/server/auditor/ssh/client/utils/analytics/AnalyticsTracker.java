package com.server.auditor.ssh.client.utils.analytics;

import timber.log.Timber;

/**
 * Records the app's usage events. No analytics service is part of this app: events go to the
 * debug log only.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, String key, String value) {
        Timber.d("event %s: %s=%s", event, key, value);
    }
}
