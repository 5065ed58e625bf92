package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands

/** Moxy view state for TeamTrialView: the team id is kept for each new view, the rest runs once. */
class TeamTrialViewState : ViewStateCommands<TeamTrialView>(), TeamTrialView {
    override fun setTeamId(teamId: Long) = keep("setTeamId") { it.setTeamId(teamId) }

    override fun showError() = once("showError") { it.showError() }

    override fun showGroupShared(isTrialExpiring: Boolean, groupId: Long) =
        once("showGroupShared") { it.showGroupShared(isTrialExpiring, groupId) }

    override fun close() = once("close") { it.close() }
}
