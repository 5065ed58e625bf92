/*
 * Forwards each click to the static ErrorFragment.onNewCryptoClicked, passing the ErrorFragment
 * held in the listener field and the clicked view.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;

public final class NewCryptoClickListener implements View.OnClickListener {
    public final ErrorFragment listener;

    public NewCryptoClickListener(ErrorFragment errorFragment) {
        this.listener = errorFragment;
    }

    @Override
    public final void onClick(View view) {
        ErrorFragment.onNewCryptoClicked(this.listener, view);
    }
}
