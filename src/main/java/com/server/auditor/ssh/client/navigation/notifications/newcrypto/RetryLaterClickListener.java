package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to RetryFragment.onLaterClick for the held fragment.
 */
public final class RetryLaterClickListener implements View.OnClickListener {
    public final RetryFragment listener;

    public RetryLaterClickListener(RetryFragment retryFragment) {
        this.listener = retryFragment;
    }

    @Override
    public final void onClick(View view) {
        RetryFragment.onLaterClick(this.listener, view);
    }
}
