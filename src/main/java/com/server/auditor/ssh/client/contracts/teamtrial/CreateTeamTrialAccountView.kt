/*
 * Contract and view state for the team trial's account step. The presenter drives the form by
 * calling the view. The view state keeps display settings under tags so a recreated fragment is
 * rebuilt, and runs navigation, field clearing, link opening and reCAPTCHA calls once. Calls that
 * set the same control share a tag, so the latest of them is what gets replayed.
 * navigateToLoadingScreen carries every collected value, including the password and reCAPTCHA
 * token, to the next screen.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.nulabinc.zxcvbn.Strength
import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The team trial's account step for a visitor: e-mail, password with its strength and breach check, reCAPTCHA. */
interface CreateTeamTrialAccountView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun setEmail(email: String)

    @AddToEndSingle
    fun updateContinueButtonVisibility(isVisible: Boolean)

    /**
     * Takes the zxcvbn Strength result itself rather than a bare number, so the view reads the
     * score from it.
     */
    @AddToEndSingle
    fun setStrengthForPasswordBar(score: Strength)

    @AddToEndSingle
    fun updatePasswordWarning(warning: String)

    @AddToEndSingle
    fun showPasswordWarning(warning: String)

    @AddToEndSingle
    fun hidePasswordWarning()

    @AddToEndSingle
    fun updatePasswordSuggestions(suggestions: List<String>)

    @AddToEndSingle
    fun showFirstSuggestion(suggestion: String)

    @AddToEndSingle
    fun hideFirstSuggestion()

    @AddToEndSingle
    fun showSecondSuggestion(suggestion: String)

    @AddToEndSingle
    fun hideSecondSuggestion()

    @AddToEndSingle
    fun showHibpCheckingProgress()

    @AddToEndSingle
    fun hideHibpCheckingProgress()

    @AddToEndSingle
    fun showHowDoWeKnow()

    @AddToEndSingle
    fun hideHowDoWeKnow()

    @AddToEndSingle
    fun showHibpCheckingSuggestion()

    @AddToEndSingle
    fun hideHibpButton()

    @OneExecution
    fun navigateUp()

    @OneExecution
    fun clearPasswordField()

    @OneExecution
    fun openHibpInfoLink()

    @OneExecution
    fun showRecaptcha()

    @OneExecution
    fun showReCaptchaError()

    @OneExecution
    fun navigateToLoadingScreen(
        sharingType: String,
        sharingId: Long,
        sharingGroupName: String,
        teamName: String,
        accountPass: String,
        accountEmail: String,
        isTeamOwner: Boolean,
        reCaptchaToken: String
    )
}

class CreateTeamTrialAccountViewState : ViewStateCommands<CreateTeamTrialAccountView>(), CreateTeamTrialAccountView {
    override fun initView() = keep("initView") { it.initView() }

    override fun setEmail(email: String) = keep("setEmail") { it.setEmail(email) }

    override fun updateContinueButtonVisibility(isVisible: Boolean) =
        keep("updateContinueButtonVisibility") { it.updateContinueButtonVisibility(isVisible) }

    override fun setStrengthForPasswordBar(score: Strength) = keep("setStrengthForPasswordBar") { it.setStrengthForPasswordBar(score) }

    /**
     * updatePasswordWarning, showPasswordWarning and hidePasswordWarning all use the
     * passwordWarning tag. After update and then hide, only the hide is left to replay, so a
     * recreated view shows no stale warning.
     */
    override fun updatePasswordWarning(warning: String) = keep("passwordWarning") { it.updatePasswordWarning(warning) }

    override fun showPasswordWarning(warning: String) = keep("passwordWarning") { it.showPasswordWarning(warning) }

    override fun hidePasswordWarning() = keep("passwordWarning") { it.hidePasswordWarning() }

    override fun updatePasswordSuggestions(suggestions: List<String>) =
        keep("passwordSuggestions") { it.updatePasswordSuggestions(suggestions) }

    /**
     * Each suggestion slot has its own tag, so the two slots are restored independently. For
     * example, show first, show second, hide first leaves hide first and show second to replay.
     */
    override fun showFirstSuggestion(suggestion: String) = keep("firstSuggestion") { it.showFirstSuggestion(suggestion) }

    override fun hideFirstSuggestion() = keep("firstSuggestion") { it.hideFirstSuggestion() }

    override fun showSecondSuggestion(suggestion: String) = keep("secondSuggestion") { it.showSecondSuggestion(suggestion) }

    override fun hideSecondSuggestion() = keep("secondSuggestion") { it.hideSecondSuggestion() }

    /**
     * The breach-check spinner and its explanation follow the same pairing, so once hidden they do
     * not reappear on a recreated view.
     */
    override fun showHibpCheckingProgress() = keep("hibpCheckingProgress") { it.showHibpCheckingProgress() }

    override fun hideHibpCheckingProgress() = keep("hibpCheckingProgress") { it.hideHibpCheckingProgress() }

    override fun showHowDoWeKnow() = keep("howDoWeKnow") { it.showHowDoWeKnow() }

    override fun hideHowDoWeKnow() = keep("howDoWeKnow") { it.hideHowDoWeKnow() }

    /**
     * showHibpCheckingSuggestion shares hibpButton with hideHibpButton, so the two differently
     * named calls toggle one control.
     */
    override fun showHibpCheckingSuggestion() = keep("hibpButton") { it.showHibpCheckingSuggestion() }

    override fun hideHibpButton() = keep("hibpButton") { it.hideHibpButton() }

    override fun navigateUp() = once("navigateUp") { it.navigateUp() }

    override fun clearPasswordField() = once("clearPasswordField") { it.clearPasswordField() }

    override fun openHibpInfoLink() = once("openHibpInfoLink") { it.openHibpInfoLink() }

    /**
     * The reCAPTCHA prompt and its error are one-shot, so a recreated view does not show the
     * challenge or the error again.
     */
    override fun showRecaptcha() = once("showRecaptcha") { it.showRecaptcha() }

    override fun showReCaptchaError() = once("showReCaptchaError") { it.showReCaptchaError() }

    /**
     * The password and token are passed through a one-shot command rather than a kept one, so they
     * are not replayed to views that attach later.
     */
    override fun navigateToLoadingScreen(
        sharingType: String, sharingId: Long, sharingGroupName: String, teamName: String,
        accountPass: String, accountEmail: String, isTeamOwner: Boolean, reCaptchaToken: String
    ) = once("navigateToLoadingScreen") {
        it.navigateToLoadingScreen(sharingType, sharingId, sharingGroupName, teamName, accountPass, accountEmail, isTeamOwner, reCaptchaToken)
    }
}
