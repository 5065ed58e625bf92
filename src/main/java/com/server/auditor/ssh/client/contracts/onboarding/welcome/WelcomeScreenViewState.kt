/*
 * Records each WelcomeScreenView call so that a view which attaches later can be brought to the
 * current state. Setup and progress calls go through keep, which stores them under a tag for
 * replay. Slide, navigation, sign-in, sign-out, snackbar and finish calls go through once, so they
 * act a single time rather than again on each reattach.
 */
package com.server.auditor.ssh.client.contracts.onboarding.welcome

import android.content.Intent
import com.server.auditor.ssh.client.views.ViewStateCommands

/** Implements WelcomeScreenView by recording each call as a command, as LoginViewState does. */
class WelcomeScreenViewState : ViewStateCommands<WelcomeScreenView>(), WelcomeScreenView {
    /**
     * initViews and changeLearnMoreToContinue are kept, so a view recreated after a configuration
     * change is set up again and still shows Continue in place of Learn more.
     */
    override fun initViews() = keep("initViews") { it.initViews() }
    override fun changeLearnMoreToContinue() =
        keep("changeLearnMoreToContinue") { it.changeLearnMoreToContinue() }
    override fun showSSOSignUpScreen(token: String, email: String, authMethod: Int) =
        once("showSSOSignUpScreen") { it.showSSOSignUpScreen(token, email, authMethod) }
    override fun showSSOSignInScreen(token: String, email: String, authMethod: Int, isLinking: Boolean) =
        once("showSSOSignInScreen") { it.showSSOSignInScreen(token, email, authMethod, isLinking) }
    override fun showSignUpScreen() = once("showSignUpScreen") { it.showSignUpScreen() }
    override fun showLoginScreen() = once("showLoginScreen") { it.showLoginScreen() }
    /**
     * Slide selection and its animation are one-shot, so reattaching a view does not replay a
     * slide change.
     */
    override fun selectSlide(position: Int) = once("selectSlide") { it.selectSlide(position) }
    override fun playSlideAnimation(position: Int) = once("playSlideAnimation") { it.playSlideAnimation(position) }
    override fun showInfoSnackBar(message: String) = once("showInfoSnackBar") { it.showInfoSnackBar(message) }
    override fun finishWithCancel() = once("finishWithCancel") { it.finishWithCancel() }
    override fun finishByRequest(data: Intent?) = once("finishByRequest") { it.finishByRequest(data) }
    override fun finishNotInitiated() = once("finishNotInitiated") { it.finishNotInitiated() }
    /**
     * Both visibility values use the one tag, so showing and then hiding leaves only the hide to
     * replay, and a recreated view does not bring the progress dialog back.
     */
    override fun updateProgressDialogVisibility(visible: Boolean) =
        keep("updateProgressDialogVisibility") { it.updateProgressDialogVisibility(visible) }
    override fun authenticateWithApple() = once("authenticateWithApple") { it.authenticateWithApple() }
    override fun startGoogleSignOnProcess(intent: Intent?) = once("startGoogleSignOnProcess") { it.startGoogleSignOnProcess(intent) }
    override fun performFirebaseAuthManagerSignOut() =
        once("performFirebaseAuthManagerSignOut") { it.performFirebaseAuthManagerSignOut() }
    override fun performGoogleClientSignOut() = once("performGoogleClientSignOut") { it.performGoogleClientSignOut() }
    override fun authenticateWithGoogle() = once("authenticateWithGoogle") { it.authenticateWithGoogle() }
}
