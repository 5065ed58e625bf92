package com.server.auditor.ssh.client.navigation.auth;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Casts the activity result to ActivityResult and hands it to dispatchSignInResult on the held
 * Registration.
 */
public final class SignInResultCallback implements ActivityResultCallback {
    public final Registration registration;

    public SignInResultCallback(Registration registration) {
        this.registration = registration;
    }

    @Override
    public final void onActivityResult(Object it) {
        Registration.dispatchSignInResult(this.registration, (ActivityResult) it);
    }
}
