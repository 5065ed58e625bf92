/*
 * Contract for the team trial's group step. The presenter switches between loading and the group
 * list, fills in the name and the group parameters, and toggles a name error. It then either
 * closes or opens the next step with the chosen group.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.support.groups.GroupParametersSource
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The team trial's screen that names the group to share with the new team. */
interface CreateTeamTrialChooseGroupView : MvpView {
    @AddToEndSingle
    fun showLoading()

    @AddToEndSingle
    fun showGroups()

    @AddToEndSingle
    fun setGroupName(name: String)

    @AddToEndSingle
    fun showGroupParameters(groupParameters: GroupParametersSource.Result.GroupParameters)

    @AddToEndSingle
    fun setGroupNameErrorVisibility(visibility: Int)

    @OneExecution
    fun close()

    @OneExecution
    fun openNextStep(sharingType: String, groupId: Long, groupName: String, isTeamTrial: Boolean)
}
