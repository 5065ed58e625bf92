package com.google.android.gms.safetynet;

import android.app.Activity;

/**
 * Stand-in for Google's SafetyNet reCAPTCHA client (a sign-in service that can't be reached
 * here): the client it hands out passes every check and returns a token that the account API
 * stand-in (standin.AccountApiServer) accepts for the same site key.
 */
public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
