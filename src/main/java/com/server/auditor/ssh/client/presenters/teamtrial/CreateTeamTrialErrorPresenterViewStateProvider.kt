package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialErrorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the CreateTeamTrialErrorViewState that serves as this presenter's viewState.
 */
class `CreateTeamTrialErrorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CreateTeamTrialErrorViewState()
}
