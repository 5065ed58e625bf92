package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Records SingleSignOnSignInView's calls as LoginViewState does: states per tag, the rest once. */
class SingleSignOnSignInViewState : MvpViewState<SingleSignOnSignInView>(), SingleSignOnSignInView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (SingleSignOnSignInView) -> Unit) {
        val command = object : ViewCommand<SingleSignOnSignInView>(tag, strategy) {
            override fun apply(mvpView: SingleSignOnSignInView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, action: (SingleSignOnSignInView) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, action)
    private fun once(tag: String, action: (SingleSignOnSignInView) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, action)

    override fun initActionBar() = state("initActionBar") { it.initActionBar() }
    override fun initView() = state("initView") { it.initView() }
    override fun showResetPasswordDialog(email: String) = once("showResetPasswordDialog") { it.showResetPasswordDialog(email) }
    override fun navigateToTeamSetupRequestScreen(authResponseModel: AuthResponseModel) =
        once("navigateToTeamSetupRequestScreen") { it.navigateToTeamSetupRequestScreen(authResponseModel) }
    override fun showTwoFactorVerifyCodeScreen(email: String, encodedPasswordHex: String, firebaseToken: String) =
        once("showTwoFactorVerifyCodeScreen") { it.showTwoFactorVerifyCodeScreen(email, encodedPasswordHex, firebaseToken) }
    override fun updateContinueButtonEnabling(isEnabled: Boolean) = state("updateContinueButtonEnabling") { it.updateContinueButtonEnabling(isEnabled) }
    override fun updateHintVisibility(isVisible: Boolean) = state("updateHintVisibility") { it.updateHintVisibility(isVisible) }
    override fun showPasswordResetInstructionMessage() = once("showPasswordResetInstructionMessage") { it.showPasswordResetInstructionMessage() }
    override fun updateInputFieldsEnabling(isEnabled: Boolean) = state("updateInputFieldsEnabling") { it.updateInputFieldsEnabling(isEnabled) }
    override fun showProgressDialog() = state("progressDialog") { it.showProgressDialog() }
    override fun hideProgressDialog() = state("progressDialog") { it.hideProgressDialog() }
    override fun showKeyGenerationError(message: String) = once("showKeyGenerationError") { it.showKeyGenerationError(message) }
    override fun showInvalidPassphraseError() = once("showInvalidPassphraseError") { it.showInvalidPassphraseError() }
    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }
    override fun showPassphraseError(message: String) = once("showPassphraseError") { it.showPassphraseError(message) }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showSignInIsBlockedDialog(extError: Int?) = once("showSignInIsBlockedDialog") { it.showSignInIsBlockedDialog(extError) }
    override fun navigateUp() = once("navigateUp") { it.navigateUp() }
    override fun finishFlowWithResult(result: Int) = once("finishFlowWithResult") { it.finishFlowWithResult(result) }
    override fun showErrorSnackBar(message: String) = once("showErrorSnackBar") { it.showErrorSnackBar(message) }
}
