/*
 * Listener that updatePrices sets on both plan buttons; it goes through the static bridge, and the
 * clicked view's id picks monthly or yearly.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

public final class SubscribeClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public SubscribeClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OnboardingActivity.dispatchSubscriptionClick(activity, v);
    }
}
