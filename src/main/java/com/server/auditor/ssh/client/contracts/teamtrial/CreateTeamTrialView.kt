/*
 * Contract for the company-details step, with alias methods that forward to the annotated ones.
 * Because the aliases have default bodies, implementers and the view state override only the
 * annotated methods, and each alias takes on its target's strategy, whether kept or one-shot.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The team trial's company-details screen. The fragment implements the screen's own names; the
 * names its presenter calls lead to them.
 */
interface CreateTeamTrialView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun setTeamName(name: String)

    @AddToEndSingle
    fun updateContinueButtonVisibility(isVisible: Boolean)

    @OneExecution
    fun navigateUp()

    @OneExecution
    fun navigateToLoadingScreen(sharingType: String, sharingGroupId: Long, sharingGroupName: String, teamName: String, isExistingGroupForHost: Boolean)

    @OneExecution
    fun navigateToCreateAccountScreen(sharingType: String, sharingGroupId: Long, sharingGroupName: String, teamName: String, isExistingGroupForHost: Boolean)

    /**
     * showLoading has no command of its own; it runs initView and is recorded under that tag.
     */
    fun showLoading() = initView()

    fun setCompanyName(name: String) = setTeamName(name)

    fun setContinueEnabled(enabled: Boolean) = updateContinueButtonVisibility(enabled)

    fun close() = navigateUp()

    /**
     * companyName is forwarded as teamName and isTeamTrial as isExistingGroupForHost, in the same
     * positions, with no value changed on the way.
     */
    fun openCreateTeam(sharingType: String, groupId: Long, groupName: String, companyName: String, isTeamTrial: Boolean) =
        navigateToLoadingScreen(sharingType, groupId, groupName, companyName, isTeamTrial)

    fun openCreateTeamWithPayment(sharingType: String, groupId: Long, groupName: String, companyName: String, isTeamTrial: Boolean) =
        navigateToCreateAccountScreen(sharingType, groupId, groupName, companyName, isTeamTrial)
}
