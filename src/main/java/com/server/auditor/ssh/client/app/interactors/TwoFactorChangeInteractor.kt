/*
 * Reads and changes the account e-mail through RequestExecutor and ApiRepository.
 * fetchCurrentEmail asks the profile first. changeEmail sends the new address and maps the API
 * result onto Listener. On success, the stored API key takes the new user name, is saved to
 * SecureStorage, and the app state is refreshed before the listener hears of it.
 */
package com.server.auditor.ssh.client.app.interactors

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.crypto.helpers.ApiKeyHelper
import com.server.auditor.ssh.client.crypto.storage.SecureStorage
import com.server.auditor.ssh.client.network.executor.RequestExecutor
import com.server.auditor.ssh.client.support.api.ApiResult
import com.server.auditor.ssh.client.support.repository.ApiRepository
import com.server.auditor.ssh.client.synchronization.retrofit.AccountRestInterface

/**
 * Changes the account's e-mail on the account API: with the current password (its hex) and, when
 * two-factor is on, a code. A new e-mail is kept as the stored API key's user name.
 */
class TwoFactorChangeInteractor(
    private val api: AccountRestInterface,
    private val executor: RequestExecutor,
    private val repository: ApiRepository,
    private val app: App,
    private val storage: SecureStorage,
    private val listener: Listener,
) {
    interface Listener {
        fun onChangeUsernameSuccessful()
        fun onChangeEmailBadRequest(emailErrorMessage: String, passwordErrorMessage: String)
        fun onChangeUsernameTOTPError(errorMessage: String)
        /**
         * Default bodies let listeners skip these two events.
         */
        fun onOnCurrentEmailForChangeResult(email: String) {}
        fun onChangeEmailSuccessful(email: String) {}
    }

    suspend fun fetchCurrentEmail() {
        val result = repository.call { executor.execute { api.getProfile(repository.authorization) } }
        // When the profile call fails or has no email, the stored key's user name is used, or an
        // empty string without a key.
        val email = (result as? ApiResult.Success)?.value?.get("email")?.asString ?: app.apiKey?.username.orEmpty()
        listener.onOnCurrentEmailForChangeResult(email)
    }

    suspend fun changeEmail(email: String, passwordHex: ByteArray, otpToken: String? = null) {
        val body = executor.requestFactory.changeEmail(email, passwordHex, otpToken)
        when (val result = repository.call { executor.execute { api.changeEmail(repository.authorization, body) } }) {
            is ApiResult.Success -> {
                // Without a stored API key, nothing is saved, yet success is still reported.
                app.apiKey?.let {
                    it.username = email
                    ApiKeyHelper.saveApiKey(storage, it)
                    app.refresh()
                }
                // Both success callbacks fire, the e-mail-specific one first.
                listener.onChangeEmailSuccessful(email)
                listener.onChangeUsernameSuccessful()
            }
            is ApiResult.Error -> if (result.code == "otp_required") {
                listener.onChangeUsernameTOTPError(result.message)
            } else {
                // For example, a body of {"email": "taken"} gives emailError "taken" and
                // passwordError empty, so the e-mail field shows the error.
                val emailError = result.body.get("email")?.asString.orEmpty()
                val passwordError = result.body.get("password")?.asString.orEmpty()
                // When neither field has an error, the API's general message goes in the password
                // slot, so something is always shown.
                listener.onChangeEmailBadRequest(emailError, if (emailError.isEmpty() && passwordError.isEmpty()) result.message else passwordError)
            }
            // A network failure appears as a password-field message, with the e-mail error left
            // empty.
            ApiResult.NetworkError -> listener.onChangeEmailBadRequest("", TermiusApplication.r().getString(R.string.toast_internet_available))
        }
    }
}
