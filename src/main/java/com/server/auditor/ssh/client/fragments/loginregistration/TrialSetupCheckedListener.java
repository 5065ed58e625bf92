/*
 * Forwards each checked-state change, with its new value, to
 * TrialSetupRequest.onTrialSetupCheckedChanged. The field named fragment holds the
 * TrialSetupRequest it was built with.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.widget.CompoundButton;

public final class TrialSetupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TrialSetupRequest fragment;

    public TrialSetupCheckedListener(TrialSetupRequest trialSetupRequest) {
        this.fragment = trialSetupRequest;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TrialSetupRequest.onTrialSetupCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
