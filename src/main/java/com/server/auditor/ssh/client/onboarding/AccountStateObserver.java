/*
 * Forwards each account value from the observed source to the onboarding activity's
 * onAccountStateChanged, which chooses the layout to show.
 */
package com.server.auditor.ssh.client.onboarding;

import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.models.UserAccount;

public final class AccountStateObserver implements Observer<UserAccount> {
    public final OnboardingActivity activity;

    public AccountStateObserver(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(UserAccount params) {
        activity.onAccountStateChanged(params);
    }
}
