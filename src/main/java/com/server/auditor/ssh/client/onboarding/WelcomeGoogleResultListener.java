/*
 * Result callback that passes each ActivityResult, together with the stored screen, to the static
 * WelcomeScreen.onGoogleResult, which handles it.
 */
package com.server.auditor.ssh.client.onboarding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class WelcomeGoogleResultListener implements ActivityResultCallback<ActivityResult> {
    public final WelcomeScreen activity;

    public WelcomeGoogleResultListener(WelcomeScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult params) {
        WelcomeScreen.onGoogleResult(activity, params);
    }
}
