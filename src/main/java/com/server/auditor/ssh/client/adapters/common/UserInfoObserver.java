/*
 * Observer that passes each Boolean it receives, unchecked, to the holder's setTrialActive, so the
 * holder follows the observed value.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class UserInfoObserver implements Observer<Boolean> {

    private final SyncPanelViewHolder holder;

    UserInfoObserver(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Boolean value) {
        holder.setTrialActive(value);
    }
}
