/*
 * Builds, on first use, one shared holder of the default SharedPreferences and of a
 * SyncServiceHelper created over those same preferences.
 */
package com.server.auditor.ssh.client.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

/**
 * Gives the app's shared services: its default preferences and the sync service.
 */
public final class AppServices {

    /**
     * Package-private so the application's onCreate can clear it, making the next getInstance
     * rebuild both services.
     */
    static AppServices instance;

    private final SharedPreferences preferences;
    private final SyncServiceHelper syncServiceHelper;

    private AppServices() {
        // Needs the application context set by onCreate; the instance is built on first use, not
        // at startup.
        preferences = PreferenceManager.getDefaultSharedPreferences(TermiusApplication.getTermiusAppContext());
        syncServiceHelper = new SyncServiceHelper(preferences);
    }

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SyncServiceHelper getSyncServiceHelper() {
        return syncServiceHelper;
    }
}
