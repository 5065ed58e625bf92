package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/** The team trial's invite step: continue leads to the success screen with the shared group. */
interface CreateTeamTrialInviteColleaguesView : MvpView {
    @OneExecution
    fun showNextScreen(sharingId: Long)
}

class CreateTeamTrialInviteColleaguesViewState :
    ViewStateCommands<CreateTeamTrialInviteColleaguesView>(), CreateTeamTrialInviteColleaguesView {
    override fun showNextScreen(sharingId: Long) = once("showNextScreen") { it.showNextScreen(sharingId) }
}
