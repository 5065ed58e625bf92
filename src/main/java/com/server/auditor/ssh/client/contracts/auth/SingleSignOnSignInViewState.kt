/*
 * Buffers SingleSignOnSignInView calls under tags. initActionBar, initView, the continue-button,
 * hint and input-field states, and the progress dialog are kept; everything else goes through
 * once. Each kept tag holds one command, so repeated state updates replace one another instead of
 * piling up.
 */
package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.views.ViewStateCommands

/** Records SingleSignOnSignInView's calls as LoginViewState does: states per tag, the rest once. */
class SingleSignOnSignInViewState : ViewStateCommands<SingleSignOnSignInView>(), SingleSignOnSignInView {
    /**
     * Both set-up calls are kept, so a view attaching later still builds its action bar and views.
     */
    override fun initActionBar() = keep("initActionBar") { it.initActionBar() }
    override fun initView() = keep("initView") { it.initView() }
    override fun showResetPasswordDialog(email: String) = once("showResetPasswordDialog") { it.showResetPasswordDialog(email) }
    override fun navigateToTeamSetupRequestScreen(authResponseModel: AuthResponseModel) =
        once("navigateToTeamSetupRequestScreen") { it.navigateToTeamSetupRequestScreen(authResponseModel) }
    override fun showTwoFactorVerifyCodeScreen(email: String, encodedPasswordHex: String, firebaseToken: String) =
        once("showTwoFactorVerifyCodeScreen") { it.showTwoFactorVerifyCodeScreen(email, encodedPasswordHex, firebaseToken) }
    /**
     * With one tag per state, turning the button on then off leaves just the off command for the
     * next view.
     */
    override fun updateContinueButtonEnabling(isEnabled: Boolean) = keep("updateContinueButtonEnabling") { it.updateContinueButtonEnabling(isEnabled) }
    override fun updateHintVisibility(isVisible: Boolean) = keep("updateHintVisibility") { it.updateHintVisibility(isVisible) }
    override fun showPasswordResetInstructionMessage() = once("showPasswordResetInstructionMessage") { it.showPasswordResetInstructionMessage() }
    override fun updateInputFieldsEnabling(isEnabled: Boolean) = keep("updateInputFieldsEnabling") { it.updateInputFieldsEnabling(isEnabled) }
    /**
     * show and hide share the tag progressDialog and the later of the two wins, so a reattached
     * view does not see a dialog that was already hidden.
     */
    override fun showProgressDialog() = keep("progressDialog") { it.showProgressDialog() }
    override fun hideProgressDialog() = keep("progressDialog") { it.hideProgressDialog() }
    override fun showKeyGenerationError(message: String) = once("showKeyGenerationError") { it.showKeyGenerationError(message) }
    override fun showInvalidPassphraseError() = once("showInvalidPassphraseError") { it.showInvalidPassphraseError() }
    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }
    override fun showPassphraseError(message: String) = once("showPassphraseError") { it.showPassphraseError(message) }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showSignInIsBlockedDialog(extError: Int?) = once("showSignInIsBlockedDialog") { it.showSignInIsBlockedDialog(extError) }
    override fun navigateUp() = once("navigateUp") { it.navigateUp() }
    /**
     * Once, so the result is delivered a single time and not again on a recreated view.
     */
    override fun finishFlowWithResult(result: Int) = once("finishFlowWithResult") { it.finishFlowWithResult(result) }
    override fun showErrorSnackBar(message: String) = once("showErrorSnackBar") { it.showErrorSnackBar(message) }
}
