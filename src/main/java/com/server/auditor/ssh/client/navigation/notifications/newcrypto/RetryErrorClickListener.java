package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to OfflineErrorFragment.dispatchEnableClick for the held fragment.
 */
public final class RetryErrorClickListener implements View.OnClickListener {
    public final OfflineErrorFragment listener;

    public RetryErrorClickListener(OfflineErrorFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public final void onClick(View view) {
        OfflineErrorFragment.dispatchEnableClick(this.listener, view);
    }
}
