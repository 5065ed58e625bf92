/*
 * Each click on the attached view is forwarded, with the Registration captured at construction, to
 * the static Registration.dispatchAlreadyHaveAccountClick, which does all the handling.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

public final class AlreadyHaveAccountClickListener implements View.OnClickListener {
    public final Registration registration;

    public AlreadyHaveAccountClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchAlreadyHaveAccountClick(this.registration, view);
    }
}
