/*
 * Wraps a dialog as a View.OnKeyListener: every key event on the view is handed, with that dialog,
 * to SshBaseFragmentActivity.handleDialogKey, and its answer tells whether the event was consumed.
 */
package com.server.auditor.ssh.client;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

final class DialogKeyListener implements View.OnKeyListener {

    private final Dialog dialog;

    DialogKeyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return SshBaseFragmentActivity.handleDialogKey(dialog, view, keyCode, keyEvent);
    }
}
