/*
 * Observer that passes each Boolean it receives, unchecked, to the holder's setPremiumActive, so
 * the holder follows the observed value.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class ProFlagObserver implements Observer<Boolean> {

    private final SyncPanelViewHolder holder;

    ProFlagObserver(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Boolean value) {
        holder.setPremiumActive(value);
    }
}
