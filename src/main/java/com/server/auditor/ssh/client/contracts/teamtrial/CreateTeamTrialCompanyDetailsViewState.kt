/*
 * Records calls on CreateTeamTrialView, the company-details contract. initView, the team name and
 * the Continue state are kept for replay to a recreated view, and the two navigation calls run
 * once. The interface's alias methods call these overrides, so calls made under the alias names
 * are recorded the same way.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands

class CreateTeamTrialCompanyDetailsViewState : ViewStateCommands<CreateTeamTrialView>(), CreateTeamTrialView {
    override fun initView() = keep("initView") { it.initView() }

    override fun setTeamName(name: String) = keep("setTeamName") { it.setTeamName(name) }

    override fun updateContinueButtonVisibility(isVisible: Boolean) =
        keep("updateContinueButtonVisibility") { it.updateContinueButtonVisibility(isVisible) }

    override fun navigateUp() = once("navigateUp") { it.navigateUp() }

    /**
     * Both navigations carry the same five values, so the only difference between them is the
     * target screen.
     */
    override fun navigateToLoadingScreen(sharingType: String, sharingGroupId: Long, sharingGroupName: String, teamName: String, isExistingGroupForHost: Boolean) =
        once("navigateToLoadingScreen") { it.navigateToLoadingScreen(sharingType, sharingGroupId, sharingGroupName, teamName, isExistingGroupForHost) }

    override fun navigateToCreateAccountScreen(sharingType: String, sharingGroupId: Long, sharingGroupName: String, teamName: String, isExistingGroupForHost: Boolean) =
        once("navigateToCreateAccountScreen") { it.navigateToCreateAccountScreen(sharingType, sharingGroupId, sharingGroupName, teamName, isExistingGroupForHost) }
}
