package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.views.TeamMembersViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Gives Moxy the TeamMembersViewState that serves as the team screen presenter's viewState. */
class `TeamScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TeamMembersViewState()
    }
}
