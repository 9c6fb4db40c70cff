/*
 * Observer that passes each Boolean it receives, unchecked, to the holder's setSyncInProgress, so
 * the holder follows the observed value.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class SyncStateObserver implements Observer<Boolean> {

    private final SyncPanelViewHolder holder;

    SyncStateObserver(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Boolean value) {
        holder.setSyncInProgress(value);
    }
}
