/*
 * Wraps each of TeamTrialNewGroupView's six commands: the four marked AddToEndSingle go through
 * keep, the two marked OneExecution through once, each under its method's name.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands

class TeamTrialNewGroupViewState : ViewStateCommands<TeamTrialNewGroupView>(), TeamTrialNewGroupView {
    override fun initView() = keep("initView") { it.initView() }

    override fun formattingSubtitle() = keep("formattingSubtitle") { it.formattingSubtitle() }

    override fun setGroupName(name: String) = keep("setGroupName") { it.setGroupName(name) }

    /**
     * Interface aliases such as setCreateButtonEnabled call these overrides, so they go through
     * keep or once as well.
     */
    override fun updateContinueButtonVisibility(enabled: Boolean) =
        keep("updateContinueButtonVisibility") { it.updateContinueButtonVisibility(enabled) }

    override fun navigateToCompanyDetailsScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean) =
        once("navigateToCompanyDetailsScreen") { it.navigateToCompanyDetailsScreen(sharingType, sharingGroupId, sharedGroupName, isExistingGroupForHost) }

    override fun navigateUp() = once("navigateUp") { it.navigateUp() }
}
