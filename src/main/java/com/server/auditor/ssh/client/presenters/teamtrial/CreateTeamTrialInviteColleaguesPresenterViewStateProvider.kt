package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialInviteColleaguesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the CreateTeamTrialInviteColleaguesViewState that serves as this presenter's viewState.
 */
class `CreateTeamTrialInviteColleaguesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CreateTeamTrialInviteColleaguesViewState()
}
