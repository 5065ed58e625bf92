/*
 * Presenter for the change-email screen. On first attach it asks the interactor for the current
 * email, which comes back through the listener callback and fills the view. The typed email and
 * password bytes are kept in fields and sent together when confirm is clicked. Results arrive
 * through the Listener overrides, which hide progress and show success or an error. Password bytes
 * are zero-filled when replaced, on back, and after a TOTP error.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.network.ResponseHandler
import com.server.auditor.ssh.client.app.interactors.TwoFactorChangeInteractor
import com.server.auditor.ssh.client.app.requests.factory.RequestFactory
import com.server.auditor.ssh.client.network.executor.RequestExecutor
import com.server.auditor.ssh.client.support.password.PasswordPolicy
import com.server.auditor.ssh.client.support.repository.ApiRepository
import com.server.auditor.ssh.client.views.ChangeEmailView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import java.util.Arrays

class ChangeEmailPresenter : MvpPresenter<ChangeEmailView>(), TwoFactorChangeInteractor.Listener {

    companion object {
        private const val EMPTY_EMAIL = ""
    }

    private val interactor: TwoFactorChangeInteractor
    private var email: String = EMPTY_EMAIL
    private val accountChecker = PasswordPolicy(App.getInstance())
    private var passwordBytes: ByteArray = ByteArray(0)

    /**
     * Resets the view first, so a reset state is shown again with the stored email; the password
     * field appears only when the password policy requires it.
     */
    private fun refreshView() {
        viewState.resetState()
        viewState.showEmail(email)
        if (accountChecker.isPasswordRequired()) {
            viewState.showPasswordField()
        }
    }

    private fun zeroPasswordBytes() = Arrays.fill(passwordBytes, 0)

    init {
        val appComponent = AppComponent

        // Passing this as the last argument makes the presenter the interactor's listener, so the
        // request results come back through the overrides below.
        interactor = TwoFactorChangeInteractor(
            appComponent.changeUsernameApi(),
            RequestExecutor(
                RequestFactory(),
                ResponseHandler()
            ),
            ApiRepository(
                appComponent.serviceLocatorConfig,
                appComponent.dispatcher
            ),
            App.getInstance(),
            App.getInstance().keyValueStorage,
            this
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch { interactor.fetchCurrentEmail() }
    }

    fun onEmailEntered(newEmail: String) {
        presenterScope.launch {
            email = newEmail
        }
    }

    fun onConfirmButtonClicked() {
        presenterScope.launch {
            viewState.showProgress()
            interactor.changeEmail(email, passwordBytes)
        }
    }

    fun onPasswordEntered(passwordHexBytes: ByteArray) {
        presenterScope.launch {
            // Wipes the previous array before the field points to the new one, so the old password
            // does not stay in memory unzeroed.
            zeroPasswordBytes()
            passwordBytes = passwordHexBytes
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            zeroPasswordBytes()
            viewState.goBack()
        }
    }

    override fun onChangeUsernameSuccessful() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showSuccess()
        }
    }

    /**
     * Shows at most one error, and an email error wins over a password error; when both are empty,
     * only the progress is hidden.
     */
    override fun onChangeEmailBadRequest(emailErrorMessage: String, passwordErrorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            if (emailErrorMessage.isNotEmpty()) {
                viewState.showEmailError(emailErrorMessage)
            } else if (passwordErrorMessage.isNotEmpty()) {
                viewState.showPasswordError(passwordErrorMessage)
            }
        }
    }

    override fun onChangeUsernameTOTPError(errorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            // The password is decoded as UTF-8 before zeroPasswordBytes runs, because zeroing
            // first would send only zero bytes.
            viewState.showTotpError(email, passwordBytes.toString(charset = Charsets.UTF_8))
            zeroPasswordBytes()
        }
    }

    /**
     * Replaces the email field with the fetched value, then redraws the view.
     */
    override fun onOnCurrentEmailForChangeResult(email: String) {
        presenterScope.launch {
            this@ChangeEmailPresenter.email = email
            refreshView()
        }
    }

}
