package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to OopsErrorFragment.dispatchCloseClick for the held fragment.
 */
public final class CloseOopsClickListener implements View.OnClickListener {
    public final OopsErrorFragment listener;

    public CloseOopsClickListener(OopsErrorFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public final void onClick(View view) {
        OopsErrorFragment.dispatchCloseClick(this.listener, view);
    }
}
