/*
 * Declares what the single sign-on passphrase presenter asks of its screen. This covers set-up,
 * button, hint and input states, progress, errors, the two-factor and team set-up hand-offs,
 * reset, and finishing with a result.
 */
package com.server.auditor.ssh.client.contracts.auth

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import moxy.MvpView

/** The single sign-on passphrase step (sign-in, and sign-up's PassphraseExplanation) as its presenter sees it. */
interface SingleSignOnSignInView : MvpView {
    fun initActionBar()
    fun initView()
    fun showResetPasswordDialog(email: String)
    fun navigateToTeamSetupRequestScreen(authResponseModel: AuthResponseModel)
    /**
     * Carries the Firebase token along with the e-mail and encodedPasswordHex, unlike the log-in
     * screen's two-factor call.
     */
    fun showTwoFactorVerifyCodeScreen(email: String, encodedPasswordHex: String, firebaseToken: String)
    fun updateContinueButtonEnabling(isEnabled: Boolean)
    fun updateHintVisibility(isVisible: Boolean)
    fun showPasswordResetInstructionMessage()
    fun updateInputFieldsEnabling(isEnabled: Boolean)
    fun showProgressDialog()
    fun hideProgressDialog()
    fun showKeyGenerationError(message: String)
    fun showInvalidPassphraseError()
    fun showUnexpectedError()
    fun showPassphraseError(message: String)
    fun showNetworkError()
    /**
     * extError may be null.
     */
    fun showSignInIsBlockedDialog(extError: Int?)
    fun navigateUp()
    /**
     * result is a plain int handed back when the flow ends.
     */
    fun finishFlowWithResult(result: Int)
    fun showErrorSnackBar(message: String)
}
