/*
 * Maps each Theme constant to a style resource and sets that style on an activity; the style
 * reaches only views inflated after setTheme runs.
 */
package com.server.auditor.ssh.client.utils;

import android.app.Activity;

import com.server.auditor.ssh.client.R;

/**
 * Applies the app's theme to a screen.
 */
public final class ThemeHelper {

    public enum Theme {
        Default(R.style.AppTheme);

        private final int styleId;

        Theme(int styleId) {
            this.styleId = styleId;
        }
    }

    private ThemeHelper() {
    }

    public static void applyTheme(Activity activity, Theme theme) {
        activity.setTheme(theme.styleId);
    }
}
