/*
 * Click listener that hands every click, with its view, to the holder's onBillingClicked and does
 * nothing else.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.view.View;

final class ExpiredSubscriptionClickListener implements View.OnClickListener {

    private final SyncPanelViewHolder holder;

    ExpiredSubscriptionClickListener(SyncPanelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onBillingClicked(view);
    }
}
