/*
 * Forwards a click to ChainingHostsEditorLayout.onEnabledContainerClick with the clicked view, on
 * the layout given at construction.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.view.View;

final class ChainingContainerEnabledListener implements View.OnClickListener {

    private final ChainingHostsEditorLayout layout;

    ChainingContainerEnabledListener(ChainingHostsEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onEnabledContainerClick(view);
    }
}
