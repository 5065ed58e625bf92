/*
 * Gives Moxy a new CreateTeamTrialChooseGroupViewState on each call, to hold the view commands of
 * the choose-group presenter.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialChooseGroupViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreateTeamTrialChooseGroupPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        CreateTeamTrialChooseGroupViewState()
}
