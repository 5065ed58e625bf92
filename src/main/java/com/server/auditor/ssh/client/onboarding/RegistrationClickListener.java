/*
 * Listener that showCreateAccountLayout installs; it calls onCreateAccountClick, which opens
 * registration and leaves onboarding open.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

public final class RegistrationClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public RegistrationClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onCreateAccountClick(v);
    }
}
