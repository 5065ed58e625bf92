package com.server.auditor.ssh.client.contracts.teamtrial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The screen that shares a first group in a team trial that runs out in some days. */
interface TeamTrialView : MvpView {
    @AddToEndSingle
    fun setTeamId(teamId: Long)

    @OneExecution
    fun showError()

    @OneExecution
    fun showGroupShared(isTrialExpiring: Boolean, groupId: Long)

    @OneExecution
    fun close()
}
