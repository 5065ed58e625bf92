package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to RetryFragment.onTryAgainClick for the held
 * fragment.
 */
public final class RetryTryAgainClickListener implements View.OnClickListener {
    public final RetryFragment listener;

    public RetryTryAgainClickListener(RetryFragment retryFragment) {
        this.listener = retryFragment;
    }

    @Override
    public final void onClick(View view) {
        RetryFragment.onTryAgainClick(this.listener, view);
    }
}
