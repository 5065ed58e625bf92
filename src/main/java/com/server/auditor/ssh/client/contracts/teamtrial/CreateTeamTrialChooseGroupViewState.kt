/*
 * Records CreateTeamTrialChooseGroupView calls. Display state is kept under one tag per method for
 * replay to a reattached view, while close and openNextStep run once.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.support.groups.GroupParametersSource
import com.server.auditor.ssh.client.views.ViewStateCommands

class CreateTeamTrialChooseGroupViewState : ViewStateCommands<CreateTeamTrialChooseGroupView>(), CreateTeamTrialChooseGroupView {
    /**
     * Loading and the group list are kept under different tags, so calling one does not drop the
     * other from the replay.
     */
    override fun showLoading() = keep("showLoading") { it.showLoading() }

    override fun showGroups() = keep("showGroups") { it.showGroups() }

    override fun setGroupName(name: String) = keep("setGroupName") { it.setGroupName(name) }

    override fun showGroupParameters(groupParameters: GroupParametersSource.Result.GroupParameters) =
        keep("showGroupParameters") { it.showGroupParameters(groupParameters) }

    override fun setGroupNameErrorVisibility(visibility: Int) =
        keep("setGroupNameErrorVisibility") { it.setGroupNameErrorVisibility(visibility) }

    override fun close() = once("close") { it.close() }

    override fun openNextStep(sharingType: String, groupId: Long, groupName: String, isTeamTrial: Boolean) =
        once("openNextStep") { it.openNextStep(sharingType, groupId, groupName, isTeamTrial) }
}
