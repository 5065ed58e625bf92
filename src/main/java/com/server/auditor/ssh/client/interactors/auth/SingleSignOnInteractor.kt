/*
 * Asks the account API whether an identity from a federated sign-in needs a new account or an
 * existing one. authenticate calls only onFirebaseSignUpRequire, onFirebaseSignInRequire,
 * onFirebaseNetworkErrorOccurred, onFirebaseDetectActionThrottled and
 * onFirebaseDetectActionFailed.
 */
package com.server.auditor.ssh.client.interactors.auth

import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.api.SingleSignOnApiRepository

/**
 * Hands an identity that Google or Apple signed in (provider 1 or 2) to the account API and
 * tells whether it goes on to sign up or to sign in.
 */
class SingleSignOnInteractor(
    private val repository: SingleSignOnApiRepository,
    private val callback: Callback,
) {
    interface Callback {
        fun onGoogleAuthSuccess(token: String, email: String)
        fun onGoogleAuthFailed(error: String)
        fun onAppleAuthSuccess(token: String, email: String)
        fun onAppleAuthFailed(error: String)
        fun onFirebaseNetworkErrorOccurred()
        fun onFirebaseDetectActionThrottled(countdown: Int)
        fun onFirebaseDetectActionFailed(error: String)
        fun onFirebaseAuthWarning(message: String)
        fun onFirebaseAuthCanceled()
        fun onFirebaseSignUpRequire(firebaseToken: String, email: String, provider: Int)
        fun onFirebaseSignInRequire(firebaseToken: String, email: String, provider: Int, isTrialCreated: Boolean)
    }

    suspend fun authenticate(token: String, username: String, provider: Int) {
        // The token, username and provider are passed on unchanged to the next step, and only the
        // sign-in path also says whether a trial was created. A 429 without a wait time reports a
        // countdown of 0.
        when (val result = repository.authenticate(token, username, provider)) {
            is ApiResult.Success ->
                if (result.value.isSignUpRequired) callback.onFirebaseSignUpRequire(token, username, provider)
                else callback.onFirebaseSignInRequire(token, username, provider, result.value.isTrialCreated)
            is ApiResult.NetworkError -> callback.onFirebaseNetworkErrorOccurred()
            is ApiResult.Error ->
                if (result.status == 429) callback.onFirebaseDetectActionThrottled(result.waitSeconds ?: 0)
                else callback.onFirebaseDetectActionFailed(result.message)
        }
    }
}
