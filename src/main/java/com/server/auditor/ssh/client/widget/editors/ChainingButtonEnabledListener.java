/*
 * Forwards a click to ChainingHostsEditorLayout.onEnabledButtonClick with the clicked view; it
 * reacts to clicks like its sibling listeners.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.view.View;

final class ChainingButtonEnabledListener implements View.OnClickListener {

    private final ChainingHostsEditorLayout layout;

    ChainingButtonEnabledListener(ChainingHostsEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onEnabledButtonClick(view);
    }
}
