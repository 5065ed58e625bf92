package com.server.auditor.ssh.client.contracts.onboarding.welcome

import android.content.Intent
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Implements WelcomeScreenView by recording each call as a command, as LoginViewState does. */
class WelcomeScreenViewState : MvpViewState<WelcomeScreenView>(), WelcomeScreenView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (WelcomeScreenView) -> Unit) {
        val command = object : ViewCommand<WelcomeScreenView>(tag, strategy) {
            override fun apply(mvpView: WelcomeScreenView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    private fun once(tag: String, action: (WelcomeScreenView) -> Unit) =
        command(tag, OneExecutionStateStrategy::class.java, action)

    override fun initViews() = command("initViews", AddToEndSingleStrategy::class.java) { it.initViews() }
    override fun changeLearnMoreToContinue() =
        command("changeLearnMoreToContinue", AddToEndSingleStrategy::class.java) { it.changeLearnMoreToContinue() }
    override fun showSSOSignUpScreen(token: String, email: String, authMethod: Int) =
        once("showSSOSignUpScreen") { it.showSSOSignUpScreen(token, email, authMethod) }
    override fun showSSOSignInScreen(token: String, email: String, authMethod: Int, isLinking: Boolean) =
        once("showSSOSignInScreen") { it.showSSOSignInScreen(token, email, authMethod, isLinking) }
    override fun showSignUpScreen() = once("showSignUpScreen") { it.showSignUpScreen() }
    override fun showLoginScreen() = once("showLoginScreen") { it.showLoginScreen() }
    override fun selectSlide(position: Int) = once("selectSlide") { it.selectSlide(position) }
    override fun playSlideAnimation(position: Int) = once("playSlideAnimation") { it.playSlideAnimation(position) }
    override fun showInfoSnackBar(message: String) = once("showInfoSnackBar") { it.showInfoSnackBar(message) }
    override fun finishWithCancel() = once("finishWithCancel") { it.finishWithCancel() }
    override fun finishByRequest(data: Intent?) = once("finishByRequest") { it.finishByRequest(data) }
    override fun finishNotInitiated() = once("finishNotInitiated") { it.finishNotInitiated() }
    override fun updateProgressDialogVisibility(visible: Boolean) =
        command("updateProgressDialogVisibility", AddToEndSingleStrategy::class.java) { it.updateProgressDialogVisibility(visible) }
    override fun authenticateWithApple() = once("authenticateWithApple") { it.authenticateWithApple() }
    override fun startGoogleSignOnProcess(intent: Intent?) = once("startGoogleSignOnProcess") { it.startGoogleSignOnProcess(intent) }
    override fun performFirebaseAuthManagerSignOut() =
        once("performFirebaseAuthManagerSignOut") { it.performFirebaseAuthManagerSignOut() }
    override fun performGoogleClientSignOut() = once("performGoogleClientSignOut") { it.performGoogleClientSignOut() }
    override fun authenticateWithGoogle() = once("authenticateWithGoogle") { it.authenticateWithGoogle() }
}
