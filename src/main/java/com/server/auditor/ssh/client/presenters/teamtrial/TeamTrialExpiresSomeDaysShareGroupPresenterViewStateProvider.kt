/*
 * Hands Moxy a new TeamTrialViewState on each call, to serve as the viewState of
 * TeamTrialExpiresSomeDaysShareGroupPresenter.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TeamTrialExpiresSomeDaysShareGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamTrialViewState()
    }
}
