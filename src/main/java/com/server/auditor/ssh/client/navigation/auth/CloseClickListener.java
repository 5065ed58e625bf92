/*
 * Routes clicks on its view to Registration.dispatchBackClick for the Registration given at
 * construction and adds no logic of its own.
 */
package com.server.auditor.ssh.client.navigation.auth;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final Registration registration;

    public CloseClickListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        Registration.dispatchBackClick(this.registration, view);
    }
}
