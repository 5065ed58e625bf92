package com.server.auditor.ssh.client.contracts.auth

import android.content.Intent
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Implements LoginView by recording each call as a command, as AuthViewState does: set-up and
 * field states keep their latest value per tag for a view that attaches later, the rest
 * reach one view once (OneExecution).
 */
class LoginViewState : MvpViewState<LoginView>(), LoginView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (LoginView) -> Unit) {
        val command = object : ViewCommand<LoginView>(tag, strategy) {
            override fun apply(mvpView: LoginView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, action: (LoginView) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, action)
    private fun once(tag: String, action: (LoginView) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, action)

    override fun initView() = state("initView") { it.initView() }
    override fun initSSO() = state("initSSO") { it.initSSO() }
    override fun navigateUp() = once("navigateUp") { it.navigateUp() }
    override fun tryToAuthenticateWithGoogle() = once("tryToAuthenticateWithGoogle") { it.tryToAuthenticateWithGoogle() }
    override fun tryToAuthenticateWithApple() = once("tryToAuthenticateWithApple") { it.tryToAuthenticateWithApple() }
    override fun startGoogleSignOnProcess(intent: Intent?) = once("startGoogleSignOnProcess") { it.startGoogleSignOnProcess(intent) }
    override fun makeFirebaseAuthManagerSignedOut() = once("makeFirebaseAuthManagerSignedOut") { it.makeFirebaseAuthManagerSignedOut() }
    override fun makeGoogleClientSignedOut() = once("makeGoogleClientSignedOut") { it.makeGoogleClientSignedOut() }
    override fun showProgressDialog() = state("progressDialog") { it.showProgressDialog() }
    override fun hideProgressDialog() = state("progressDialog") { it.hideProgressDialog() }
    override fun showEmailFieldError(message: String) = once("showEmailFieldError") { it.showEmailFieldError(message) }
    override fun showInfoSnackBar(message: String) = once("showInfoSnackBar") { it.showInfoSnackBar(message) }
    override fun showErrorSnackBar(error: String) = once("showErrorSnackBar") { it.showErrorSnackBar(error) }
    override fun updateEmailField(email: String) = state("updateEmailField") { it.updateEmailField(email) }
    override fun updateInputFieldsEnabling(enabled: Boolean) = state("updateInputFieldsEnabling") { it.updateInputFieldsEnabling(enabled) }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }
    override fun showInvalidCredentialsError() = once("showInvalidCredentialsError") { it.showInvalidCredentialsError() }
    override fun showLoginBlockedDialog(errorCode: Int?) = once("showLoginBlockedDialog") { it.showLoginBlockedDialog(errorCode) }
    override fun showThrottlingError(throttlingSeconds: Int) = once("showThrottlingError") { it.showThrottlingError(throttlingSeconds) }
    override fun showKeyGenerationError(message: String) = once("showKeyGenerationError") { it.showKeyGenerationError(message) }
    override fun showRequireTwoFactorVerificationScreen(email: String, encodedPasswordHex: String) =
        once("showRequireTwoFactorVerificationScreen") { it.showRequireTwoFactorVerificationScreen(email, encodedPasswordHex) }
    override fun showTeamRequestSetupScreen(authResponseModel: AuthResponseModel) =
        once("showTeamRequestSetupScreen") { it.showTeamRequestSetupScreen(authResponseModel) }
    override fun showSingleSignOnSignUpScreen(email: String, firebaseToken: String, authMethod: Int, featureType: Int) =
        once("showSingleSignOnSignUpScreen") { it.showSingleSignOnSignUpScreen(email, firebaseToken, authMethod, featureType) }
    override fun showSingleSignOnSignInScreen(email: String, firebaseToken: String, authMethod: Int, isLinking: Boolean) =
        once("showSingleSignOnSignInScreen") { it.showSingleSignOnSignInScreen(email, firebaseToken, authMethod, isLinking) }
    override fun showResetPasswordDialog(email: String) = once("showResetPasswordDialog") { it.showResetPasswordDialog(email) }
    override fun showResetPasswordLinkSuccessfullySent() = once("showResetPasswordLinkSuccessfullySent") { it.showResetPasswordLinkSuccessfullySent() }
    override fun finishWithSuccess() = once("finishWithSuccess") { it.finishWithSuccess() }
}
