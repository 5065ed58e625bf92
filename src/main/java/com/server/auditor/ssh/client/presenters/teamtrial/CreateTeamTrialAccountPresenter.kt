/*
 * Drives the team-trial sign-up form. E-mail and password edits update the state, and the password
 * also goes to the strength checker and the breach checker. Continue leads to reCAPTCHA, and its
 * token sends the form's data to the loading screen. The visibility of continue is recomputed from
 * isFormValid on each e-mail edit and each strength verdict, so it tracks the latest e-mail,
 * password and score. View calls are launched in the presenter's coroutine scope.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.hibp.HibpInteractor
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialAccountView
import com.server.auditor.ssh.client.security.PasswordStrengthChecker
import com.server.auditor.ssh.client.support.api.PasswordBreachRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * The visitor's account for the team trial: an e-mail and a strong enough password (checked
 * against known breaches on request), then reCAPTCHA; the loading screen makes the account.
 */
class CreateTeamTrialAccountPresenter(
    private val sharingType: String,
    private val groupId: Long,
    private val groupName: String,
    private val teamName: String,
    private val isTeamOwner: Boolean
) : MvpPresenter<CreateTeamTrialAccountView>(), PasswordStrengthChecker.AuthCallback, HibpInteractor.Callback {

    private var email = ""

    /** The hex bytes of the password, replaced (and the old ones wiped) on each entry. */
    private var password = ByteArray(0)
    /**
     * The latest strength score from onScoreUpdated; it starts at 0.
     */
    private var score = 0
    /**
     * The running breach-availability check. A new password cancels it before starting another, so
     * only the latest password's check can answer.
     */
    private var availabilityJob: Job? = null
    private val passwordStrengthChecker = PasswordStrengthChecker(this)
    private val hibpInteractor = HibpInteractor(this, AppComponent.provideDispatcher(), PasswordBreachRepository(App.getInstance()))

    /**
     * Continue needs a non-blank e-mail, some password bytes and a score of at least
     * REQUIRED_SCORE.
     */
    private fun isFormValid() = email.isNotBlank() && password.isNotEmpty() && score >= PasswordStrengthChecker.REQUIRED_SCORE

    override fun onFirstViewAttach() {
        presenterScope.launch { viewState.initView() }
    }

    fun onEmailChanged(newEmail: String) {
        presenterScope.launch {
            email = newEmail
            viewState.updateContinueButtonVisibility(isFormValid())
        }
    }

    fun onPasswordChanged(newPassword: ByteArray) {
        presenterScope.launch {
            // The old bytes are zeroed and the caller's array is kept as it is, not copied.
            password.fill(0)
            password = newPassword
            viewState.hideHowDoWeKnow()
            // Results come back through onScoreUpdated, onWarningUpdated, onSuggestionsUpdated,
            // and then onMatchRequiredScore or onWeakScore.
            passwordStrengthChecker.checkStrength(password)
            availabilityJob?.cancel()
            availabilityJob = presenterScope.launch { hibpInteractor.checkAvailability(password) }
        }
    }

    fun onCheckPasswordHibpClicked() {
        // An explicit breach check of the held password; progress and results arrive through the
        // Hibp callbacks.
        presenterScope.launch { hibpInteractor.checkPassword(password) }
    }

    fun onHowDoWeKnowClicked() {
        presenterScope.launch { viewState.openHibpInfoLink() }
    }

    fun onContinueClicked() {
        presenterScope.launch { viewState.showRecaptcha() }
    }

    fun onRecaptchaFailed() {
        presenterScope.launch { viewState.showReCaptchaError() }
    }

    /** The password goes on as its hex text; the field is then cleared, which wipes the bytes kept here. */
    fun onRecaptchaTokenReceived(token: String) {
        presenterScope.launch {
            // The token and the sharing, group and team values given at construction go along with
            // the e-mail and password.
            viewState.navigateToLoadingScreen(sharingType, groupId, groupName, teamName, String(password, Charsets.US_ASCII),
                email, isTeamOwner, token)
            viewState.clearPasswordField()
        }
    }

    fun onBackClicked() {
        presenterScope.launch {
            // The field is cleared before leaving, as it is after the reCAPTCHA step.
            viewState.clearPasswordField()
            viewState.navigateUp()
        }
    }

    override fun onScoreUpdated(strength: Strength) {
        // The score is only stored here; continue is recomputed in onMatchRequiredScore and
        // onWeakScore.
        score = strength.score
        viewState.setStrengthForPasswordBar(strength)
    }

    override fun onWarningUpdated(warning: String) = viewState.updatePasswordWarning(warning)

    override fun onSuggestionsUpdated(suggestion: List<String>) = viewState.updatePasswordSuggestions(suggestion)

    override fun onMatchRequiredScore() = viewState.updateContinueButtonVisibility(isFormValid())

    override fun onWeakScore() = viewState.updateContinueButtonVisibility(isFormValid())

    override fun onHibpCheckingIsAvailable() = viewState.showHibpCheckingSuggestion()

    override fun onHibpCheckingIsNotAvailable() = viewState.hideHibpButton()

    /**
     * While a check runs, the check button is hidden and progress shows until onHibpCheckFinished.
     */
    override fun onHibpCheckProcessing() {
        viewState.hideHibpButton()
        viewState.showHibpCheckingProgress()
    }

    override fun onHibpCheckInfoReady() = viewState.showHowDoWeKnow()

    override fun onHibpCheckInfoIsNotAvailable() = viewState.hideHowDoWeKnow()

    /**
     * The warning text comes from the app's string resources.
     */
    override fun onUnableToCheckPasswordBreaches() =
        viewState.showPasswordWarning(TermiusApplication.getTermiusAppContext().getString(R.string.hibp_checking_something_went_wrong))

    override fun onHibpCheckFinished() = viewState.hideHibpCheckingProgress()
}
