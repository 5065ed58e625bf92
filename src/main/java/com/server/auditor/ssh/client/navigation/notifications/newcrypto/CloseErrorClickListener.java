package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to OfflineErrorFragment.dispatchCloseClick for the held fragment.
 */
public final class CloseErrorClickListener implements View.OnClickListener {
    public final OfflineErrorFragment listener;

    public CloseErrorClickListener(OfflineErrorFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public final void onClick(View view) {
        OfflineErrorFragment.dispatchCloseClick(this.listener, view);
    }
}
