/*
 * Supplies the view state for GroupsSuccessfullySharedPresenter: each call returns a new
 * GroupsSharedViewState, through which the presenter's viewState calls reach the view.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.views.team.sharing.GroupsSharedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GroupsSuccessfullySharedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return GroupsSharedViewState()
    }
}
