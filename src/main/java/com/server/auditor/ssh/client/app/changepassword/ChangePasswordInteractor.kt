/*
 * Runs a password change in three stages: a strength check when the password policy is on, one
 * request to the account API carrying fresh salts and a verifier built from the new password, and,
 * once the server accepts, rebuilding the local keys through SaltKeyGenerator. Every outcome
 * reaches the caller through exactly one ChangePasswordCallback method. Key generation answers
 * through onKeysGenerated or onKeyGenerationFail. onKeysGenerated queues the local records for
 * upload and starts a full sync. The owner calls dispose when it goes away.
 */
package com.server.auditor.ssh.client.app.changepassword

import com.google.gson.JsonObject
import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.security.PasswordStrengthChecker
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.password.PasswordPolicy
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Changes the account's password: the current one (its hex) proves the account, the new one
 * becomes a new log-in salt and verifier and new key salts, from which the account's keys are
 * made again, and the account's data is sent again under them. With the password policy on, a
 * weak new password is refused here.
 */
class ChangePasswordInteractor(private val callback: ChangePasswordCallback) : SaltKeyGenerator.Callback {
    interface ChangePasswordCallback {
        fun onChangePasswordFailed(errorMessage: String)
        fun onChangePasswordSuccessfully()
        fun onChangePasswordNetworkError()
        fun onChangePasswordError()
        fun onChangePasswordBadRequest()
        fun onChangePasswordUnexpectedError()
        fun onChangePasswordThrottled(seconds: Int)
        fun onChangePasswordBlocked()
        fun onChangePasswordOTPError(errorMessage: String)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and Dispatchers.Main makes
     * every callback inside launch run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun changePassword(newPassword: ByteArray, oldPassword: ByteArray, otpToken: String?) {
        // The check runs before any copying or network work, so a weak password fails at once with
        // onChangePasswordError.
        if (PasswordPolicy(App.getInstance()).isEnabled() && !isStrong(newPassword)) {
            callback.onChangePasswordError()
            return
        }
        // The coroutine runs after this method returns, so it works on copies that later changes
        // to the caller's arrays do not reach.
        val newPasswordCopy = newPassword.copyOf()
        val oldPasswordCopy = oldPassword.copyOf()
        scope.launch {
            // Salt generation and password stretching run on the injected dispatcher rather than
            // the main thread.
            val data = withContext(AppComponent.provideDispatcher()) {
                SignUpCryptoHelper().createSignUpData(newPasswordCopy, PasswordEncoder())
            }
            val body = JsonObject().apply {
                // The old password arrives as hex bytes, which are plain ASCII, so decoding as
                // US-ASCII gives the hex text unchanged.
                addProperty("password", String(oldPasswordCopy, Charsets.US_ASCII))
                // Gson writes a null token as JSON null.
                addProperty("otp_token", otpToken)
                addProperty("srp_salt", data.srpSalt)
                addProperty("verifier", data.verifier)
                addProperty("salt", data.salt)
                addProperty("hmac_salt", data.hmacSalt)
            }
            val result = withContext(AppComponent.provideDispatcher()) {
                ApiResult.of({ RetrofitHelper.getAccountRestInterface().changePassword(RetrofitHelper.getAuthorization(), body) }) { it }
            }
            when {
                result is ApiResult.Success -> {
                    val app = App.getInstance()
                    // Without a stored API key there is nothing to rebuild keys for, so this path
                    // ends in the unexpected-error callback.
                    val old = app.apiKey ?: return@launch callback.onChangePasswordUnexpectedError()
                    // Keeps the user name and authorization but takes the salts just sent to the
                    // server, so the local keys match the account's new state.
                    val apiKey = ApiKey(old.username, old.authorization, data.salt, data.hmacSalt)
                    // The result arrives later through onKeysGenerated or onKeyGenerationFail, not
                    // here.
                    SaltKeyGenerator(app.keyValueStorage, this@ChangePasswordInteractor)
                        .createKeys(apiKey, apiKey.username, newPasswordCopy)
                }
                result is ApiResult.NetworkError -> callback.onChangePasswordNetworkError()
                // After this branch, result is known to be an Error, so code and status can be
                // read; NetworkError must come first.
                result !is ApiResult.Error -> callback.onChangePasswordUnexpectedError()
                // Error codes are tested before statuses. For example, a 400 whose code is
                // invalid_password goes to onChangePasswordFailed, not onChangePasswordBadRequest.
                result.code == "otp_required" -> callback.onChangePasswordOTPError(result.message)
                result.code == "invalid_password" -> callback.onChangePasswordFailed(result.message)
                // A 429 without a wait time reports 0 seconds.
                result.status == 429 -> callback.onChangePasswordThrottled(result.waitSeconds ?: 0)
                result.status == 423 -> callback.onChangePasswordBlocked()
                result.status == 400 -> callback.onChangePasswordBadRequest()
                else -> callback.onChangePasswordUnexpectedError()
            }
        }
    }

    /**
     * The result is read as soon as checkStrength returns, so only a callback made during that
     * call counts. Otherwise the password is treated as weak.
     */
    private fun isStrong(password: ByteArray): Boolean {
        var strong = false
        PasswordStrengthChecker(object : PasswordStrengthChecker.AuthCallback {
            override fun onScoreUpdated(strength: Strength) {}
            override fun onWarningUpdated(warning: String) {}
            override fun onSuggestionsUpdated(suggestion: List<String>) {}
            override fun onMatchRequiredScore() {
                strong = true
            }
            override fun onWeakScore() {}
        }).checkStrength(password)
        return strong
    }

    /** The account's data goes to the account API again, encrypted with the new keys. */
    override fun onKeysGenerated() {
        with(AppHolder.getInstance()) {
            // Each listed adapter marks its records for upload before the sync starts, so the full
            // sync sends them again under the new keys.
            listOf(groupDBAdapter, hostDBAdapter, sshConfigDBAdapter, telnetConfigDBAdapter, identityDBAdapter, sshKeyDBAdapter,
                proxyDBAdapter, snippetDBAdapter, snippetHostDBAdapter, tagDBAdapter, tagHostDBAdapter, chainHostDBAdapter,
                portKnockingDBAdapter, ruleDBAdapter, knownHostDBAdapter, sshConfigIdentityDBAdapter,
                telnetConfigIdentityDBAdapter).forEach { it.markSyncedForUpload() }
            syncServiceHelper.startFullSync()
        }
        // Success is reported once the sync has started, not when it finishes.
        callback.onChangePasswordSuccessfully()
    }

    /**
     * The generator's message is dropped, and the caller sees only the generic unexpected error.
     */
    override fun onKeyGenerationFail(message: String) = callback.onChangePasswordUnexpectedError()

    /**
     * Cancelling stops pending work at its next suspension point, and a cancelled scope starts no
     * new launches.
     */
    fun dispose() = scope.cancel()
}
