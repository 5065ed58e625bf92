/*
 * Registers a new account without sending the password. SignUpCryptoHelper turns the password into
 * an SRP salt, a verifier and two further salts. Only those values are posted to the account API,
 * together with the e-mail, the reCAPTCHA token and two flags. The reply maps to exactly one
 * Callback method.
 */
package com.server.auditor.ssh.client.interactors.auth

import com.google.gson.JsonObject
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.withContext
import java.security.GeneralSecurityException

/** Creates an account: the password never leaves the device, only its verifier and salts. */
class SignUpInteractor(
    private val cryptoHelper: SignUpCryptoHelper,
    private val passwordEncoder: PasswordEncoder,
    private val callback: Callback,
) {
    interface Callback {
        fun onSignUpSuccess()
        fun onSignUpUserAlreadyExists(message: String)
        fun onSignUpInvalidReCaptcha(message: String)
        fun onSignUpError(message: String)
        fun onSignUpThrottlingError()
        fun appIsOutDated(message: String)
        fun onSignUpNetworkError()
        fun onSignUpUnexpectedError()
        fun onSignUpFailed()
    }

    /** password: the hex bytes of the password; wiped here. */
    suspend fun signUp(username: String, password: ByteArray, token: String, isSocialOAuth: Boolean, isTrialPage: Boolean) {
        // The crypto work runs on AppComponent's dispatcher. A GeneralSecurityException there ends
        // sign-up with onSignUpFailed, and no request is made.
        val data = try {
            withContext(AppComponent.provideDispatcher()) { cryptoHelper.createSignUpData(password, passwordEncoder) }
        } catch (e: GeneralSecurityException) {
            callback.onSignUpFailed()
            return
        } finally {
            // This runs whether derivation succeeds or throws, so the caller's password array is
            // always zeroed afterwards and cannot be reused.
            password.fill(0)
        }
        val body = JsonObject().apply {
            addProperty("email", username)
            addProperty("srp_salt", data.srpSalt)
            addProperty("verifier", data.verifier)
            addProperty("salt", data.salt)
            addProperty("hmac_salt", data.hmacSalt)
            addProperty("recaptcha_token", token)
            addProperty("is_social_oauth", isSocialOAuth)
            addProperty("is_trial_page", isTrialPage)
        }
        val api = RetrofitHelper.getAccountRestInterface()
        // Error codes take precedence over statuses, so a 400 with user_exists reports the
        // existing user rather than a generic error. Statuses other than 429, 426 and 400 fall
        // through to onSignUpUnexpectedError.
        when (val result = ApiResult.of({ api.signUp(body) }) { }) {
            is ApiResult.Success -> callback.onSignUpSuccess()
            is ApiResult.NetworkError -> callback.onSignUpNetworkError()
            is ApiResult.Error -> when {
                result.code == "user_exists" -> callback.onSignUpUserAlreadyExists(result.message)
                result.code == "invalid_recaptcha" -> callback.onSignUpInvalidReCaptcha(result.message)
                result.status == 429 -> callback.onSignUpThrottlingError()
                result.status == 426 -> callback.appIsOutDated(result.message)
                result.status == 400 -> callback.onSignUpError(result.message)
                else -> callback.onSignUpUnexpectedError()
            }
        }
    }
}
