package com.server.auditor.ssh.client.presenters.auth.sso

import com.server.auditor.ssh.client.app.crypto.auth.SignUpCryptoHelper
import com.server.auditor.ssh.client.app.passwords.PasswordEncoder
import com.server.auditor.ssh.client.interactors.auth.SignUpInteractor
import kotlinx.coroutines.launch
import moxy.presenterScope

/**
 * Single sign-on sign-up: a Google or Apple identity without an account signs up with the
 * encryption passphrase it sets here (the identity's token in place of the reCAPTCHA), then signs
 * in with it as SingleSignOnSignInPresenter does.
 */
class PassphraseExplanationPresenter(email: String, firebaseToken: String, authMethod: Int, private val featureType: Int) :
    SingleSignOnSignInPresenter(email, firebaseToken, authMethod, false), SignUpInteractor.Callback {

    private val signUpInteractor = SignUpInteractor(SignUpCryptoHelper(), PasswordEncoder(), this)

    override fun loginClicked() {
        viewState.showProgressDialog()
        viewState.updateInputFieldsEnabling(false)
        presenterScope.launch {
            signUpInteractor.signUp(email, passphrase.copyOf(), firebaseToken, isSocialOAuth = true, isTrialPage = featureType == 117)
        }
    }

    override fun onSignUpSuccess() = logIn()

    override fun onSignUpUserAlreadyExists(message: String) = showFailure { showPassphraseError(message) }

    override fun onSignUpInvalidReCaptcha(message: String) = showFailure { showErrorSnackBar(message) }

    override fun onSignUpError(message: String) = showFailure { showPassphraseError(message) }

    override fun onSignUpThrottlingError() = showFailure { showSignInIsBlockedDialog(null) }

    override fun appIsOutDated(message: String) = showFailure { showErrorSnackBar(message) }

    override fun onSignUpNetworkError() = showFailure { showNetworkError() }

    override fun onSignUpUnexpectedError() = showFailure { showUnexpectedError() }

    override fun onSignUpFailed() = showFailure { showUnexpectedError() }
}
