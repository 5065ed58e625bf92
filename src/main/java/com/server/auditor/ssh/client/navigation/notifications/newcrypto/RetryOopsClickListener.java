package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to OopsErrorFragment.dispatchEnableClick for the held fragment.
 */
public final class RetryOopsClickListener implements View.OnClickListener {
    public final OopsErrorFragment listener;

    public RetryOopsClickListener(OopsErrorFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public final void onClick(View view) {
        OopsErrorFragment.dispatchEnableClick(this.listener, view);
    }
}
