/*
 * Buffers the presenter's LoginView calls so they survive the view coming and going. Each method
 * wraps the real call in a lambda and files it under a tag with keep or once. A keep command whose
 * tag is already in use takes the place of the earlier one. Navigation, sign-on starts, snack
 * bars, errors and finishing go through once, so a recreated screen does not run them a second
 * time.
 */
package com.server.auditor.ssh.client.contracts.auth

import android.content.Intent
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.views.ViewStateCommands

/**
 * Implements LoginView by recording each call as a command, as AuthViewState does: set-up and
 * field states keep their latest value per tag for a view that attaches later, the rest
 * reach one view once (OneExecution).
 */
class LoginViewState : ViewStateCommands<LoginView>(), LoginView {
    /**
     * initView and initSSO are kept, so a view that attaches later still gets set up.
     */
    override fun initView() = keep("initView") { it.initView() }
    override fun initSSO() = keep("initSSO") { it.initSSO() }
    override fun navigateUp() = once("navigateUp") { it.navigateUp() }
    override fun tryToAuthenticateWithGoogle() = once("tryToAuthenticateWithGoogle") { it.tryToAuthenticateWithGoogle() }
    override fun tryToAuthenticateWithApple() = once("tryToAuthenticateWithApple") { it.tryToAuthenticateWithApple() }
    override fun startGoogleSignOnProcess(intent: Intent?) = once("startGoogleSignOnProcess") { it.startGoogleSignOnProcess(intent) }
    override fun makeFirebaseAuthManagerSignedOut() = once("makeFirebaseAuthManagerSignedOut") { it.makeFirebaseAuthManagerSignedOut() }
    override fun makeGoogleClientSignedOut() = once("makeGoogleClientSignedOut") { it.makeGoogleClientSignedOut() }
    /**
     * Shares the tag progressDialog with hideProgressDialog, so only the later of the two is kept.
     * Show followed by hide leaves just the hide for a view attaching later, and the dialog does
     * not reappear.
     */
    override fun showProgressDialog() = keep("progressDialog") { it.showProgressDialog() }
    override fun hideProgressDialog() = keep("progressDialog") { it.hideProgressDialog() }
    override fun showEmailFieldError(message: String) = once("showEmailFieldError") { it.showEmailFieldError(message) }
    override fun showInfoSnackBar(message: String) = once("showInfoSnackBar") { it.showInfoSnackBar(message) }
    override fun showErrorSnackBar(error: String) = once("showErrorSnackBar") { it.showErrorSnackBar(error) }
    /**
     * Kept under its own tag, so the last e-mail set is the one a reattached view receives.
     */
    override fun updateEmailField(email: String) = keep("updateEmailField") { it.updateEmailField(email) }
    override fun updateInputFieldsEnabling(enabled: Boolean) = keep("updateInputFieldsEnabling") { it.updateInputFieldsEnabling(enabled) }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showUnexpectedError() = once("showUnexpectedError") { it.showUnexpectedError() }
    override fun showInvalidCredentialsError() = once("showInvalidCredentialsError") { it.showInvalidCredentialsError() }
    /**
     * errorCode may be null and is passed on unchanged.
     */
    override fun showLoginBlockedDialog(errorCode: Int?) = once("showLoginBlockedDialog") { it.showLoginBlockedDialog(errorCode) }
    override fun showThrottlingError(throttlingSeconds: Int) = once("showThrottlingError") { it.showThrottlingError(throttlingSeconds) }
    override fun showKeyGenerationError(message: String) = once("showKeyGenerationError") { it.showKeyGenerationError(message) }
    /**
     * Once, so returning to the screen does not open the two-factor screen a second time.
     */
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
    /**
     * Finishing is a once command; if it were kept, it would rerun on a view that attaches later.
     */
    override fun finishWithSuccess() = once("finishWithSuccess") { it.finishWithSuccess() }
}
