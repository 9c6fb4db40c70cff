/*
 * Observer that passes each Integer it receives, unchecked, to the holder's setPromoIndex, so the
 * holder follows the observed value.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.arch.lifecycle.Observer;

final class PromoIndexObserver implements Observer<Integer> {

    private final SyncPanelViewHolder holder;

    PromoIndexObserver(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(Integer value) {
        holder.setPromoIndex(value);
    }
}
