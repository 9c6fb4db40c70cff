/*
 * Click listener that hands every click, with its view, to the holder's onOnboardingClicked and
 * does nothing else.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class PromoClickListener implements View.OnClickListener {

    private final SyncPanelViewHolder holder;

    PromoClickListener(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onOnboardingClicked(view);
    }
}
