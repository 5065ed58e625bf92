/*
 * Contract between the welcome screen's presenter and its view. It covers the intro slides, the
 * sign-up and sign-in routes (including SSO, Apple and Google), signing out of the Google and
 * Firebase clients, and the ways the screen can finish.
 */
package com.server.auditor.ssh.client.contracts.onboarding.welcome

import android.content.Intent
import moxy.MvpView

interface WelcomeScreenView : MvpView {
    fun initViews()
    fun changeLearnMoreToContinue()
    fun showSSOSignUpScreen(token: String, email: String, authMethod: Int)
    fun showSSOSignInScreen(token: String, email: String, authMethod: Int, isLinking: Boolean)
    fun showSignUpScreen()
    fun showLoginScreen()
    fun selectSlide(position: Int)
    fun playSlideAnimation(position: Int)
    fun showInfoSnackBar(message: String)
    fun finishWithCancel()
    /**
     * The Intent is nullable, so an implementer must accept finishing with no result data.
     */
    fun finishByRequest(data: Intent?)
    fun finishNotInitiated()
    fun updateProgressDialogVisibility(visible: Boolean)
    fun authenticateWithApple()
    fun startGoogleSignOnProcess(intent: Intent?)
    fun performFirebaseAuthManagerSignOut()
    fun performGoogleClientSignOut()
    fun authenticateWithGoogle()
}
