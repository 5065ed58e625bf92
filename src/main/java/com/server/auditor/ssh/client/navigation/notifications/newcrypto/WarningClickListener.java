/*
 * Forwards each click to the static WarningFragment.WarningHandler.onWarningClicked with the
 * WarningFragment captured when the listener was built.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

public final class WarningClickListener implements View.OnClickListener {
    public final WarningFragment listener;

    public WarningClickListener(WarningFragment warningFragment) {
        this.listener = warningFragment;
    }

    @Override
    public final void onClick(View view) {
        WarningFragment.WarningHandler.onWarningClicked(this.listener, view);
    }
}
