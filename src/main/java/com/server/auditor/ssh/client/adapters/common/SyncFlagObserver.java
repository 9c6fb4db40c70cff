/*
 * Observer that passes each Boolean it receives, unchecked, to the holder's setSubscriptionActive,
 * so the holder follows the observed value.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class SyncFlagObserver implements Observer<Boolean> {

    private final SyncPanelViewHolder holder;

    SyncFlagObserver(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Boolean value) {
        holder.setSubscriptionActive(value);
    }
}
