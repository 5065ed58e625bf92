/*
 * Stand-in for Google Sign-In's client (a sign-in service this build does not reach). Its chooser
 * intent is answered by no activity on this machine, so no Google account is ever handed back.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";

    private final Context context;

    public GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    /** No account is ever signed in here, so there is nothing to sign out. */
    public void signOut() {
    }
}
