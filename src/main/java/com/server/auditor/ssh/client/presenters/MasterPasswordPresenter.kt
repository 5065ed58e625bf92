/*
 * Drives the re-login screen. The password held since onConfirmClicked is copied into a login
 * launched on the presenter's scope, and LoginInteractor answers through the Callback methods. A
 * login that returns an API key moves on to SaltKeyGenerator. Its onKeysGenerated wipes the
 * password, clears the sign-in flag, starts a full sync and closes the flow with success. Every
 * failure path hides the progress dialog first. A password must be set before
 * onEncryptionPwdProcessed, or the login runs with an empty array.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.auth.Login2faAuthResponseModel
import com.server.auditor.ssh.client.interactors.auth.LoginInteractor
import com.server.auditor.ssh.client.keys.SaltKeyGenerator
import com.server.auditor.ssh.client.presenters.auth.LoginPresenter
import com.server.auditor.ssh.client.storage.sso.IsSSOConnectedRepository
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import com.server.auditor.ssh.client.views.LoginView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * Asks for the account's password again: the account logs in anew with it (with the two-factor
 * step when the account asks for a code) and its keys are made again from it.
 */
class MasterPasswordPresenter(private val email: String) : MvpPresenter<LoginView>(), LoginInteractor.Callback,
    SaltKeyGenerator.Callback {
    private val loginInteractor = LoginPresenter.createLoginInteractor(this)
    /**
     * Owned by the presenter; login and key generation receive copies of it.
     */
    private var password = ByteArray(0)

    override fun onFirstViewAttach() {
        viewState.initView()
        viewState.updateEmailField(email)
        if (IsSSOConnectedRepository(App.getInstance()).isSSOConnected()) viewState.prepareViewForSSO()
    }

    fun onConfirmClicked(passwordHex: ByteArray) {
        // Zeroes the previous bytes before keeping the caller's array. The presenter then owns
        // that array and wipes it in onKeysGenerated.
        password.fill(0)
        password = passwordHex
    }

    fun onPasswordEntered(passwordHex: ByteArray) = onConfirmClicked(passwordHex)

    fun onUnlockClicked() = onEncryptionPwdProcessed()

    fun onEncryptionPwdProcessed() {
        viewState.showProgressDialog()
        // Passing a copy keeps the held password intact for key generation in onLoggedIn.
        presenterScope.launch { loginInteractor.login(LoginInteractor.Credentials(email, password.copyOf())) }
    }

    fun onTwoFactorResult(model: Login2faAuthResponseModel) {
        viewState.showProgressDialog()
        // The two-factor answer carries the auth response, which then follows the same key-making
        // path as a direct login.
        onLoggedIn(model.authResponseModel)
    }

    fun onTwoFactorAuthResult(model: Login2faAuthResponseModel) = onTwoFactorResult(model)

    /** What leaving the account loses on this device: the changes that are not synced yet. */
    fun getUnsyncedDataDescription(): String = TermiusApplication.getTermiusAppContext().getString(
        if (App.getInstance().hasUnsyncedData()) R.string.master_password_unsynced_changes else R.string.master_password_nothing_unsynced)

    fun onLogoutClicked() = viewState.makeLogout()

    /** Leaving without a log-in: the account's next refused call asks again. */
    fun onBackPressed() {
        TermiusApplication.setSignInRequired(false)
        viewState.finishFlow()
    }

    override fun onLoggedIn(authResponseModel: AuthResponseModel) {
        // A response without an API key counts as a failed login.
        val apiKey = authResponseModel.apiKey ?: return onLoginFailed()
        // Keys are derived from the held password, which is why it is not wiped before this point.
        SaltKeyGenerator(App.getInstance().keyValueStorage, this).createKeys(apiKey, email, password.copyOf())
    }

    override fun onLoggedInToTeamWithPersonalData(authResponseModel: AuthResponseModel) = onLoggedIn(authResponseModel)

    /** Signed in again: the account's data syncs with the new keys. */
    override fun onKeysGenerated() {
        // Wiped only once keys exist. A failed attempt keeps the password, which the two-factor
        // path still reads.
        password.fill(0)
        TermiusApplication.setSignInRequired(false)
        AppHolder.getInstance().syncServiceHelper.startFullSync()
        viewState.hideProgressDialog()
        viewState.finishFlowWithSuccess()
    }

    override fun onKeyGenerationFail(message: String) = failure { showUnexpectedError() }

    override fun onLegacyLoginRequired(credentials: LoginInteractor.Credentials) {
        // The legacy login runs on the same scope and reports back through these same callbacks.
        presenterScope.launch { loginInteractor.legacyLogin(credentials) }
    }

    override fun onLoginOTPError(error: AuthyTokenErrorModel) = failure {
        // The held bytes are decoded as US-ASCII and handed to the two-factor screen together with
        // the email.
        showRequireTwoFactorVerificationScreen(email, String(password, Charsets.US_ASCII))
    }

    override fun onSignInInvalidCredentials() = failure { showInvalidPasswordError() }

    override fun onLoginNetworkError() = failure { showNetworkError() }

    override fun onAuthIsBlocked(seconds: Int?) = failure { showLoginIsBlocked(seconds) }

    override fun onUserScheduledToDelete(message: String) = failure { showUserScheduledToDeleteDialog(message) }

    override fun onLoginError(details: String) = failure { showPasswordFieldError(details) }

    override fun onLoginMinimalVersionError(error: MinimalVersionErrorModel) = failure { showUnexpectedError() }

    override fun onLoginFailed() = failure { showUnexpectedError() }

    /**
     * These session errors take the generic unexpected-error path.
     */
    override fun onSignInUnexpectedError() = onLoginFailed()

    override fun onCannotInitializeClientSession() = onLoginFailed()

    override fun onClientNotAgreeServerPublicData() = onLoginFailed()

    private fun failure(show: LoginView.() -> Unit) {
        viewState.hideProgressDialog()
        viewState.show()
    }
}
