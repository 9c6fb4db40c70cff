package com.server.auditor.ssh.client.utils;

import android.app.Activity;

/**
 * Prepares a screen of the app before its content is set.
 */
public final class ActivitySetupHelper {

    public enum Mode {
        Default
    }

    private ActivitySetupHelper() {
    }

    public static void setup(Activity activity, Mode mode) {
        ThemeHelper.applyTheme(activity, ThemeHelper.Theme.Default);
    }
}
