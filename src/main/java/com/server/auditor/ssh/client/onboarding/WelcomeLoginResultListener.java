/*
 * Result callback that forwards each ActivityResult and the stored screen to the static
 * WelcomeScreen.onLoginResult, which handles it.
 */
package com.server.auditor.ssh.client.onboarding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class WelcomeLoginResultListener implements ActivityResultCallback<ActivityResult> {
    public final WelcomeScreen activity;

    public WelcomeLoginResultListener(WelcomeScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult params) {
        WelcomeScreen.onLoginResult(activity, params);
    }
}
