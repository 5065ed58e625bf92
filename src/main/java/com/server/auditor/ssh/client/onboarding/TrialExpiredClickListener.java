/*
 * Listener on the full-features row when the features list is turned off; clicks open the
 * choose-plan screen through onTrialExpiredClick.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

public final class TrialExpiredClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public TrialExpiredClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onTrialExpiredClick(v);
    }
}
