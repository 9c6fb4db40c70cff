/*
 * Adapts LocalHostsSearchFragment's selection callback to HostnameEditorLayout: each
 * ConnectionSelectedEvent from the host picker goes unchanged to onConnectionSelected on the
 * layout given at construction.
 */
package com.server.auditor.ssh.client.widget.editors;

import com.server.auditor.ssh.client.fragments.connections.list.items.ConnectionSelectedEvent;
import com.server.auditor.ssh.client.fragments.hosts.picker.LocalHostsSearchFragment;

final class HostPickerListener implements LocalHostsSearchFragment.OnHostSelectedListener {

    private final HostnameEditorLayout layout;

    HostPickerListener(HostnameEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onHostSelected(ConnectionSelectedEvent event) {
        layout.onConnectionSelected(event);
    }
}
