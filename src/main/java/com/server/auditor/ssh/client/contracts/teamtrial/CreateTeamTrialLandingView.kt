/*
 * Contract for the team trial's landing screen. The alias names at the end have default bodies
 * that only forward to the annotated methods, so a presenter calling showCreateTeamPromo or
 * navigateBack reaches initView or finishFlow and gets that method's replay strategy. Implementers
 * override only the annotated methods.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The team trial's landing screen. The fragment implements the screen's own names; the names its
 * presenter calls lead to them.
 */
interface CreateTeamTrialLandingView : MvpView {
    @AddToEndSingle
    fun initView(isExistingGroupForHost: Boolean)

    @OneExecution
    fun navigateToCompanyDetailsScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean)

    @OneExecution
    fun navigateToChooseGroupScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean)

    @OneExecution
    fun navigateToCreateNewGroupScreen(sharingType: String, sharingGroupId: Long, isExistingGroupForHost: Boolean)

    @OneExecution
    fun openAccountManagement(teamOwnerEmail: String)

    /**
     * The parameter keeps its name as written; showTeamAvailableScreen passes its sharingId here.
     */
    @OneExecution
    fun finishWithSuccess(groopId: Long)

    @OneExecution
    fun finishFlow()

    fun showCreateTeamPromo(value: Boolean) = initView(value)

    fun showTeamAvailableScreen(sharingId: Long) = finishWithSuccess(sharingId)

    fun showTeamOwnerInfo(teamOwner: String) = openAccountManagement(teamOwner)

    fun navigateBack() = finishFlow()

    /**
     * isTeamActive is forwarded unchanged as isExistingGroupForHost. For example,
     * showHostSharingScreen(type, 7, name, true) becomes navigateToCompanyDetailsScreen(type, 7,
     * name, true).
     */
    fun showGroupSharingScreen(sharingType: String, sharingId: Long, sharingGroupName: String, isTeamActive: Boolean) =
        navigateToChooseGroupScreen(sharingType, sharingId, sharingGroupName, isTeamActive)

    fun showNewHostSharingScreen(sharingType: String, sharingId: Long, isTeamActive: Boolean) =
        navigateToCreateNewGroupScreen(sharingType, sharingId, isTeamActive)

    fun showHostSharingScreen(sharingType: String, sharingId: Long, sharingGroupName: String, isTeamActive: Boolean) =
        navigateToCompanyDetailsScreen(sharingType, sharingId, sharingGroupName, isTeamActive)
}
