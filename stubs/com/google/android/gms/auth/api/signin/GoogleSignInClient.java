/*
 * Stand-in for Google Sign-In's client and its identity tokens (a sign-in service this build does
 * not reach). Its chooser intent is answered by no activity on this machine: accountChosen(email)
 * is the chooser's answer when the user picks that Google account, with an ID token for it; the
 * account API stand-in checks such a token with emailOf, as the real server checks Google's.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GoogleSignInClient {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";
    private static final byte[] ISSUER_KEY = "google-sign-in-stand-in".getBytes(StandardCharsets.UTF_8);

    private final Context context;

    public GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    /** No account stays signed in here, so there is nothing to sign out. */
    public void signOut() {
    }

    /** The chooser's answer for the Google account with this e-mail: the account and its ID token. */
    public static Intent accountChosen(String email) {
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(email.getBytes(StandardCharsets.UTF_8));
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_ID_TOKEN, payload + "." + sign(payload));
    }

    /** The e-mail that an ID token of accountChosen vouches for, or null for any other token. */
    public static String emailOf(String idToken) {
        int dot = idToken == null ? -1 : idToken.indexOf('.');
        if (dot < 0 || !sign(idToken.substring(0, dot)).equals(idToken.substring(dot + 1))) {
            return null;
        }
        return new String(Base64.getUrlDecoder().decode(idToken.substring(0, dot)), StandardCharsets.UTF_8);
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ISSUER_KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
