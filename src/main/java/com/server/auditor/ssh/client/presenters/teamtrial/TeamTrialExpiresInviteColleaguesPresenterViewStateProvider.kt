/*
 * Returns a new TeamTrialInviteViewState on each call, and Moxy uses it as the viewState of
 * TeamTrialExpiresInviteColleaguesPresenter.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialInviteViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TeamTrialExpiresInviteColleaguesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamTrialInviteViewState()
    }
}
