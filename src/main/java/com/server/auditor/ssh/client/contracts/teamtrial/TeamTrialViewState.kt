package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Moxy view state for TeamTrialView: the team id is kept for each new view, the rest runs once. */
class TeamTrialViewState : ViewStateCommands<TeamTrialView>(), TeamTrialView {
    override fun setTeamId(teamId: Long) = keep("setTeamId") { it.setTeamId(teamId) }

    override fun showError() = command("showError", OneExecutionStateStrategy::class.java) { it.showError() }

    override fun showGroupShared(isTrialExpiring: Boolean, groupId: Long) =
        command("showGroupShared", OneExecutionStateStrategy::class.java) { it.showGroupShared(isTrialExpiring, groupId) }

    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
