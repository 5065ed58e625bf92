/*
 * Declares the calls the log-in presenter makes on its screen. They run from set-up and progress
 * to errors, the two-factor, team and single sign-on hand-offs, password reset, and finishing.
 */
package com.server.auditor.ssh.client.contracts.auth

import android.content.Intent
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import moxy.MvpView

/** The log-in screen as its presenter sees it; LoginViewState records and replays these calls. */
interface LoginView : MvpView {
    fun initView()
    fun initSSO()
    fun navigateUp()
    fun tryToAuthenticateWithGoogle()
    fun tryToAuthenticateWithApple()
    /**
     * The intent is nullable, so an implementation must cope with receiving none.
     */
    fun startGoogleSignOnProcess(intent: Intent?)
    fun makeFirebaseAuthManagerSignedOut()
    fun makeGoogleClientSignedOut()
    fun showProgressDialog()
    fun hideProgressDialog()
    fun showEmailFieldError(message: String)
    fun showInfoSnackBar(message: String)
    fun showErrorSnackBar(error: String)
    fun updateEmailField(email: String)
    fun updateInputFieldsEnabling(enabled: Boolean)
    fun showNetworkError()
    fun showUnexpectedError()
    fun showInvalidCredentialsError()
    /**
     * errorCode is nullable, whereas showThrottlingError's seconds are not.
     */
    fun showLoginBlockedDialog(errorCode: Int?)
    fun showThrottlingError(throttlingSeconds: Int)
    fun showKeyGenerationError(message: String)
    /**
     * Passes on the e-mail and encodedPasswordHex for the two-factor step that follows.
     */
    fun showRequireTwoFactorVerificationScreen(email: String, encodedPasswordHex: String)
    fun showTeamRequestSetupScreen(authResponseModel: AuthResponseModel)
    fun showSingleSignOnSignUpScreen(email: String, firebaseToken: String, authMethod: Int, featureType: Int)
    /**
     * isLinking is passed through as given; the sign-up variant carries featureType in its place.
     */
    fun showSingleSignOnSignInScreen(email: String, firebaseToken: String, authMethod: Int, isLinking: Boolean)
    fun showResetPasswordDialog(email: String)
    fun showResetPasswordLinkSuccessfullySent()
    fun finishWithSuccess()
}
