/*
 * Builds one shared instance over the application's Resources on first use, and answers each
 * feature check by reading its boolean resource on every call, so only the Resources object is
 * kept.
 */
package com.server.auditor.ssh.client.app;

import android.content.res.Resources;

import com.server.auditor.ssh.client.R;

/**
 * The app's feature switches, kept in the config resource.
 */
public final class AppConfig {

    /**
     * Package-private so the application's onCreate can clear it; the next getInstance then builds
     * a fresh one.
     */
    static AppConfig instance;

    private final Resources resources;

    private AppConfig(Resources resources) {
        this.resources = resources;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            // Needs the context that the application's onCreate stores; before that the context is
            // null and getResources cannot be called on it.
            instance = new AppConfig(TermiusApplication.getTermiusAppContext().getResources());
        }
        return instance;
    }

    public boolean isFingerprintAllowed() {
        return resources.getBoolean(R.bool.config_fingerprint_allowed);
    }

    public boolean isCacheEnabled() {
        return resources.getBoolean(R.bool.config_cache_enabled);
    }

    public boolean isChainingEnabled() {
        return resources.getBoolean(R.bool.config_chaining_enabled);
    }

    public boolean isHostFeaturesEnabled() {
        return resources.getBoolean(R.bool.config_host_features_enabled);
    }
}
