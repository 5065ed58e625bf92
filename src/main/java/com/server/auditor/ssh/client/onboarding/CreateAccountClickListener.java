/*
 * Click listener that setupFeatureInfo puts on the create-account button; it calls
 * onFinishRegistrationClick, which opens registration and then finishes onboarding.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public CreateAccountClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onFinishRegistrationClick(v);
    }
}
