package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialNewGroupViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the TeamTrialNewGroupViewState that serves as this presenter's viewState.
 */
class `CreateTeamTrialNewGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TeamTrialNewGroupViewState()
}
