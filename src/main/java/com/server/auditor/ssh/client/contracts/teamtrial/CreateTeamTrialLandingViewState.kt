/*
 * Records CreateTeamTrialLandingView calls. initView is kept under its tag, so only its latest
 * isExistingGroupForHost value reaches a recreated view. Each navigation, account-management and
 * finish call runs once. The alias methods are not overridden, so they fall through to these
 * overrides and are recorded like direct calls.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands

class CreateTeamTrialLandingViewState : ViewStateCommands<CreateTeamTrialLandingView>(), CreateTeamTrialLandingView {
    /**
     * For example, initView(false) followed by initView(true) leaves only initView(true) to
     * replay.
     */
    override fun initView(isExistingGroupForHost: Boolean) = keep("initView") { it.initView(isExistingGroupForHost) }

    override fun navigateToCompanyDetailsScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean) =
        once("navigateToCompanyDetailsScreen") { it.navigateToCompanyDetailsScreen(sharingType, sharingGroupId, sharedGroupName, isExistingGroupForHost) }

    override fun navigateToChooseGroupScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean) =
        once("navigateToChooseGroupScreen") { it.navigateToChooseGroupScreen(sharingType, sharingGroupId, sharedGroupName, isExistingGroupForHost) }

    override fun navigateToCreateNewGroupScreen(sharingType: String, sharingGroupId: Long, isExistingGroupForHost: Boolean) =
        once("navigateToCreateNewGroupScreen") { it.navigateToCreateNewGroupScreen(sharingType, sharingGroupId, isExistingGroupForHost) }

    override fun openAccountManagement(teamOwnerEmail: String) = once("openAccountManagement") { it.openAccountManagement(teamOwnerEmail) }

    override fun finishWithSuccess(groopId: Long) = once("finishWithSuccess") { it.finishWithSuccess(groopId) }

    override fun finishFlow() = once("finishFlow") { it.finishFlow() }
}
