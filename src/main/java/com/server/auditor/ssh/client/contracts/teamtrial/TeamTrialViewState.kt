package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Moxy view state for TeamTrialView: the team id is kept for each new view, the rest runs once. */
class TeamTrialViewState : MvpViewState<TeamTrialView>(), TeamTrialView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (TeamTrialView) -> Unit) {
        val command = object : ViewCommand<TeamTrialView>(tag, strategy) {
            override fun apply(view: TeamTrialView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun setTeamId(teamId: Long) = command("setTeamId", AddToEndSingleStrategy::class.java) { it.setTeamId(teamId) }

    override fun showError() = command("showError", OneExecutionStateStrategy::class.java) { it.showError() }

    override fun showGroupShared(isTrialExpiring: Boolean, groupId: Long) =
        command("showGroupShared", OneExecutionStateStrategy::class.java) { it.showGroupShared(isTrialExpiring, groupId) }

    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
