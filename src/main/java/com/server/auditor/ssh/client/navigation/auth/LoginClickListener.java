/*
 * Sends every click on its view to Registration.dispatchLoginClick for the Registration captured
 * when the listener was built.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final Registration registration;

    public LoginClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchLoginClick(this.registration, view);
    }
}
