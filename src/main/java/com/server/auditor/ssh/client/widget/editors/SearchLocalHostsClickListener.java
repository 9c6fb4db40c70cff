/*
 * Forwards a click on the search view to HostnameEditorLayout.onSearchClick, with the clicked
 * view, on the layout given at construction.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.view.View;

final class SearchLocalHostsClickListener implements View.OnClickListener {

    private final HostnameEditorLayout layout;

    SearchLocalHostsClickListener(HostnameEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onSearchClick(view);
    }
}
