/*
 * Contract and view state for the team trial's offline screen. The alias methods at the end
 * forward to navigateUp, finishFlow and retryLastServerRequest, so a call under either name takes
 * the same one-shot path in the view state. Only initView is kept for replay. The retry carries
 * the sharing data so the last request can be sent again.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The team trial's offline screen. The fragment implements the screen's own names; the names its
 * presenter calls lead to them.
 */
interface CreateTeamTrialOfflineView : MvpView {
    @AddToEndSingle
    fun initView()

    @OneExecution
    fun navigateUp()

    @OneExecution
    fun finishFlow()

    @OneExecution
    fun retryLastServerRequest(createTeamTrialSharingData: CreateTeamTrialSharingData)

    fun navigateBack() = navigateUp()

    fun closeFlow() = finishFlow()

    fun retryTeamTrialCreation(sharingData: CreateTeamTrialSharingData) = retryLastServerRequest(sharingData)
}

class CreateTeamTrialOfflineViewState : ViewStateCommands<CreateTeamTrialOfflineView>(), CreateTeamTrialOfflineView {
    override fun initView() = keep("initView") { it.initView() }

    override fun navigateUp() = once("navigateUp") { it.navigateUp() }

    override fun finishFlow() = once("finishFlow") { it.finishFlow() }

    override fun retryLastServerRequest(createTeamTrialSharingData: CreateTeamTrialSharingData) =
        once("retryLastServerRequest") { it.retryLastServerRequest(createTeamTrialSharingData) }
}
