package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to RetryFragment.closeOops for the held fragment.
 */
public final class OopsScreenClickListener implements View.OnClickListener {
    public final RetryFragment listener;

    public OopsScreenClickListener(RetryFragment retryFragment) {
        this.listener = retryFragment;
    }

    @Override
    public final void onClick(View view) {
        RetryFragment.closeOops(this.listener, view);
    }
}
