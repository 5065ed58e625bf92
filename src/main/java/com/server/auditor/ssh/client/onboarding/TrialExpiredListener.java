/*
 * Shared no-op trial callback that loadAccountState hands to the premium status source, so trial
 * expiry triggers nothing on the onboarding screen.
 */
package com.server.auditor.ssh.client.onboarding;

import com.server.auditor.ssh.client.app.premium.PremiumStatusSource;

public final class TrialExpiredListener implements PremiumStatusSource.TrialStatusListener {
    public static final TrialExpiredListener INSTANCE = new TrialExpiredListener();

    private TrialExpiredListener () {}

    @Override
    public final void onTrialExpired() {
        // Nothing to do here
    }
}
