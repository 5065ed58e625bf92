/*
 * Drives the screen where a two-factor code is entered to confirm an email change: the view
 * reports each typed code, and the confirm button is enabled only for a non-blank one. Confirming
 * shows progress and passes the stored email, encoded password and latest code to the interactor.
 * The interactor reports back through this presenter's listener callbacks, which hide progress and
 * then show an error or finish with success. The code field is shared state, so
 * onTwoFactorCodeEntered must run before onConfirmButtonClicked or the initial empty code is sent.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.network.ResponseHandler
import com.server.auditor.ssh.client.app.interactors.TwoFactorChangeInteractor
import com.server.auditor.ssh.client.network.executor.RequestExecutor
import com.server.auditor.ssh.client.views.ChangeEmailView
import com.server.auditor.ssh.client.app.requests.factory.RequestFactory
import com.server.auditor.ssh.client.support.repository.ApiRepository
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ChangeEmailRequireTwoFactorCodePresenter(private val email: String,
                                               private val encodedPassword: ByteArray) : MvpPresenter<ChangeEmailView>(),
                                                                                         TwoFactorChangeInteractor.Listener {

    companion object


    /**
     * Built with this presenter as its listener, so every result of changeEmail comes back through
     * the override callbacks below.
     */
    private val interactor = TwoFactorChangeInteractor(AppComponent.changeUsernameApi(),
                                                       RequestExecutor(RequestFactory(),
                                                                       ResponseHandler()),
                                                       ApiRepository(AppComponent.serviceLocatorConfig,
                                                                         AppComponent.dispatcher),
                                                       App.getInstance(),
                                                       App.getInstance().keyValueStorage,
                                                       this)

    /**
     * Holds the latest value from onTwoFactorCodeEntered, which onConfirmButtonClicked sends as
     * is.
     */
    private var code = ""

    // A code counts as entered once it has at least one non-whitespace character.
    private val isCodeValid: Boolean
        get() = !(code.isEmpty() || code.isBlank())

    override fun onChangeEmailSuccessful(email: String) {

    }

    override fun onChangeEmailBadRequest(emailErrorMessage: String, passwordErrorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            // Shows at most one message, and the email error wins. If both messages are empty,
            // progress is hidden but no error appears.
            if (emailErrorMessage.isNotEmpty()) {
                viewState.showErrorMessage(emailErrorMessage)
            } else if (passwordErrorMessage.isNotEmpty()) {
                viewState.showErrorMessage(passwordErrorMessage)
            }
        }
    }

    override fun onChangeUsernameTOTPError(errorMessage: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showErrorMessage(errorMessage)
        }
    }

    override fun onChangeUsernameSuccessful() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.finishWithSuccess()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.initView()
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onConfirmButtonClicked() {
        presenterScope.launch {
            // Progress stays visible until one of the listener callbacks hides it.
            viewState.showProgress()
            interactor.changeEmail(email, encodedPassword, code)
        }
    }

    fun onTwoFactorCodeEntered(code: String) {
        presenterScope.launch {
            // The parameter shadows the field, so the qualified this is needed to store the code
            // rather than reassign the parameter.
            this@ChangeEmailRequireTwoFactorCodePresenter.code = code
            // For example, "   " disables the button and "123456" enables it.
            viewState.setConfirmButtonEnabled(isCodeValid)
        }
    }
}
