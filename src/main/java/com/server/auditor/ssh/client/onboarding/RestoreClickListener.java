/*
 * Listener on the restore button in restore-only mode; clicks go through onRestoreClick to
 * restoreSubscription.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

public final class RestoreClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;

    public RestoreClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onRestoreClick(v);
    }
}
