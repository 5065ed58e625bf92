package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The team trial's last screen: done ends the flow with the shared group for the caller to update. */
interface CreateTeamTrialSuccessView : MvpView {
    @AddToEndSingle
    fun initView()

    @OneExecution
    fun finishWithSuccess(groupId: Long)
}

class CreateTeamTrialSuccessViewState : ViewStateCommands<CreateTeamTrialSuccessView>(), CreateTeamTrialSuccessView {
    override fun initView() = keep("initView") { it.initView() }

    override fun finishWithSuccess(groupId: Long) = once("finishWithSuccess") { it.finishWithSuccess(groupId) }
}
