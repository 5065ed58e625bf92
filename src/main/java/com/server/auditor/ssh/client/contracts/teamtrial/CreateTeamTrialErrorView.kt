/*
 * Contract and view state for the team trial's error screen. The initial setup and the message are
 * kept, so a recreated screen still shows the error. Back, close and retry run once, and retry
 * hands back the CreateTeamTrialSharingData so the failed request can be made again.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The team trial's error screen: the message, retry, close. */
interface CreateTeamTrialErrorView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun showErrorMessage(message: String)

    @OneExecution
    fun navigateBack()

    @OneExecution
    fun closeScreen()

    /**
     * Carries the whole sharing data, including the account fields when they are set.
     */
    @OneExecution
    fun retryCreateTeamTrial(sharingData: CreateTeamTrialSharingData)
}

class CreateTeamTrialErrorViewState : ViewStateCommands<CreateTeamTrialErrorView>(), CreateTeamTrialErrorView {
    override fun initView() = keep("initView") { it.initView() }

    override fun showErrorMessage(message: String) = keep("showErrorMessage") { it.showErrorMessage(message) }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }

    override fun closeScreen() = once("closeScreen") { it.closeScreen() }

    override fun retryCreateTeamTrial(sharingData: CreateTeamTrialSharingData) =
        once("retryCreateTeamTrial") { it.retryCreateTeamTrial(sharingData) }
}
