/*
 * Holds two pieces of state: the slide index the view last reported and the single sign-on
 * provider of the last button pressed. Slide steps ask the view to select a slide, and the index
 * changes only when the view reports it back. For single sign-on the view runs the Google or Apple
 * step and hands the token and e-mail back. The interactor then checks them with the stored
 * provider in presenterScope. Its callbacks either open the SSO sign-up or sign-in screen, or take
 * the one error path, which hides progress, shows a snackbar and signs out.
 */
package com.server.auditor.ssh.client.presenters.welcome

import android.content.Intent
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.onboarding.welcome.WelcomeScreenView
import com.server.auditor.ssh.client.interactors.auth.SingleSignOnInteractor
import com.server.auditor.ssh.client.support.api.SingleSignOnApiRepository
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * The welcome carousel: three slides, each animated once; "learn more" steps through them and,
 * on the last, continues without an account. Sign-up, log-in and single sign-on with Google or
 * Apple (provider 1 or 2) lead on to the log-in screens.
 */
class WelcomeScreenPresenter : MvpPresenter<WelcomeScreenView>(), SingleSignOnInteractor.Callback {
    /**
     * The index of the third slide, since slides count from 0.
     */
    private val lastSlide = 2
    private var currentSlide = 0
    /**
     * Starts at 1, so a token reported before either button was pressed is sent as provider 1.
     */
    private var provider = 1
    private val singleSignOnInteractor = SingleSignOnInteractor(
        SingleSignOnApiRepository(AppComponent.provideApiClientFactory(),
            AppComponent.provideDispatcher(), AppComponent.provideGson()),
        this)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initViews()
        viewState.playSlideAnimation(currentSlide)
    }

    /**
     * currentSlide changes only here, from the position the view reports, and learn more and back
     * both read it.
     */
    fun onSlideSelected(position: Int) {
        currentSlide = position
        viewState.playSlideAnimation(position)
        if (position == lastSlide) {
            viewState.changeLearnMoreToContinue()
        }
    }

    fun onLearnMoreClicked() {
        // On slide 1 the view is asked for slide 2; on slide 2, the last one, the screen finishes
        // without an account.
        if (currentSlide < lastSlide) viewState.selectSlide(currentSlide + 1) else viewState.finishNotInitiated()
    }

    fun onPrimaryButtonClicked() = viewState.showSignUpScreen()

    fun onLinkTextClicked() = viewState.showLoginScreen()

    fun onOptionButtonClicked() {
        provider = 1
        viewState.authenticateWithGoogle()
    }

    fun onAlternativeButtonClicked() {
        provider = 2
        viewState.authenticateWithApple()
    }

    fun onBackPressed() {
        // Back moves one slide to the left; on slide 0 it finishes the screen as cancelled.
        if (currentSlide > 0) viewState.selectSlide(currentSlide - 1) else viewState.finishWithCancel()
    }

    fun finishByRequest(data: Intent?) = viewState.finishByRequest(data)

    fun onSignOnWithGoogleDataReceived(data: Intent?) = viewState.startGoogleSignOnProcess(data)

    fun onAuthStarted() = viewState.updateProgressDialogVisibility(true)

    fun onAuthenticated(token: String, email: String) {
        // Progress shows before the coroutine starts and stays until a callback hides it.
        viewState.updateProgressDialogVisibility(true)
        presenterScope.launch { singleSignOnInteractor.authenticate(token, email, provider) }
    }

    fun onSignedIn(token: String, email: String) = onAuthenticated(token, email)

    fun onAuthMessage(message: String) = viewState.showInfoSnackBar(message)

    fun onAuthCancelled() = viewState.updateProgressDialogVisibility(false)

    fun onAuthenticationError(error: String) {
        viewState.updateProgressDialogVisibility(false)
        viewState.showInfoSnackBar(error)
        // Each error signs out of both the Firebase auth manager and the Google client, whichever
        // provider failed.
        viewState.performFirebaseAuthManagerSignOut()
        viewState.performGoogleClientSignOut()
    }

    fun onSignInError(error: String) = onAuthenticationError(error)

    override fun onGoogleAuthSuccess(token: String, email: String) = onAuthenticated(token, email)

    override fun onGoogleAuthFailed(error: String) = onAuthenticationError(error)

    override fun onAppleAuthSuccess(token: String, email: String) = onAuthenticated(token, email)

    override fun onAppleAuthFailed(error: String) = onAuthenticationError(error)

    /**
     * The network and throttling callbacks reuse the error path, each with a fixed string resource
     * as the message.
     */
    override fun onFirebaseNetworkErrorOccurred() =
        onAuthenticationError(TermiusApplication.r().getString(R.string.login_registration_network_error))

    override fun onFirebaseDetectActionThrottled(countdown: Int) =
        onAuthenticationError(TermiusApplication.r().getString(R.string.new_crypto_migration_security_token_throttled_later))

    override fun onFirebaseDetectActionFailed(error: String) = onAuthenticationError(error)

    override fun onFirebaseAuthWarning(message: String) = onAuthMessage(message)

    override fun onFirebaseAuthCanceled() = onAuthCancelled()

    /**
     * Progress is hidden before the next screen opens, and the provider passed on is the one from
     * the callback, not the stored field.
     */
    override fun onFirebaseSignUpRequire(firebaseToken: String, email: String, provider: Int) {
        viewState.updateProgressDialogVisibility(false)
        viewState.showSSOSignUpScreen(firebaseToken, email, provider)
    }

    override fun onFirebaseSignInRequire(firebaseToken: String, email: String, provider: Int, isTrialCreated: Boolean) {
        viewState.updateProgressDialogVisibility(false)
        viewState.showSSOSignInScreen(firebaseToken, email, provider, false)
    }
}
