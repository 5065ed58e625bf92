package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

/**
 * Click listener that passes the clicked view to Registration.dispatchLoginClick for the held
 * Registration.
 */
public final class SkipClickListener implements View.OnClickListener {
    public final Registration registration;

    public SkipClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchLoginClick(this.registration, view);
    }
}
