/*
 * Confirm takes the trimmed code: an empty code stops with an error. Otherwise it builds
 * Credentials from the arguments and logs in inside the view's lifecycle scope. The interactor
 * reports back through Callback. A normal login and a team login with personal data both hand the
 * result back and navigate up. A required legacy login starts a second attempt. Every failure puts
 * text on the code field.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.presenters.auth.LoginPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import kotlinx.coroutines.launch

/**
 * The two-factor step of a log-in: logs in again with the code from the authenticator app and
 * hands the answer back to the screen that opened it under "loginRequireTwoFactorCodeResultKey".
 */
class LoginRequireTwoFactorCode : Fragment(R.layout.login_require_two_factor_code), LoginInteractor.Callback {
    private val args by navArgs<LoginRequireTwoFactorCodeArgs>()
    /**
     * Created on first use, normally the first confirm, with this fragment as callback.
     */
    private val loginInteractor by lazy { LoginPresenter.createLoginInteractor(this) }
    private val codeField: EditText get() = requireView().findViewById(R.id.two_factor_code_input)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.confirm_button).setOnClickListener { onConfirmClicked() }
    }

    private fun onConfirmClicked() {
        val code = codeField.text.toString().trim()
        if (code.isEmpty()) {
            showError(R.string.two_factor_code_invalid)
            return
        }
        // The hex string is passed as its ASCII bytes, not decoded. For example, "0a" becomes the
        // two bytes of '0' and 'a'.
        val credentials = LoginInteractor.Credentials(args.email, args.encodedPasswordHex.toByteArray(Charsets.US_ASCII), code)
        // Runs in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { loginInteractor.login(credentials) }
    }

    private fun finishWithResult(model: AuthResponseModel) {
        val navController = findNavController()
        // The wrapped answer goes into the previous back-stack entry under RESULT_KEY, where the
        // opener reads it. With no previous entry nothing is stored, but navigateUp still runs.
        navController.previousBackStackEntry?.savedStateHandle?.set(RESULT_KEY, Login2faAuthResponseModel(model))
        navController.navigateUp()
    }

    private fun showError(@StringRes message: Int) {
        codeField.error = getString(message)
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) = finishWithResult(authResponseModel)

    /**
     * Handled the same as a normal login on this screen.
     */
    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) = finishWithResult(authResponseModel)

    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        // Repeats the attempt with the credentials the interactor passes back, in the same
        // lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { loginInteractor.legacyLogin(credentials) }
    }

    override fun onLoginOTPError(error: AuthyTokenErrorModel) = showError(R.string.two_factor_code_invalid)

    override fun onSignInInvalidCredentials() = showError(R.string.login_registration_invalid_credentials)

    override fun onLoginNetworkError() = showError(R.string.toast_internet_available)

    /**
     * The seconds value is not shown; the message is fixed.
     */
    override fun onAuthIsBlocked(seconds: Int?) = showError(R.string.new_crypto_migration_security_token_throttled_later)

    /**
     * The server's detail text is shown as it is.
     */
    override fun onLoginError(details: String) {
        codeField.error = details
    }

    override fun onUserScheduledToDelete(message: String) = onLoginError(message)

    /**
     * The error is shown as its toString text.
     */
    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = onLoginError(error.toString())

    override fun onLoginFailed() = showError(R.string.login_registration_unexpected_error)

    /**
     * This and the next two failures fall back to the unexpected-error text.
     */
    override fun onSignInUnexpectedError() = onLoginFailed()

    override fun onCannotInitializeClientSession() = onLoginFailed()

    override fun onClientNotAgreeServerPublicData() = onLoginFailed()

    companion object {
        // Must equal the key the opening screen reads from its savedStateHandle.
        const val RESULT_KEY = "loginRequireTwoFactorCodeResultKey"
    }
}
