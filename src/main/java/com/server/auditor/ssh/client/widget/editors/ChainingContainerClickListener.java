/*
 * Forwards a click on the container view to ChainingHostsEditorLayout.onContainerClick, on the
 * layout it was built with.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.view.View;

final class ChainingContainerClickListener implements View.OnClickListener {

    private final ChainingHostsEditorLayout layout;

    ChainingContainerClickListener(ChainingHostsEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onContainerClick(view);
    }
}
