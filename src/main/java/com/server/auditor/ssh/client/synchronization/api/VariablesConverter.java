package com.server.auditor.ssh.client.synchronization.api;

import java.util.Locale;

/**
 * Converts settings between the app's form and the sync API's.
 */
public final class VariablesConverter {

    private VariablesConverter() {
    }

    /**
     * The app keeps a colour scheme by its display name ("Solarized Dark"); the API names it in
     * lower case with underscores ("solarized_dark").
     */
    public static String deconvertToAPIColorScheme(String colorScheme) {
        return colorScheme == null ? null
                : colorScheme.trim().toLowerCase(Locale.ENGLISH).replace(' ', '_');
    }
}
