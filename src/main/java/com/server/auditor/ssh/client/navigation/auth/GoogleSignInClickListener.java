/*
 * Turns a view click into a call to the static Registration.dispatchGoogleSignInClick, passing the
 * Registration stored at construction and the clicked view.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final Registration registration;

    public GoogleSignInClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchGoogleSignInClick(this.registration, view);
    }
}
