/*
 * Turns a view click into a call to the static Registration.dispatchAppleSignInClick, passing the
 * stored Registration and the clicked view along unchanged.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

public final class AppleSignInClickListener implements View.OnClickListener {
    public final Registration registration;

    public AppleSignInClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchAppleSignInClick(this.registration, view);
    }
}
