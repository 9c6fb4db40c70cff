package com.server.auditor.ssh.client.fragments.helpers;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fits a screen's content into the frame under the toolbar.
 */
public final class ContentLayoutHelper {

    private ContentLayoutHelper() {
    }

    /**
     * The content fills the frame; without a root content view the frame is left as inflated.
     */
    public static void attach(View rootContentView, ViewGroup rootFrame) {
        if (rootContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = rootContentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootContentView.setLayoutParams(params);
    }
}
