package com.server.auditor.ssh.client.firebase

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.server.auditor.ssh.client.interactors.auth.SingleSignOnInteractor

/**
 * Signs in with Google or Apple and reports the identity to its listener (the single sign-on
 * manager of the sign-up, log-in and welcome screens). Both are sign-in services that this build
 * reaches only through a stand-in.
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

    /** The sign-up screen's form: results reported as the Google or Apple family of the interactor's callback. */
    constructor(activity: Activity, callback: SingleSignOnInteractor.Callback) : this(activity, ProviderListener(callback))

    private val googleSignInClient = GoogleSignInClient(activity)

    fun getGoogleSignInClient(): GoogleSignInClient = googleSignInClient

    fun signOut() {
        googleSignInClient.signOut()
    }

    /** data: what the Google account chooser handed back; without an account the sign-in was cancelled. */
    fun startGoogleSignOn(data: Intent?) {
        (listener as? ProviderListener)?.isApple = false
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
        (listener as? ProviderListener)?.isApple = true
        listener.onAuthenticationError("Sign in with Apple is not available on this device")
    }

    private class ProviderListener(private val callback: SingleSignOnInteractor.Callback) : Listener {
        var isApple = false

        override fun onAuthStarted() = Unit

        override fun onAuthenticated(token: String, email: String) =
            if (isApple) callback.onAppleAuthSuccess(token, email) else callback.onGoogleAuthSuccess(token, email)

        override fun onSignedIn(token: String, email: String) = onAuthenticated(token, email)

        override fun onAuthMessage(message: String) = callback.onFirebaseAuthWarning(message)

        override fun onAuthCancelled() = callback.onFirebaseAuthCanceled()

        override fun onAuthenticationError(error: String) =
            if (isApple) callback.onAppleAuthFailed(error) else callback.onGoogleAuthFailed(error)

        override fun onSignInError(error: String) = onAuthenticationError(error)
    }
}
