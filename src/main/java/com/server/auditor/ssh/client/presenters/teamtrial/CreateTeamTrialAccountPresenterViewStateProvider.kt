package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialAccountViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the CreateTeamTrialAccountViewState that serves as this presenter's viewState.
 */
class `CreateTeamTrialAccountPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CreateTeamTrialAccountViewState()
}
