package com.server.auditor.ssh.client.sso

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.firebase.FirebaseAuthManager
import com.server.auditor.ssh.client.interactors.auth.SingleSignOnInteractor

/** The sign-up screen's single sign-on: FirebaseAuthManager's sign-in, reported as Google or Apple results. */
class SsoManager(activity: Activity, private val callback: SingleSignOnInteractor.Callback) : FirebaseAuthManager.Listener {
    private val authManager = FirebaseAuthManager(activity, this)
    private var provider = GOOGLE

    fun getGoogleSignInClient() = authManager.getGoogleSignInClient()

    fun signOut() = authManager.signOut()

    fun signOnWithGoogle(data: Intent?) {
        provider = GOOGLE
        authManager.startGoogleSignOn(data)
    }

    fun authenticateWithApple() {
        provider = APPLE
        authManager.authenticateWithApple()
    }

    override fun onAuthStarted() = Unit

    override fun onAuthenticated(token: String, email: String) =
        if (provider == GOOGLE) callback.onGoogleAuthSuccess(token, email) else callback.onAppleAuthSuccess(token, email)

    override fun onSignedIn(token: String, email: String) = onAuthenticated(token, email)

    override fun onAuthMessage(message: String) = callback.onFirebaseAuthWarning(message)

    override fun onAuthCancelled() = callback.onFirebaseAuthCanceled()

    override fun onAuthenticationError(error: String) =
        if (provider == GOOGLE) callback.onGoogleAuthFailed(error) else callback.onAppleAuthFailed(error)

    override fun onSignInError(error: String) = onAuthenticationError(error)

    private companion object {
        const val GOOGLE = 1
        const val APPLE = 2
    }
}
