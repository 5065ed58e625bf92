package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The team trial's screen that names a new group to share. The fragment implements the screen's own
 * names; the names its presenter calls lead to them.
 */
interface TeamTrialNewGroupView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun formattingSubtitle()

    @AddToEndSingle
    fun setGroupName(name: String)

    @AddToEndSingle
    fun updateContinueButtonVisibility(enabled: Boolean)

    @OneExecution
    fun navigateToCompanyDetailsScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean)

    @OneExecution
    fun navigateUp()

    fun prepareGroupNameField() = formattingSubtitle()

    fun setCreateButtonEnabled(enabled: Boolean) = updateContinueButtonVisibility(enabled)

    fun navigateBack() = navigateUp()

    fun navigateToTeamTrialCreation(sharingType: String, sharingGroupId: Long, groupName: String, isExistingGroupForHost: Boolean) =
        navigateToCompanyDetailsScreen(sharingType, sharingGroupId, groupName, isExistingGroupForHost)
}
