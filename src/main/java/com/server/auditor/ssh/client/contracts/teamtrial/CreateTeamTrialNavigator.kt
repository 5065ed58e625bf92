/*
 * Contract and view state for where the loading screen goes after trying to create the team. Every
 * target is a one-shot command, so a navigation is not repeated when a view reattaches. The
 * offline, error and throttling targets receive the full CreateTeamTrialSharingData so those
 * screens can retry; the invite target needs only the group id.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/** Where the team trial's loading screen leads once the team is made, or not. */
interface CreateTeamTrialNavigator : MvpView {
    @OneExecution
    fun navigateToOfflineScreen(createTeamTrialSharingData: CreateTeamTrialSharingData)

    @OneExecution
    fun navigateToInviteColleaguesScreen(sharingGroupId: Long)

    @OneExecution
    fun navigateToErrorScreen(createTeamTrialSharingData: CreateTeamTrialSharingData)

    /**
     * throttlingTime is nullable, and null is passed through as is for the throttling screen to
     * handle.
     */
    @OneExecution
    fun navigateToThrottlingScreen(createTeamTrialSharingData: CreateTeamTrialSharingData, throttlingTime: Int?)
}

class CreateTeamTrialNavigatorViewState : ViewStateCommands<CreateTeamTrialNavigator>(), CreateTeamTrialNavigator {
    override fun navigateToOfflineScreen(createTeamTrialSharingData: CreateTeamTrialSharingData) =
        once("navigateToOfflineScreen") { it.navigateToOfflineScreen(createTeamTrialSharingData) }

    override fun navigateToInviteColleaguesScreen(sharingGroupId: Long) =
        once("navigateToInviteColleaguesScreen") { it.navigateToInviteColleaguesScreen(sharingGroupId) }

    override fun navigateToErrorScreen(createTeamTrialSharingData: CreateTeamTrialSharingData) =
        once("navigateToErrorScreen") { it.navigateToErrorScreen(createTeamTrialSharingData) }

    override fun navigateToThrottlingScreen(createTeamTrialSharingData: CreateTeamTrialSharingData, throttlingTime: Int?) =
        once("navigateToThrottlingScreen") { it.navigateToThrottlingScreen(createTeamTrialSharingData, throttlingTime) }
}
