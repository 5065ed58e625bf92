package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Moxy view state for TeamTrialInviteView: finish runs once, on the next attached view if none is. */
class TeamTrialInviteViewState : MvpViewState<TeamTrialInviteView>(), TeamTrialInviteView {
    override fun finish() {
        val command = FinishCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.finish() }
        viewCommands.afterApply(command)
    }

    class FinishCommand : ViewCommand<TeamTrialInviteView>("finish", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TeamTrialInviteView) = view.finish()
    }
}
