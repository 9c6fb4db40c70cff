/*
 * Forwards a click to ChainingHostsEditorLayout.onButtonClick, passing the clicked view through
 * unchanged.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.view.View;

final class ChainingButtonClickListener implements View.OnClickListener {

    private final ChainingHostsEditorLayout layout;

    ChainingButtonClickListener(ChainingHostsEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onButtonClick(view);
    }
}
