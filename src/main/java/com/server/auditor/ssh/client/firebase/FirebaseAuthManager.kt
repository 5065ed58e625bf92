package com.server.auditor.ssh.client.firebase

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInClient

/**
 * Signs in with Google or Apple and reports the identity to its listener. Both are sign-in
 * services that this build reaches only through a stand-in (issue 6 completes single sign-on).
 */
class FirebaseAuthManager(activity: Activity, private val listener: Listener) {
    interface Listener {
        fun onAuthStarted()
        fun onAuthenticated(token: String, email: String)
        fun onSignedIn(token: String, email: String)
        fun onAuthMessage(message: String)
        fun onAuthCancelled()
        fun onAuthenticationError(error: String)
        fun onSignInError(error: String)
    }

    private val googleSignInClient = GoogleSignInClient(activity)

    fun getGoogleSignInClient(): GoogleSignInClient = googleSignInClient

    fun signOut() {
        googleSignInClient.signOut()
    }

    /** data: what the Google account chooser handed back; without an account the sign-in was cancelled. */
    fun startGoogleSignOn(data: Intent?) {
        val token = data?.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN)
        val email = data?.getStringExtra(GoogleSignInClient.EXTRA_EMAIL)
        if (token == null || email == null) {
            listener.onAuthCancelled()
        } else {
            listener.onAuthStarted()
            listener.onAuthenticated(token, email)
        }
    }

    fun authenticateWithApple() {
        listener.onAuthenticationError("Sign in with Apple is not available on this device")
    }
}
