package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

/**
 * Click listener that passes the clicked view to RetryFragment.enableOops for the held fragment.
 */
public final class ScreenActionClickListener implements View.OnClickListener {
    public final RetryFragment listener;

    public ScreenActionClickListener(RetryFragment retryFragment) {
        this.listener = retryFragment;
    }

    @Override
    public final void onClick(View view) {
        RetryFragment.enableOops(this.listener, view);
    }
}
