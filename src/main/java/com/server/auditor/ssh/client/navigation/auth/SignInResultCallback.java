/*
 * Lets an activity-result launcher deliver sign-in results into Registration without Registration
 * implementing ActivityResultCallback itself. The target Registration is fixed when the callback
 * is built.
 */
package com.server.auditor.ssh.client.navigation.auth;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Hands the activity result to dispatchSignInResult on the held Registration.
 */
public final class SignInResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Registration registration;

    public SignInResultCallback(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Registration.dispatchSignInResult(this.registration, result);
    }
}
