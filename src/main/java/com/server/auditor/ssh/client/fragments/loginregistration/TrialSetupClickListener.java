/*
 * Passes each click on its view to TrialSetupRequest.onTrialSetupClick for the request held since
 * construction.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.view.View;

public final class TrialSetupClickListener implements View.OnClickListener {
    public final TrialSetupRequest request;

    public TrialSetupClickListener(TrialSetupRequest trialSetupRequest) {
        this.request = trialSetupRequest;
    }

    @Override
    public final void onClick(View view) {
        TrialSetupRequest.onTrialSetupClick(this.request, view);
    }
}
