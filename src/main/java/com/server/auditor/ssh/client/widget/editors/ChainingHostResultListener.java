/*
 * Bridges ChainingHostEditorFragment's result callback to the layout: each ChainingHost reported
 * through onResult goes unchanged to ChainingHostsEditorLayout.assignChainingHost, on the layout
 * fixed at construction.
 */
package com.server.auditor.ssh.client.widget.editors;

import com.server.auditor.ssh.client.fragments.chaining.ChainingHostEditorFragment;
import com.server.auditor.ssh.client.models.ChainingHost;

final class ChainingHostResultListener implements ChainingHostEditorFragment.OnResultListener {

    private final ChainingHostsEditorLayout layout;

    ChainingHostResultListener(ChainingHostsEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResult(ChainingHost chainingHost) {
        layout.assignChainingHost(chainingHost);
    }
}
